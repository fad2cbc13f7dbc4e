package com.garlatro.xwt.modelbean;

/**
 * Common reply: code and msg, with an int result for count replies.
 */
public class BaseBean {
    private int code;
    private int ret;
    private String msg;
    private String message;
    private int result;

    public int getCode() {
        return code;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }
}
