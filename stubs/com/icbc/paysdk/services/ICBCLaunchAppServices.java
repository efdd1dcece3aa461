// Stand-in for the bank's pay SDK (not rebuilt): the order check and the look-up of installed bank
// apps, through the device's PackageManager.
package com.icbc.paysdk.services;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.icbc.paysdk.model.PayReq;

public class ICBCLaunchAppServices {
    private static final String[] PAY_PACKAGES = {"com.icbc", "com.icbc.emallmobile", "com.icbc.im"};

    public boolean checkOrderData(PayReq req) {
        return !TextUtils.isEmpty(req.getInterfaceName()) && !TextUtils.isEmpty(req.getInterfaceVersion())
                && !TextUtils.isEmpty(req.getTranData()) && !TextUtils.isEmpty(req.getMerSignMsg())
                && !TextUtils.isEmpty(req.getMerCert());
    }

    /** The first bank app installed, in the order of PAY_PACKAGES; null when none is. */
    public String getPayPackageName(Context context) {
        for (String packageName : PAY_PACKAGES) {
            if (getInstallPackageVerCode(context, packageName) != -1) {
                return packageName;
            }
        }
        return null;
    }

    /** The installed version code of packageName, -1 when it is not installed. */
    public static int getInstallPackageVerCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
