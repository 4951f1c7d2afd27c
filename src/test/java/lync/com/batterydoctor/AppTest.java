/*
 * Sets up a fake phone for Robolectric tests of the app and gives helpers that play a user's
 * steps. Background AsyncTask work waits in a paused executor and runs only from runTasks, so
 * tests can check state between steps. Process memory and kills go through the
 * PhoneActivityManager shadow, whose static tables are cleared before each test. Tests describe
 * running apps with running() and read the killed packages back from KILLED.
 */
package lync.com.batterydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import lync.com.batterydoctor.Utils.AppsCon_data;
import lync.com.batterydoctor.activities.MainActivity;
import lync.com.batterydoctor.services.CleanMemoryService;

/**
 * The phone's part for the tests, and the steps a user takes. Each test is a new app run on a
 * phone with 4 GB of RAM, 1 GB of it free, and the battery at 50 %.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", shadows = AppTest.PhoneActivityManager.class)
public abstract class AppTest {
    static final long GB = 1024L * 1024 * 1024;

    /** What Robolectric's activity manager lacks: each process's memory, and every app killed. */
    @Implements(ActivityManager.class)
    public static class PhoneActivityManager extends ShadowActivityManager {
        /**
         * Maps a process id to its PSS in KB and is filled by running(). Every pid the app asks
         * about must be in it, since the value is unboxed into otherPss.
         */
        static final Map<Integer, Integer> PSS_KB = new HashMap<>();
        /**
         * Package names in the order they were killed; tests compare the whole list.
         */
        static final List<String> KILLED = new ArrayList<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // With the other fields left at zero, getTotalPss returns this value, which is how
                // the scan reads an app's KB.
                infos[i].otherPss = PSS_KB.get(pids[i]);
            }
            return infos;
        }

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            // Records the package instead of killing it, so tests can check which apps the clean
            // chose.
            KILLED.add(packageName);
        }
    }

    Application app;
    /**
     * Holds every AsyncTask's background work until runAll is called.
     */
    PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        // Static state outlives a test, so resetting it makes each test a fresh app run.
        AppsCon_data.status = 0;
        PhoneActivityManager.PSS_KB.clear();
        PhoneActivityManager.KILLED.clear();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Any bindService for CleanMemoryService connects to a service built here, so the Cool
        // Down path binds without a real service start.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CleanMemoryService.class),
                Robolectric.setupService(CleanMemoryService.class).onBind(null));
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(0xFF1E88E5));
        // The broadcast is sticky, so a later registration for ACTION_BATTERY_CHANGED gets level
        // 50 of scale 100.
        battery(50, 100);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 4 * GB;
        mi.availMem = GB;
        shadowOf(activityManager()).setMemoryInfo(mi);
    }

    void battery(int level, int scale) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale));
    }

    ActivityManager activityManager() {
        return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    }

    static PackageInfo app(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // This is the label getApplicationLabel returns. flags stay 0, so the app is not a system
        // app.
        info.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    void install(PackageInfo info) {
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName, new ColorDrawable(0xFF43A047));
    }

    void installLaunchable(PackageInfo info) {
        install(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = info.packageName;
        launcher.activityInfo.name = info.packageName + ".Main";
        // Makes this package resolve for a launcher intent aimed at it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName), launcher);
    }

    /** Running processes, given as name and memory in KB pairs. */
    void running(Object... namesAndKb) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (int i = 0; i < namesAndKb.length; i += 2) {
            // Pids are 100 + i, with i stepping by 2: ("x", 10, "y", 20) gives pid 100 with 10 KB
            // and pid 102 with 20 KB, listed in that order.
            processes.add(new ActivityManager.RunningAppProcessInfo((String) namesAndKb[i], 100 + i, null));
            PhoneActivityManager.PSS_KB.put(100 + i, (Integer) namesAndKb[i + 1]);
        }
        shadowOf(activityManager()).setProcesses(processes);
    }

    /** Runs the queued background tasks and what they post, until nothing is left. */
    void runTasks() {
        // Loops because each pass can queue more work: a scan's onPostExecute on the main thread
        // may start a clean, whose work runs on the next pass.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    /** For work on the app's own threads. */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        // Polls every 20 ms for up to 10 s, idling the main looper each time so that posts from
        // other threads get handled.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    <T extends Activity> T next(Class<T> screen) {
        // Takes the next started intent off the queue, checks its target, and builds that screen
        // from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    <T extends Activity> T fromDrawer(String entry, Class<T> screen) {
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.Main_drawerList);
        // Rows are found among the list's laid-out children, so the entry must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.nav_Drawer_Title);
            if (title != null && title.getText().toString().equals(entry)) {
                // row.getX and getY are relative to the list, which gets the tap, so this hits the
                // row's centre.
                tap(list, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
                // Runs the tasks the tap starts. For Cool Down these are the scan and the clean,
                // which come before the screen opens.
                runTasks();
                return next(screen);
            }
        }
        fail("no drawer entry " + entry);
        return null;
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at one point and instant, which a GestureDetector takes as a single
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the list's rows, each row's text views joined by spaces. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // For example, a row with text views "App A" and "2MB" gives "App A 2MB".
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String texts(View view) {
        // Each text ends in a space so joined texts stay apart; rows trims the last one.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(texts(group.getChildAt(i)));
        }
        return all.toString();
    }
}
