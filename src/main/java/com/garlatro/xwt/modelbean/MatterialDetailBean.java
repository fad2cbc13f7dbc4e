/*
 * Detail reply for one material item: name, price range, main image, detail text, spec entries
 * with image and name, attributes, the owning company and recommended items. It reuses
 * AttributeListBean for attributes and RecommendBean for recommendations, the same type
 * HomeRecommendBean lists. There are no setters; a missing key leaves a string or list null and a
 * number 0.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class MatterialDetailBean {
    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String name;
        /**
         * Both price bounds are doubles, and a missing key reads 0.0.
         */
        private double minPrice;
        private double maxPrice;
        private String image;
        private String detail;
        private List<SpecListBean> specList;
        private List<AttributeListBean> attribute;
        /**
         * Named with an underscore to match the reply's company_view key.
         */
        private CompanyViewBean company_view;
        private List<RecommendBean> recommendList;

        public String getName() {
            return name;
        }

        public double getMinPrice() {
            return minPrice;
        }

        public double getMaxPrice() {
            return maxPrice;
        }

        public String getImage() {
            return image;
        }

        public String getDetail() {
            return detail;
        }

        public List<SpecListBean> getSpecList() {
            return specList;
        }

        public List<AttributeListBean> getAttribute() {
            return attribute;
        }

        public CompanyViewBean getCompany_view() {
            return company_view;
        }

        public List<RecommendBean> getRecommendList() {
            return recommendList;
        }

        /**
         * Each spec entry pairs an image with a name, both null when absent.
         */
        public static class SpecListBean {
            private String image;
            private String name;

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * The company has its own id and a separate memberId.
         */
        public static class CompanyViewBean {
            private int id;
            private int memberId;
            private String logo;
            private String name;

            public int getId() {
                return id;
            }

            public int getMemberId() {
                return memberId;
            }

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }
        }
    }
}
