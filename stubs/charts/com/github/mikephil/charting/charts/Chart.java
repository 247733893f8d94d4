// Stand-in for MPAndroidChart's Chart base class, written for this project (not the library's code).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

/** What both charts share: description, legend and data. */
public abstract class Chart<T extends ChartData<?>> extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    protected T data;

    public Chart(Context context) { super(context); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() { return data; }
    public void notifyDataSetChanged() { invalidate(); }
    protected float dp(float value) { return value * getResources().getDisplayMetrics().density; }
}
