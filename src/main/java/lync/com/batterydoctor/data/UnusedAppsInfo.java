/*
 * Row data that UnusedAppsAdapter binds: an app icon, name and percent text, filled by the
 * constructor. The adapter reads the public fields directly, and the getters return those same
 * values.
 */
package lync.com.batterydoctor.data;

import android.graphics.drawable.Drawable;

public class UnusedAppsInfo {

    public Drawable Unused_appImage;
    public String Unused_appName;
    public String Unused_appPercent;

    public UnusedAppsInfo(Drawable delappicon,String appname,String apppercent){
        this.Unused_appImage = delappicon;

        this.Unused_appName = appname;
        this.Unused_appPercent = apppercent;
    }

    public Drawable getUnused_appImage() {
        return Unused_appImage;
    }

    public String getUnused_appName() {
        return Unused_appName;
    }

    public String getUnused_appPercent() {
        return Unused_appPercent;
    }
}
