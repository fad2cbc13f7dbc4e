/*
 * Extends the imported View with one callback that receives an ArrayList of ShoesSupplierListBean
 * item beans.
 */
package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.ShoesSupplierListBean;

import java.util.ArrayList;

public interface BrandSupplierView extends View{
    void getShoesSupplierList(ArrayList<ShoesSupplierListBean.ResultBean.ItemsBean> list);

}
