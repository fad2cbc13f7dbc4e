/*
 * Serves a shoe detail screen: it loads a shoe's detail by id, adds or deletes a collect for an id
 * and type, and loads a material's detail by id. Each call makes its own model request with an
 * RxJava Subscriber and shares no state with the others. The two detail loads pass only a non-null
 * result to the view and ignore other codes. The collect calls route Config.code to showProgress
 * and other codes to showToast.
 */
package com.garlatro.xwt.presenter;

import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.ShoesDetailModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.MatterialDetailBean;
import com.garlatro.xwt.modelbean.ShoesDetailBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.ShoesDetailView;

import rx.Subscriber;

public class ShoesDetailPresenter extends BasePresenter<ShoesDetailModel, ShoesDetailView> {

    public void getDetail(int id){
        model.getDetail(id, new Subscriber<ShoesDetailBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the view gets no callback.
                Log.e("syq",String.valueOf(e.getMessage()));

            }

            @Override
            public void onNext(ShoesDetailBean shoesDetailBean) {
                // Any code other than Config.resultCode, and a success with a null result, make no
                // view call and show no message.
                if (shoesDetailBean.getCode()==Config.resultCode){
                    if (shoesDetailBean.getResult()!=null){
                        getView().showDetail(shoesDetailBean.getResult());
                    }
                }
            }
        });
    }

    public void addCollect(int id,int type){
        model.addCollect(id, type, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getCode()==Config.resultCode){
                    // Add and delete both end in showStatus with the whole bean, so the view gets
                    // the same callback for either action.
                    getView().showStatus(baseBean);
                }else if (baseBean.getCode()==Config.code){
                    getView().showProgress();
                }else {
                    // The toast text comes from getMessage(), not getMsg().
                    getView().showToast(baseBean.getMessage());
                }
            }
        });
    }

    public void deleteCollect(int id,int type){
        model.deleteCollect(id, type, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getCode()==Config.resultCode){
                    getView().showStatus(baseBean);
                }else if (baseBean.getCode()==Config.code){
                    getView().showProgress();
                }else {
                    getView().showToast(baseBean.getMessage());
                }
            }
        });
    }

    public void getMatterialDetail(int id){
        // The material detail comes from model.getMMaterialDetail, and only its result payload
        // reaches showMatterialDetail.
        model.getMMaterialDetail(id, new Subscriber<MatterialDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                   Log.e("syq",String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(MatterialDetailBean matterialDetailBean) {
                if (matterialDetailBean.getCode()==Config.resultCode){
                    if (matterialDetailBean.getResult()!=null){
                        getView().showMatterialDetail(matterialDetailBean.getResult());
                    }
                }
            }
        });
    }

    @Override
    protected void onViewDestroy() {

    }
}
