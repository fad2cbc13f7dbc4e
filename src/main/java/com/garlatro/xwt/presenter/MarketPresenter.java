/*
 * Binds MarketModel to MarketView via BasePresenter; it adds no requests and its destroy hook does
 * nothing.
 */
package com.garlatro.xwt.presenter;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.MarketModel;
import com.garlatro.xwt.view.MarketView;

public class MarketPresenter extends BasePresenter<MarketModel,MarketView>{
    @Override
    protected void onViewDestroy() {

    }
}
