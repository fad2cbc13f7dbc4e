/*
 * Reply with code, msg and a result that is a list of RecommendBean entries, parsed from a JSON
 * array.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class HomeRecommendBean {
    private int code;
    private String msg;
    private List<RecommendBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<RecommendBean> getResult() {
        return result;
    }
}
