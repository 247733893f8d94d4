// Stand-in for MPAndroidChart's BubbleEntry, written for this project (not the library's code).
package com.github.mikephil.charting.data;

/** A point with a bubble size. */
public class BubbleEntry extends Entry {
    private final float size;

    public BubbleEntry(float x, float y, float size) {
        super(x, y);
        this.size = size;
    }

    public float getSize() { return size; }
}
