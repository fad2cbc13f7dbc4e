/*
 * Outgoing envelope filled through setters. cmd, msgtype and url have no getters here, while
 * sender, receiver and content can be read back.
 */
package com.garlatro.xwt.modelbean.im;

/**
 * Socket envelope; content is itself a JSON string.
 */
public class SendMessageBean {
    private int cmd;
    private int msgtype;
    private String url;
    private int sender;
    private int receiver;
    /**
     * The caller must serialize the inner message before calling setContent; this class stores it
     * as given.
     */
    private String content;

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public int getReceiver() {
        return receiver;
    }

    public void setReceiver(int receiver) {
        this.receiver = receiver;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
