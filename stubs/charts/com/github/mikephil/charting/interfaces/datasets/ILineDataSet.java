// Stand-in for MPAndroidChart's ILineDataSet, written for this project (not the library's code).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** What the line chart reads from a line data set to draw it. */
public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor(int index);

    int getCircleColor();
}
