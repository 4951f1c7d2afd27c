/*
 * Holds one app's consumption row: its icon, its name and its percent as ready-made text, all
 * public and filled by the constructor.
 */
package lync.com.batterydoctor.data;

import android.graphics.drawable.Drawable;

public class AppsConInfo {
    public Drawable Consumption_appImage;
    public String Consumption_appName;
    public String Consumption_appPercent;

    public AppsConInfo(Drawable ic_launcher, String appname, String apppercent){
        this.Consumption_appImage = ic_launcher;
        this.Consumption_appName = appname;
        this.Consumption_appPercent = apppercent;
    }

}
