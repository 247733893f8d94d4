// Stand-in for MPAndroidChart's ComponentBase, written for this project (not the library's code).
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

/** Shared by the chart parts. Style-only setters are accepted and ignored. */
public class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setTypeface(Typeface typeface) { }
}
