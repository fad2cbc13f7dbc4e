package com.garlatro.xwt.modelbean;

/**
 * An order-fair product, as listed on the home page.
 */
public class OrderMeetRecommendBean extends HomeDataBean.ResultBean.OrderFairsGoodsListBean {
}
