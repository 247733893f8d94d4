// Stand-in for MPAndroidChart's PieDataSet, written for this project (not the library's code).
package com.github.mikephil.charting.data;

import java.util.List;

/** Pie slices. The value line and position setters only style, so they are ignored. */
public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    public PieDataSet(List<PieEntry> values, String label) { super(values, label); }
    public void setValueLinePart1OffsetPercentage(float percent) { }
    public void setValueLinePart1Length(float length) { }
    public void setValueLinePart2Length(float length) { }
    public void setXValuePosition(ValuePosition position) { }
}
