/*
 * Sends login requests by password, by SMS code or by a WeChat code, and requests the SMS code
 * itself. All calls share one Api built on Config.BASE_LOGIN_URL with the shared OkHttp client,
 * and each result reaches the subscriber on the main thread as a LoginBean.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.OkHttp3Helper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginModel implements Model {

    /**
     * Built once per model instance, with the same settings as ForgetPwdModel's api.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.BASE_LOGIN_URL)
            .client(OkHttp3Helper.getSingleInstance())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();

    private Api api = retrofit.create(Api.class);

    public void login(String userName, String pwd, String clientId, Subscriber<LoginBean> subscriber) {
        // Each login path sends its own fixed int: 1 here, 2 for codeLogin and 3 for wxLogin.
        api.pwdLogin(userName, pwd, clientId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getLoginCode(String phone, Subscriber<LoginBean> subscriber) {
        // Matches ForgetPwdModel.sendPhoneCode, sending Config.FROMSITE and the fixed "86" with
        // the phone.
        api.getCode(Config.FROMSITE, phone, "86")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void codeLogin(String phone, String code, String clientId, Subscriber<LoginBean> subscriber) {
        api.codeLogin(phone, code, clientId, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //微信登录
    public void wxLogin(String code, String clientId, Subscriber<LoginBean> subscriber) {
        // Sends the fixed int 3 and the fixed string "xwtapp" ahead of the code and clientId.
        api.wxLogin(3, "xwtapp", code, clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
