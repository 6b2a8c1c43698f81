package app.util;

public class DeviceInfo2 {

    public int width;
    public int height;

    public DeviceInfo2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
