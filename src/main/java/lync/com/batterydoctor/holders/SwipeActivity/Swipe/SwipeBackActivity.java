package lync.com.batterydoctor.holders.SwipeActivity.Swipe;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * Closes the screen when a swipe to the right starts at the left edge and crosses a third of the
 * screen's width.
 */
public class SwipeBackActivity extends AppCompatActivity {
    private float startX = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = ev.getX() < 24 * getResources().getDisplayMetrics().density ? ev.getX() : -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && startX >= 0
                && ev.getX() - startX > getWindow().getDecorView().getWidth() / 3) {
            startX = -1;
            finish();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
