/*
 * Serves as a page for the XBanner widget through BaseBannerInfo: getXBannerUrl hands it the image
 * url as is, and getXBannerTitle always returns an empty title. The null-to-empty link getters let
 * callers test a link with isEmpty without a null check.
 */
package com.garlatro.xwt.model;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

/**
 * One banner page: its image url and where a tap leads; link and androidLink read "" when unset.
 */
public class HomeFragBannerBean implements BaseBannerInfo {
    private String url;
    private String link;
    private String androidLink;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAndroidLink() {
        return androidLink == null ? "" : androidLink;
    }

    public void setAndroidLink(String androidLink) {
        this.androidLink = androidLink;
    }

    @Override
    public Object getXBannerUrl() {
        return url;
    }

    @Override
    public String getXBannerTitle() {
        return "";
    }
}
