// Stand-in for MPAndroidChart's DataSet, written for this project (not the library's code).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with its colours and value text. Style-only setters are ignored. */
public class DataSet<T extends Entry> {
    private List<T> values;
    private final String label;
    private int[] colors = {Color.GRAY};
    private float valueTextSize = 12f;
    private int valueTextColor = Color.BLACK;
    private Typeface valueTypeface;

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<T>() : values;
        this.label = label;
    }

    public void setValues(List<T> values) {
        this.values = values == null ? new ArrayList<T>() : values;
    }

    public int getEntryCount() { return values.size(); }
    public T getEntryForIndex(int index) { return values.get(index); }
    public String getLabel() { return label; }
    public void notifyDataSetChanged() { }
    public void setColor(int color) { colors = new int[] {color}; }

    /** An empty list keeps the current colours. */
    public void setColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
        }
    }

    /** Colours repeat when there are more entries than colours. */
    public int getColor(int index) { return colors[index % colors.length]; }

    public void setValueTextSize(float size) { valueTextSize = size; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueTypeface(Typeface typeface) { valueTypeface = typeface; }
    public Typeface getValueTypeface() { return valueTypeface; }
    public void setDrawValues(boolean enabled) { }
    public void setDrawIcons(boolean enabled) { }
    public void setAxisDependency(YAxis.AxisDependency dependency) { }
}
