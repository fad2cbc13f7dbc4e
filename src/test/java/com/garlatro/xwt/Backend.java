package com.garlatro.xwt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.garlatro.xwt.activity.login.PwdLoginActivity;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.SpfUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.MallServer;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscriber;

/**
 * Test helper: one backend stand-in for the whole test run, with the app's URLs pointed at it and
 * the stored session cleared (the app keeps it across tests in one process), a login through the
 * app's own login screen, and a wait that runs the main looper until a condition holds.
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
        Config.wsUrl = server.wsUrl();
        SpfUtils spf = spf();
        spf.setToken("");
        spf.setImel("");
        spf.setLogin(false);
        spf.setUserId(0);
        spf.setImUserId(0);
        return server;
    }

    public static SpfUtils spf() {
        return SpfUtils.getSpfUtils(RuntimeEnvironment.getApplication());
    }

    /**
     * Logs in on the password login screen, as a member would, and closes it.
     */
    public static void login(String account, String password) throws Exception {
        ActivityController<PwdLoginActivity> controller = Robolectric.buildActivity(PwdLoginActivity.class).setup();
        Activity activity = controller.get();
        ((TextView) activity.findViewById(R.id.et_userAccount1)).setText(account);
        ((TextView) activity.findViewById(R.id.et_pwd)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
        await(() -> spf().getLoginStatuas());
        controller.pause().stop().destroy();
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

    /**
     * A subscriber for a model call that keeps its answer, read back with await(result).
     */
    public static <T> Subscriber<T> into(AtomicReference<T> result) {
        return new Subscriber<T>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            public void onNext(T t) {
                result.set(t);
            }
        };
    }

    public static <T> T await(AtomicReference<T> result) throws Exception {
        await(() -> result.get() != null);
        return result.get();
    }
}
