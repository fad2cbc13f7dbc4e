package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.OrderBean;

/**
 * Extends the imported View to receive one OrderBean.ResultBean.
 */
public interface MyOrderView extends View{

    void showList(OrderBean.ResultBean resultBean);
}
