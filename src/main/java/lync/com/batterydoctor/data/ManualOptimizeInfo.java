/*
 * Bare holder of an app's icon, name and percent text, filled field by field.
 */
package lync.com.batterydoctor.data;

import android.graphics.drawable.Drawable;

public class ManualOptimizeInfo {
    public Drawable Manual_appImage;
    public String Manual_appName;
    public String Manual_appPercent;
}
