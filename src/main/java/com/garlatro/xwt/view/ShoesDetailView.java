package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.MatterialDetailBean;
import com.garlatro.xwt.modelbean.ShoesDetailBean;

/**
 * Extends the imported View with four callbacks: ShoesDetailBean and MatterialDetailBean results,
 * a BaseBean status, and an int id through getSSOId.
 */
public interface ShoesDetailView extends View{
    void showDetail(ShoesDetailBean.ResultBean resultBean);

    void showStatus(BaseBean bean);

    void getSSOId(int id);

    void showMatterialDetail(MatterialDetailBean.ResultBean resultBean);
}
