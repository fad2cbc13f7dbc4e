/*
 * Stand-in for BackgroundLibrary's DrawableCreator (com.noober.background), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.noober.background.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.RippleDrawable;

public class DrawableCreator {

    private DrawableCreator() {
    }

    /**
     * Builds a rectangle GradientDrawable: a solid colour or a two-colour linear gradient, with
     * optional round corners. With setRipple(true, color) it is wrapped in a RippleDrawable.
     */
    public static class Builder {

        /** Gradient directions by 45-degree step, counterclockwise from left to right. */
        private static final Orientation[] STEPS = {Orientation.LEFT_RIGHT, Orientation.BL_TR,
                Orientation.BOTTOM_TOP, Orientation.BR_TL, Orientation.RIGHT_LEFT, Orientation.TR_BL,
                Orientation.TOP_BOTTOM, Orientation.TL_BR};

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
                shape.setOrientation(STEPS[Math.floorMod(Math.round(gradientAngle / 45f), 8)]);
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
    }
}
