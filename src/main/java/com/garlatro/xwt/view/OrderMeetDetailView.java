package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.OrderMeetDetailBean;
import com.garlatro.xwt.modelbean.RecommendMatterialBean;

/**
 * Extends the imported View: it receives a detail ResultBean and a RecommendMatterialBean, has two
 * argument-free collect callbacks, and gets an int named token through getSSOId.
 */
public interface OrderMeetDetailView  extends View{
    void showDetail(OrderMeetDetailBean.ResultBean resultBean);

    void addCollectSuceess();

    void cancleCollectSuccess();

    void getSSOId(int token);

    void showRecommend(RecommendMatterialBean bean);
}
