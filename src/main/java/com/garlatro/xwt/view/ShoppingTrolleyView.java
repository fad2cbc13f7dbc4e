package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.ShoppingTrolleyListBean;

/**
 * Extends the imported View: one callback receives a ShoppingTrolleyListBean.ResultBean, and two
 * others take no arguments.
 */
public interface ShoppingTrolleyView  extends View{
    void showList(ShoppingTrolleyListBean.ResultBean resultBean);

    void cancleCollectSuccess();

    void creatOrderStauas();
}
