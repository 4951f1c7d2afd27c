/*
 * Drives the home screen through the inherited helpers: it sets a battery level, starts
 * MainActivity and checks the time left, the RAM figures and the optimize popup. Each test reads
 * its results from the screen's text views and shared preferences. The refusal checks depend on
 * timestamps written into preferences just before the popup button is clicked, so each write has
 * to come before its click.
 */
package lync.com.batterydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import lync.com.batterydoctor.Utils.StorageUtil;
import lync.com.batterydoctor.activities.CleanupActivity11;
import lync.com.batterydoctor.activities.MainActivity;

public class HomeScreenTest extends AppTest {

    @Test
    public void homeShowsBatteryTimeLeftAndRam() throws Exception {
        // 45 on a scale of 50 is shown as 90 %.
        battery(45, 50);
        MainActivity main = start();

        assertEquals("90 %", text(main, R.id.Home_batPercentage));
        // 10.8 min per percent x 90 = 972 min
        assertEquals("16", text(main, R.id.Home_hoursVal));
        // 972 min is 16 h (960 min) plus 12 min.
        assertEquals("12", text(main, R.id.Home_minVal));
        // The total comes from this machine's /proc/meminfo, the free part from the phone's 1 GB.
        BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"));
        // Takes the first line, second whitespace-separated field, which is in kB, and multiplies
        // by 1024 to get bytes as StorageUtil expects.
        long total = Long.parseLong(meminfo.readLine().split("\\s+")[1]) * 1024;
        meminfo.close();
        assertEquals("Ram : " + StorageUtil.convertStorage(total - GB) + "/" + StorageUtil.convertStorage(total),
                text(main, R.id.RamUsage_value));
        // The used share is rounded to a whole percent from the same byte figures.
        assertEquals(String.valueOf(Math.round((double) (total - GB) / total * 100)), text(main, R.id.Ram_percentage));
    }

    private Dialog optimizePopup(MainActivity main) {
        // Clicking Optimize opens a dialog, and the latest shown dialog is taken as the popup.
        main.findViewById(R.id.Home_OptimizeBtn).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void batteryOptimizeStopsAppsThenRaisesTimeLeft() throws Exception {
        PackageInfo user = app("com.user.app", "User App");
        install(user);
        PackageInfo system = app("com.system.app", "System App");
        // FLAG_SYSTEM marks this package so that the progress dialog below leaves it out of its
        // count.
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        install(system);
        // Registers the raw sound so the shadow media player can prepare it, 100 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.doo),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        battery(10, 100);
        final MainActivity main = start();
        // 10 % at 10.8 min per percent is 108 min, shown as 1 h 48.
        assertEquals("1", text(main, R.id.Home_hoursVal));
        assertEquals("48", text(main, R.id.Home_minVal));

        optimizePopup(main).findViewById(R.id.Popup_battery_Btn).performClick();
        // Runs work posted to the main thread so the progress dialog is shown before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // the user app, then this app itself
        assertEquals(2, progress.getMax());
        // The dialog closes once both stops are done, and its progress then equals its max.
        waitUntil(() -> !progress.isShowing());
        assertEquals(2, progress.getProgress());
        // 11.8 min per percent x 10 = 118 min
        waitUntil(() -> text(main, R.id.Home_minVal).equals("58"));
        assertEquals("1", text(main, R.id.Home_hoursVal));
        // The raised rate is kept as the string 11.8 in the Battery_Log preferences.
        assertEquals("11.8", main.getSharedPreferences("Battery_Log", 0).getString("Drop_Rate", null));
    }

    @Test
    public void cleaningAndOptimizingAgainTooSoonAreRefused() {
        MainActivity main = start();
        // 199 s since the last cleanup is too soon, so the toast shows and no activity starts.
        main.getSharedPreferences("Ram_cleanup", 0).edit()
                .putString("Ramper_time", String.valueOf(System.currentTimeMillis() - 199000)).commit();
        optimizePopup(main).findViewById(R.id.Popup_ram_Btn).performClick();
        assertEquals("Ram Cleaned up. Over Cleaning leads to battery drain", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        main.getSharedPreferences("Ram_cleanup", 0).edit()
                .putString("Ramper_time", String.valueOf(System.currentTimeMillis() - 201000)).commit();
        optimizePopup(main).findViewById(R.id.Popup_ram_Btn).performClick();
        assertEquals(CleanupActivity11.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The optimize time is stored as a long in another preferences file, and 299 s ago is
        // still inside its window, so no progress dialog follows.
        main.getSharedPreferences("Auto_optimized_time", 0).edit()
                .putLong("time", System.currentTimeMillis() - 299000).commit();
        optimizePopup(main).findViewById(R.id.Popup_battery_Btn).performClick();
        assertEquals("Battery is already Optimized", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }
}
