/*
 * Tracks whether the app has a visible screen: init registers one set of lifecycle callbacks on
 * the Application that raise a shared counter when an activity starts and lower it when one stops,
 * and isForeground reads that counter. init must run before get, which returns null until then;
 * later init calls change nothing.
 */
package com.garlatro.xwt.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether any screen of the app is visible, by counting started screens.
 */
public class Foreground {
    private static Foreground instance;
    private int started;

    public static void init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(new Callbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    // When one activity opens another, the new one starts before the old one
                    // stops, so the count goes 1, 2, 1 and does not touch 0 during the switch.
                    instance.started++;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    instance.started--;
                }
            });
        }
    }

    public static Foreground get() {
        return instance;
    }

    public boolean isForeground() {
        return started > 0;
    }

    /**
     * Lifecycle callbacks that do nothing unless overridden.
     */
    static class Callbacks implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}
