/*
 * Holds a width and height, readable as public fields or through getters.
 */
package app.util;

public class AdInfo {

    public int width;
    public int height;

    public AdInfo(int width, int height) {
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
