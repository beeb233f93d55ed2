/*
 * Replacement for the daemon library's component helper (not served by a registry): it reads and
 * sets a component's enabled state through PackageManager.
 */
package com.marswin89.marsdaemon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static boolean isComponentDefault(Context context, String className) {
        return context.getPackageManager().getComponentEnabledSetting(
                new ComponentName(context, className))
                == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }

    public static void setComponentDefault(Context context, String className) {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, className),
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }
}
