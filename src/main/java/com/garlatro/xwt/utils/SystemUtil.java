package com.garlatro.xwt.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Device facts sent as deviceInfo with a login.
 */
public class SystemUtil {

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
