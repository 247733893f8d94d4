// Stand-in for MPAndroidChart's ViewPortHandler, written for this project (not the library's code).
package com.github.mikephil.charting.utils;

/** Passed to value formatters; the stand-in charts keep no view port state. */
public class ViewPortHandler {
}
