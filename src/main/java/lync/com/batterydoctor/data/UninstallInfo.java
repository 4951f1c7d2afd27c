/*
 * App icon, name and percent text plus an int for its stop button, set field by field.
 */
package lync.com.batterydoctor.data;

import android.graphics.drawable.Drawable;

public class UninstallInfo {
    public Drawable Uninstall_appImage;
    public String Uninstall_appName;
    public String Uninstall_appPercent;
    public int Uninstall_stopBtn;

}
