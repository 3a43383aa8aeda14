// Stands in for donkingliang's ConsecutiveViewPager (com.donkingliang.consecutivescroller, not served): a ViewPager
// placed in a ConsecutiveScrollerLayout that takes the layout's height less the adjust height (setAdjustHeight),
// so the pages fill what is left under a bar that sticks at the top.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

public class ConsecutiveViewPager extends ViewPager {
    private int adjustHeight;

    public ConsecutiveViewPager(Context context) {
        super(context);
    }

    public ConsecutiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getAdjustHeight() {
        return adjustHeight;
    }

    public void setAdjustHeight(int adjustHeight) {
        if (this.adjustHeight != adjustHeight) {
            this.adjustHeight = adjustHeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ConsecutiveScrollerLayout layout = scrollerLayout();
        if (layout != null && layout.getMeasuredHeight() > 0) {
            int height = Math.max(0, layout.getMeasuredHeight() - adjustHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private ConsecutiveScrollerLayout scrollerLayout() {
        ViewParent p = getParent();
        while (p instanceof View) {
            if (p instanceof ConsecutiveScrollerLayout) return (ConsecutiveScrollerLayout) p;
            p = p.getParent();
        }
        return null;
    }
}
