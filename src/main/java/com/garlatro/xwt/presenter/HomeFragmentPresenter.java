/*
 * Loads the home screen's news, recommended items, order-meeting recommendations, statistics,
 * recommended suppliers and banner, and adds or cancels a favourite, each through a model call
 * with an RxJava Subscriber. Each response is checked by getCode against Config.resultCode; four
 * methods also send Config.code to showProgress, and the others toast the server message or drop
 * the response. Every transport error calls showNonetWork, with getOrderMeetList and getBannerData
 * logging it first. The view gets the whole bean, its result list, or, for favourites, the id that
 * was passed in.
 */
package com.garlatro.xwt.presenter;

import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.HomeFragmentModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.HomeBannerBean;
import com.garlatro.xwt.modelbean.HomeDataBean;
import com.garlatro.xwt.modelbean.HomeNewsBean;
import com.garlatro.xwt.modelbean.HomeOrderMeetRecommendBean;
import com.garlatro.xwt.modelbean.HomeRecommendBean;
import com.garlatro.xwt.modelbean.HomeRecommendSupplierBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.HomeFragmentView;

import rx.Subscriber;

public class HomeFragmentPresenter extends BasePresenter<HomeFragmentModel, HomeFragmentView> {
    public void getNewsList() {
        model.getNewsList(new Subscriber<HomeNewsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().showNonetWork();
            }

            @Override
            public void onNext(HomeNewsBean bean) {
                if (bean.getCode() == Config.resultCode) {
                    // A success code with a null result falls back to toasting the server message
                    // instead of calling showNewsList.
                    if (bean.getResult() != null) {
                        getView().showNewsList(bean.getResult());
                    } else {
                        getView().showToast(bean.getMsg());
                    }
                } else if (bean.getCode() == Config.code) {
                    getView().showProgress();
                } else {
                    getView().showToast(bean.getMsg());
                }
            }
        });
    }

    public void getRecommendList() {
        model.getRecommendList(new Subscriber<HomeRecommendBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().showNonetWork();
            }

            @Override
            public void onNext(HomeRecommendBean bean) {
                if (bean.getCode() == Config.resultCode) {
                    // A null or empty result is dropped with no feedback, so only a non-empty list
                    // reaches showRecommendList; there is no Config.code branch here.
                    if (bean.getResult() != null && bean.getResult().size() != 0) {
                        getView().showRecommendList(bean);
                    }
                } else {
                    getView().showToast(bean.getMsg());
                }
            }
        });
    }

    public void getOrderMeetList() {
        model.getHomeOrderRecommendList(new Subscriber<HomeOrderMeetRecommendBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("syq", String.valueOf(e.getMessage()));
                getView().showNonetWork();
            }

            @Override
            public void onNext(HomeOrderMeetRecommendBean bean) {
                if (bean.getCode() == Config.resultCode) {
                    // Same empty-list guard as getRecommendList, but Config.code also leads to
                    // showProgress.
                    if (bean.getResult() != null && bean.getResult().size() != 0) {
                        getView().showOrderRecommendList(bean);
                    }
                } else if (bean.getCode() == Config.code) {
                    getView().showProgress();
                } else {
                    getView().showToast(bean.getMsg());
                }
            }
        });
    }

    public void addCollect(int id) {
        model.addCollect(id, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().showNonetWork();
            }

            @Override
            public void onNext(BaseBean bean) {
                if (bean.getCode() == Config.resultCode) {
                    // The id comes from this method's argument, not the response, so the view is
                    // told which item was added.
                    getView().addCollectSuceess(id);
                } else if (bean.getCode() == Config.code) {
                    getView().showProgress();
                } else {
                    getView().showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * Takes the id as a String while addCollect takes an int; the same string is handed back to
     * cancleCollectSuccess.
     */
    public void cancleCollect(String id) {
        model.cancleCollect(id, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().showNonetWork();
            }

            @Override
            public void onNext(BaseBean bean) {
                if (bean.getCode() == Config.resultCode) {
                    getView().cancleCollectSuccess(id);
                } else if (bean.getCode() == Config.code) {
                    getView().showProgress();
                } else {
                    getView().showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * @usage 获取统计数据
     * @return void
     */
    public void showData() {
        model.showData(new Subscriber<HomeDataBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().showNonetWork();
            }

            @Override
            public void onNext(HomeDataBean bean) {
                // Any other code is dropped with no feedback.
                if (bean.getCode() == Config.resultCode) {
                    getView().showData(bean);
                }
            }
        });
    }

    /**
     * @usage 获取推荐供应商列表
     * @return void
     */
    public void showSupplierList(int start, int prodLimit, int limit) {
        // start, prodLimit and limit are passed to the model unchanged.
        model.showSupplierList(start, prodLimit, limit, new Subscriber<HomeRecommendSupplierBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().showNonetWork();
            }

            @Override
            public void onNext(HomeRecommendSupplierBean bean) {
                // As in showData, any non-success code is dropped: no toast and no Config.code
                // branch.
                if (bean.getCode() == Config.resultCode) {
                    getView().showSupplierList(bean);
                }
            }
        });
    }

    /**
     * @usage 获取banner信息接口
     * @return void
     */
    public void getBannerData() {
        model.getHomeBannerData(new Subscriber<HomeBannerBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("syq", String.valueOf(e.getMessage()));
                getView().showNonetWork();
            }

            @Override
            public void onNext(HomeBannerBean bean) {
                // Only a success code reaches showBanner; any other response is discarded
                // silently.
                if (bean.getCode() == Config.resultCode) {
                    getView().showBanner(bean);
                }
            }
        });
    }

    @Override
    protected void onViewDestroy() {

    }
}
