/*
 * Holds one chat entry for a multi-type list adapter. getItemType maps the issend flag to the view
 * type, so each entry picks its layout from that flag alone. Content, date, state and avatar can
 * be changed after loading.
 */
package com.garlatro.xwt.modelbean.im;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One chat message; item type 0 is a message I sent, 1 one I received.
 */
public class ItemsBean implements MultiItemEntity {
    private String content;
    private int type;
    private String created;
    /**
     * date can be set apart from created, which has no setter.
     */
    private String date;
    private boolean issend;
    /**
     * getItemType does not read state, so changing it never moves an entry to another view type.
     */
    private boolean state;
    private String avatar;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getCreated() {
        return created;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isIssend() {
        return issend;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int getItemType() {
        return issend ? 0 : 1;
    }
}
