/*
 * Holds the user's own id, username and avatar, a friend flag, an apply count and a two-level
 * list. Each outer entry wraps an inner list of entries with an id, a username, an avatar and
 * letters.
 */
package com.garlatro.xwt.modelbean.im;

import java.util.List;

public class ImInitBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String username;
        private String avatar;
        /**
         * Spelled freind, and the getter isFreind keeps the same spelling, so renaming one needs
         * the other renamed too.
         */
        private boolean freind;
        private int applyNum;
        private List<ListBeanX> list;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean isFreind() {
            return freind;
        }

        public int getApplyNum() {
            return applyNum;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public static class ListBeanX {
            /**
             * Outer entries hold nothing but this inner list.
             */
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private int id;
                private String username;
                private String avatar;
                /**
                 * The only inner field with a setter, so letters can be filled or replaced after
                 * loading while the other fields stay as received.
                 */
                private String letters;

                public int getId() {
                    return id;
                }

                public String getUsername() {
                    return username;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getLetters() {
                    return letters;
                }

                public void setLetters(String letters) {
                    this.letters = letters;
                }
            }
        }
    }
}
