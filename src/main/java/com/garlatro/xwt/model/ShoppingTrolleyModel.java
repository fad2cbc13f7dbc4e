/*
 * Lists the shopping trolley, cancels collects and creates orders through RetrofitHelper's shared
 * Retrofit. The last two take a JSON string the caller builds and wrap it as a request body. All
 * three run on the io scheduler and deliver to the Subscriber on the main thread.
 */
package com.garlatro.xwt.model;

import android.util.Log;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.ShoppingTrolleyListBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShoppingTrolleyModel implements Model {
    public void getList(int start, Subscriber<ShoppingTrolleyListBean> subscriber) {
        // start is passed through, and the second argument is fixed at 2000.
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getShoppingTrolleyList(start, 2000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void cancleCollect(String json, Subscriber<BaseBean> subscriber) {
        // Same body handling as createOrder: the string is sent as-is with a UTF-8 JSON media
        // type.
        RequestBody request = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .cancleCollect(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void createOrder(String json, Subscriber<BaseBean> subscriber) {
        // Writes the full JSON to the Android error log under the tag requesrt before the request
        // is built.
        Log.e("requesrt",json);
        RequestBody request = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .createOrder(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
