package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.OrderMeetListBean;

/**
 * Extends the imported View to receive one OrderMeetListBean.ResultBean.
 */
public interface OrderMeetListView extends View{
    void showList(OrderMeetListBean.ResultBean resultBean);
}
