/*
 * Holds groups that each have a time string and a goods list. The result is the list of groups
 * itself, with no wrapper object.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class ViewHistoryBean {
    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String time;
        private List<GoodsListBean> goodsList;

        public String getTime() {
            return time;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        /**
         * Same fields as HomeDataBean's goods entries; ShoesSupplierListBean's goods extend that
         * type too.
         */
        public static class GoodsListBean extends HomeDataBean.ResultBean.GoodsListBean {
        }
    }
}
