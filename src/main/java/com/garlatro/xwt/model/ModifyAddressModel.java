/*
 * Loads the province and city lists and reads and updates the user's address, all through the
 * shared Retrofit. Each call runs on the io scheduler and delivers to its subscriber on the main
 * thread.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.AddressBean;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.ProvinceListBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyAddressModel implements Model {

    /**
     * Takes no arguments and returns the full province list as a ProvinceListBean.
     */
    public void getAllProvince(Subscriber<ProvinceListBean> subscriber){
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getProvinceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Cities for one province come back in the same ProvinceListBean type as the provinces, so one
     * parser handles both lists.
     */
    public void getCityList(int provinceId,Subscriber<ProvinceListBean> subscriber){
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getCityList(provinceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * addressId is a boxed Integer, so null is possible and is forwarded unchanged.
     */
    public void updateAddress(String area,String detail,Integer addressId,Subscriber<BaseBean> subscriber){
        // Sends area, detail and addressId in that order, as given.
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .updateAddress(area,detail,addressId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Reads the stored address with no parameters.
     */
    public void getAddressInfo(Subscriber<AddressBean> subscriber){
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
