/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.umeng.socialize.media;

import android.content.Context;

import androidx.annotation.DrawableRes;

/**
 * A share thumbnail: an image URL or a drawable resource.
 */
public class UMImage {

    private final String url;
    @DrawableRes
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, @DrawableRes int resId) {
        this.url = null;
        this.resId = resId;
    }
}
