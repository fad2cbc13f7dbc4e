package com.garlatro.xwt.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that are open; a screen leaves the list when it is destroyed.
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();
    private static boolean watching;

    public static void addActivity(Activity activity) {
        if (!watching) {
            watching = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new Foreground.Callbacks() {
                @Override
                public void onActivityDestroyed(Activity destroyed) {
                    activities.remove(destroyed);
                }
            });
        }
        activities.add(activity);
    }
}
