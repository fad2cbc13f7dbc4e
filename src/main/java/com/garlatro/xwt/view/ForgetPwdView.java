/*
 * Extends the imported View with four callbacks: two carry result beans, one carries an error
 * message string, and one takes no arguments.
 */
package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.LoginBean;

public interface ForgetPwdView extends View{
    void sendSuccess(BaseBean baseBean);

    void verificationErro(String msg);

    void verficationCode();

    void sendPhoneSuccess(LoginBean bean);
}
