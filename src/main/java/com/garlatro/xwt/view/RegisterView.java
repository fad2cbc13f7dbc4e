package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.LoginBean;

/**
 * Extends the imported View: two callbacks carry a LoginBean, one carries an error string, and one
 * takes no arguments.
 */
public interface RegisterView  extends View{
    void getStatus(LoginBean bean);

    void showErroMsg(String erro);

    void getCode(LoginBean loginBean);

    void getRegisterStuas();
}
