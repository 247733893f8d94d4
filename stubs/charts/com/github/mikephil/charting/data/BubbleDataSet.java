// Stand-in for MPAndroidChart's BubbleDataSet, written for this project (not the library's code).
package com.github.mikephil.charting.data;

import java.util.List;

public class BubbleDataSet extends DataSet<BubbleEntry> {

    public BubbleDataSet(List<BubbleEntry> values, String label) { super(values, label); }
    public void setHighlightCircleWidth(float width) { }
}
