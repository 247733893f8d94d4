// Stand-in for MPAndroidChart's PieEntry, written for this project (not the library's code).
package com.github.mikephil.charting.data;

/** A pie slice: its value is kept as y, x is unused. */
public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() { return getY(); }
    public String getLabel() { return label; }
}
