// Stand-in for MPAndroidChart's BubbleEntry, written for this project (not the library's code).
package com.github.mikephil.charting.data;

/** A point with a bubble size; the stand-in draws no bubbles, so the size is not kept. */
public class BubbleEntry extends Entry {
    public BubbleEntry(float x, float y, float size) {
        super(x, y);
    }
}
