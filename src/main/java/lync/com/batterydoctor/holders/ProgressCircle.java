/*
 * Draws progress as a stroked arc that grows clockwise from the top of the view.
 */
package lync.com.batterydoctor.holders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc that closes into a circle as percent goes from 0 to 1.
 */
public class ProgressCircle extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mPercent;

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);
    }

    public void setPercent(float percent) {
        mPercent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the 8-pixel stroke keeps the line inside the view.
        mBounds.set(4, 4, getWidth() - 4, getHeight() - 4);
        // Starts at -90 degrees, the top. A percent of 0.25 sweeps 90 degrees to the right side.
        canvas.drawArc(mBounds, -90, 360 * mPercent, false, mPaint);
    }
}
