package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.NewsDetailBean;

/**
 * Extends the imported View to receive one NewsDetailBean.ResultBean.
 */
public interface NewsDetailView extends View{
    void showDetail(NewsDetailBean.ResultBean resultBean);

}
