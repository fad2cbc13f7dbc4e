/*
 * Holds a list of messages wrapped in a result object under a code and message; each message is an
 * id, content text and a push time.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class SystemMessageBean {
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
            private String content;
            /**
             * Kept as the String sent; no time parsing or ordering happens here.
             */
            private String pushTime;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getPushTime() {
                return pushTime;
            }
        }
    }
}
