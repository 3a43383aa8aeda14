/*
 * Holds at most one view, added to the activity's decor view at wrap-content size with the stored
 * gravity and with x and y as its left and top margins; show and hide post their visibility
 * changes to the view, and dismiss removes it from its parent.
 */
package app.aso.floating;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yj.zbsdk.core.base.BaseActivity;

/**
 * A small window floating over the task screen: the view given to attach is laid over the
 * activity's content at (x, y) with the given gravity, hidden until show().
 */
public class FloatWindow {

    private final int x;
    private final int y;
    private final int gravity;
    private View view;

    protected FloatWindow(int x, int y, int gravity) {
        this.x = x;
        this.y = y;
        this.gravity = gravity;
    }

    public static FloatWindow create(int x, int y, int gravity) {
        return new FloatWindow(x, y, gravity);
    }

    public void attach(BaseActivity activity, View view) {
        // Attaching again first removes the view held before, so only the latest one stays on
        // screen.
        dismiss();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.leftMargin = x;
        params.topMargin = y;
        view.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
        this.view = view;
    }

    public void show() {
        // A local copy keeps the posted change on this view even if dismiss clears the field
        // before it runs.
        final View v = view;
        if (v != null) v.post(() -> v.setVisibility(View.VISIBLE));
    }

    public void hide() {
        final View v = view;
        if (v != null) v.post(() -> v.setVisibility(View.GONE));
    }

    public boolean isShowing() {
        // Reads visibility right now, so just after show() it still reports false until the posted
        // change has run.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        if (view == null) return;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) parent.removeView(view);
        view = null;
    }
}
