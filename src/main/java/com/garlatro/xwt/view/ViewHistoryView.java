package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.ViewHistoryBean;

/**
 * Extends the imported View to receive one whole ViewHistoryBean.
 */
public interface ViewHistoryView  extends View{
    void showList(ViewHistoryBean viewHistoryBean);
}
