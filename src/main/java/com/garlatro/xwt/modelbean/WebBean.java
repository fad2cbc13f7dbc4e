package com.garlatro.xwt.modelbean;

/**
 * Parsed from the JSON a web page sends over the JS bridge.
 */
public class WebBean {
    private int type;
    private String appWebUrl;
    private int id;

    public int getType() {
        return type;
    }

    public String getAppWebUrl() {
        return appWebUrl;
    }

    public int getId() {
        return id;
    }
}
