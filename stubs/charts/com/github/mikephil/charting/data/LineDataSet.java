// Stand-in for MPAndroidChart's LineDataSet, written for this project (not the library's code).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Line points, drawn joined by straight lines. Style-only setters are ignored. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode { LINEAR, CUBIC_BEZIER }

    private int circleColor = Color.GRAY;

    public LineDataSet(List<Entry> values, String label) { super(values, label); }
    public void setCircleColor(int color) { circleColor = color; }

    @Override
    public int getCircleColor() { return circleColor; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) { }
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) { }
    public void setLineWidth(float width) { }
    public void setCircleRadius(float radius) { }
    public void setDrawCircleHole(boolean enabled) { }
    public void setFormLineWidth(float width) { }
    public void setFormLineDashEffect(DashPathEffect effect) { }
    public void setFormSize(float size) { }
    /**
     * Fill settings are ignored, so no area is ever filled under the line; MPAndroidChart fills it
     * when filling is enabled.
     */
    public void setDrawFilled(boolean filled) { }
    public void setFillFormatter(IFillFormatter formatter) { }
    public void setFillDrawable(Drawable drawable) { }
    public void setFillColor(int color) { }
    public void setMode(Mode mode) { }
}
