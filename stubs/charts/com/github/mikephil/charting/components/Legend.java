// Stand-in for MPAndroidChart's Legend, written for this project (not the library's code).
package com.github.mikephil.charting.components;

/** The chart legend; the stand-in charts do not draw it, so its setters are ignored. */
public class Legend extends ComponentBase {

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) { }
    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) { }
    public void setOrientation(LegendOrientation orientation) { }
    public void setDrawInside(boolean drawInside) { }
    public void setWordWrapEnabled(boolean enabled) { }
}
