/*
 * Binds MainModel to MainView via BasePresenter and adds no behaviour of its own.
 */
package com.garlatro.xwt.presenter;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.MainModel;
import com.garlatro.xwt.view.MainView;

public class MainPresenter  extends BasePresenter<MainModel,MainView>{
    @Override
    protected void onViewDestroy() {

    }
}
