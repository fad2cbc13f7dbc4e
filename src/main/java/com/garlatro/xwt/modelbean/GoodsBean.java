/*
 * Adds a minPrice to the inherited goods id, name and images.
 */
package com.garlatro.xwt.modelbean;

public class GoodsBean extends HomeDataBean.ResultBean.GoodsListBean {
    private double minPrice;

    public double getMinPrice() {
        return minPrice;
    }
}
