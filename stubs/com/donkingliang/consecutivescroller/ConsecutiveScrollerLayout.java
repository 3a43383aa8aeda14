// Stands in for donkingliang's ConsecutiveScrollerLayout (com.donkingliang.consecutivescroller, not served): its
// children are laid one under the other and scroll together vertically; smoothScrollToChildWithOffset scrolls so a
// child's top sits offset pixels below the layout's top.
// Sticky children are not supported by this stand-in, so the sticky listeners are kept but never called.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import java.util.List;

public class ConsecutiveScrollerLayout extends NestedScrollView {
    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }

    public interface OnStickyChangeListener {
        void onStickyChange(View oldStickyView, View newStickyView);
    }

    public interface OnPermanentStickyChangeListener {
        void onStickyChange(List<View> mCurrentStickyViews);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_SCROLLING = 2;

    private final LinearLayout column;
    private OnScrollChangeListener onVerticalScrollChangeListener;
    private OnStickyChangeListener onStickyChangeListener;
    private OnPermanentStickyChangeListener onPermanentStickyChangeListener;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        super.addView(column, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Children go into the inner vertical column rather than into this view itself, so
     * getChildCount and getChildAt here see only the column, unlike the library's layout, which
     * holds its children directly; only width, height and margins carry over, so the library's own
     * child layout attributes have no effect.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == column) {
            super.addView(child, index, params);
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width,
                params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height);
        if (params instanceof MarginLayoutParams) {
            MarginLayoutParams m = (MarginLayoutParams) params;
            lp.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
        }
        column.addView(child, index, lp);
    }

    @Override
    public void addView(View child) {
        addView(child, -1, child.getLayoutParams());
    }

    @Override
    public void addView(View child, int index) {
        addView(child, index, child.getLayoutParams());
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        onVerticalScrollChangeListener = listener;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener listener) {
        onStickyChangeListener = listener;
    }

    public void setOnPermanentStickyChangeListener(OnPermanentStickyChangeListener listener) {
        onPermanentStickyChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every change is reported with SCROLL_STATE_SCROLLING and IDLE is never sent, whereas the
        // library passes the scroll state as it actually changes.
        if (onVerticalScrollChangeListener != null && t != oldt) {
            onVerticalScrollChangeListener.onScrollChange(this, t, oldt, SCROLL_STATE_SCROLLING);
        }
    }

    /** Brings the child's top to offset pixels below the top of this layout. */
    public void smoothScrollToChildWithOffset(View view, int offset) {
        if (view == null) return;
        int top = 0;
        View v = view;
        while (v != null && v != column) {
            top += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        smoothScrollTo(0, Math.max(0, top - offset));
    }
}
