/*
 * Builds a focusable PopupWindow in one step: Builder collects layout, size, animation,
 * background, listener and dim settings, and build hands them to the private constructor, which
 * inflates the layout, creates the window and gives the view to the listener to wire its children.
 * showAsBottom then shows it and, when enabled, dims the activity window; any dismiss restores
 * full opacity.
 */
package com.garlatro.xwt.widgt;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built from a layout through a builder. The listener gets the inflated view to wire
 * it; the window behind can be dimmed while the popup shows.
 */
public class CommonPopWindow {
    private final Activity activity;
    private final PopupWindow popupWindow;
    private final boolean backgroundDarkEnable;
    private final float backgroundAlpha;

    private CommonPopWindow(Activity activity, Builder builder) {
        this.activity = activity;
        this.backgroundDarkEnable = builder.backgroundDarkEnable;
        this.backgroundAlpha = builder.backgroundAlpha;
        // Inflated with no parent, so the layout root's own size attributes are not applied; the
        // window size comes from setSize.
        View view = LayoutInflater.from(activity).inflate(builder.layoutResId, null);
        // The true argument makes the popup focusable, so it takes input while shown.
        popupWindow = new PopupWindow(view, builder.width, builder.height, true);
        popupWindow.setAnimationStyle(builder.animationStyle);
        popupWindow.setBackgroundDrawable(builder.background);
        // With the background drawable set, a touch outside dismisses the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss, dimmed or not.
                setWindowAlpha(1f);
            }
        });
        // Called while constructing, so setViewOnClickListener must come before build; without a
        // listener this line throws a NullPointerException.
        builder.listener.getChildView(popupWindow, view, builder.layoutResId);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Shows the popup at the bottom of the window that holds the given view.
     */
    public void showAsBottom(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        if (backgroundDarkEnable) {
            setWindowAlpha(backgroundAlpha);
        }
    }

    /**
     * Alpha applies to the whole activity window, so 0.5 makes everything behind the popup half
     * transparent.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public interface ViewClickListener {
        void getChildView(PopupWindow popupWindow, View view, int layoutResId);
    }

    public static class Builder {
        private int layoutResId;
        private int animationStyle;
        private Drawable background;
        /**
         * width and height start at 0, so a popup built without setSize is zero by zero.
         */
        private int width;
        private int height;
        private ViewClickListener listener;
        private boolean backgroundDarkEnable;
        /**
         * Starts at 0, which makes the window fully transparent if dimming is enabled without
         * setBackgroundAlpha.
         */
        private float backgroundAlpha;

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setViewOnClickListener(ViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setBackgroundDarkEnable(boolean backgroundDarkEnable) {
            this.backgroundDarkEnable = backgroundDarkEnable;
            return this;
        }

        public Builder setBackgroundAlpha(float backgroundAlpha) {
            this.backgroundAlpha = backgroundAlpha;
            return this;
        }

        public CommonPopWindow build(Activity activity) {
            return new CommonPopWindow(activity, this);
        }
    }
}
