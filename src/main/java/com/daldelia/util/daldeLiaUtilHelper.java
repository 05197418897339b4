/*
 * Reports whether a package is installed by asking PackageManager for its info; any exception, the
 * not-found one included, is printed and counts as not installed.
 */
package com.daldelia.util;

import android.app.Activity;
import android.content.pm.PackageManager;

public class daldeLiaUtilHelper {

    public static boolean getAppInstalled(Activity activity, String pkgName) {
        boolean isInstalled;
        try {
            activity.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (Exception e) {
            e.printStackTrace();
            isInstalled = false;
        }
        return isInstalled;
    }
}
