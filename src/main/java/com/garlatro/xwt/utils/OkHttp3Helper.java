package com.garlatro.xwt.utils;

import com.garlatro.xwt.App;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttpClient of the app. Every request carries the stored token and key as the headers
 * "token" and "key", which is how the server knows the member.
 */
public class OkHttp3Helper {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getSingleInstance() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            SpfUtils spf = SpfUtils.getSpfUtils(App.getInstance());
                            Request request = chain.request().newBuilder()
                                    .header("token", spf.getToken())
                                    .header("key", spf.getImel())
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return client;
    }
}
