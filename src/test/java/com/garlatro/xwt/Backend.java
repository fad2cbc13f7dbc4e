package com.garlatro.xwt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garlatro.xwt.activity.login.PwdLoginActivity;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.SpfUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.MallServer;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscriber;

/**
 * Test helper: one backend stand-in for the whole test run, with the app's URLs pointed at it and
 * the stored session cleared (the app keeps it across tests in one process), a login through the
 * app's own login screen, a wait that runs the main looper until a condition holds, and the small
 * screen helpers the tests share.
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

    /** A rule that starts the backend before each test and closes the screens opened with open() after it. */
    public static final class Screens extends ExternalResource {
        private final List<ActivityController<?>> controllers = new ArrayList<>();

        @Override
        protected void before() {
            start();
        }

        @Override
        protected void after() {
            for (ActivityController<?> c : controllers) {
                c.pause().stop().destroy();
            }
        }

        public <T extends Activity> T open(Class<T> type, Intent intent) {
            ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            controllers.add(c);
            return c.get();
        }
    }

    /** Runs the main looper 100 ms on, long enough for posted work and short animations. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.findViewById(id));
    }

    public static int count(View recycler) {
        return ((RecyclerView) recycler).getAdapter().getItemCount();
    }

    public static View row(RecyclerView recycler, int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen the app started last not yet taken, after the looper has run. */
    public static Intent started() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Drops the screens started so far. */
    public static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A finger drag on the view, down at fromY, one move to toY, up. */
    public static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * Sends a message to the web view's jsJumpNative handler as its page would: a navigation to
     * yy://jsJumpNative/data, offered to the web view's client.
     */
    public static void bridge(WebView web, String json) throws Exception {
        web.getWebViewClient().shouldOverrideUrlLoading(web, "yy://jsJumpNative/" + URLEncoder.encode(json, "UTF-8"));
        idle();
    }
}
