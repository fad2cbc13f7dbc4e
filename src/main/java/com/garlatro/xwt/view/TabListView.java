package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.ShoesListBean;

import java.util.ArrayList;

/**
 * Extends the imported View with one callback that receives an ArrayList of ShoesListBean item
 * beans.
 */
public interface TabListView extends View{
    void showList(ArrayList<ShoesListBean.ResultBean.ItemsBean> resultBean);
}
