/*
 * Runs the app under Robolectric as a one-off launcher and prints the home screen instead of
 * asserting on it. It first sets the device state the screen reads, then builds the launcher
 * activity, lets posted work run, and prints the battery, time left, RAM lines and drawer titles.
 */
package lync.com.batterydoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lync.com.batterydoctor.services.CleanMemoryService;

/**
 * Starts the app as a phone would, under Robolectric: `mvn -q test -Dtest=Launch`. Not part of the
 * test suite. It gives only the phone's part (battery broadcast, memory figures, the service's
 * binder), starts the manifest's launcher activity and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class Launch {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is sticky, so a receiver registered later still gets it at once, and 73 of
        // 100 is shown as 73 %.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 73).putExtra("scale", 100));
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Both figures are in kB in /proc/meminfo and are turned into bytes; if a line is missing,
        // that field stays at zero.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] f = line.split("\\s+");
            if (f[0].equals("MemTotal:")) mi.totalMem = Long.parseLong(f[1]) * 1024;
            if (f[0].equals("MemAvailable:")) mi.availMem = Long.parseLong(f[1]) * 1024;
        }
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        // Binding to CleanMemoryService hands back the binder of a service built here, because
        // binding under Robolectric starts no real service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CleanMemoryService.class),
                Robolectric.setupService(CleanMemoryService.class).onBind(null));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is looked up by name from the launch intent, so this follows the
        // manifest's launcher entry.
        android.app.Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch)
                .setup().get();
        // Runs work the activity posted during setup before the views are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        System.out.println("Started " + main.getClass().getSimpleName());
        System.out.println("Battery: " + text(main, R.id.Home_batPercentage));
        System.out.println("Time left: " + text(main, R.id.Home_hoursVal) + " h " + text(main, R.id.Home_minVal) + " min");
        System.out.println(text(main, R.id.RamUsage_value));
        System.out.println("RAM used: " + text(main, R.id.Ram_percentage) + " %");
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.Main_drawerList);
        System.out.println("Drawer:");
        // Only children the RecyclerView has laid out are printed, and row 0 is the title row with
        // its own text view id.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView title = (TextView) drawer.getChildAt(i).findViewById(i == 0 ? R.id.Nav_title_text : R.id.nav_Drawer_Title);
            System.out.println("  " + title.getText());
        }
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
