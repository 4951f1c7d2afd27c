/*
 * Lists the launchable installed apps with their icon, label and a date taken from each APK file's
 * last-modified time, and shows an app's requested permissions in a dialog when its row is tapped.
 * onCreate sets up the list and starts LoadAppsTask. That task shows a progress dialog, builds the
 * rows in the background through doBackground and checkForLaunchIntent, then attaches the adapter
 * and the click handler on the main thread. doBackground fills the rows and the packagename list
 * in step, so a tapped row position picks the package name passed to popUp. popUp builds its rows
 * from PopUpData, which reads the permissions from the package manager.
 */
package lync.com.batterydoctor.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lync.com.batterydoctor.R;
import lync.com.batterydoctor.adapters.PopAdapter;
import lync.com.batterydoctor.adapters.UnusedAppsAdapter;
import lync.com.batterydoctor.data.PopInfo;
import lync.com.batterydoctor.data.UnusedAppsInfo;
import lync.com.batterydoctor.holders.SwipeActivity.Swipe.SwipeBackActivity;

public class UnusedAppsActivity extends SwipeBackActivity {

    RecyclerView mRecyclerView;
    UnusedAppsAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Created in LoadAppsTask.onPreExecute, which runs inside execute() during onCreate, so it is
     * already set when onDestroy dismisses it.
     */
    private ProgressDialog pdia;
    public ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
    /**
     * Null until onCreate assigns it; checkForLaunchIntent and doBackground use it, so they must
     * run after onCreate.
     */
    private PackageManager packageManager = null;
    /**
     * Package names in the same order as the adapter rows. It is only ever appended to, so each
     * load adds after any earlier entries.
     */
    ArrayList<String> packagename = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unused_apps);
        packageManager = getPackageManager();
        TextView title = (TextView) findViewById(R.id.UnusedApps_titleText);
        title.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Helvetica-Light.ttf"));
        TextView backText = (TextView) findViewById(R.id.UnusedApps_homeText);
        backText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Helvetica-Light.ttf"));
        mRecyclerView = (RecyclerView) findViewById(R.id.Unused_appsList);
        if (mRecyclerView != null) {
            mRecyclerView.setHasFixedSize(true);
        }
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Loading runs off the main thread. The list has no adapter until
        // LoadAppsTask.onPostExecute attaches one.
        new LoadAppsTask().execute();

        TextView guide = (TextView) findViewById(R.id.Permission_guide);
        guide.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Helvetica-Light.ttf"));
        findViewById(R.id.UnusedApps_homeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving while the apps load closes the progress dialog with the screen.
        pdia.dismiss();
    }

    /**
     * Opens a title-less dialog listing the permissions that pckname requests. The list is read on
     * the calling thread before the dialog shows, and the close button only dismisses the dialog.
     */
    public void popUp(String pckname) {
        final Dialog d = new Dialog(UnusedAppsActivity.this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        d.setContentView(R.layout.popup_permissions);
        d.findViewById(R.id.Pop_closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        RecyclerView rv = (RecyclerView)d.findViewById(R.id.Pop_List);
        rv.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rv.setLayoutManager(lm);
        PopAdapter pa = new PopAdapter(this, PopUpData(pckname));
        rv.setAdapter(pa);

        d.show();
    }
    /**
     * Returns one PopInfo per requested permission, in the order the package manager reports them.
     * An unknown package name is caught and gives an empty list, and so does a package that
     * requests no permissions, because requestedPermissions is then null.
     */
    public ArrayList<PopInfo> PopUpData(String pckname){
        ArrayList<PopInfo> results = new ArrayList<>();

        PackageManager packageManager = this.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pckname, PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (int i = 0; i < requestedPermissions.length; i++) {
                    Log.d("test", requestedPermissions[i]);
                    PopInfo obj = new PopInfo();
                    // The anchored pattern strips only a leading android.permission., so
                    // android.permission.CAMERA becomes CAMERA, while a permission name from
                    // another namespace is kept whole.
                    obj.PopPermission=requestedPermissions[i].replaceFirst("^android\\.permission\\.","");
                    results.add(obj);
                }
            }
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return results;

    }
    /**
     * Keeps, in input order, only the apps for which the package manager returns a launch intent,
     * that is apps with a launcher entry. A package whose lookup throws is logged and left out.
     * The local list shadows the applist field.
     */
    private ArrayList<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> list) {
        ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : list) {
            try {
                if (null != packageManager.getLaunchIntentForPackage(info.packageName)) {
                    applist.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applist;
    }


    /**
     * Builds one row per launchable app and runs on the LoadAppsTask worker thread. Each app needs
     * several package-manager lookups plus a file timestamp. If any of them throws, the exception
     * is swallowed and the app gets neither a row nor a packagename entry.
     */
    public ArrayList<UnusedAppsInfo> doBackground(){
        ArrayList<UnusedAppsInfo> results = new ArrayList<>();

        // The flags ask for metadata, shared library files and packages uninstalled with their
        // data kept. The result is then narrowed by checkForLaunchIntent and stored in the applist
        // field.
        applist = checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES | PackageManager.GET_UNINSTALLED_PACKAGES));
        for (ApplicationInfo i : applist) {
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(i.packageName, 0);
                // The shown date comes from the APK file's modification time, not from an install
                // record; File.lastModified returns 0 if the file cannot be read.
                String appFile = appInfo.sourceDir;
                long installed = new File(appFile).lastModified(); //Epoch Time

                // The date is formatted in the device's default time zone and locale.
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                String dateString = formatter.format(new Date(installed));
                String appname = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(
                        i.packageName,
                        PackageManager.GET_META_DATA));
                UnusedAppsInfo obj = new UnusedAppsInfo(getPackageManager().getApplicationIcon(i.packageName), appname, dateString);
                results.add(obj);
                // This add must stay paired with results.add above, because row positions index
                // this list.
                packagename.add(i.packageName);
            } catch (Exception e) {

            }
        }
        return results;
    }
    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker
     * thread. So the dialog is up before loading starts, and the adapter is attached only once its
     * data is complete.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(UnusedAppsActivity.this);
            pdia.setMessage("Loading Apps...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The adapter is built off the main thread with the application context and kept in
            // mAdapter for onPostExecute to attach.
            mAdapter = new UnusedAppsAdapter(getApplicationContext(), doBackground());
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pdia.dismiss();
            mRecyclerView.setAdapter(mAdapter);
            // A tap maps the row position straight into packagename, which holds because
            // doBackground fills both lists together.
            mAdapter.SetOnItemClickListener(new UnusedAppsAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(View view, int Position) {
                    popUp(packagename.get(Position));
                }
            });
        }
    }


}
