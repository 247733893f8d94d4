// Stand-in for PlainPie's PieAngleAnimation, written for this project (not the library's code).
package az.plainpie.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import az.plainpie.PieView;

/** Grows the pie's arc from nothing to its full percentage over the animation. */
public class PieAngleAnimation extends Animation {
    private final PieView pieView;

    public PieAngleAnimation(PieView pieView) { this.pieView = pieView; }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        pieView.setDrawnFraction(interpolatedTime);
    }
}
