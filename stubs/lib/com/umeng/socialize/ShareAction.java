/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Builds a share. Nothing is sent anywhere: open() records the share (see getLastShare) and then,
 * on the main thread, tells the callback onStart and onResult for the first platform of the
 * display list (onError when the list is empty).
 */
public class ShareAction {

    private static ShareRecord lastShare;

    private final Activity activity;
    private UMWeb web;
    private List<SHARE_MEDIA> platforms = Collections.emptyList();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        platforms = list == null ? Collections.<SHARE_MEDIA>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(Arrays.asList(list)));
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        lastShare = new ShareRecord(activity, web, platforms);
        final UMShareListener callback = listener;
        final List<SHARE_MEDIA> shown = platforms;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shown.isEmpty()) {
                    callback.onError(null, new IllegalStateException("No platform to share to"));
                    return;
                }
                callback.onStart(shown.get(0));
                callback.onResult(shown.get(0));
            }
        });
    }

    /**
     * The share last opened in this process, or null.
     */
    public static ShareRecord getLastShare() {
        return lastShare;
    }

    public static void clearLastShare() {
        lastShare = null;
    }

    /**
     * What one open() would have shared.
     */
    public static final class ShareRecord {

        private final WeakReference<Activity> activity;
        private final UMWeb web;
        private final List<SHARE_MEDIA> platforms;

        ShareRecord(Activity activity, UMWeb web, List<SHARE_MEDIA> platforms) {
            this.activity = new WeakReference<>(activity);
            this.web = web;
            this.platforms = platforms;
        }

        public Activity getActivity() {
            return activity.get();
        }

        public String getUrl() {
            return web == null ? null : web.toUrl();
        }

        public String getTitle() {
            return web == null ? null : web.getTitle();
        }

        public List<SHARE_MEDIA> getPlatforms() {
            return platforms;
        }

        public UMWeb getMedia() {
            return web;
        }
    }
}
