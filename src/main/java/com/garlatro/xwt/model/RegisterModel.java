/*
 * Handles sign-up and login calls. getCode and login go through this class's own Retrofit built on
 * Config.BASE_LOGIN_URL, while register uses RetrofitHelper's shared Retrofit. Every call
 * subscribes on the io scheduler and hands its LoginBean result to the Subscriber on the main
 * thread. getCode and register add the fixed string "86" alongside the phone, and login always
 * passes 1 as its last argument.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.LoginBean;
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

/**
 * 注册Mode
 */
public class RegisterModel implements Model {
    /**
     * Built once per RegisterModel instance, reusing OkHttp3Helper's single client with Gson
     * parsing and RxJava call adaptation.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.BASE_LOGIN_URL)
            .client(OkHttp3Helper.getSingleInstance())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();
    /**
     * Field initializers run in textual order, so this must stay below retrofit, or create would
     * be called on null.
     */
    private Api api = retrofit.create(Api.class);
    public void getCode(String phone,Subscriber<LoginBean> subscriber){
        api
                .getCode(Config.FROMSITE, phone, "86")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * @param phone
     * @param code
     * @param password
     * @param role
     * @param subscriber        注册
     */
    public void register(String phone, String code, String password,String role, Subscriber<LoginBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .register("86", phone, code, password,role)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void login(String account, String password, String clientId, Subscriber<LoginBean> loginBeanSubscriber) {
           api.pwdLogin(account,password,clientId,1)
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(loginBeanSubscriber);
    }
}
