package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.AddressBean;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.ProvinceListBean;

/**
 * Extends the imported View with seven callbacks. Four take a ProvinceListBean for the list, city,
 * district and street levels; the others take an AddressBean, a failure message string and a
 * BaseBean.
 */
public interface ModifyAddressView extends View{
    void showList(ProvinceListBean bean);

    void showCityList(ProvinceListBean bean);

    void showDistrictList(ProvinceListBean bean);

    void showStreetList(ProvinceListBean bean);

    void showAddress(AddressBean bean);

    void fair(String msg);

    void showSuccess(BaseBean bean);
}
