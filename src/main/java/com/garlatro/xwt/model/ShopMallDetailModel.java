/*
 * Fetches a supplier detail and a material mall detail by integer id. Each call creates an Api
 * proxy from RetrofitHelper's shared Retrofit, runs on the io scheduler and delivers to the
 * Subscriber on the main thread.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.MatterialMallDetailBean;
import com.garlatro.xwt.modelbean.SupplierDetailBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopMallDetailModel implements Model {
    public void getshopMallDetail(int id, Subscriber<SupplierDetailBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getSupplierDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * matterialId is forwarded unchanged to getMaterialMallDetail, with no range check here.
     */
    public void getMatterialDetail(int matterialId, Subscriber<MatterialMallDetailBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getMaterialMallDetail(matterialId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
