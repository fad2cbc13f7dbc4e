/*
 * Holds a list of orders wrapped in a result object under a code and message. Each order carries
 * its number, creation time, total price, a supplier and its goods. The supplier type reuses
 * MatterialDetailBean's company view, so any change to that class changes it here too.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class OrderBean {
    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The getter returns this list itself, not a copy, so changes a caller makes show in this
         * bean.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String orderNo;
            private String createTime;
            /**
             * The total for the whole order, held as a double; each goods entry has its own
             * minPrice, and nothing here links the two.
             */
            private double totalPrice;
            private SupplierBean supplier;
            private List<GoodsBean> goods;

            public String getOrderNo() {
                return orderNo;
            }

            public String getCreateTime() {
                return createTime;
            }

            public double getTotalPrice() {
                return totalPrice;
            }

            public SupplierBean getSupplier() {
                return supplier;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            /**
             * Adds nothing: all its fields and getters come from
             * MatterialDetailBean.ResultBean.CompanyViewBean.
             */
            public static class SupplierBean extends MatterialDetailBean.ResultBean.CompanyViewBean {
            }

            public static class GoodsBean {
                private String name;
                /**
                 * A single String, kept as sent; nothing here splits or parses it.
                 */
                private String images;
                private double minPrice;
                private int moq;

                public String getName() {
                    return name;
                }

                public String getImages() {
                    return images;
                }

                public double getMinPrice() {
                    return minPrice;
                }

                public int getMoq() {
                    return moq;
                }
            }
        }
    }
}
