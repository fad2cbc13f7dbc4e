/*
 * Fetches one page of suppliers, ten per page, for the given name. type 1 asks for shoe suppliers
 * and any other type asks for material suppliers. The request runs on the io scheduler, and the
 * subscriber is called on the Android main thread.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.ShoesSupplierListBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 品牌与供应商列表
 */
public class BrandSupplierModel implements Model {
    public void getShoesSupplierList(int type, int page,String name, Subscriber<ShoesSupplierListBean> subscriber) {
        Api api = RetrofitHelper.getSingleRetrofit().create(Api.class);
        // Only type 1 selects shoes; 0, 2 or any other value selects materials.
        if (type==1)
            api.getShoesSupplierList(name,page, 10)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        else api.getMatterialSupplierList(name,page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
