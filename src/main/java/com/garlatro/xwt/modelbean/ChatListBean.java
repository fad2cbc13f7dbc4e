/*
 * Holds a reply code and, in data, totalCount, start, bool and the list of message items, all as
 * sent.
 */
package com.garlatro.xwt.modelbean;

import com.garlatro.xwt.modelbean.im.ItemsBean;

import java.util.List;

/**
 * A page of chat records (socket reply to pageNowRecord).
 */
public class ChatListBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalCount;
        private int start;
        private boolean bool;
        /**
         * Null when the reply has no items key, so callers check before iterating.
         */
        private List<ItemsBean> items;

        public int getTotalCount() {
            return totalCount;
        }

        public int getStart() {
            return start;
        }

        public boolean isBool() {
            return bool;
        }

        public List<ItemsBean> getItems() {
            return items;
        }
    }
}
