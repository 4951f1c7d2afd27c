/*
 * Shows apps with their stored memory percentages, read from the local Database, and opens the
 * uninstall screen for a tapped row. onCreate binds views with ButterKnife and sets
 * packageManager. It then calls doInBackground directly on the UI thread to build the rows before
 * attaching the adapter. doInBackground also switches between the list and the empty text, and
 * keeps in ar the package of each row so that a click position maps to its package.
 */
package lync.com.batterydoctor.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import lync.com.batterydoctor.DB.Database;
import lync.com.batterydoctor.R;
import lync.com.batterydoctor.adapters.RamUsageAdapter;
import lync.com.batterydoctor.data.RamUsageInfo;
import lync.com.batterydoctor.holders.SwipeActivity.Swipe.SwipeBackActivity;

public class RamUsageActivity extends SwipeBackActivity {
    @Bind(R.id.RamUsage_titleText)
    TextView title;
    @Bind(R.id.RamUsage_homeText)
    TextView backText;
    Database dbclass;
    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    RamUsageAdapter mAdapter;
    /**
     * Only ar is initialized here; temp stays null until doInBackground assigns it.
     */
    ArrayList<String> temp,ar = new ArrayList<>();
    int UNINSTALL_REQUEST_CODE = 1;
    RelativeLayout RamUsage_RelativeText,RamUsage_RelativeRecycleview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ram_usage);
        RamUsage_RelativeRecycleview=(RelativeLayout)findViewById(R.id.RamUsage_RelativeRecycleview);
        RamUsage_RelativeText=(RelativeLayout)findViewById(R.id.RamUsage_RelativeText) ;
        ButterKnife.bind(this);
        // Set before doInBackground below, which uses this field for every lookup.
        packageManager = getApplicationContext().getPackageManager();

        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Light.ttf"));
        backText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Light.ttf"));

        dbclass = new Database(getApplicationContext());

        mRecyclerView = (RecyclerView) findViewById(R.id.RamUsage_list); // Assigning the RecyclerView Object to the xml View
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RamUsageAdapter(this, doInBackground());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.SetOnItemClickListener(new RamUsageAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int Position) {

                Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                // Position indexes ar, which doInBackground filled in step with the rows.
                intent.setData(Uri.parse("package:" + ar.get(Position)));
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                startActivityForResult(intent, UNINSTALL_REQUEST_CODE);
            }
        });
    }

    @OnClick(R.id.RamUsage_backBtn)
    void backBtn() {
        finish();
    }

    private ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
    private PackageManager packageManager = null;
    /**
     * Keeps apps with the system or updated-system flag set, since the AND is nonzero when either
     * bit is on, other than lync.com packages; the local list shadows the field of the same name.
     */
    private ArrayList<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> list) {
        ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : list) {
            try {
                if ((info.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM)) > 0) {

                    if ((!info.packageName.matches("(.*)lync.com(.*)"))) {
                        applist.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applist;
    }

    public ArrayList<RamUsageInfo> doInBackground() {
        ArrayList<RamUsageInfo> results = new ArrayList<RamUsageInfo>();
        applist = checkForLaunchIntent(packageManager.getInstalledApplications(
                PackageManager.GET_META_DATA
                        | PackageManager.GET_SHARED_LIBRARY_FILES
                        | PackageManager.GET_PERMISSIONS
                        | PackageManager.GET_UNINSTALLED_PACKAGES));
        // Each entry is read as package@@percent; get(0) needs the list to hold at least one
        // entry.
        temp = dbclass.Get_ram_Consumption();
        // The list shows with one or more entries. An empty table gives only the "Null@@3" marker,
        // and then the empty text is shown.
        if(!temp.get(0).equals("Null@@3"))
        {
            RamUsage_RelativeRecycleview.setVisibility(View.VISIBLE);
            RamUsage_RelativeText.setVisibility(View.GONE);
        }
        else{
            RamUsage_RelativeRecycleview.setVisibility(View.GONE);
            RamUsage_RelativeText.setVisibility(View.VISIBLE);
        }
        // All lookups happen before the two add calls, so an entry whose package cannot be
        // resolved is skipped in both results and ar, and positions stay aligned; for example,
        // "pkg.a@@12" becomes a row showing "12%".
        for (int i = 0; i < temp.size(); i++) {
            try {
                RamUsageInfo obj = new RamUsageInfo();
                String str[] = temp.get(i).split("@@");
                String appname = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(str[0], PackageManager.GET_META_DATA));
                obj.RamUsage_appName = appname;
                obj.RamUsage_appMemory = str[1] + "%";
                obj.RamUsage_appIcon = getPackageManager().getApplicationIcon(str[0]);
                results.add(obj);
                ar.add(str[0]);
            } catch (Exception e) {

            }
        }
        return results;
    }

}
