/*
 * Fetches the data for the personal page: order, favourite and supplier counts, the user's
 * profile, the hot meetings and one randomly chosen recommended supplier. Each call builds an Api
 * from the shared Retrofit, runs on the io scheduler and delivers to its subscriber on the main
 * thread.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.HomeBannerBean;
import com.garlatro.xwt.modelbean.HomeRecommendSupplierBean;
import com.garlatro.xwt.modelbean.PersonalInfoBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import java.util.Random;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyFragmentModel implements Model {

    //获取我的订单数量
    public void getMyOrderNum(Subscriber<BaseBean> subscriber) {
        // Both count calls return a plain BaseBean, not a dedicated bean.
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getOrderNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //获取我的收藏数量
    public void getCollectNum(Subscriber<BaseBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getCollectNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //获取用户信息
    public void getInfo(Subscriber<PersonalInfoBean> subscriber){
        // Fetches the user's profile as a PersonalInfoBean.
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    //获取推荐供应商列表
    public void getRecommendSupplier(int bound, Subscriber<HomeRecommendSupplierBean> subscriber){
        // A new Random is made on each call, so the choice of supplier is not repeatable between
        // calls.
        Random random = new Random();
        // The start is random in [0, bound), so each call can show a different supplier. bound
        // must be positive, or nextInt throws IllegalArgumentException.
        int start = random.nextInt(bound);
        // Fetches 1 supplier (limit) with up to 3 goods (prodLimit), both fixed.
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getSupplierRecommednList(start, 3, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    //获取热门订货会
    public void getOrderMeetData(Subscriber<HomeBannerBean> subscriber){
        // Uses the banner endpoint with "personCenter", where the home screen passes "index".
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getHomeBannerData("personCenter")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    //获取供应商数量
    public void getSupplierNum(Subscriber<BaseBean> subscriber){
        // Fetches the supplier count with no parameters.
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getSupplierNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }
}
