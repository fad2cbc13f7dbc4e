/*
 * Three read-only fields filled from that JSON; an absent key leaves gotoType null and id or type
 * 0.
 */
package com.garlatro.xwt.modelbean;

/**
 * Parsed from a banner's androidLink JSON.
 */
public class GoToLinkBean {
    private String gotoType;
    private int id;
    private int type;

    public String getGotoType() {
        return gotoType;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
