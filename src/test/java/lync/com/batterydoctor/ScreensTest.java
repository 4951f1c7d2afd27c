/*
 * Opens each drawer screen with the inherited helpers and checks what its list shows against the
 * apps, files and database rows set up first. Screens that load fill their lists from background
 * tasks, so tests call runTasks after opening a screen and before reading its rows. Taps on rows
 * and buttons are checked through the intents, dialogs, toasts and file changes they leave behind.
 */
package lync.com.batterydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lync.com.batterydoctor.DB.Database;
import lync.com.batterydoctor.activities.AppsConActivity;
import lync.com.batterydoctor.activities.CleanupActivity;
import lync.com.batterydoctor.activities.GarbageActivity;
import lync.com.batterydoctor.activities.JunkCleanupActivity;
import lync.com.batterydoctor.activities.ManualOptActivity;
import lync.com.batterydoctor.activities.RamUsageActivity;
import lync.com.batterydoctor.activities.UnusedAppsActivity;

public class ScreensTest extends AppTest {

    /**
     * Builds a launchable package with the given number of services, named packageName.S0,
     * packageName.S1 and so on.
     */
    private void installWithServices(String packageName, String label, int services) {
        PackageInfo info = app(packageName, label);
        info.services = new ServiceInfo[services];
        for (int i = 0; i < services; i++) {
            info.services[i] = new ServiceInfo();
            info.services[i].packageName = packageName;
            info.services[i].name = packageName + ".S" + i;
        }
        installLaunchable(info);
    }

    private void assertUninstallPromptFor(String packageName) {
        // Takes the next started activity, so each call consumes one intent.
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, prompt.getAction());
        assertEquals("package:" + packageName, prompt.getDataString());
    }

    @Test
    public void consumptionRecordsServicesOncePerRunAndListsAppsUnderAQuarter() {
        // With this app's one service, 1, 3, 5 and 10 of 20 services: 5, 15, 25 and 50 %
        installWithServices("com.a", "App A", 1);
        installWithServices("com.b", "App B", 3);
        installWithServices("com.c", "App C", 5);
        installWithServices("com.d", "App D", 10);
        // App C's 25 % is left out, so only shares strictly under a quarter are listed, including
        // this app's own 5 %.
        Set<String> underAQuarter = new HashSet<>(Arrays.asList("App B 15 %", "App A 5 %", "Battery Tools 5 %"));
        AppsConActivity screen = fromDrawer("Battery Consumption", AppsConActivity.class);
        runTasks();
        assertEquals(underAQuarter, new HashSet<>(rows((RecyclerView) screen.findViewById(R.id.AppsCon_list))));

        // Later visits in the same run read the stored rows; an app uninstalled since is left out.
        installWithServices("com.e", "App E", 20);
        // App E's 20 services would change every share if they were counted again, and removing
        // com.b checks that rows for missing packages are dropped.
        shadowOf(app.getPackageManager()).removePackage("com.b");
        screen = fromDrawer("Battery Consumption", AppsConActivity.class);
        runTasks();
        assertEquals(new HashSet<>(Arrays.asList("App A 5 %", "Battery Tools 5 %")),
                new HashSet<>(rows((RecyclerView) screen.findViewById(R.id.AppsCon_list))));
    }

    @Test
    public void ramUsageListsRecordedAppsAndOffersUninstall() {
        install(app("com.a", "App A"));
        install(app("com.c", "App C"));
        Database db = new Database(app);
        // Values go straight into the database, so the screen shows exactly these numbers.
        db.Insert_ram_usage("com.a", 25.0);
        db.Insert_ram_usage("com.c", 50.0);
        RamUsageActivity screen = fromDrawer("RAM Usage", RamUsageActivity.class);
        RecyclerView list = screen.findViewById(R.id.RamUsage_list);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.RamUsage_RelativeRecycleview).getVisibility());
        // Rows are listed highest value first, so row 1 is App A, and tapping it asks to uninstall
        // com.a.
        assertEquals(Arrays.asList("App C 50%", "App A 25%"), rows(list));
        list.getChildAt(1).performClick();
        assertUninstallPromptFor("com.a");
    }

    @Test
    public void ramUsageShowsASingleRowAndEmptyTextWithNone() {
        RamUsageActivity screen = fromDrawer("RAM Usage", RamUsageActivity.class);
        // With no rows, the list container is hidden and the empty text is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.RamUsage_RelativeRecycleview).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.RamUsage_RelativeText).getVisibility());

        install(app("com.a", "App A"));
        new Database(app).Insert_ram_usage("com.a", 25.0);
        screen = fromDrawer("RAM Usage", RamUsageActivity.class);
        // A single stored row is enough for the list to show.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.RamUsage_RelativeRecycleview).getVisibility());
        assertEquals(Collections.singletonList("App A 25%"), rows((RecyclerView) screen.findViewById(R.id.RamUsage_list)));
    }

    @Test
    public void leavingWhileLoadingClosesTheProgressDialog() {
        // Each of these screens shows a loading dialog during setup.
        for (Class<? extends Activity> screen : Arrays.asList(AppsConActivity.class, ManualOptActivity.class,
                UnusedAppsActivity.class, GarbageActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Pause, stop and destroy must dismiss the dialog; the failure message names the
            // screen.
            controller.pause().stop().destroy();
            assertFalse(screen.getSimpleName(), loading.isShowing());
        }
    }

    @Test
    public void manualOptimizeListsRunningAppsWithApkSizeAndRebuildsOnResume() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        // 3670016 bytes is 3.5 × 1048576, shown as 3.5 MB.
        new RandomAccessFile(apk, "rw").setLength(3670016);
        PackageInfo info = app("com.a", "App A");
        info.applicationInfo.publicSourceDir = apk.getPath();
        install(info);
        // com.gone is running but not installed, so it gets no row.
        running("com.a", 100, "com.gone", 100);
        ManualOptActivity screen = fromDrawer("Manual Optimize", ManualOptActivity.class);
        runTasks();
        RecyclerView list = screen.findViewById(R.id.As_RecyclerView);
        assertEquals(Collections.singletonList("App A 3.5 MB Stop"), rows(list));
        list.getChildAt(0).findViewById(R.id.manual_stopBtn).performClick();
        assertUninstallPromptFor("com.a");

        shadowOf(app.getPackageManager()).removePackage("com.a");
        // Resume rebuilds the list, and with com.a removed nothing is left.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        runTasks();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void permissionsListsLaunchableAppsAndShowsTheirPermissions() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        // GregorianCalendar counts months from zero, so the row shows the month one higher than
        // the index given.
        apk.setLastModified(new GregorianCalendar(2017, 2, 5, 12, 0).getTimeInMillis());
        PackageInfo info = app("com.a", "App A");
        info.applicationInfo.sourceDir = apk.getPath();
        info.requestedPermissions = new String[]{"android.permission.CAMERA", "com.a.permission.OWN"};
        installLaunchable(info);
        // Installed without a launcher entry, so this app gets no row.
        install(app("com.hidden", "Not Launchable"));
        UnusedAppsActivity screen = fromDrawer("App Permissions", UnusedAppsActivity.class);
        runTasks();
        RecyclerView list = screen.findViewById(R.id.Unused_appsList);
        List<String> rows = rows(list);
        // this app and App A
        assertEquals(2, rows.size());
        assertTrue(rows.contains("App A 05/03/2017"));

        // Tapping the row opens a dialog listing the app's requested permissions once the looper
        // has run.
        list.getChildAt(rows.indexOf("App A 05/03/2017")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView permissions = ShadowDialog.getLatestDialog().findViewById(R.id.Pop_List);
        // The android.permission. prefix is dropped, while the app's own permission keeps its full
        // name.
        assertEquals(Arrays.asList("CAMERA", "com.a.permission.OWN"), rows(permissions));
    }

    private File garbage(String name, long bytes) throws Exception {
        // Files go under the external storage root, which the garbage scan searches.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        new RandomAccessFile(file, "rw").setLength(bytes);
        return file;
    }

    @Test
    public void garbageListsFilesWithoutExtensionAndDeletesCheckedOnes() throws Exception {
        // 5242880 bytes shows as 5 MB and 1048576 bytes in a subfolder as 1024 KB, while the file
        // with an extension is never listed.
        File big = garbage("big", 5242880);
        new File(Environment.getExternalStorageDirectory(), "sub").mkdir();
        File small = garbage("sub/small", 1048576);
        File kept = garbage("notes.txt", 4096);
        GarbageActivity screen = fromDrawer("Garbage Files", GarbageActivity.class);
        runTasks();
        RecyclerView list = screen.findViewById(R.id.Garbage_list);
        List<String> rows = rows(list);
        assertEquals(new HashSet<>(Arrays.asList("big 5 MB", "small 1024 KB")), new HashSet<>(rows));
        // 6291456 bytes
        assertEquals("6", text(screen, R.id.Garbage_ramVal));

        // The more icon opens a popup window.
        screen.findViewById(R.id.Garbage_moreIcon).performClick();
        assertNotNull(shadowOf(app).getLatestPopupWindow());

        // Rows start checked, so this tap clears the small file's box and only the big one is
        // deleted.
        list.getChildAt(rows.indexOf("small 1024 KB")).findViewById(R.id.Garbage_Checkbox).performClick();
        screen.findViewById(R.id.Garbage_btn).performClick();
        assertFalse(big.exists());
        assertTrue(small.exists());
        assertTrue(kept.exists());
        assertEquals("Selected Files Are Deleted ", ShadowToast.getTextOfLatestToast());
        // After deleting, the screen shows a toast and finishes.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void garbageSaysSoWhenThereIsNone() throws Exception {
        // A file with an extension alone counts as no garbage, so the delete button's container is
        // hidden.
        garbage("notes.txt", 4096);
        GarbageActivity screen = fromDrawer("Garbage Files", GarbageActivity.class);
        runTasks();
        assertEquals("No Garbage Files", text(screen, R.id.nogarbagefiles));
        assertEquals(View.GONE, screen.findViewById(R.id.buttonRelative).getVisibility());
    }

    @Test
    public void junkCleanupSwapsListForAnimation() {
        JunkCleanupActivity screen = fromDrawer("Junk Cleanup", JunkCleanupActivity.class);
        // The cleanup button swaps the list for the animation layout.
        screen.findViewById(R.id.Cleanup_btn).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.JunkCleanup_listLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.JunkCleanup_animLayout).getVisibility());
    }

    @Test
    public void cleanupEntryShowsCleanupLayout() {
        CleanupActivity screen = fromDrawer("Cleanup", CleanupActivity.class);
        // The Cleanup entry must open a screen that inflates the cleanup list.
        assertNotNull(screen.findViewById(R.id.Cleanup_list));
    }

    @Test
    public void swipeFromLeftEdgeClosesScreen() {
        Activity screen = fromDrawer("RAM Usage", RamUsageActivity.class);
        // A swipe that starts 200 px in leaves the screen open, while one starting at x = 2 closes
        // it.
        swipe(screen, 200, 300);
        assertFalse("a swipe away from the edge stays", screen.isFinishing());
        swipe(screen, 2, 300);
        assertTrue(screen.isFinishing());
    }

    private static void swipe(Activity screen, float fromX, float toX) {
        // Sends down, a move to the midpoint, and up at y = 100, 100 ms apart, all with the same
        // down time.
        long now = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, fromX, 100, 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 200, android.view.MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
