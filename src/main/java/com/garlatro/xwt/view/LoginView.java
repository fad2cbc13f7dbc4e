package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.LoginBean;

/**
 * Extends the imported View: two callbacks receive a LoginBean, and gotoRegister takes no
 * arguments.
 */
public interface LoginView extends View{
    void getStatus(LoginBean bean);

    void gotoRegister();

    void getCodeStaus(LoginBean bean);
}
