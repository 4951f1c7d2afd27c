/*
 * Animates a decoded GIF by setting the movie's time from the uptime clock on each draw, and
 * redraws for as long as it plays. setPaused restarts the clock when playback resumes.
 */
package lync.com.batterydoctor.holders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF resource, centred in the view. Draws nothing when the GIF cannot be
 * decoded.
 */
public class GifMovieView extends View {
    private Movie mMovie;
    private long mStart;
    private boolean mPaused = true;

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only on a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        mMovie = Movie.decodeStream(getResources().openRawResource(resId));
        invalidate();
    }

    public void setPaused(boolean paused) {
        if (mPaused && !paused) {
            // Resuming starts from the first frame, because elapsed time is measured from this
            // moment.
            mStart = SystemClock.uptimeMillis();
        }
        mPaused = paused;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        int duration = mMovie.duration();
        // Loops the animation: with a 1000 ms movie, 2500 ms after the start shows time 500. A
        // paused or zero-length movie shows time 0, which also avoids a modulo by zero.
        mMovie.setTime(mPaused || duration == 0 ? 0 : (int) ((SystemClock.uptimeMillis() - mStart) % duration));
        mMovie.draw(canvas, (getWidth() - mMovie.width()) / 2f, (getHeight() - mMovie.height()) / 2f);
        if (!mPaused) {
            invalidate();
        }
    }
}
