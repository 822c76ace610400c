/*
 * Reads the app's version name from the package manager for the running package; if the package
 * can't be found, the stack trace is printed and the empty string is returned.
 */
package com.caltaro.app184;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version information of the app, as the manifest gives it.
 */
public class ConfigVersion {

    /**
     * @return the versionName of this package, or an empty string if the package manager has none
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            // Flags 0 asks for the basic package info only, which includes versionName.
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
