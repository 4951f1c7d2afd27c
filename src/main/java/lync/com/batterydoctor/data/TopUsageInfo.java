/*
 * App icon, name and memory text plus an int for its stop image, all assigned directly.
 */
package lync.com.batterydoctor.data;

import android.graphics.drawable.Drawable;

public class TopUsageInfo {

    public Drawable TopUsage_appIcon;
    public String TopUsage_appName;
    public String TopUsage_appMemory;
    public int TopUsage_stopImage;

}
