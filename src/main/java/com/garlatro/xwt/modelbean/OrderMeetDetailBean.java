/*
 * Holds one product's detail: identity, image and price, moq, stock and favorite flags, grouped
 * specs, the enterprise and related products. The spec groups and the related products reuse types
 * from ShoesDetailBean and HomeDataBean, so this shape follows any change made there.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class OrderMeetDetailBean {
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
        private int id;
        private String goodsName;
        private String goodsImage;
        private double price;
        private int moq;
        /**
         * Read through getInStock, unlike favoriteStatus, whose getter uses the is prefix.
         */
        private boolean inStock;
        private boolean favoriteStatus;
        /**
         * Each element is a ShoesDetailBean spec group: an image, a name and a nested list of size
         * entries.
         */
        private List<SpecListBeanX> specList;
        private EnterpriseBean enterprise;
        /**
         * Elements are OrderMeetRecommendBean, which extends
         * HomeDataBean.ResultBean.OrderFairsGoodsListBean without adding fields.
         */
        private List<OrderMeetRecommendBean> recommend;

        public int getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public double getPrice() {
            return price;
        }

        public int getMoq() {
            return moq;
        }

        public boolean getInStock() {
            return inStock;
        }

        public boolean isFavoriteStatus() {
            return favoriteStatus;
        }

        public List<SpecListBeanX> getSpecList() {
            return specList;
        }

        public EnterpriseBean getEnterprise() {
            return enterprise;
        }

        public List<OrderMeetRecommendBean> getRecommend() {
            return recommend;
        }

        /**
         * Same shape as ShoesDetailBean's spec group; the subclass only gives that type a name
         * inside this bean.
         */
        public static class SpecListBeanX extends ShoesDetailBean.ResultBean.SpecListBeanX {
        }

        /**
         * Unlike ShoesDetailBean's enterprise, this type declares its own fields instead of
         * extending the company view, and it has a memberId beside its id.
         */
        public static class EnterpriseBean {
            private int id;
            private int memberId;
            private String name;
            private String introduction;
            private String address;
            private String logo;

            public int getId() {
                return id;
            }

            public int getMemberId() {
                return memberId;
            }

            public String getName() {
                return name;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getAddress() {
                return address;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
