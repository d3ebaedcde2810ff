/*
 * Draws a centred row of dots, one for each page of the attached ViewPager's adapter. Sizes come
 * from the display density. Nothing is drawn until setViewPager runs. setViewPager registers a
 * listener that records each selected page and redraws.
 */
package com.ralsario.bestenklingeltone.utils.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of a ViewPager, the current page's dot filled and the others outlined.
 */
public class CirclePageIndicator extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp in pixels; at density 2 that is 8 px, with a 2.67 px outline.
        radius = 4 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // The current page is read now, so a pager that is already scrolled shows the right dot at
        // once.
        currentPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        // Without a pager or an adapter the view stays blank.
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        float spacing = radius * 3;
        // Dot centres span (count - 1) spacings. With 3 pages, radius 8 and width 200: spacing 24,
        // span 48, startX 76, and centres at 76, 100 and 124.
        float startX = (getWidth() - (count - 1) * spacing) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, getHeight() / 2f, radius,
                    i == currentPage ? fillPaint : strokePaint);
        }
    }
}
