// Stand-in for MPAndroidChart's YAxis, written for this project (not the library's code).
package com.github.mikephil.charting.components;

/** A y axis. Only its minimum is used: when set, the line chart starts its y range there. */
public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    private float axisMinimum;
    private boolean axisMinimumSet;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
        axisMinimumSet = true;
    }

    public float getAxisMinimum() { return axisMinimum; }
    public boolean isAxisMinimumSet() { return axisMinimumSet; }
    public void setSpaceTop(float percent) { }
    public void setSpaceBottom(float percent) { }
    public void setDrawZeroLine(boolean enabled) { }
}
