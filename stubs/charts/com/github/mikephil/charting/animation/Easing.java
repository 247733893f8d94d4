// Stand-in for MPAndroidChart's Easing, written for this project (not the library's code).
package com.github.mikephil.charting.animation;

/** Easing curves passed to the chart animations. */
public class Easing {

    public interface EasingFunction {
        float getInterpolation(float input);
    }

    /** Speeds up over the first half and slows down over the second. */
    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float input) {
            float t = input * 2f;
            if (t < 1f) {
                return 0.5f * t * t;
            }
            t -= 1f;
            return -0.5f * (t * (t - 2f) - 1f);
        }
    };
}
