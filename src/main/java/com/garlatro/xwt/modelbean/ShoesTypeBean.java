/*
 * Holds two levels of named entries: each result has a name, a list of named subs and a select
 * flag.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class ShoesTypeBean {
    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String name;
        private List<SubsBean> subs;
        /**
         * The only mutable field; setSelect lets callers mark an entry, and nothing here keeps the
         * flag true on just one entry, so callers must clear the others themselves.
         */
        private boolean select;

        public String getName() {
            return name;
        }

        public List<SubsBean> getSubs() {
            return subs;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static class SubsBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
