// Stand-in for MPAndroidChart's XAxis, written for this project (not the library's code).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    public void setPosition(XAxisPosition position) { }
}
