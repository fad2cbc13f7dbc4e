package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.PersonalInfoBean;

/**
 * Extends the imported View: loginOut takes no arguments, and getUserInfo receives a
 * PersonalInfoBean.
 */
public interface SettingView extends View{
    void loginOut();

    void getUserInfo(PersonalInfoBean bean);
}
