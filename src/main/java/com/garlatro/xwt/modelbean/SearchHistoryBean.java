/*
 * Holds past search keywords as a list of one-field results under a code, with no wrapper object.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class SearchHistoryBean {
    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String keyWord;

        public String getKeyWord() {
            return keyWord;
        }
    }
}
