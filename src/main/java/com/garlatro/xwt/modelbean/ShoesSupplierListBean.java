/*
 * Holds a list of suppliers, each with an id, a name, a logo and its goods. The goods entries
 * reuse HomeDataBean's goods list type.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class ShoesSupplierListBean {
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
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private int id;
            private String name;
            private String logo;
            private List<GoodsBean> goods;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            /**
             * Extends HomeDataBean.ResultBean.GoodsListBean without adding fields, as
             * ViewHistoryBean's goods entries also do, so both lists share one item shape.
             */
            public static class GoodsBean extends HomeDataBean.ResultBean.GoodsListBean {
            }
        }
    }
}
