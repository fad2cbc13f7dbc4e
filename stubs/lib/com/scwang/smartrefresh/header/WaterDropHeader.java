/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * A 60dp header that draws a drop stretching as it is pulled, and a ring while refreshing.
 * Drawn in the second primary colour on the first.
 */
public class WaterDropHeader extends View implements RefreshHeader {

    /**
     * Draws a plain oval that lengthens by up to 1.5 radii as the pull grows (a 24dp circle
     * becomes 42dp tall) and a still 270-degree arc while refreshing; unlike the library's header,
     * nothing here animates by itself.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private int dropColor = Color.GRAY;
    private float percent;
    private boolean refreshing;

    public WaterDropHeader(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (60 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = 12 * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(dropColor);
        if (refreshing) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * density);
            oval.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(oval, -90, 270, false, paint);
        } else {
            float stretch = Math.min(percent, 1.5f) * r;
            paint.setStyle(Paint.Style.FILL);
            oval.set(cx - r, cy - r - stretch / 2, cx + r, cy + r + stretch / 2);
            canvas.drawOval(oval, paint);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            dropColor = colors[1];
        }
        invalidate();
    }

    @Override
    public void onMoving(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    public void onStartAnimator() {
        refreshing = true;
        invalidate();
    }

    @Override
    public void onFinish(boolean success) {
        refreshing = false;
        percent = 0;
        invalidate();
    }
}
