// Stand-in for MPAndroidChart's LineDataProvider, written for this project (not the library's code).
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

/** What a fill formatter may ask of the line chart. */
public interface LineDataProvider {
    LineData getData();
}
