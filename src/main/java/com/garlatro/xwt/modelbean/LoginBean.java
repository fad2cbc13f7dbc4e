/*
 * Carries both ret and code next to msg. Its result holds a token, a key, a url and a data object
 * with an id, and whichever of these a reply omits stays null or 0.
 */
package com.garlatro.xwt.modelbean;

/**
 * Login, register and upload reply.
 */
public class LoginBean {
    private int ret;
    private int code;
    private String msg;
    private ResultBean result;

    public int getRet() {
        return ret;
    }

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
        private String token;
        private String key;
        private DataBean data;
        private String url;

        public String getToken() {
            return token;
        }

        public String getKey() {
            return key;
        }

        public DataBean getData() {
            return data;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Wraps only the id; getData() is null when the reply has no data object.
         */
        public static class DataBean {
            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
