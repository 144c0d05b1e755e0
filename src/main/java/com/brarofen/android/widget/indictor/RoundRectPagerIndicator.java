/*
 * A view that draws one rounded bar per page, centred horizontally, with the current page's bar in
 * opaque white and the others in translucent white. It holds no reference to a pager: the owner
 * calls setPage with the page count and current index whenever either changes, and the view
 * redraws.
 */
package com.brarofen.android.widget.indictor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator of small rounded bars: one per page of the ViewPager it follows, the current
 * one filled.
 */
public class RoundRectPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public RoundRectPagerIndicator(Context context) {
        this(context, null);
    }

    public RoundRectPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * invalidate schedules onDraw, which reads only these two fields.
     */
    public void setPage(int count, int current) {
        this.count = count;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With zero or one page nothing is drawn.
        if (count <= 1) {
            return;
        }
        float width = getHeight() * 3f;
        float gap = getHeight();
        // Each bar is three times the view's height wide, with a gap of one height, and the whole
        // row is centred. Example: height 4, width 100, count 3 gives bars of 12, total
        // 3*12+2*4=44, so left=28 and the bars start at 28, 44 and 60.
        float left = (getWidth() - count * width - (count - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            // Opaque white for the current page, alpha 0x66 (about 40%) white for the others; a
            // current index outside 0..count-1 fills no bar.
            paint.setColor(i == current ? 0xFFFFFFFF : 0x66FFFFFF);
            float x = left + i * (width + gap);
            canvas.drawRoundRect(new RectF(x, 0, x + width, getHeight()), getHeight() / 2f, getHeight() / 2f, paint);
        }
    }
}
