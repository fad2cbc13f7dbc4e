package com.garlatro.xwt.modelbean.im;

/**
 * Incoming socket envelope, read for its cmd and content.
 */
public class IMBean {
    private int cmd;
    private String content;

    public int getCmd() {
        return cmd;
    }

    public String getContent() {
        return content;
    }
}
