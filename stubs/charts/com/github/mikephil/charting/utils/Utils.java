// Stand-in for MPAndroidChart's Utils, written for this project (not the library's code).
package com.github.mikephil.charting.utils;

import android.os.Build;

public class Utils {
    public static int getSDKInt() { return Build.VERSION.SDK_INT; }
}
