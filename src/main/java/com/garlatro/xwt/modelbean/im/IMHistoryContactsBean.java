/*
 * Holds a history list under data: a start value plus items. Each item pairs a nested party, with
 * id, username and avatar, with a friends flag, a created time, an unread count and content.
 */
package com.garlatro.xwt.modelbean.im;

import java.util.List;

public class IMHistoryContactsBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Returned beside the items; this class does not use it.
         */
        private int start;
        private List<ItemsBean> items;

        public int getStart() {
            return start;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private ToBean to;
            private boolean existsfriends;
            /**
             * A String, not a parsed time.
             */
            private String created;
            /**
             * An int count kept as sent; nothing here resets it.
             */
            private int noreadcount;
            private String content;

            public ToBean getTo() {
                return to;
            }

            public boolean isExistsfriends() {
                return existsfriends;
            }

            public String getCreated() {
                return created;
            }

            public int getNoreadcount() {
                return noreadcount;
            }

            public String getContent() {
                return content;
            }

            public static class ToBean {
                private int id;
                private String username;
                private String avatar;

                public int getId() {
                    return id;
                }

                public String getUsername() {
                    return username;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
