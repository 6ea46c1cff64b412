// Stand-in for UVCCamera's Size (com.serenegiant.usb): a preview size in pixels.
package com.serenegiant.usb;

public class Size {

    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
