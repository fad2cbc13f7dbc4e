package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.HomeBannerBean;
import com.garlatro.xwt.modelbean.HomeRecommendSupplierBean;
import com.garlatro.xwt.modelbean.PersonalInfoBean;

/**
 * Extends the imported View with seven callbacks. Three deliver beans for user info, banner data
 * and suppliers; two deliver int counts; one delivers a BaseBean; and one signals no network.
 */
public interface MyFragmentView extends View{
    void showUserInfo(PersonalInfoBean bean);

    void showOrderMeetData(HomeBannerBean bean);

    void showRecommendSupplier(HomeRecommendSupplierBean bean);

    void showOrderNum(int num);

    void showCollectNum(int num);

    void getSupplierNum(BaseBean base);

    void showNonetWork();
}
