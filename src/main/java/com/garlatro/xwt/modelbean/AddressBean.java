/*
 * Reply for one saved address: code and msg, then in result an id, an area, the province, city,
 * area and street names, and a detail line. There are no setters or constructor, so fields are
 * filled only by reflective JSON parsing, and a key absent from the reply leaves its String null
 * or its int 0.
 */
package com.garlatro.xwt.modelbean;

public class AddressBean {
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
        private int id;
        private String area;
        private String provinceName;
        private String cityName;
        private String areaName;
        private String streetName;
        private String detail;

        public int getId() {
            return id;
        }

        public String getArea() {
            return area;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getStreetName() {
            return streetName;
        }

        public String getDetail() {
            return detail;
        }
    }
}
