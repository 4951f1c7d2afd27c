package lync.com.batterydoctor.data;

import android.graphics.drawable.Drawable;

/**
 * One running app found by the RAM scan. memory is in KB; checked marks the app for the clean.
 */
public class CleanupInfo {
    public String Cleanup_appName;
    public Drawable Cleanup_appIcon;
    public String packageName;
    public long memory;

    public boolean checked = true;
}
