package app.core;

import app.cdkey.bridge.CdKeyWorker;

/**
 * The plug-ins that the shell's UI reaches: the CD-key worker, set when the CD-key service starts it.
 */
public final class PluginRegistry {
    public static CdKeyWorker cdKeyBridge;

    private PluginRegistry() {
    }
}
