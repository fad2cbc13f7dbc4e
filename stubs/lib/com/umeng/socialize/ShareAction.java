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

/**
 * Builds a share. Nothing is sent anywhere: open() logs what it would share (tag ShareAction:
 * the first platform of the display list, the page's url and title) and then, on the main
 * thread, tells the callback onStart and onResult for that platform.
 */
public class ShareAction {

    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        platform = list[0];
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        final UMShareListener callback = listener;
        final SHARE_MEDIA shown = platform;
        Log.i("ShareAction", "platform=" + shown + " " + web);
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onStart(shown);
            callback.onResult(shown);
        });
    }
}
