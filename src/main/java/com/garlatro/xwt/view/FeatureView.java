/*
 * Extends the imported View with one callback that receives a ShoesTypeBean.
 */
package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.ShoesTypeBean;

public interface FeatureView  extends View{

    void showTypeList(ShoesTypeBean shoesTypeBean);
}
