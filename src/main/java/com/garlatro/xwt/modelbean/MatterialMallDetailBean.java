package com.garlatro.xwt.modelbean;

import java.util.List;

public class MatterialMallDetailBean {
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
        private int memberId;
        private String name;
        private String logo;
        private String categoryName;
        private String introduction;
        private String appBackground;
        private List<GoodsBean> goods;

        public int getMemberId() {
            return memberId;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getAppBackground() {
            return appBackground;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }
    }
}
