/*
 * Fetches a type list, where which 1 asks for shoe types and any other value asks for material
 * types. Both use one Api instance, and results are delivered to the subscriber on the main
 * thread.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.ShoesTypeBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 特色鞋业
 */
public class FeatureShoesModel implements Model {

    /**
     * Created once per model instance from the shared Retrofit and reused by each call.
     */
    private Api api = RetrofitHelper.getSingleRetrofit().create(Api.class);

    public void getShoesType(int which, Subscriber<ShoesTypeBean> subscriber) {
        if (which == 1)
            api.getShoesType()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        else {
            api.getMaterialType()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }
}
