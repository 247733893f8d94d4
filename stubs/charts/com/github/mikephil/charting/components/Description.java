// Stand-in for MPAndroidChart's Description, written for this project (not the library's code).
package com.github.mikephil.charting.components;

/** The chart description; the stand-in charts do not draw it. */
public class Description extends ComponentBase {
}
