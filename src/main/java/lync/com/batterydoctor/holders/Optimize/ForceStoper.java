package lync.com.batterydoctor.holders.Optimize;

import android.util.Log;

/**
 * Stops a package with the phone's activity manager command, "am force-stop PACKAGE".
 */
public class ForceStoper {

    public static void forceStopOne(String packageName) {
        try {
            Runtime.getRuntime().exec(new String[]{"am", "force-stop", packageName}).waitFor();
        } catch (Exception e) {
            // A failed stop is only logged, so the caller goes on with the next package.
            Log.e("ForceStoper", "force-stop " + packageName + " failed", e);
        }
    }
}
