package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.BaseBean;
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
 * Sends and checks verification codes for a forgotten password, and changes the account's email or
 * phone. Calls that send or check codes use a Retrofit built here on Config.BASE_LOGIN_URL.
 * changeEmail and changPhoneNumber instead go through RetrofitHelper's shared Retrofit. Each call
 * runs on the io scheduler and reports to its subscriber on the main thread.
 */
public class ForgetPwdModel implements Model {

    /**
     * Built per instance with the login base URL, the shared OkHttp client, Gson parsing and
     * RxJava call adaptation, so its responses come back as Observables.
     */
    private Api api = new Retrofit.Builder()
            .baseUrl(Config.BASE_LOGIN_URL)
            .client(OkHttp3Helper.getSingleInstance())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build().create(Api.class);

    //发送邮箱验证码
    public void sendEmailCode(String email, Subscriber<BaseBean> subscriber) {
        // Passes Config.FROMSITE and a fixed true flag together with the email.
        api.findPasswordCode(email, Config.FROMSITE, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //发送手机验证码
    public void sendPhoneCode(String phone, Subscriber<LoginBean> subscriber) {
        // Makes the same getCode call as LoginModel.getLoginCode, with the same fixed "86" value.
        api.getCode(Config.FROMSITE, phone, "86")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //邮箱验证码验证
    public void verificationCode(String email, String code, Subscriber<BaseBean> subscriber) {
        // Sends the email and code as given and returns a BaseBean, unlike the phone check, which
        // returns a LoginBean.
        api.verificationCode(email, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //手机验证码验证
    public void verificationPhoneCode(String code, String phone, Subscriber<LoginBean> subscriber) {
        // Argument order differs from this method's parameters: phone goes before code.
        api.verificationPhoneCode(phone, code, "86")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //发送邮箱验证码
    public void sendNewEmailCode(String email,Subscriber<LoginBean> subscriber){
        // Uses the sendEmailCode endpoint, not findPasswordCode as sendEmailCode above does, and
        // returns a LoginBean.
        api.sendEmailCode(Config.FROMSITE,email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //更换邮箱
    public void changeEmail(String email,String code,String pwd,Subscriber<BaseBean> subscriber){
        // Goes through RetrofitHelper rather than the api field, so this request uses that
        // helper's base URL. "PASSWORD" is a fixed literal sent before pwd.
        RetrofitHelper.getSingleRetrofit().create(Api.class)
                .changEmail(email,code,"PASSWORD",pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }
    //更换手机号
    public void changPhoneNumber(String phone,String code,String pwd,Subscriber<BaseBean> subscriber){
        // Arguments are reordered: pwd comes before "PASSWORD", and "86" is last.
        RetrofitHelper.getSingleRetrofit().create(Api.class)
                .changPhoneNumber(phone,code,pwd,"PASSWORD","86")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
