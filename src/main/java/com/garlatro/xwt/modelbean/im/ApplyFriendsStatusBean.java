/*
 * Holds a list under data rather than result. Each entry gives an id, the sender's id, name and
 * avatar, a postscript and an int status.
 */
package com.garlatro.xwt.modelbean.im;

import java.util.List;

public class ApplyFriendsStatusBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int fromid;
        private String fromusername;
        private String avatar;
        private String postscript;
        /**
         * The only mutable field; setStatus changes it in place, so a shown entry can change
         * without rebuilding the list.
         */
        private int status;

        public int getId() {
            return id;
        }

        public int getFromid() {
            return fromid;
        }

        public String getFromusername() {
            return fromusername;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPostscript() {
            return postscript;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
