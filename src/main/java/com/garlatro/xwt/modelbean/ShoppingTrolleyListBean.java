/*
 * Holds a two-level list: items, each with its own goods entries. Both levels carry a select flag,
 * and those flags are the only fields with setters, so a caller can mark a whole item or single
 * goods.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class ShoppingTrolleyListBean {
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
            /**
             * Item and goods flags are independent; setting this one does not touch the flags of
             * its goods, so any syncing between them is up to the caller.
             */
            private boolean select;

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

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public static class GoodsBean {
                /**
                 * The only id on a goods entry; the enclosing item has its own separate id.
                 */
                private int orderFairsShoesId;
                private String images;
                private String name;
                private double minPrice;
                /**
                 * A boolean field, so it starts false unless the data sets it.
                 */
                private boolean select;

                public int getOrderFairsShoesId() {
                    return orderFairsShoesId;
                }

                public String getImages() {
                    return images;
                }

                public String getName() {
                    return name;
                }

                public double getMinPrice() {
                    return minPrice;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }
}
