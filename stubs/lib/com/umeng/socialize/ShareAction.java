/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Builds a share. Nothing is sent anywhere: open() logs what it would share (tag ShareAction:
 * the first platform of the display list, the page's url and title) and then,
 * on the main thread, tells the callback onStart and onResult for the first platform of the
 * display list (onError when the list is empty).
 */
public class ShareAction {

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
        final UMShareListener callback = listener;
        final List<SHARE_MEDIA> shown = platforms;
        Log.i("ShareAction", "platform=" + (shown.isEmpty() ? "none" : shown.get(0)) + " " + web);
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
}
