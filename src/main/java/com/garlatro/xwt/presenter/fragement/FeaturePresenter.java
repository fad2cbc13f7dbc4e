/*
 * Requests the shoe types for a type id and, on a success code with a non-null result, hands the
 * whole bean to the view. Failures and other codes are only logged, so the view gets no error or
 * progress callback.
 */
package com.garlatro.xwt.presenter.fragement;

import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.FeatureShoesModel;
import com.garlatro.xwt.modelbean.ShoesTypeBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.FeatureView;

import rx.Subscriber;

public class FeaturePresenter extends BasePresenter<FeatureShoesModel,FeatureView> {
    @Override
    protected void onViewDestroy() {

    }

    public void getShoesType(int typeid){
        model.getShoesType(typeid, new Subscriber<ShoesTypeBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a null error message into "null" for Log.e.
                Log.e("syq网络出错", String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(ShoesTypeBean shoesTypeBean) {
                if (shoesTypeBean.getCode()==Config.resultCode){
                    if (shoesTypeBean.getResult()!=null)
                    getView().showTypeList(shoesTypeBean);
                }else{
                    Log.e("syq",shoesTypeBean.getMsg());
                }
            }
        });
    }
}
