/*
 * Plays a scanning animation for five seconds, then shows a toast with the byte count from the
 * "cache" extra, formatted by StorageUtil, and closes. The delayed task is posted on a Handler
 * created in onCreate, and onDestroy removes it.
 */
package lync.com.batterydoctor.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import lync.com.batterydoctor.R;
import lync.com.batterydoctor.Utils.StorageUtil;
import lync.com.batterydoctor.holders.GifMovieView;

public class CoolDownActivity extends AppCompatActivity {
    GifMovieView processorAnim;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Long result;
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cool_down);

        // Falls back to 0 when the "cache" extra is missing.
        result = getIntent().getLongExtra("cache",0);
        sharedPreferences = getSharedPreferences("cachevalue", Context.MODE_PRIVATE);

        processorAnim = (GifMovieView)findViewById(R.id.processorAnim);
        processorAnim.setMovieResource(R.drawable.scanning);
        processorAnim.setPaused(false);

        handler = new Handler();
        // Runs once, 5000 ms after onCreate, unless onDestroy removes it first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),"\n" +
                        "A key clean open source version for your release" + StorageUtil.convertStorage(result) + "RAM",Toast.LENGTH_LONG).show();
                finish();
            }
        }, 5000);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        processorAnim.setPaused(true);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left before the 5 s are up shows no toast and is not finished again.
        handler.removeCallbacksAndMessages(null);
    }
}
