package bc.juhao2020.com.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The launcher icon follows the user's level ("0" normal, "1" agent/VIP): the manifest gives
 * each level an activity-alias of the main screen named <package>.Icon<level>, and the alias of
 * the chosen level is the one enabled. Switching makes the launcher redraw (and on some phones
 * restart) the app, so it is done when the main screen closes. Without such aliases the
 * launcher keeps the main screen's own icon and nothing changes.
 */
public class AppIconUtil {

    /** The icon of the level stored at login ("level"). */
    public static void setIcon(Activity activity) {
        String level = MyShare.get(activity).getString("level");
        // With no stored level, level "0" is used.
        setIcon(activity, TextUtils.isEmpty(level) ? "0" : level);
    }

    public static void setIcon(Activity activity, String level) {
        PackageManager pm = activity.getPackageManager();
        String target = activity.getPackageName() + ".Icon" + level;
        PackageInfo info;
        try {
            // GET_DISABLED_COMPONENTS is needed: without it the disabled aliases, and so perhaps
            // the target, would be missing from the list.
            info = pm.getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_DISABLED_COMPONENTS);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (info.activities == null) {
            return;
        }
        boolean hasTarget = false;
        for (ActivityInfo a : info.activities) {
            if (a.name.equals(target)) {
                hasTarget = true;
            }
        }
        // When the level has no alias (e.g. "2"), nothing is changed. Otherwise every alias would
        // be disabled and the launcher entry lost.
        if (!hasTarget) {
            return;
        }
        for (ActivityInfo a : info.activities) {
            // Only aliases (targetActivity set) named <package>.Icon... are switched. Real
            // activities are never touched.
            if (a.targetActivity == null || !a.name.startsWith(activity.getPackageName() + ".Icon")) {
                continue;
            }
            int state = a.name.equals(target)
                    ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            ComponentName component = new ComponentName(activity, a.name);
            // A component is written only when its state differs, because every change makes the
            // launcher refresh.
            if (pm.getComponentEnabledSetting(component) != state) {
                // DONT_KILL_APP keeps the running process alive during the switch.
                pm.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
            }
        }
    }
}
