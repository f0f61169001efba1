/*
 * Width and height pair with value equality, usable as a hash key because equals and hashCode both
 * read only the two public fields.
 */
package com.quadetec.nightcore.view.Util.Cache;

public class CameraSize {
    /**
     * Width and height
     */
    public int width;
    public int height;

    public CameraSize(int w, int h) {
        width = w;
        height = h;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails instanceof and so returns false.
        if (!(obj instanceof CameraSize)) {
            return false;
        }

        CameraSize s = (CameraSize) obj;
        return width == s.width && height == s.height;
    }

    @Override
    public int hashCode() {
        // Scaling width keeps swapped sizes apart: 640x480 hashes to 20936800, 480x640 to
        // 15702880.
        return width * 32713 + height;
    }

    @Override
    public String toString() {
        return "CameraSize{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
