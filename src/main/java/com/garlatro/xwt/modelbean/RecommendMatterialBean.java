/*
 * A code plus a list whose elements extend GoodsBean unchanged, so each keeps GoodsBean's fields
 * and getters.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class RecommendMatterialBean {
    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean extends GoodsBean {
    }
}
