/*
 * Stand-in for XBanner (com.stx.xhb.androidx), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.stx.xhb.androidx.entity;

import androidx.annotation.DrawableRes;

/**
 * A banner page showing a drawable resource.
 */
public class LocalImageInfo implements BaseBannerInfo {

    @DrawableRes
    private final int bannerRes;

    public LocalImageInfo(@DrawableRes int bannerRes) {
        this.bannerRes = bannerRes;
    }

    @Override
    public Integer getXBannerUrl() {
        return bannerRes;
    }

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
