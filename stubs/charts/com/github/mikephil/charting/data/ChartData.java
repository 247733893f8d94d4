// Stand-in for MPAndroidChart's ChartData, written for this project (not the library's code).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The data sets a chart shows. */
public class ChartData<T> {
    protected final List<T> dataSets = new ArrayList<>();

    public void addDataSet(T dataSet) { dataSets.add(dataSet); }
    public int getDataSetCount() { return dataSets.size(); }
    public T getDataSetByIndex(int index) { return dataSets.get(index); }

    /** Nothing is cached from the data sets, so there is nothing to recompute. */
    public void notifyDataChanged() { }
}
