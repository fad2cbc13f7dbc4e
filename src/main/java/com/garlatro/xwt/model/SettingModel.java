/*
 * Reads the user profile through RetrofitHelper's shared Retrofit and logs out through a Retrofit
 * aimed at Config.BASE_LOGIN_URL. Both run on the io scheduler and deliver their result to the
 * Subscriber on the main thread.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.PersonalInfoBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.OkHttp3Helper;
import com.garlatro.xwt.utils.RetrofitHelper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingModel implements Model {
    public void getUserInfo(Subscriber<PersonalInfoBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * A new Retrofit and Api proxy are built on every call, sharing only OkHttp3Helper's single
     * client, so logout reaches the login base URL rather than the base the shared Retrofit uses.
     */
    public void loginOut(Subscriber<BaseBean> subscriber) {
        //新建一个Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.BASE_LOGIN_URL)
                .client(OkHttp3Helper.getSingleInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        retrofit.create(Api.class)
                .loginOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
