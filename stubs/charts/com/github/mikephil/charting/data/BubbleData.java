// Stand-in for MPAndroidChart's BubbleData, written for this project (not the library's code).
package com.github.mikephil.charting.data;

public class BubbleData extends ChartData<BubbleDataSet> {
}
