/*
 * Holds a type string, message text and chat id as public fields.
 */
package com.garlatro.xwt.modelbean;

public class EventMessageBean {
    public String type;
    public String msg;
    public int  chatId;
}
