// Stand-in for MPAndroidChart's PieChart, written for this project (not the library's code).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws one arc per entry in its data set colour, with the value text on it, and the center
 * text. With the hole enabled the arcs form a ring whose inner edge is at the hole radius, leaving
 * the middle clear for the center text. There is no animation, and style-only setters are ignored.
 */
public class PieChart extends Chart<PieData> {
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private CharSequence centerText;
    private Typeface centerTextTypeface;
    private float centerTextSize = 12f;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private boolean usePercentValues;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public void setCenterTextSize(float size) { centerTextSize = size; }
    public void setCenterTextTypeface(Typeface typeface) { centerTextTypeface = typeface; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }

    /** Percent of the pie radius. */
    public void setHoleRadius(float percent) { holeRadius = percent; }

    /** When true the value text shows each slice's percentage instead of its value. */
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }

    /** The stand-in draws no highlight, so this only redraws. */
    public void highlightValues(Highlight[] highs) { invalidate(); }

    /**
     * These setters do nothing, and entry labels are never drawn here; MPAndroidChart draws each
     * entry's label on its slice by default.
     */
    public void setEntryLabelTextSize(float size) { }
    public void setEntryLabelColor(int color) { }
    /**
     * The hole is simply left unpainted here, so these do nothing; MPAndroidChart fills the hole
     * with the hole colour and draws a translucent ring around it.
     */
    public void setHoleColor(int color) { }
    public void setTransparentCircleColor(int color) { }
    public void setTransparentCircleAlpha(int alpha) { }
    public void setTransparentCircleRadius(float percent) { }
    /**
     * Extra offsets are ignored, so the pie uses only the view's padding; MPAndroidChart adds them
     * to its content offsets.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) { }
    /**
     * Touch rotation does not exist here, unlike MPAndroidChart, where dragging rotates the pie
     * and this friction slows it afterwards.
     */
    public void setDragDecelerationFrictionCoef(float coefficient) { }
    /**
     * Redraws at once and ignores the duration and easing; MPAndroidChart grows the slices in over
     * the given time.
     */
    public void animateY(int durationMillis, Easing.EasingFunction easing) { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        PieDataSet set = data == null ? null : data.getDataSet();
        float total = 0f;
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        if (total > 0f) {
            drawSlices(canvas, set, total, cx, cy, radius);
        }
        if (drawCenterText && centerText != null) {
            centerPaint.setTextAlign(Paint.Align.CENTER);
            centerPaint.setColor(Color.BLACK);
            centerPaint.setTextSize(dp(centerTextSize));
            centerPaint.setTypeface(centerTextTypeface);
            String[] lines = centerText.toString().split("\n");
            float lineHeight = centerPaint.getFontSpacing();
            float y = cy - (lines.length - 1) * lineHeight / 2f - (centerPaint.descent() + centerPaint.ascent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, centerPaint);
                y += lineHeight;
            }
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float total, float cx, float cy, float radius) {
        float inner = drawHole ? radius * holeRadius / 100f : 0f;
        float textRadius = drawHole ? (radius + inner) / 2f : radius * 0.6f;
        if (drawHole) {
            slicePaint.setStyle(Paint.Style.STROKE);
            slicePaint.setStrokeWidth(radius - inner);
            oval.set(cx - textRadius, cy - textRadius, cx + textRadius, cy + textRadius);
        } else {
            slicePaint.setStyle(Paint.Style.FILL);
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        }
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(set.getValueTextColor());
        valuePaint.setTextSize(dp(set.getValueTextSize()));
        valuePaint.setTypeface(set.getValueTypeface());
        IValueFormatter formatter = data.getValueFormatter();
        float angle = -90f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getValue() / total * 360f;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, !drawHole, slicePaint);
            float shown = usePercentValues ? entry.getValue() / total * 100f : entry.getValue();
            String text = formatter == null ? String.valueOf(shown)
                    : formatter.getFormattedValue(shown, entry, 0, viewPortHandler);
            if (text != null && !text.isEmpty()) {
                double middle = Math.toRadians(angle + sweep / 2f);
                float x = cx + textRadius * (float) Math.cos(middle);
                float y = cy + textRadius * (float) Math.sin(middle) - (valuePaint.descent() + valuePaint.ascent()) / 2f;
                canvas.drawText(text, x, y, valuePaint);
            }
            angle += sweep;
        }
    }
}
