/*
 * Shows the apps found by a memory scan and runs a clean when asked. onCreate binds
 * CleanMemoryService; once connected, the activity registers itself as the listener and starts a
 * scan. The scan callbacks switch between the progress view and the list, refill the list shared
 * with the adapter, and show the summed memory. The clean button stores a timestamp and asks the
 * service to clean. onCleanComplete removes the checked entries, then either opens
 * ClosingAppsActivity with their names or shows a toast, and finishes in every case.
 */
package lync.com.batterydoctor.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lync.com.batterydoctor.R;
import lync.com.batterydoctor.Utils.StorageUtil;
import lync.com.batterydoctor.adapters.CleanupAdapter;
import lync.com.batterydoctor.data.CleanupInfo;
import lync.com.batterydoctor.holders.SwipeActivity.Swipe.SwipeBackActivity;
import lync.com.batterydoctor.services.CleanMemoryService;

public class CleanupActivity11 extends SwipeBackActivity implements CleanMemoryService.OnServiceActionListener {

    @Bind(R.id.Cleanup_titleText) 	    TextView    title;
    @Bind(R.id.Cleanup_homeText) 	    TextView    backText;
    @Bind(R.id.Cleanup_btn)     		Button      cleanupBtn;
    @Bind(R.id.Cleanup_progressRelative) RelativeLayout Cleanup_progressRelative;
    @Bind(R.id.Cleanup_listLayout)       RelativeLayout Cleanup_listLayout;
    @Bind(R.id.Cleanup_Reativelayout)    RelativeLayout Cleanup_Reativelayout;
    @Bind(R.id.Cleanup_ramVal)           TextView  Cleanup_ramVal;
    @Bind(R.id.Cleanup_ramUnits)         TextView  Cleanup_ramUnits;
    @Bind(R.id.Cleanup_cleanableText)    TextView  cleanableText;
    /**
     * Sum of memory over every scan result, including entries kept out of the list.
     */
    public long                                 Allmemory;
    /**
     * Scan total divided by 1024 and truncated to two decimals; the zero-size toast in
     * onCleanComplete reads it again.
     */
    double temp;
    Typeface                                    font;
    @Bind(R.id.progressBar) View mProgressBar;
    SharedPreferences sharedpreferences;
    /**
     * Names of the checked entries removed on clean completion, passed on to ClosingAppsActivity.
     */
    ArrayList<String> cleanedApps = new ArrayList<String>();

    RecyclerView mRecyclerView;
    CleanupAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<CleanupInfo> mAppProcessInfos = new ArrayList<>();
    int test = 0;
    Random rand = new Random();

    private CleanMemoryService mCoreService;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CleanMemoryService.CMServiceBinder binder = (CleanMemoryService.CMServiceBinder) service;
            mCoreService = binder.getServiceInstance();
            mCoreService.setServiceListener(CleanupActivity11.this);
            // The scan is launched only from here, so the list stays empty until the binding
            // completes.
            mCoreService.launchScanTask();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mCoreService.setServiceListener(null);
            mCoreService = null;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleanup);
        ButterKnife.bind(this);
        // Opens the same "Ram_cleanup" preferences file that ClosingAppsActivity opens.
        sharedpreferences = getSharedPreferences("Ram_cleanup", Context.MODE_PRIVATE);
        // bind the service which will return data according to its  status
        Intent i = new Intent(CleanupActivity11.this, CleanMemoryService.class);
        // BIND_AUTO_CREATE creates the service if needed; the service instance arrives later in
        // mServiceConnection.
        bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);

        font = Typeface.createFromAsset(getAssets(),"fonts/Title-Light.ttf");
        title.setTypeface(font);
        backText.setTypeface(font);
        Cleanup_ramUnits.setTypeface(font);
        cleanableText.setTypeface(font);
        Cleanup_ramVal.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/TimesNewRoman.ttf"));

        // Cleanup_list has no @Bind, so it is looked up by hand after ButterKnife.bind.
        mRecyclerView = (RecyclerView)this.findViewById(R.id.Cleanup_list);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives mAppProcessInfos itself, so the scan callbacks only need
        // notifyDataSetChanged.
        mAdapter = new CleanupAdapter(this, mAppProcessInfos);
        mRecyclerView.setAdapter(mAdapter);

        //Set Click Event on Card
        mAdapter.SetOnItemClickListener(new CleanupAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int Position) {
            }
        });

    }

    @OnClick(R.id.Cleanup_backBtn)
     void backBtn(){
        finish();
    }

    @OnClick(R.id.Cleanup_btn)
    void cleanbtn(){
        // Saves the current time in milliseconds, as a string under "Ramper_time", before the
        // clean starts.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("Ramper_time", String.valueOf(System.currentTimeMillis()));
        editor.apply();
        // Needs the connection callback to have set mCoreService; before that, or after a
        // disconnect, the field is null.
        mCoreService.launchCleanTask();
    }

    /**
     * true hides the header and list and shows the progress container; false fades out the
     * progress bar and then swaps the two back.
     */
    private void showProgressBar(boolean show) {

        if (show) {
                Cleanup_Reativelayout.setVisibility(View.GONE);
                Cleanup_listLayout.setVisibility(View.GONE);
                Cleanup_progressRelative.setVisibility(View.VISIBLE);
        } else {
            Animation outAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            mProgressBar.startAnimation(outAnim);
            Cleanup_progressRelative.setVisibility(View.GONE);
            Cleanup_listLayout.setVisibility(View.VISIBLE);
            Cleanup_Reativelayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate.
        unbindService(mServiceConnection);
    }


    /**
     * Reads the first line of /proc/meminfo and takes its second whitespace-separated token as
     * total memory in kB, then returns it in bytes. For example, "MemTotal: 2048000 kB" gives
     * 2048000 * 1024 = 2097152000. Any exception leaves memory at 0, so the method returns 0.
     */
    public long getTotalMemory() {
        String file = "/proc/meminfo";// 系统内存信息文件
        long memory  = 0 ;

        FileReader fr=null;
        try {
            fr=new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fr, 8192);
            String line=bufferedReader.readLine();//读取meminfo第一行，系统总内存大小
            String[] tokens= line.split("\\s+");
            // Integer.parseInt limits the value to the int range of kB before it is widened to
            // long.
            memory = Integer.parseInt(tokens[1]);//获得系统总内存，单位KB
            bufferedReader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return memory*1024;
    }

    @Override
    public void onScanStart(Context context) {
        showProgressBar(true);
        cleanupBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScanUpdate(Context context, Integer num, Integer total) {

    }

    @Override
    public void onScanComplete(Context context, List<CleanupInfo> results) {
        mAppProcessInfos.clear();
        Allmemory = 0;
        for (CleanupInfo appInfo : results) {
            // matches needs the whole name to fit, so the (.*) on both sides drops any name that
            // contains "Battery" anywhere.
            if(!(appInfo.Cleanup_appName.matches("(.*)Battery(.*)")))
            mAppProcessInfos.add(appInfo);
            // Runs for every result, so memory of the dropped "Battery" entries still counts
            // toward the total.
            Allmemory = Allmemory + appInfo.memory;
          }
        mAdapter.notifyDataSetChanged();
        showProgressBar(false);
        cleanupBtn.setVisibility(View.VISIBLE);
        // The total is truncated, not rounded. For example, 123456 gives 120.5625, then 12056,
        // then 120.56.
        temp = Allmemory/1024.0;
        int dd = (int) (temp * 100);
        temp = (double) dd / 100;
        Cleanup_ramVal.setText(String.valueOf(temp));
    }

    @Override
    public void onCleanStart(Context context) {
    }

    @Override
    public void onCleanComplete(Context context, Long cacheSize) {

        // Walks from the end so that removing an entry does not shift the indexes not yet visited.
        for(int i = mAppProcessInfos.size()-1;i>=0;i--)
        {
            if(mAppProcessInfos.get(i).checked) {
                cleanedApps.add(mAppProcessInfos.get(i).Cleanup_appName);
                mAppProcessInfos.remove(mAppProcessInfos.get(i));
                mAdapter.notifyDataSetChanged();
            }
        }

        // Applies the same two-decimal truncation to the cleaned size, with cacheSize unboxed.
        double temp1 = cacheSize /1024.0;
        int dd = (int) (temp1 * 100);
        temp1 = (double) dd / 100;
        Cleanup_ramVal.setText(String.valueOf(temp1));

        // Only more than one name opens the closing screen; a single name falls through to the
        // toasts.
        if(cleanedApps.size() > 1)
        {
            Intent i = new Intent(this, ClosingAppsActivity.class);
            i.putStringArrayListExtra("value", cleanedApps);
            startActivity(i);
        }
        else
        if(cacheSize > 0) {
            Toast.makeText(getApplicationContext(), " A key clean open source version for your release" + StorageUtil.convertStorage(cacheSize) +
                    "RAM", Toast.LENGTH_SHORT).show();
        }
        else{
        // Shows temp from the last scan, because the cleaned size here is zero or less.
        Toast.makeText(getApplicationContext(),"A key clean open source version for your release" + temp + "MB Ram", Toast.LENGTH_SHORT).show();
        }

        finish();
    }
}
