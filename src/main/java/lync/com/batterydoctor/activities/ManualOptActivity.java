/*
 * Lists running user apps with their install size and opens the system uninstall screen for a
 * tapped row. onCreate collects package names once through getRunningProcess, leaving out
 * system-signed ones. Every onResume starts LoadAppsTask, which builds rows from those names on a
 * worker thread and attaches the adapter on the UI thread. The names of the rows actually built
 * are kept in loaded and moved to arr, which the click handler uses to pick the package to
 * uninstall.
 */
package lync.com.batterydoctor.activities;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lync.com.batterydoctor.R;
import lync.com.batterydoctor.adapters.ManualOptimizeAdapter;
import lync.com.batterydoctor.data.ManualOptimizeInfo;
import lync.com.batterydoctor.holders.SwipeActivity.Swipe.SwipeBackActivity;

public class ManualOptActivity extends SwipeBackActivity {

    Typeface font_light;
    RecyclerView mRecyclerView;
    RelativeLayout backBtn;
    LinearLayoutManager mLayoutManager;
    ManualOptimizeAdapter mAdapter;
    ActivityManager mActivityMgr = null;

    /**
     * Process names gathered once in onCreate; later resumes reuse this list and do not rescan
     * running processes.
     */
    ArrayList<String> pkg_names = new ArrayList<String>();

    int UNINSTALL_REQUEST_CODE = 1;
    ArrayList<String> arr = new ArrayList<String>();
    ArrayList<String> loaded;
    private ProgressDialog pdia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);

        // Runs before the task started in onResume, so pkg_names is already filled when
        // doBackground reads it.
        getRunningProcess();

        TextView title = (TextView) findViewById(R.id.Manual_titleText);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Light.ttf"));

        TextView backText = (TextView) findViewById(R.id.Manual_ManualText);
        backText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Light.ttf"));

        backBtn = (RelativeLayout) findViewById(R.id.Manual_homeBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView guide = (TextView) findViewById(R.id.AutoStart_guide);
        guide.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Light.ttf"));

        findViewById(R.id.Manual_moreIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.As_RecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getApplicationContext()); // LayoutManager
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns on each resume, such as coming back from the uninstall screen, rebuilding every
        // row and replacing the adapter.
        new LoadAppsTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving while the apps load closes the progress dialog with the screen.
        if (pdia != null) {
            pdia.dismiss();
        }
    }

    /**
     * Runs on the worker thread. Any name whose icon, label or apk lookup throws, such as a
     * process name with a ":" suffix that is not a package name, is skipped and left out of both
     * lists.
     */
    public ArrayList<ManualOptimizeInfo> doBackground() {
        ArrayList<ManualOptimizeInfo> results = new ArrayList<ManualOptimizeInfo>();
        // loaded is filled in step with results and becomes arr with the new rows in onPostExecute,
        // so row index Position always maps to arr.get(Position).
        loaded = new ArrayList<String>();
        PackageManager packageManager = getApplicationContext().getPackageManager();
        for (int i = 0; i < pkg_names.size(); i++) {
            try {
                // Skips this app's own package family; the unescaped dots match any character, so
                // "lyncXcom" is skipped too.
                if (!pkg_names.get(i).matches("(.*)lync.com(.*)")) {

                    Drawable icon = getPackageManager().getApplicationIcon(pkg_names.get(i));
                    String appName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkg_names.get(i), PackageManager.GET_META_DATA));

                    ManualOptimizeInfo obj = new ManualOptimizeInfo();
                    obj.Manual_appName = appName;
                    obj.Manual_appImage = icon;
                    // Size of the apk at publicSourceDir in megabytes; for example, 5,767,168
                    // bytes gives 5.5 and shows "5.5 MB".
                    double x = ((new File(getPackageManager().getApplicationInfo(pkg_names.get(i), 0).publicSourceDir).length()) / (1024.0 * 1024.0));
                    obj.Manual_appPercent = new DecimalFormat("##.##").format(x) + " MB";
                    results.add(obj);
                    loaded.add(pkg_names.get(i));
                }
            } catch (Exception e) {

            }
        }
        return results;
    }

    /**
     * Keeps each running process name except "system", "com.android.phone" and those isSystemApp
     * flags; an exception stops collecting and keeps what was gathered so far.
     */
    private void getRunningProcess() {

        try {
            mActivityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = mActivityMgr.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo ti : processes) {
                if (!ti.processName.equals("system") && !ti.processName.equals("com.android.phone")) {
                    if (!isSystemApp(ti.processName)) {
                        pkg_names.add(ti.processName);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Treats a package as system when its first signature equals that of the "android" package. An
     * unknown name returns false, so it stays in the list and is dropped later in doBackground
     * when its lookups throw.
     */
    public boolean isSystemApp(String packageName) {
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            PackageInfo targetPkgInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            PackageInfo sys = packageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            return targetPkgInfo != null && targetPkgInfo.signatures != null && sys.signatures[0].equals(targetPkgInfo.signatures[0]);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        //Before running code in
        // separate thread
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(ManualOptActivity.this);
            pdia.setMessage("Loading Apps...");
            pdia.show();
        }

        //The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params) {

            // The adapter is built here on the worker thread but attached to the RecyclerView only
            // in onPostExecute, on the UI thread.
            mAdapter = new ManualOptimizeAdapter(getApplicationContext(), doBackground());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pdia.dismiss();
            // Swapping arr here, together with attaching the new adapter, keeps click positions
            // matched to the rows just shown.
            arr = loaded;
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.SetOnItemClickListener(new ManualOptimizeAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(View view, int Position) {
                    Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                    intent.setData(Uri.parse("package:" + arr.get(Position)));
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    // Asks the system to uninstall the package and return its result under request
                    // code 1.
                    startActivityForResult(intent, UNINSTALL_REQUEST_CODE);
                }
            });
        }

    }
}
