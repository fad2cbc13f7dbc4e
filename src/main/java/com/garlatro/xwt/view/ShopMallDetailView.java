package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.MatterialMallDetailBean;
import com.garlatro.xwt.modelbean.SupplierDetailBean;

/**
 * Extends the imported View: showMatterial gets the whole MatterialMallDetailBean, while showData
 * gets only the SupplierDetailBean's ResultBean.
 */
public interface ShopMallDetailView extends View{
    void showMatterial(MatterialMallDetailBean matterial);

    void showData(SupplierDetailBean.ResultBean data);
}
