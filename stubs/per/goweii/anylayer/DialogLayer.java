// Stands in for AnyLayer's per.goweii.anylayer.DialogLayer (not served), with the members the app calls:
// contentView(layoutId), cancelableOnTouchOutside, cancelableOnClickKeyBack, backgroundColorInt,
// backgroundDimAmount, backgroundDimDefault, gravity, animStyle (nested enum AnimStyle), bindData,
// onClick(listener, ids), onClickToDismiss(listener, ids), onClickToDismiss(ids), onVisibleChangeListener,
// onDismissListener and show(). The layer is an android.app.Dialog window holding a full-screen frame (the
// background) with the inflated content placed at the gravity.
package per.goweii.anylayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DialogLayer extends Layer {
    private static final float DEFAULT_DIM = 0.6f;
    private static final long ANIM_DURATION = 220L;

    public enum AnimStyle {
        ALPHA, ZOOM, LEFT, TOP, RIGHT, BOTTOM
    }

    private static final class ClickBinding {
        final int[] ids;
        final Layer.OnClickListener listener;
        final boolean dismiss;

        ClickBinding(int[] ids, Layer.OnClickListener listener, boolean dismiss) {
            this.ids = ids;
            this.listener = listener;
            this.dismiss = dismiss;
        }
    }

    private final Context context;
    private int contentLayoutId;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private int backgroundColor = Color.TRANSPARENT;
    private float dimAmount = -1f;
    private int gravity = Gravity.CENTER;
    private AnimStyle animStyle;
    private final List<Layer.DataBinder> binders = new ArrayList<>();
    private final List<ClickBinding> clicks = new ArrayList<>();
    private final List<Layer.OnVisibleChangeListener> visibleListeners = new ArrayList<>();
    private final List<Layer.OnDismissListener> dismissListeners = new ArrayList<>();

    private Dialog dialog;
    private View content;

    public DialogLayer(Context context) {
        this.context = context;
    }

    public DialogLayer contentView(int layoutId) { contentLayoutId = layoutId; return this; }
    public DialogLayer cancelableOnTouchOutside(boolean cancelable) { cancelableOnTouchOutside = cancelable; return this; }
    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) { cancelableOnClickKeyBack = cancelable; return this; }
    public DialogLayer backgroundColorInt(int colorInt) { backgroundColor = colorInt; return this; }
    public DialogLayer backgroundDimAmount(float amount) { dimAmount = Math.max(0f, Math.min(1f, amount)); return this; }
    public DialogLayer backgroundDimDefault() { dimAmount = DEFAULT_DIM; return this; }
    public DialogLayer gravity(int gravity) { this.gravity = gravity; return this; }
    public DialogLayer animStyle(AnimStyle style) { animStyle = style; return this; }
    public DialogLayer bindData(Layer.DataBinder binder) { if (binder != null) binders.add(binder); return this; }
    public DialogLayer onClick(Layer.OnClickListener listener, int... ids) { clicks.add(new ClickBinding(ids, listener, false)); return this; }
    public DialogLayer onClickToDismiss(Layer.OnClickListener listener, int... ids) { clicks.add(new ClickBinding(ids, listener, true)); return this; }
    public DialogLayer onClickToDismiss(int... ids) { clicks.add(new ClickBinding(ids, null, true)); return this; }
    public DialogLayer onVisibleChangeListener(Layer.OnVisibleChangeListener listener) { if (listener != null) visibleListeners.add(listener); return this; }
    public DialogLayer onDismissListener(Layer.OnDismissListener listener) { if (listener != null) dismissListeners.add(listener); return this; }

    /** Shows the layer. */
    public void show() {
        if (dialog != null && dialog.isShowing()) return;
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(backgroundColor);
        View v = contentLayoutId != 0 ? LayoutInflater.from(context).inflate(contentLayoutId, root, false) : new View(context);
        FrameLayout.LayoutParams lp = v.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) v.getLayoutParams()
                : new FrameLayout.LayoutParams(v.getLayoutParams() != null ? v.getLayoutParams()
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lp.gravity = gravity;
        root.addView(v, lp);
        v.setClickable(true);
        root.setOnClickListener(x -> {
            if (cancelableOnTouchOutside) dismiss();
        });
        d.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        d.setCancelable(cancelableOnClickKeyBack);
        d.setCanceledOnTouchOutside(false);
        Window w = d.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (dimAmount >= 0f) {
                w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                w.setDimAmount(dimAmount);
            } else {
                w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        // A back-key cancel closes the Dialog by itself, so only onDismissed and onDismiss run,
        // never onDismissing; AnyLayer sends back presses through dismiss(), which reports both.
        d.setOnDismissListener(x -> onDismissed());
        dialog = d;
        content = v;
        for (Layer.DataBinder binder : binders) binder.bindData(this);
        for (ClickBinding c : clicks) bindClicks(c);
        d.show();
        animateIn(v);
        for (Layer.OnVisibleChangeListener l : visibleListeners) l.onShow(this);
    }

    private void bindClicks(ClickBinding c) {
        if (c.ids == null) return;
        for (int id : c.ids) {
            View target = content.findViewById(id);
            if (target == null) continue;
            target.setOnClickListener(x -> {
                if (c.dismiss) dismiss();
                if (c.listener != null) c.listener.onClick(this, x);
            });
        }
    }

    private void animateIn(View v) {
        if (animStyle == null) return;
        switch (animStyle) {
            case ALPHA:
                v.setAlpha(0f);
                v.animate().alpha(1f).setDuration(ANIM_DURATION).start();
                break;
            case ZOOM:
                v.setScaleX(0.8f);
                v.setScaleY(0.8f);
                v.animate().scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION).start();
                break;
            case BOTTOM:
                v.setTranslationY(context.getResources().getDisplayMetrics().heightPixels);
                v.animate().translationY(0f).setDuration(ANIM_DURATION).start();
                break;
            case TOP:
                v.setTranslationY(-context.getResources().getDisplayMetrics().heightPixels);
                v.animate().translationY(0f).setDuration(ANIM_DURATION).start();
                break;
            case LEFT:
                v.setTranslationX(-context.getResources().getDisplayMetrics().widthPixels);
                v.animate().translationX(0f).setDuration(ANIM_DURATION).start();
                break;
            case RIGHT:
                v.setTranslationX(context.getResources().getDisplayMetrics().widthPixels);
                v.animate().translationX(0f).setDuration(ANIM_DURATION).start();
                break;
        }
    }

    @Override
    public void dismiss() {
        Dialog d = dialog;
        if (d == null) return;
        for (Layer.OnDismissListener l : dismissListeners) l.onDismissing(this);
        // No exit animation plays and the Dialog closes at once, whereas AnyLayer animates the
        // content out between onDismissing and onDismissed.
        if (d.isShowing()) d.dismiss();
        else onDismissed();
    }

    private void onDismissed() {
        if (dialog == null) return;
        dialog = null;
        for (Layer.OnDismissListener l : dismissListeners) l.onDismissed(this);
        for (Layer.OnVisibleChangeListener l : visibleListeners) l.onDismiss(this);
        content = null;
    }

    @Override
    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    protected View contentView() {
        return content;
    }
}
