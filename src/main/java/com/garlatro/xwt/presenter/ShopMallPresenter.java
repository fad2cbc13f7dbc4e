/*
 * Loads data for a detail screen: a supplier's detail by id through getshopMallDetail, and a
 * material's mall detail by id through getMatterialDetail. The two requests are independent, and
 * each routes its reply by code before calling the view.
 */
package com.garlatro.xwt.presenter;

import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.ShopMallDetailModel;
import com.garlatro.xwt.modelbean.MatterialMallDetailBean;
import com.garlatro.xwt.modelbean.SupplierDetailBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.ShopMallDetailView;

import rx.Subscriber;

public class ShopMallPresenter extends BasePresenter<ShopMallDetailModel, ShopMallDetailView> {

    public void getDetail(int id){
        model.getshopMallDetail(id, new Subscriber<SupplierDetailBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
               Log.e("syq",String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(SupplierDetailBean supplierDetailBean) {
                // Only a success with a non-null result reaches showData; other codes make no view
                // call and show no toast.
                if (supplierDetailBean.getCode()==Config.resultCode){
                    if (supplierDetailBean.getResult()!=null){
                        getView().showData(supplierDetailBean.getResult());
                    }
                }
            }
        });
    }

    public void getMatterial(int id){
        model.getMatterialDetail(id, new Subscriber<MatterialMallDetailBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(MatterialMallDetailBean matterialMallDetailBean) {
                if (matterialMallDetailBean.getCode()==Config.resultCode){
                    // The whole bean is passed here, while getDetail passes only its result.
                    // Config.code calls showProgress, and other codes toast through the view.
                    getView().showMatterial(matterialMallDetailBean);
                }else if (matterialMallDetailBean.getCode()==Config.code){
                    getView().showProgress();
                }else {
                    getView().showToast(matterialMallDetailBean.getMsg());
                }
            }
        });
    }

    @Override
    protected void onViewDestroy() {

    }
}
