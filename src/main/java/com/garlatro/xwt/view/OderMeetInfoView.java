package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.OrderMeetInfoBean;

/**
 * Extends the imported View to receive one whole OrderMeetInfoBean.
 */
public interface OderMeetInfoView extends View{
    void showData(OrderMeetInfoBean bean);
}
