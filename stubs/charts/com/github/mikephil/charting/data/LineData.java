// Stand-in for MPAndroidChart's LineData, written for this project (not the library's code).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineData extends ChartData<ILineDataSet> {
}
