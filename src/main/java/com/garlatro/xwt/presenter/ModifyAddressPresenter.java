/*
 * Drives an address editor: it loads provinces, then cities, districts and streets by parent id,
 * reads the current address and saves an edited one. City, district and street lookups all go
 * through model.getCityList with the given parent id. The method called decides which view list is
 * filled, so callers pick the level by method and not by any flag in the request. Region lookups
 * show data only on a success code and otherwise stay silent. Address reads and updates also send
 * Config.code to showProgress and report other codes through fair.
 */
package com.garlatro.xwt.presenter;

import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.ModifyAddressModel;
import com.garlatro.xwt.modelbean.AddressBean;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.ProvinceListBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.ModifyAddressView;

import rx.Subscriber;

public class ModifyAddressPresenter extends BasePresenter<ModifyAddressModel,ModifyAddressView>{

    /**
     * Provinces need no parent id; showList is called only on a success code, and failure codes or
     * transport errors do nothing.
     */
    public void getList(){
        model.getAllProvince(new Subscriber<ProvinceListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ProvinceListBean bean) {
                if (bean.getCode() == Config.resultCode){
                    getView().showList(bean);
                }
            }
        });
    }
    public void getcityList(int parentId){
        // parentId is passed straight through; quList and streetList below make this same model
        // call.
        model.getCityList(parentId, new Subscriber<ProvinceListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ProvinceListBean bean) {
                if (bean.getCode() == Config.resultCode){
                    getView().showCityList(bean);
                }
            }
        });
    }

    //区级联动
    public void quList(int parentId){
        // Same request as getcityList; only the callback differs, so the response fills
        // showDistrictList.
        model.getCityList(parentId, new Subscriber<ProvinceListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ProvinceListBean bean) {
                if (bean.getCode() == Config.resultCode){
                    getView().showDistrictList(bean);
                }
            }
        });
    }
    //街道级联动
    public void streetList(int parentId){
        // Same request again; the response goes to showStreetList instead.
        model.getCityList(parentId, new Subscriber<ProvinceListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ProvinceListBean bean) {
                if (bean.getCode()==Config.resultCode){
                    getView().showStreetList(bean);
                }
            }
        });
    }

    /**
     * addressId is an Integer and is forwarded as given, null included.
     */
    public void updateAddress(String area,String detail,Integer addressId){
        model.updateAddress(area, detail, addressId, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf passes the text "null" to fair when the exception has no message.
                getView().fair(String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(BaseBean bean) {
                if (bean.getCode() == Config.resultCode){
                    getView().showSuccess(bean);
                }else if (bean.getCode() == Config.code){
                    getView().showProgress();
                }else{
                    getView().fair(bean.getMsg());
                }
            }
        });
    }
    public void getAddress(){
        model.getAddressInfo(new Subscriber<AddressBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A transport error while reading the address is only logged; the view is not
                // told.
                Log.e("syq获取地址",String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(AddressBean bean) {
                if (bean.getCode() == Config.resultCode){
                    getView().showAddress(bean);
                }
                else if (bean.getCode() == Config.code){
                    getView().showProgress();
                }else{
                    getView().fair(bean.getMsg());
                }
            }
        });
    }

    @Override
    protected void onViewDestroy() {

    }
}
