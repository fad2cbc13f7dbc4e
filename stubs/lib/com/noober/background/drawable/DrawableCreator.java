/*
 * Stand-in for BackgroundLibrary's DrawableCreator (com.noober.background), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.noober.background.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

public class DrawableCreator {

    private DrawableCreator() {
    }

    /**
     * Builds a rectangle GradientDrawable: a solid colour or a two-colour linear gradient, with
     * optional round corners. With setRipple(true, color) it is wrapped in a RippleDrawable.
     */
    public static class Builder {

        private float cornersRadius;
        private Integer solidColor;
        private int[] gradientColors;
        private int gradientAngle;
        private boolean ripple;
        private int rippleColor;

        public Builder setCornersRadius(float radius) {
            cornersRadius = radius;
            return this;
        }

        public Builder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        public Builder setGradientColor(int startColor, int endColor) {
            gradientColors = new int[]{startColor, endColor};
            return this;
        }

        /**
         * Degrees, as in a shape's gradient: 0 runs left to right, 90 bottom to top. Rounded to
         * the nearest multiple of 45.
         */
        public Builder setGradientAngle(int angle) {
            gradientAngle = angle;
            return this;
        }

        public Builder setRipple(boolean enable, int color) {
            ripple = enable;
            rippleColor = color;
            return this;
        }

        public Drawable build() {
            GradientDrawable shape = newShape();
            if (gradientColors != null) {
                shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                shape.setOrientation(orientation(gradientAngle));
                shape.setColors(gradientColors);
            } else if (solidColor != null) {
                shape.setColor(solidColor);
            }
            if (!ripple) {
                return shape;
            }
            GradientDrawable mask = newShape();
            mask.setColor(Color.WHITE);
            return new RippleDrawable(ColorStateList.valueOf(rippleColor), shape, mask);
        }

        private GradientDrawable newShape() {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.RECTANGLE);
            if (cornersRadius > 0) {
                d.setCornerRadius(cornersRadius);
            }
            return d;
        }

        private static GradientDrawable.Orientation orientation(int angle) {
            int step = Math.round((((angle % 360) + 360) % 360) / 45f) % 8;
            switch (step) {
                case 1:
                    return GradientDrawable.Orientation.BL_TR;
                case 2:
                    return GradientDrawable.Orientation.BOTTOM_TOP;
                case 3:
                    return GradientDrawable.Orientation.BR_TL;
                case 4:
                    return GradientDrawable.Orientation.RIGHT_LEFT;
                case 5:
                    return GradientDrawable.Orientation.TR_BL;
                case 6:
                    return GradientDrawable.Orientation.TOP_BOTTOM;
                case 7:
                    return GradientDrawable.Orientation.TL_BR;
                default:
                    return GradientDrawable.Orientation.LEFT_RIGHT;
            }
        }
    }
}
