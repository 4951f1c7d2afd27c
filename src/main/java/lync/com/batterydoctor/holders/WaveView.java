/*
 * Draws one filled path: up from the bottom-left corner, across one sine period at the fill level,
 * and back down at the right edge.
 */
package lync.com.batterydoctor.holders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills the view from the bottom up to the progress percent; the top edge of the fill is a wave.
 */
public class WaveView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mProgress;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(0x43, 0xA0, 0x47));
    }

    public void setProgress(int percent) {
        mProgress = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // The level is measured from the top: h 200 and progress 30 give 140.
        float level = h - h * mProgress / 100f;
        // Caps the wave at a twentieth of the height, and at the fill height, so progress 0 draws
        // flat along the bottom.
        float amplitude = Math.min(h / 20f, h - level);
        mPath.reset();
        mPath.moveTo(0, h);
        for (int x = 0; x <= w; x++) {
            // Math.max guards the division while the width is still 0.
            mPath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(w, 1)));
        }
        mPath.lineTo(w, h);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
