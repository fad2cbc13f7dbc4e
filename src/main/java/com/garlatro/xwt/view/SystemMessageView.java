package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.SystemMessageBean;

/**
 * Extends the imported View: showList receives a SystemMessageBean.ResultBean, and showNum
 * receives an int count.
 */
public interface SystemMessageView extends View{
    void showList(SystemMessageBean.ResultBean resultBean);

    void showNum(int num);
}
