/*
 * Extends the imported View with callbacks that each deliver one bean: banner, recommendations,
 * data, suppliers, order recommendations and news. It adds collect and cancel-collect results, an
 * int through getSSOId, and a no-network notice that takes no arguments.
 */
package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.modelbean.HomeBannerBean;
import com.garlatro.xwt.modelbean.HomeDataBean;
import com.garlatro.xwt.modelbean.HomeNewsBean;
import com.garlatro.xwt.modelbean.HomeOrderMeetRecommendBean;
import com.garlatro.xwt.modelbean.HomeRecommendBean;
import com.garlatro.xwt.modelbean.HomeRecommendSupplierBean;

public interface HomeFragmentView extends View{
    void showBanner(HomeBannerBean bean);

    void showRecommendList(HomeRecommendBean bean);

    void showData(HomeDataBean bean);

    void showSupplierList(HomeRecommendSupplierBean bean);

    /**
     * ids is the JSON array of goods ids the cancel was sent for, e.g. "[42]".
     */
    void cancleCollectSuccess(String ids);

    /**
     * Receives the goods id as a plain int, whereas cancleCollectSuccess receives a JSON array
     * string.
     */
    void addCollectSuceess(int id);

    void getSSOId(int ssoId);

    void showOrderRecommendList(HomeOrderMeetRecommendBean recommendBean);

    void showNonetWork();

    void showNewsList(HomeNewsBean.ResultBean bean);
}
