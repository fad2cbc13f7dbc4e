/*
 * Provides the home screen's network calls: news, recommended meetings, suppliers, the banner, the
 * whole home list, and adding or removing a favourite meeting. Each call builds an Api from the
 * shared Retrofit, runs on the io scheduler and delivers its bean to the subscriber on the main
 * thread. Nothing is cached or kept between calls.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.HomeBannerBean;
import com.garlatro.xwt.modelbean.HomeDataBean;
import com.garlatro.xwt.modelbean.HomeNewsBean;
import com.garlatro.xwt.modelbean.HomeOrderMeetRecommendBean;
import com.garlatro.xwt.modelbean.HomeRecommendBean;
import com.garlatro.xwt.modelbean.HomeRecommendSupplierBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页
 */
public class HomeFragmentModel implements Model {

    //获取新闻列表
    public void getNewsList(Subscriber<HomeNewsBean> subscriber) {
        // Always asks for the first ten news items (offset 0, size 10); no paging is offered.
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getNewsList(0, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //获取订货会推荐列表
    public void getRecommendList(Subscriber<HomeRecommendBean> subscriber) {
        // Takes no arguments, so the server decides the contents of the list.
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getRecommendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //获取首页推荐订货会的列表
    public void getHomeOrderRecommendList(Subscriber<HomeOrderMeetRecommendBean> subscriber) {
        // Passes the fixed value 9 for every request.
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getHomeRecommendList(9)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //添加订货会收藏
    public void addCollect(int id, Subscriber<BaseBean> subscriber) {
        // A meeting is added by its int id, while removal in cancleCollect takes a String body.
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .collectOrderFairs(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //取消收藏
    public void cancleCollect(String id, Subscriber<BaseBean> subscriber) {
        // The id string is sent as the whole request body with a JSON media type. It is not
        // wrapped or escaped here, so the caller supplies the exact body text.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = FormBody.create(mediaType, id);
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .cancleCollect(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //显示列表
    public void showData(Subscriber<HomeDataBean> subscriber) {
        // Fetches the combined home list with no parameters.
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getHomeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //显示供应商列表
    public void showSupplierList(int start, int prodLimit, int limit, Subscriber<HomeRecommendSupplierBean> subscriber) {
        // All three values are forwarded unchanged in the order start, prodLimit, limit.
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getSupplierRecommednList(start, prodLimit, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //获取首页广告轮播图数据
    public void getHomeBannerData(Subscriber<HomeBannerBean> subscriber){
        // "index" picks the banner set; MyFragmentModel calls the same endpoint with
        // "personCenter".
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getHomeBannerData("index")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
