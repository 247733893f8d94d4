// Stand-in for PlainPie's PieView, written for this project (not the library's code).
package az.plainpie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grey circle with an arc along its edge for the percentage, and the inner text in the middle.
 * The arc is scaled by the drawn fraction that PieAngleAnimation moves from 0 to 1.
 */
public class PieView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percentage;
    private String innerText;
    private float drawnFraction = 1f;

    public PieView(Context context) { this(context, null); }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.LTGRAY);
        arcPaint.setColor(Color.DKGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPercentageBackgroundColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public float getPercentage() { return percentage; }

    public void setInnerText(String text) {
        innerText = text;
        invalidate();
    }

    public String getInnerText() { return innerText; }

    /** Share of the arc to draw, from 0 to 1; set by PieAngleAnimation. */
    public void setDrawnFraction(float fraction) {
        drawnFraction = fraction;
        invalidate();
    }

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
        canvas.drawCircle(cx, cy, radius, circlePaint);
        float stroke = radius / 5f;
        float sweep = percentage * 360f / 100f * drawnFraction;
        if (!Float.isNaN(sweep) && !Float.isInfinite(sweep) && sweep > 0f) {
            float arcRadius = radius - stroke / 2f;
            arcPaint.setStrokeWidth(stroke);
            oval.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
            canvas.drawArc(oval, -90f, Math.min(sweep, 360f), false, arcPaint);
        }
        if (innerText != null) {
            textPaint.setTextSize(radius / 2.5f);
            canvas.drawText(innerText, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }
    }
}
