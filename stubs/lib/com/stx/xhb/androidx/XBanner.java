/*
 * Stand-in for XBanner (com.stx.xhb.androidx), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager with one page per banner item, in order and without looping or auto play. Each page
 * is an ImageView, or the layout given to setBannerData; the XBannerAdapter from loadImage fills
 * it. Positions are the item positions.
 */
public class XBanner extends FrameLayout {

    private final ViewPager viewPager;
    private List<BaseBannerInfo> items = new ArrayList<>();
    private BannerPagerAdapter pagerAdapter;
    private XBannerAdapter bannerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * One ImageView page per item.
     */
    public void setBannerData(List<? extends BaseBannerInfo> data) {
        setBannerData(0, data);
    }

    /**
     * One page per item, each inflated from layoutResId.
     */
    public void setBannerData(@LayoutRes int layoutResId, List<? extends BaseBannerInfo> data) {
        // A fresh list per adapter, so the old adapter never sees its count change.
        items = data == null ? new ArrayList<BaseBannerInfo>() : new ArrayList<BaseBannerInfo>(data);
        pagerAdapter = new BannerPagerAdapter(layoutResId);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Sets the adapter that fills each page. Pages already made are filled at once.
     */
    public void loadImage(XBannerAdapter adapter) {
        bannerAdapter = adapter;
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.pages.size(); i++) {
                bind(pagerAdapter.pages.valueAt(i), pagerAdapter.pages.keyAt(i));
            }
        }
    }

    /**
     * Replaces the listener set before.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * The number of banner items.
     */
    public int getRealCount() {
        return items.size();
    }

    /**
     * Pages made before loadImage are filled when it is called.
     */
    private void bind(View page, int position) {
        if (bannerAdapter != null) {
            bannerAdapter.loadBanner(this, items.get(position), page, position);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        private final int layoutResId;
        private final List<BaseBannerInfo> data = items;
        private final SparseArray<View> pages = new SparseArray<>();

        BannerPagerAdapter(int layoutResId) {
            this.layoutResId = layoutResId;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page;
            if (layoutResId != 0) {
                page = LayoutInflater.from(getContext()).inflate(layoutResId, container, false);
            } else {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page = image;
            }
            container.addView(page);
            pages.put(position, page);
            bind(page, position);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            if (pages.get(position) == object) {
                pages.remove(position);
            }
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }
}
