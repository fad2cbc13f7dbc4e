/*
 * Reply whose result is a JSON array of OrderMeetRecommendBean rather than an object; code and msg
 * sit beside it.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class HomeOrderMeetRecommendBean {
    private int code;
    private String msg;
    private List<OrderMeetRecommendBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<OrderMeetRecommendBean> getResult() {
        return result;
    }
}
