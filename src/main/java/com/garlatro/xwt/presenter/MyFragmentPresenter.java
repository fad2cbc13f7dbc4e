/*
 * Fetches the counts and lists that one view shows: order count, collect count, user info,
 * recommended suppliers, order-meet banner data and supplier count. Each comes from its own model
 * request with an RxJava Subscriber. Every reply is routed by its integer code: Config.resultCode
 * hands the payload to a view method, and other codes toast the message, some through the view's
 * showToast and some through ToastUtils. Request errors mostly call showNonetWork, but
 * getSupplierNum only logs them. The class keeps no state beyond the inherited model and view, so
 * the six requests are independent and may be issued in any order.
 */
package com.garlatro.xwt.presenter;

import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.hjq.toast.ToastUtils;
import com.garlatro.xwt.model.MyFragmentModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.HomeBannerBean;
import com.garlatro.xwt.modelbean.HomeRecommendSupplierBean;
import com.garlatro.xwt.modelbean.PersonalInfoBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.MyFragmentView;

import rx.Subscriber;

public class MyFragmentPresenter extends BasePresenter<MyFragmentModel, MyFragmentView> {
    /**
     * Only the raw result of the reply is passed on. A Config.code reply makes no view call at
     * all, and any other code shows its message through the view.
     */
    public void getOrderNum(){
        model.getMyOrderNum(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request ends here instead of in onNext, and the view gets the same
                // no-network call that most methods here use.
                getView().showNonetWork();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getCode()==Config.resultCode){
                    getView().showOrderNum(baseBean.getResult());
                }else if (baseBean.getCode()==Config.code){

                }else {
                    getView().showToast(baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Mirrors getOrderNum but uses model.getCollectNum and showCollectNum, so Config.code is
     * dropped and other codes toast through the view.
     */
    public void getCollectNum(){
        model.getCollectNum(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                getView().showNonetWork();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getCode()==Config.resultCode){
                    getView().showCollectNum(baseBean.getResult());
                }else if (baseBean.getCode()==Config.code){

                }else {
                    getView().showToast(baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Config.code triggers showProgress here instead of being ignored.
     */
    public void getInfo(){
        model.getInfo(new Subscriber<PersonalInfoBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a null exception message into the text "null", because
                // Android's Log throws on a null message.
                Log.e("syqinfo",String.valueOf(e.getMessage()));
                getView().showNonetWork();
            }

            @Override
            public void onNext(PersonalInfoBean personalInfoBean) {
                // The code is logged before branching, so every reply leaves a log line whether it
                // succeeded or not; for example, a reply with code 5 logs "5***".
                Log.e("syqinfo",personalInfoBean.getCode()+"***");
                if (personalInfoBean.getCode()==Config.resultCode){
                    getView().showUserInfo(personalInfoBean);
                }else if (personalInfoBean.getCode()==Config.code){
                    getView().showProgress();
                }else {
                    getView().showToast(personalInfoBean.getMsg());
                }
            }
        });
    }

    /**
     * The supplier count goes to the model unchanged. Any code other than Config.resultCode is
     * toasted through ToastUtils directly, not through the view.
     */
    public void getSupplierList(int supplierNum){
        model.getRecommendSupplier(supplierNum, new Subscriber<HomeRecommendSupplierBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                getView().showNonetWork();
            }

            @Override
            public void onNext(HomeRecommendSupplierBean supplierBean) {
                if (supplierBean.getCode()==Config.resultCode){
                    getView().showRecommendSupplier(supplierBean);
                }else {
                    ToastUtils.show(supplierBean.getMsg());
                }
            }
        });
    }

    public void getOrderMeetData(){
        // Same shape as getSupplierList: success passes the whole HomeBannerBean to
        // showOrderMeetData, and every other code, Config.code included, is toasted through
        // ToastUtils.
        model.getOrderMeetData(new Subscriber<HomeBannerBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                getView().showNonetWork();
            }

            @Override
            public void onNext(HomeBannerBean homeBannerBean) {
                if (homeBannerBean.getCode()==Config.resultCode){
                    getView().showOrderMeetData(homeBannerBean);
                }else {
                    ToastUtils.show(homeBannerBean.getMsg());
                }

            }
        });
    }

    public void getSupplierNum(){
        model.getSupplierNum(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failure makes no view call, so a failed count request leaves the screen as it
                // was.
                Log.e("mysyq",String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(BaseBean bean) {
                if (bean.getCode()==Config.resultCode){
                    // The view is checked before use here, so a success that arrives after the
                    // view is gone is dropped instead of dispatched.
                    if (getView()!=null){
                        getView().getSupplierNum(bean);
                    }
                }else {
                    ToastUtils.show(bean.getMsg());
                }
            }
        });
    }
    @Override
    protected void onViewDestroy() {

    }
}
