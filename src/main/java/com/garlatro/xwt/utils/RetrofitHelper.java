package com.garlatro.xwt.utils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The shared Retrofit on Config.BASE_URL over OkHttp3Helper's client. It is built again when
 * Config.BASE_URL has been changed.
 */
public class RetrofitHelper {
    private static Retrofit retrofit;

    public static synchronized Retrofit getSingleRetrofit() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Config.BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Config.BASE_URL)
                    .client(OkHttp3Helper.getSingleInstance())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
