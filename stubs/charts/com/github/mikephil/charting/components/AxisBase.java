// Stand-in for MPAndroidChart's AxisBase, written for this project (not the library's code).
package com.github.mikephil.charting.components;

/** Shared by the axes; the stand-in charts draw no axes, so these setters are ignored. */
public class AxisBase extends ComponentBase {

    public void setDrawGridLines(boolean enabled) { }
    public void setGranularity(float granularity) { }
}
