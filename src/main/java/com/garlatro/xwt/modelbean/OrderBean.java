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
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private SupplierBean supplier;

            public SupplierBean getSupplier() {
                return supplier;
            }

            public static class SupplierBean {
                private int id;
                private int memberId;

                public int getId() {
                    return id;
                }

                public int getMemberId() {
                    return memberId;
                }
            }
        }
    }
}
