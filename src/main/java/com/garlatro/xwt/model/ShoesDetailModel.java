/*
 * Loads shoe and material details and adds or removes collects, all through one Api proxy held per
 * instance. The int type picks the endpoint: 1 selects the shoes variant, and any other value,
 * such as 0 or 2, selects the material variant. Requests run on the io scheduler and results reach
 * the Subscriber on the main thread.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.MatterialDetailBean;
import com.garlatro.xwt.modelbean.ShoesDetailBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShoesDetailModel implements Model {
    /**
     * Created from RetrofitHelper's shared Retrofit when the model is constructed and reused by
     * every method, unlike the per-call create in the other models.
     */
    private Api api = RetrofitHelper.getSingleRetrofit().create(Api.class);

    public void getDetail(int id, Subscriber<ShoesDetailBean> subscriber) {
        api.getShoesDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getMMaterialDetail(int id, Subscriber<MatterialDetailBean> subscriber) {
        api.getMatterialDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void addCollect(int id, int type, Subscriber<BaseBean> subscriber) {
        if (type == 1) {
            api.addCollectShoes(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            api.addCollectMaterial(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    /**
     * Mirrors addCollect: type 1 removes a shoe collect and anything else removes a material
     * collect, so the caller must pass the same type it used when adding.
     */
    public void deleteCollect(int id, int type, Subscriber<BaseBean> subscriber) {
        if (type == 1) {
            api.deleteCollectShoes(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            api.deleteCollectMaterial(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }
}
