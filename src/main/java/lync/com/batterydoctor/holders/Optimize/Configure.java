package lync.com.batterydoctor.holders.Optimize;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the battery optimizer stops: every installed app that is not a system app, other
 * than this one.
 */
public class Configure {
    public List<String> AppList = new ArrayList<String>();

    public static Configure getConfigure(Context context) {
        Configure configure = new Configure();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())) {
                configure.AppList.add(info.packageName);
            }
        }
        return configure;
    }
}
