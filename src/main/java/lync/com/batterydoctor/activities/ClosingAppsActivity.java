/*
 * Plays a scanning animation while stepping through the app names received under "value", showing
 * one every 400 ms with a running count. It closes itself after the last name. A background thread
 * sleeps and posts each update to the UI thread. The finish call happens inside the update for the
 * last name.
 */
package lync.com.batterydoctor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;

import lync.com.batterydoctor.R;
import lync.com.batterydoctor.holders.GifMovieView;

public class ClosingAppsActivity extends Activity {
	GifMovieView processorAnim;
	SharedPreferences sharedpreferences;
	SharedPreferences.Editor editor;
	Long result;
	TextView cleaningtext;
	Typeface fonts;
    TextView ClosingApps_Appname;
	int i;
	ArrayList<String> appNames = new ArrayList<String>();
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_closingapps);

		processorAnim = (GifMovieView)findViewById(R.id.processorAnim);
		sharedpreferences = getSharedPreferences("Ram_cleanup",Context.MODE_PRIVATE);
		fonts = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		cleaningtext = (TextView)findViewById(R.id.cleaningtext);
		cleaningtext.setTypeface(fonts);
		ClosingApps_Appname = (TextView)findViewById(R.id.ClosingApps_Appname);
		ClosingApps_Appname.setTypeface(fonts);

	 // getStringArrayListExtra returns null when the extra is absent; the names are set by
	 // CleanupActivity11.
	 appNames = getIntent().getStringArrayListExtra("value");
	 threadloop();

	}

	//every 400 mill seconds we shown specific app name which is running on Ram
	public void threadloop()
	{
		processorAnim.setMovieResource(R.drawable.scanning);
		processorAnim.setPaused(false);
		Thread t = new Thread() {
			public void run() {
				try {
					Log.d("size",String.valueOf(appNames));
					// With three names, updates land at about 400, 800 and 1200 ms, and the third,
					// with count 3, finishes the activity. An empty list posts nothing, so the
					// screen stays open.
					for (i = 0; i < appNames.size(); i++)
					{
						Thread.sleep(400);
						// The count is taken now, as the loop index moves on before the post runs.
						final int count = i + 1;
						runOnUiThread(new Runnable() {
							public void run() {
								ClosingApps_Appname.setText(appNames.get(count-1));
								cleaningtext.setText("Cleaning "+ count + " Apps...");
								if(count == appNames.size())
								{
									finish();
								}

							}
						});
					}
				} catch (InterruptedException e) {
				}
			}
		};
		t.start();
	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Pauses the animation once the back press has been handled.
		processorAnim.setPaused(true);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
