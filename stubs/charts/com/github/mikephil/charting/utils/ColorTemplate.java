// Stand-in for MPAndroidChart's ColorTemplate, written for this project (not the library's code).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Colour lists for data sets; the colours here are this project's own choice. */
public class ColorTemplate {
    /** Light colours, readable under dark text. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(255, 183, 77), Color.rgb(129, 199, 132), Color.rgb(100, 181, 246),
            Color.rgb(240, 98, 146), Color.rgb(149, 117, 205)
    };

    /** Strong colours, readable under white text. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(198, 40, 40), Color.rgb(21, 101, 192), Color.rgb(46, 125, 50),
            Color.rgb(239, 108, 0), Color.rgb(106, 27, 154)
    };
}
