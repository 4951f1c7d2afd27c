/*
 * Runs a two-step memory clean for a bound client. ScanTask lists the running processes that
 * belong to installed apps other than this one, and CleanTask kills the checked ones among them.
 * The scan result is kept in mScanned, so a clean must start after onScanComplete or it works on
 * the previous list. In both AsyncTasks the work runs on a background thread while every listener
 * call comes on the main thread. Each call is skipped when no listener is set.
 */
package lync.com.batterydoctor.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import lync.com.batterydoctor.DB.Database;
import lync.com.batterydoctor.data.CleanupInfo;

/**
 * Scans the running apps and kills the checked ones. Both tasks run off the main thread and
 * report to the listener on the main thread.
 */
public class CleanMemoryService extends Service {
    /**
     * Set by the bound client and may be null; every callback checks it.
     */
    private OnServiceActionListener mListener;
    private ActivityManager mActivityManager;
    private PackageManager mPackageManager;
    /**
     * Starts empty, so a clean before any scan kills nothing and reports 0.
     */
    private List<CleanupInfo> mScanned = new ArrayList<>();

    public class CMServiceBinder extends Binder {
        /**
         * Hands a client in this process the service object itself, through which it sets the
         * listener and starts the tasks.
         */
        public CleanMemoryService getServiceInstance() {
            return CleanMemoryService.this;
        }
    }

    public interface OnServiceActionListener {
        void onScanStart(Context context);
        void onScanUpdate(Context context, Integer num, Integer total);
        void onScanComplete(Context context, List<CleanupInfo> results);
        void onCleanStart(Context context);
        void onCleanComplete(Context context, Long cacheSize);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        mPackageManager = getPackageManager();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new CMServiceBinder();
    }

    public void setServiceListener(OnServiceActionListener listener) {
        mListener = listener;
    }

    public void launchScanTask() {
        new ScanTask().execute();
    }

    public void launchCleanTask() {
        new CleanTask().execute();
    }

    private class ScanTask extends AsyncTask<Void, Integer, List<CleanupInfo>> {
        @Override
        protected void onPreExecute() {
            if (mListener != null) mListener.onScanStart(CleanMemoryService.this);
        }

        @Override
        protected List<CleanupInfo> doInBackground(Void... params) {
            List<CleanupInfo> results = new ArrayList<>();
            List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            // totalMem from this call is the divisor for each app's share below.
            mActivityManager.getMemoryInfo(mi);
            // Records each app's share of the phone's RAM as the scan goes: 1048576 KB is 1 GB, or
            // 25 percent of 4 GB.
            Database db = new Database(getApplicationContext());
            for (int i = 0; i < processes.size(); i++) {
                ActivityManager.RunningAppProcessInfo process = processes.get(i);
                // Progress counts every process, skipped ones too, so num reaches total.
                publishProgress(i + 1, processes.size());
                if (process.processName.equals(getPackageName())) continue;
                try {
                    // The process name is used as a package name. A name such as com.a:remote
                    // matches no package and ends in the catch below.
                    ApplicationInfo appInfo = mPackageManager.getApplicationInfo(process.processName, 0);
                    CleanupInfo info = new CleanupInfo();
                    info.packageName = process.processName;
                    info.Cleanup_appName = mPackageManager.getApplicationLabel(appInfo).toString();
                    info.Cleanup_appIcon = mPackageManager.getApplicationIcon(appInfo);
                    // Total PSS of the process, in KB.
                    info.memory = mActivityManager.getProcessMemoryInfo(new int[]{process.pid})[0].getTotalPss();
                    // The app's share of the phone's RAM in percent, listed by RamUsageActivity.
                    db.Insert_ram_usage(info.packageName, info.memory * 1024 * 100.0 / mi.totalMem);
                    results.add(info);
                } catch (PackageManager.NameNotFoundException e) {
                    // The process is no installed package.
                }
            }
            return results;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mListener != null) mListener.onScanUpdate(CleanMemoryService.this, values[0], values[1]);
        }

        @Override
        protected void onPostExecute(List<CleanupInfo> results) {
            // Stored before the listener call, so a clean started from onScanComplete sees this
            // list.
            mScanned = results;
            if (mListener != null) mListener.onScanComplete(CleanMemoryService.this, results);
        }
    }

    private class CleanTask extends AsyncTask<Void, Void, Long> {
        @Override
        protected void onPreExecute() {
            if (mListener != null) mListener.onCleanStart(CleanMemoryService.this);
        }

        @Override
        protected Long doInBackground(Void... params) {
            long cacheSize = 0;
            // Apps the client unchecked after the scan are left running.
            for (CleanupInfo info : mScanned) {
                if (info.checked) {
                    mActivityManager.killBackgroundProcesses(info.packageName);
                    // Sums bytes: memory is in KB, so 2048 KB adds 2097152.
                    cacheSize += info.memory * 1024;
                }
            }
            return cacheSize;
        }

        @Override
        protected void onPostExecute(Long cacheSize) {
            if (mListener != null) mListener.onCleanComplete(CleanMemoryService.this, cacheSize);
        }
    }
}
