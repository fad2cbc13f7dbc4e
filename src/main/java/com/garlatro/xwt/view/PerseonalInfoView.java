package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.modelbean.PersonalInfoBean;

/**
 * Extends the imported View: upFile delivers a LoginBean, updateAvatarSuccess takes no arguments,
 * and getInfo delivers a PersonalInfoBean.
 */
public interface PerseonalInfoView extends View{
    void upFile(LoginBean bean);

    void updateAvatarSuccess();

    void getInfo(PersonalInfoBean bean);
}
