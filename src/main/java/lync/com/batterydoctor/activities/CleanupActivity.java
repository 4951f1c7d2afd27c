/*
 * Displays the cleanup layout and otherwise keeps the platform's default creation and back-button
 * behavior, adding no logic of its own.
 */
package lync.com.batterydoctor.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import lync.com.batterydoctor.R;

public class CleanupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleanup);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
