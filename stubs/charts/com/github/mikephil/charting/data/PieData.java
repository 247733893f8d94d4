// Stand-in for MPAndroidChart's PieData, written for this project (not the library's code).
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IValueFormatter;

/** Holds the one pie data set and the formatter for its value text. */
public class PieData extends ChartData<PieDataSet> {
    private IValueFormatter valueFormatter;

    public PieData(PieDataSet dataSet) { addDataSet(dataSet); }
    public PieDataSet getDataSet() { return dataSets.get(0); }
    public void setValueFormatter(IValueFormatter formatter) { valueFormatter = formatter; }
    public IValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueTextSize(float size) { getDataSet().setValueTextSize(size); }
    public void setValueTextColor(int color) { getDataSet().setValueTextColor(color); }
    public void setValueTypeface(Typeface typeface) { getDataSet().setValueTypeface(typeface); }
}
