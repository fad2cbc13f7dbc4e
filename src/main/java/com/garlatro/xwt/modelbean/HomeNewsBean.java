/*
 * Reply holding a list of news items; it reuses HomeDataBean's news item type, so both replies
 * yield items with the same id and title.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class HomeNewsBean {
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
        private List<HomeDataBean.ResultBean.NewsInformationBean.ItemsBean> items;

        public List<HomeDataBean.ResultBean.NewsInformationBean.ItemsBean> getItems() {
            return items;
        }
    }
}
