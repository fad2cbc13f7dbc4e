package com.garlatro.xwt.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image address into a view with Glide. Addresses from the server are relative and get
 * Config.BASE_URL_IMG in front; full addresses are loaded as they are.
 */
public class GlideUtil {

    public static void loadUrlImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(fullUrl(url)).into(imageView);
    }

    public static void loadUrlImg(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(fullUrl(url)).into(imageView);
    }

    public static void loadUrlImg(Context context, String url, RequestOptions options, ImageView imageView) {
        RequestBuilder<?> builder = Glide.with(context).load(fullUrl(url));
        if (options != null) {
            builder = builder.apply(options);
        }
        builder.into(imageView);
    }

    private static String fullUrl(String url) {
        if (url == null || url.startsWith("http")) {
            return url;
        }
        return Config.BASE_URL_IMG + url;
    }
}
