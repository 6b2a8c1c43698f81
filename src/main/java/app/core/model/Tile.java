/*
 * Plain data holder for a timed item with width, height and an optional text label, filled by one
 * of four constructors and read through getters.
 */
package app.core.model;

public class Tile {
    public long timeMillis;
    public int width;
    public int height;
    /**
     * Only the two constructors taking a String set this, so it otherwise stays null.
     */
    public String label;

    public Tile(long timeMillis, int width, int height, long bearing) {
        this.timeMillis = timeMillis;
        this.width = width;
        this.height = height;
    }

    public Tile(long timeMillis, int width, int height, String text) {
        this.timeMillis = timeMillis;
        this.width = width;
        this.height = height;
        label = text;
    }

    /**
     * Height is not assigned here, so it keeps the int default of 0.
     */
    public Tile(long timeMillis, int width, String text) {
        this.timeMillis = timeMillis;
        this.width = width;
        label = text;
    }

    public Tile(long timeMillis, int width, int height, int add) {
        this.timeMillis = timeMillis;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public String getLabel() {
        return label;
    }

    public int getHeight() {
        return height;
    }

    public long getTimeMillis() {
        return timeMillis;
    }
}
