package app.ads.core;

/**
 * Device facts for the launch-stage reports.
 */
public final class DeviceInfo2 {
    private static final DeviceInfo2 INSTANCE = new DeviceInfo2();

    public static DeviceInfo2 getInstance() {
        return INSTANCE;
    }

    // The number of processor cores.
    public int getCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
