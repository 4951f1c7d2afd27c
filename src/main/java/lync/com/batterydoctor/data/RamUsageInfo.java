/*
 * Public icon, name and memory text for one app, with no constructor.
 */
package lync.com.batterydoctor.data;

import android.graphics.drawable.Drawable;

public class RamUsageInfo {
    public Drawable RamUsage_appIcon;
    public String RamUsage_appName;
    public String RamUsage_appMemory;
}
