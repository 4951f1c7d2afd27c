/*
 * Tests the RAM clean from three entry points: the home screen's optimize dialog, the drawer's
 * Cool Down entry, and CleanMemoryService called directly. Each test sets up the same running
 * processes and runs the queued tasks. It then checks the listed apps, the totals shown, the
 * packages passed to killBackgroundProcesses, and the screen or toast that follows.
 */
package lync.com.batterydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lync.com.batterydoctor.DB.Database;
import lync.com.batterydoctor.Utils.StorageUtil;
import lync.com.batterydoctor.activities.CleanupActivity11;
import lync.com.batterydoctor.activities.ClosingAppsActivity;
import lync.com.batterydoctor.activities.CoolDownActivity;
import lync.com.batterydoctor.data.CleanupInfo;
import lync.com.batterydoctor.services.CleanMemoryService;

public class CleanTest extends AppTest {

    /** This app, three installed apps and a process that is no package. */
    private void threeAppsRunning(int kbA, int kbBattery, int kbC) {
        install(app("com.a", "App A"));
        install(app("com.b", "Battery Saver"));
        install(app("com.c", "App C"));
        // The scan leaves out this app's own process, and com.a:remote matches no package, so
        // three apps are scanned. With 2048, 1024 and 3072 KB they sum to 6144 KB.
        running(app.getPackageName(), 4096, "com.a", kbA, "com.b", kbBattery, "com.a:remote", 512, "com.c", kbC);
    }

    private CleanupActivity11 cleanupFromHome() {
        // Optimize opens a dialog whose RAM button leads to the cleanup screen, and runTasks then
        // completes that screen's scan.
        start().findViewById(R.id.Home_OptimizeBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Popup_ram_Btn).performClick();
        CleanupActivity11 cleanup = next(CleanupActivity11.class);
        runTasks();
        return cleanup;
    }

    @Test
    public void ramCleanKillsCheckedAppsAndShowsTheirNames() throws Exception {
        threeAppsRunning(2048, 1024, 3072);
        CleanupActivity11 cleanup = cleanupFromHome();
        RecyclerView list = cleanup.findViewById(R.id.Cleanup_list);
        // Battery Saver is scanned but not listed. Sizes are in whole MB, so 2048 KB shows as 2MB.
        assertEquals(Arrays.asList("App A 2MB", "App C 3MB"), rows(list));
        // The total still counts the unlisted app: 6144 KB is 6.0 MB.
        assertEquals("6.0", text(cleanup, R.id.Cleanup_ramVal));

        cleanup.findViewById(R.id.Cleanup_btn).performClick();
        runTasks();
        // All three are killed in scan order, including the unlisted one.
        assertEquals(Arrays.asList("com.a", "com.b", "com.c"), AppTest.PhoneActivityManager.KILLED);
        assertTrue(cleanup.isFinishing());
        final ClosingAppsActivity closing = next(ClosingAppsActivity.class);
        final List<String> shown = new ArrayList<>();
        ((TextView) closing.findViewById(R.id.ClosingApps_Appname)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        // The names come 400 ms apart; each post shows its own name, even when all run late.
        Thread.sleep(1200);
        waitUntil(closing::isFinishing);
        // Names appear in reverse list order, and the screen finishes after the last one.
        assertEquals(Arrays.asList("App C", "App A"), shown);
        assertEquals("Cleaning 2 Apps...", text(closing, R.id.cleaningtext));
    }

    @Test
    public void cleanupListHidesBatteryAppsAndTruncatesTheTotal() {
        // 1000 + 500 + 1100 KB = 2.539 MB, shown as 2.53
        threeAppsRunning(1000, 500, 1100);
        CleanupActivity11 cleanup = cleanupFromHome();
        RecyclerView list = cleanup.findViewById(R.id.Cleanup_list);
        // 1000 KB shows as 0MB and 1100 KB as 1MB, so sizes are truncated.
        assertEquals(Arrays.asList("App A 0MB", "App C 1MB"), rows(list));
        assertEquals("2.53", text(cleanup, R.id.Cleanup_ramVal));

        // With one app cleaned, a toast instead of the closing screen.
        list.getChildAt(1).findViewById(R.id.Cleanup_checkBox).performClick();
        // With App C unchecked, App A's 1000 KB and the unlisted app's 500 KB are cleaned, 1500 KB
        // in all.
        cleanup.findViewById(R.id.Cleanup_btn).performClick();
        runTasks();
        assertEquals(" A key clean open source version for your release" + StorageUtil.convertStorage(1500 * 1024) + "RAM",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(cleanup.isFinishing());
    }

    @Test
    public void coolDownCleansRamThenShowsWhatWasReleased() {
        threeAppsRunning(1000, 500, 1100);
        CoolDownActivity coolDown = fromDrawer("Cool Down", CoolDownActivity.class);
        // The extra is in bytes: all three apps' 2600 KB times 1024.
        assertEquals(2600L * 1024, coolDown.getIntent().getLongExtra("cache", 0));
        // Advances the main clock by 5 s, past the toast and the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // 2600 KB is shown as 2.5MB.
        assertEquals("\nA key clean open source version for your release2.5MBRAM", ShadowToast.getTextOfLatestToast());
        assertTrue(coolDown.isFinishing());
    }

    @Test
    public void serviceScansInstalledAppsButThisOneAndKillsOnlyCheckedOnes() {
        // com.a uses 1048576 KB, exactly 1 GB, which gives a whole-number share.
        threeAppsRunning(1048576, 2048, 3072);
        CleanMemoryService service = Robolectric.setupService(CleanMemoryService.class);
        final List<CleanupInfo> scanned = new ArrayList<>();
        final long[] released = {-1};
        service.setServiceListener(new CleanMemoryService.OnServiceActionListener() {
            public void onScanStart(Context context) {}
            public void onScanUpdate(Context context, Integer num, Integer total) {}
            public void onScanComplete(Context context, List<CleanupInfo> results) { scanned.addAll(results); }
            public void onCleanStart(Context context) {}
            public void onCleanComplete(Context context, Long cacheSize) { released[0] = cacheSize; }
        });
        service.launchScanTask();
        runTasks();
        // Neither this app's own process nor com.a:remote is a result, and the order follows the
        // process list.
        assertEquals(3, scanned.size());
        assertEquals("com.a", scanned.get(0).packageName);
        assertEquals("App A", scanned.get(0).Cleanup_appName);
        assertEquals(1048576, scanned.get(0).memory);
        assertEquals("com.b", scanned.get(1).packageName);
        assertEquals("com.c", scanned.get(2).packageName);
        // 1 GB of the phone's 4 GB
        assertTrue(new Database(app).Get_ram_Consumption().contains("com.a@@25"));

        // Unchecking after the scan takes effect because the clean reads the same objects the scan
        // handed to the listener.
        scanned.get(0).checked = false;
        service.launchCleanTask();
        runTasks();
        assertEquals(Arrays.asList("com.b", "com.c"), AppTest.PhoneActivityManager.KILLED);
        // Only the checked apps count: 5120 KB is 5242880 bytes.
        assertEquals((2048 + 3072) * 1024L, released[0]);
    }
}
