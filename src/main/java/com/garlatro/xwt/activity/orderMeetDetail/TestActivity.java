/*
 * Bare activity that only supplies its layout. Its model, presenter and view factories return
 * null, and init, initData and onClick do nothing.
 */
package com.garlatro.xwt.activity.orderMeetDetail;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;

//测试activity
public class TestActivity extends BaseActivity {
    @Override
    public Model createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public View createView() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_test;
    }
  
    @Override
    protected void initData() {

    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(android.view.View v) {

    }
}
