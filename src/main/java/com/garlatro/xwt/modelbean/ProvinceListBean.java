/*
 * Holds a list of regions, each an id and a cityName, in a form the address selector widget can
 * take through CityInterface.
 */
package com.garlatro.xwt.modelbean;

import com.garlatro.xwt.widgt.addressselector.CityInterface;

import java.util.List;

public class ProvinceListBean {
    private int code;
    /**
     * The result is the list itself, with no wrapper object.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements CityInterface {
        private int id;
        private String cityName;

        public int getId() {
            return id;
        }

        @Override
        public String getCityName() {
            return cityName;
        }
    }
}
