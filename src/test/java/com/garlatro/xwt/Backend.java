package com.garlatro.xwt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlatro.xwt.utils.Config;

import backend.MallServer;

import java.util.concurrent.Callable;

/**
 * Test helper: one backend stand-in for the whole test run, with the app's URLs pointed at it, and
 * a wait that runs the main looper until a condition holds.
 */
public final class Backend {
    private static MallServer server;
    private static String base;

    public static synchronized MallServer start() {
        if (server == null) {
            server = new MallServer(0);
            base = server.start();
        }
        Config.BASE_URL = base;
        Config.BASE_LOGIN_URL = base;
        String root = base.substring(0, base.length() - 1);
        Config.BASE_URL_IMG = root;
        Config.SHAREURL = root;
        return server;
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
