/*
 * Holds a list of products wrapped in a result object, each with an id, a name, images, its lowest
 * price and a slim enterprise reference.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class ShoesListBean {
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
         * Returned directly, not copied.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private int id;
            private String name;
            private String images;
            /**
             * Only the lower price is carried here; the detail bean has both minPrice and
             * maxPrice.
             */
            private double minPrice;
            private EnterpriseBean enterprise;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImages() {
                return images;
            }

            public double getMinPrice() {
                return minPrice;
            }

            public EnterpriseBean getEnterprise() {
                return enterprise;
            }

            /**
             * A slim enterprise with just an id and a name, separate from the richer company view
             * used by ShoesDetailBean, so it has no logo or categoryName.
             */
            public static class EnterpriseBean {
                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
