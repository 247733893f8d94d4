// Stand-in for MPAndroidChart's LineChart, written for this project (not the library's code).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Draws each data set's points joined by straight lines, with a small circle on each point. When
 * touch is enabled, a tap selects the entry nearest in x and shows the marker there. There is no
 * animation, and style-only setters are ignored.
 */
public class LineChart extends Chart<LineData> implements LineDataProvider {
    private static final float MARGIN_DP = 10f;

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChartValueSelectedListener listener;
    private IMarker marker;
    private Entry selected;
    private boolean touchEnabled = true;
    private int maxVisibleCount = 100;
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public XAxis getXAxis() { return xAxis; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setMarker(IMarker marker) { this.marker = marker; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    /**
     * Stored only, since this stub draws no value labels at all; in MPAndroidChart this count
     * decides whether each point's value is written beside it.
     */
    public void setMaxVisibleValueCount(int count) { maxVisibleCount = count; }
    public int getMaxVisibleCount() { return maxVisibleCount; }
    public void setDrawGridBackground(boolean enabled) { }
    public void setDragEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void animateX(int durationMillis) { invalidate(); }
    public void animateXY(int durationMillisX, int durationMillisY) { invalidate(); }

    /** New data drops the previous selection. */
    @Override
    public void setData(LineData data) {
        selected = null;
        super.setData(data);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!computeRange()) {
            return;
        }
        // Only the lines and the point circles are drawn here, whereas MPAndroidChart also draws
        // the axes with their labels and grid lines, the legend and the description.
        linePaint.setStrokeWidth(dp(2f));
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            linePaint.setColor(set.getColor(0));
            circlePaint.setColor(set.getCircleColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i > 0) {
                    Entry prev = set.getEntryForIndex(i - 1);
                    canvas.drawLine(toX(prev.getX()), toY(prev.getY()), toX(e.getX()), toY(e.getY()), linePaint);
                }
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawCircle(toX(e.getX()), toY(e.getY()), dp(3f), circlePaint);
            }
        }
        if (marker != null && selected != null) {
            marker.draw(canvas, toX(selected.getX()), toY(selected.getY()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            selectNearest(event.getX());
        }
        return true;
    }

    private void selectNearest(float touchX) {
        Entry best = null;
        int bestSet = -1;
        float bestDistance = Float.MAX_VALUE;
        if (computeRange()) {
            for (int s = 0; s < data.getDataSetCount(); s++) {
                ILineDataSet set = data.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float distance = Math.abs(toX(e.getX()) - touchX);
                    if (distance < bestDistance) {
                        best = e;
                        bestSet = s;
                        bestDistance = distance;
                    }
                }
            }
        }
        selected = best;
        if (best == null) {
            if (listener != null) {
                listener.onNothingSelected();
            }
        } else {
            Highlight highlight = new Highlight(best.getX(), best.getY(), bestSet);
            if (listener != null) {
                listener.onValueSelected(best, highlight);
            }
            if (marker != null) {
                marker.refreshContent(best, highlight);
            }
        }
        invalidate();
    }

    /** Finds the x and y range of all entries; false when there is nothing to draw. */
    private boolean computeRange() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        if (data == null) {
            return false;
        }
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            return false;
        }
        // A minimum set on the left axis is the only axis setting that changes the range here;
        // MPAndroidChart also applies a set axis maximum and, by default, adds extra space above
        // and below the data.
        if (axisLeft.isAxisMinimumSet()) {
            yMin = axisLeft.getAxisMinimum();
            yMax = Math.max(yMax, yMin);
        }
        return true;
    }

    private float toX(float x) {
        float left = getPaddingLeft() + dp(MARGIN_DP);
        float width = getWidth() - getPaddingRight() - dp(MARGIN_DP) - left;
        return xMax > xMin ? left + (x - xMin) / (xMax - xMin) * width : left + width / 2f;
    }

    private float toY(float y) {
        float top = getPaddingTop() + dp(MARGIN_DP);
        float height = getHeight() - getPaddingBottom() - dp(MARGIN_DP) - top;
        return yMax > yMin ? top + (yMax - y) / (yMax - yMin) * height : top + height / 2f;
    }
}
