/*
 * Loads pages of supplier entries filtered by type and keyword and forwards each non-empty page to
 * the view. getList records start in globalStart before calling the model, and onNext reads it
 * later to decide how an empty page is reported. Network errors call showerro.
 */
package com.garlatro.xwt.presenter.fragement;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.BrandSupplierModel;
import com.garlatro.xwt.modelbean.ShoesSupplierListBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.BrandSupplierView;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 品牌制造商
 */
public class BrandSupplierPresenter extends BasePresenter<BrandSupplierModel,BrandSupplierView> {
    /**
     * Items of every non-empty page received are appended here in arrival order.
     */
    ArrayList<ShoesSupplierListBean.ResultBean.ItemsBean> list = new ArrayList<>();
    /**
     * Holds the start of the most recent getList call and is read back inside onNext.
     */
    private int globalStart;

    @Override
    protected void onViewDestroy() {

    }

    public void getList(int type, int start, String keyword){
        this.globalStart = start;
        model.getShoesSupplierList(type, start, keyword, new Subscriber<ShoesSupplierListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().showerro();
            }

            @Override
            public void onNext(ShoesSupplierListBean shoesSupplierListBean) {
                if (shoesSupplierListBean.getCode() == Config.resultCode) {
                    if (shoesSupplierListBean.getResult() != null) {
                        if (shoesSupplierListBean.getResult().getItems() != null && shoesSupplierListBean.getResult().getItems().size() != 0) {
                            list.addAll(shoesSupplierListBean.getResult().getItems());
                            // The view receives only the new page, not the accumulated list.
                            getView().getShoesSupplierList((ArrayList<ShoesSupplierListBean.ResultBean.ItemsBean>) shoesSupplierListBean.getResult().getItems());
                        } else {
                            // With start 0, an empty result toasts the server message. With a
                            // later start, say 20, the same items value is passed to the view
                            // instead.
                            if (globalStart==0)
                            getView().showToast(shoesSupplierListBean.getMsg());
                            else {
                                getView().getShoesSupplierList((ArrayList<ShoesSupplierListBean.ResultBean.ItemsBean>) shoesSupplierListBean.getResult().getItems());
                            }
                        }
                    }
                }
            }
        });
    }
}
