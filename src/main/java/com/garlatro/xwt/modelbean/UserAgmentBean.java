/*
 * A code plus a result listing items, each with the title and content fields of
 * NewsDetailBean.ResultBean.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class UserAgmentBean {
    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Adds nothing to its parent.
         */
        public static class ItemsBean extends NewsDetailBean.ResultBean {
        }
    }
}
