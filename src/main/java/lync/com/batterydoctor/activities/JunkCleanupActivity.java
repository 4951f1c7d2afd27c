/*
 * Plays a vacuum GIF in place of the cleanup list when the cleanup button is tapped: the click
 * hides the list layout, shows the animation layout and unpauses the movie.
 */
package lync.com.batterydoctor.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import lync.com.batterydoctor.R;
import lync.com.batterydoctor.holders.GifMovieView;

public class JunkCleanupActivity extends AppCompatActivity {
    RelativeLayout cleanupListLayout,animLayout;
    GifMovieView vacuumAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junkcleanup);

        cleanupListLayout = (RelativeLayout) findViewById(R.id.JunkCleanup_listLayout);
        animLayout = (RelativeLayout) findViewById(R.id.JunkCleanup_animLayout);

        vacuumAnim = (GifMovieView) findViewById(R.id.vacuumAnim);
        vacuumAnim.setMovieResource(R.drawable.vacuumanimation);
        // Loaded paused so the animation stays still until the button starts it.
        vacuumAnim.setPaused(true);

        findViewById(R.id.Cleanup_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanupListLayout.setVisibility(View.GONE);
                animLayout.setVisibility(View.VISIBLE);
                vacuumAnim.setPaused(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pauses the movie after super.onBackPressed has begun finishing the screen.
        vacuumAnim.setPaused(true);
    }
}
