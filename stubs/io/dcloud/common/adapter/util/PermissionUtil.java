// Stand-in for the app runtime (a host program, not rebuilt): its permission helpers.
package io.dcloud.common.adapter.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class PermissionUtil {
    /** True on a HUAWEI build. */
    public static boolean isEMUIRom(Context context) {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The activity's own check: 0 granted, -1 denied. */
    public static int checkSelfPermission(Activity activity, String permission, String appName) {
        return activity.checkSelfPermission(permission);
    }
}
