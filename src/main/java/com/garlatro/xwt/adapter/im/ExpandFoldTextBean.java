package com.garlatro.xwt.adapter.im;

/**
 * A text shown folded or expanded in a system-message row.
 */
public class ExpandFoldTextBean {
    private String content;

    public String getContent() {
        return content;
    }
}
