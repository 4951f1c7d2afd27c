/*
 * Shows launchable installed apps ranked by their share of declared background services. On
 * creation it starts ScanAppsTask. On a background thread, that task first records each launchable
 * app's service count into the database, but only while the shared status flag is 1, then reads
 * the percentages back to build the adapter. The main thread then dismisses the progress dialog
 * and attaches that adapter. Entries at or above 25 percent, and packages no longer installed, are
 * left out. The progress dialog field is created by whichever task starts, and it is dismissed
 * both when loading ends and when the screen is destroyed.
 */
package lync.com.batterydoctor.activities;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lync.com.batterydoctor.DB.Database;
import lync.com.batterydoctor.R;
import lync.com.batterydoctor.Utils.AppsCon_data;
import lync.com.batterydoctor.adapters.AppsConAdapter;
import lync.com.batterydoctor.data.AppsConInfo;
import lync.com.batterydoctor.holders.SwipeActivity.Swipe.SwipeBackActivity;

public class AppsConActivity extends SwipeBackActivity {


    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    AppsConAdapter mAdapter;
    Typeface font;
    private ProgressDialog pdia;
    LinearLayout wraper;
    Database dbclass;
    /**
     * Package names of the listed entries, appended in the same order as the adapter's items. It
     * is never cleared, so each call of DataObject_values adds to it.
     */
    ArrayList<String> ar = new ArrayList<String>();
    private PackageManager packageManager = null;
    private ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
    View v;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appscon);

        // Passes the application context, so the database object does not keep a reference to this
        // activity.
        dbclass=new Database(getApplicationContext());
        wraper=new LinearLayout(this);

        font = Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Light.ttf");
        packageManager = getPackageManager();
        mRecyclerView = (RecyclerView) findViewById(R.id.AppsCon_list);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Runs the scan and the list build off the main thread. The task's onPreExecute runs
        // during this call, so pdia is already set before onDestroy can dismiss it.
        new ScanAppsTask().execute();

        findViewById(R.id.Cp_backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        setTextValues();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving while the apps load closes the progress dialog with the screen.
        pdia.dismiss();
    }

    public void setTextValues() {

        TextView title = (TextView) findViewById(R.id.Cp_titleText);
        title.setTypeface(font);

        TextView backText = (TextView) findViewById(R.id.Cp_homeText);
        backText.setTypeface(font);


        TextView guide = (TextView) findViewById(R.id.Cp_guideText);
        guide.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Light.ttf"));

        TextView heading = (TextView) findViewById(R.id.Cp_heading);
        heading.setTypeface(font);
    }

    // Keeps only the apps that can be launched from the home screen.
    private ArrayList<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> list) {

        ArrayList<ApplicationInfo> applist=new ArrayList<>();
        for (ApplicationInfo info : list) {
            try {
                // A null launch intent means the package has no launcher entry, so such packages
                // are left out of the list.
                if (null != packageManager.getLaunchIntentForPackage(info.packageName)) {
                    applist.add(info);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applist;
    }

    // Records the service count of every launchable app, only while status is 1.
    public void doBackground() {



        if (AppsCon_data.status==1) {
            // The flags also ask for uninstalled packages, and checkForLaunchIntent then keeps
            // only packages that have a launch intent.
            applist=checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA|PackageManager.GET_SHARED_LIBRARY_FILES|PackageManager.GET_PERMISSIONS|PackageManager.GET_UNINSTALLED_PACKAGES));



            for (ApplicationInfo i : applist) {
                try {
                    // An app that declares no services has a null services array, so reading its
                    // length throws. The empty catch then skips that app, leaving no row for it.
                    PackageInfo packageInfo = packageManager.getPackageInfo(i.packageName, PackageManager.GET_RECEIVERS|PackageManager.GET_SERVICES);
                    dbclass.Insert_Battery_Consumption(i.packageName, packageInfo.services.length);
                } catch (Exception e) {

                }
            }
            // Setting 2 stops later calls from scanning again until the flag is set back to 1.
            AppsCon_data.status=2;
        }


    }

    public ArrayList<AppsConInfo> DataObject_values() {
        ArrayList<AppsConInfo> results = new ArrayList<AppsConInfo>();
        ArrayList<String>temp_app=new ArrayList<>();
        // Any exception other than a missing package ends the loop early and returns the entries
        // built so far.
        try {

            temp_app = dbclass.Get_Battery_Consumption();
            for (int i = 0; i < temp_app.size(); i++) {
                String[] split = temp_app.get(i).split("@@");
                // The percentage is truncated, not rounded, so 24.99 becomes 24 and is kept, while
                // 25.0 is dropped.
                double d1=Double.parseDouble(split[1]);
                int i1=(int)d1;
                if(i1<25) {
                    // A stored package that has since been uninstalled is skipped.
                    try {
                        ApplicationInfo appinfo = packageManager.getApplicationInfo(split[0], PackageManager.GET_META_DATA);
                        String appname=(String) packageManager.getApplicationLabel(appinfo);

                        AppsConInfo obj = new AppsConInfo(getPackageManager().getApplicationIcon(split[0]), appname, String.valueOf(i1));
                        results.add(obj);
                        ar.add(split[0]);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }


        } catch (Exception e) {

        }
        return results;
    }

    /**
     * Same flow as ScanAppsTask but without the scan, so it lists whatever percentages are already
     * stored.
     */
    private class LoadStoredAppsTask extends AsyncTask<Void, Void, Void> {
        private ProgressBar progressBar;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pdia = new ProgressDialog(AppsConActivity.this);
            pdia.setMessage("Loading Apps...");
            pdia.show();

        }

        /**
         * Builds the adapter off the main thread. It is attached to the view only in
         * onPostExecute, which runs on the main thread.
         */
        protected Void doInBackground(Void... arg0) {

            mAdapter = new AppsConAdapter(getApplicationContext(), DataObject_values());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            pdia.dismiss();


            mRecyclerView.setAdapter(mAdapter);
            mAdapter.SetOnItemClickListener(new AppsConAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(View view, int Position) {

                }
            });

        }
    }
    /**
     * Scans first and then builds the list, so a fresh scan's rows are included in the same load.
     */
    private class ScanAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Replaces the shared pdia field, so onPostExecute and onDestroy dismiss whichever
            // dialog was created last.
            pdia = new ProgressDialog(AppsConActivity.this);
            pdia.setMessage("Loading Apps...");
            pdia.show();
        }

        protected Void doInBackground(Void... arg0) {

            doBackground();

            mAdapter = new AppsConAdapter(getApplicationContext(), DataObject_values());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            pdia.dismiss();


            mRecyclerView.setAdapter(mAdapter);
            mAdapter.SetOnItemClickListener(new AppsConAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(View view, int Position) {

                }
            });


        }

    }


}
