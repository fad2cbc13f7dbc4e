/*
 * Holds one product's full detail: images, a price range, a name and detail text, grouped specs,
 * attributes, the enterprise and recommended products. OrderMeetDetailBean extends the spec group
 * type, so a field added or removed here carries over there.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class ShoesDetailBean {
    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String images;
        /**
         * minPrice and maxPrice are the bounds of the price range, held as the doubles sent.
         */
        private double minPrice;
        private double maxPrice;
        private String name;
        private String detail;
        private List<SpecListBeanX> specList;
        private List<AttributeListBean> attributeList;
        private EnterpriseBean enterprise;
        /**
         * Elements are flat RecommendBean summaries, not full detail beans.
         */
        private List<RecommendBean> recommendList;

        public String getImages() {
            return images;
        }

        public double getMinPrice() {
            return minPrice;
        }

        public double getMaxPrice() {
            return maxPrice;
        }

        public String getName() {
            return name;
        }

        public String getDetail() {
            return detail;
        }

        public List<SpecListBeanX> getSpecList() {
            return specList;
        }

        public List<AttributeListBean> getAttributeList() {
            return attributeList;
        }

        public EnterpriseBean getEnterprise() {
            return enterprise;
        }

        public List<RecommendBean> getRecommendList() {
            return recommendList;
        }

        /**
         * A spec group: an image and a name, with a nested list of size entries under it.
         */
        public static class SpecListBeanX {
            private String image;
            private String name;
            private List<SpecListBean> specList;

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public List<SpecListBean> getSpecList() {
                return specList;
            }

            public static class SpecListBean {
                /**
                 * The size is a String, so values need not be numeric.
                 */
                private String size;

                public String getSize() {
                    return size;
                }
            }
        }

        /**
         * Company view fields from MatterialDetailBean plus a categoryName; SupplierDetailBean's
         * result also has a categoryName, but the two types are unrelated.
         */
        public static class EnterpriseBean extends MatterialDetailBean.ResultBean.CompanyViewBean {
            private String categoryName;

            public String getCategoryName() {
                return categoryName;
            }
        }
    }
}
