// Stands in for AnyLayer's per.goweii.anylayer.DialogLayer (not served), under the obfuscated member names the app
// calls: s0 = contentView(layoutId), o0 = cancelableOnTouchOutside, N and g = cancelableOnClickKeyBack,
// h0 = backgroundColorInt, e0 = backgroundDimAmount, k0 = backgroundDimDefault, B0 = gravity,
// Z = animStyle (nested enum g_2 = AnimStyle), e = bindData, u = onClick(listener, ids),
// v = onClickToDismiss(listener, ids), w = onClickToDismiss(ids), I = onVisibleChangeListener,
// K = show(). The layer is an android.app.Dialog window holding a full-screen frame (the background) with the
// inflated content placed at the gravity.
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

public class DialogLayer extends o.a.a.g_2 {
    private static final float DEFAULT_DIM = 0.6f;
    private static final long ANIM_DURATION = 220L;

    /** AnimStyle. */
    public enum g_2 {
        ALPHA, ZOOM, LEFT, TOP, RIGHT, BOTTOM
    }

    private static final class ClickBinding {
        final int[] ids;
        final o.a.a.g_2.i_2 listener;
        final boolean dismiss;

        ClickBinding(int[] ids, o.a.a.g_2.i_2 listener, boolean dismiss) {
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
    private g_2 animStyle;
    private final List<o.a.a.g_2.g_3> binders = new ArrayList<>();
    private final List<ClickBinding> clicks = new ArrayList<>();
    private final List<o.a.a.g_2.l_2> visibleListeners = new ArrayList<>();
    private final List<o.a.a.g_2.j_2> dismissListeners = new ArrayList<>();

    private Dialog dialog;
    private View content;

    public DialogLayer(Context context) {
        this.context = context;
    }

    public DialogLayer s0(int layoutId) { contentLayoutId = layoutId; return this; }
    public DialogLayer o0(boolean cancelable) { cancelableOnTouchOutside = cancelable; return this; }
    public DialogLayer N(boolean cancelable) { cancelableOnClickKeyBack = cancelable; return this; }
    public DialogLayer g(boolean cancelable) { cancelableOnClickKeyBack = cancelable; return this; }
    public DialogLayer h0(int colorInt) { backgroundColor = colorInt; return this; }
    public DialogLayer e0(float amount) { dimAmount = Math.max(0f, Math.min(1f, amount)); return this; }
    public DialogLayer k0() { dimAmount = DEFAULT_DIM; return this; }
    public DialogLayer B0(int gravity) { this.gravity = gravity; return this; }
    public DialogLayer Z(g_2 style) { animStyle = style; return this; }
    public DialogLayer e(o.a.a.g_2.g_3 binder) { if (binder != null) binders.add(binder); return this; }
    public DialogLayer u(o.a.a.g_2.i_2 listener, int... ids) { clicks.add(new ClickBinding(ids, listener, false)); return this; }
    public DialogLayer v(o.a.a.g_2.i_2 listener, int... ids) { clicks.add(new ClickBinding(ids, listener, true)); return this; }
    public DialogLayer w(int... ids) { clicks.add(new ClickBinding(ids, null, true)); return this; }
    public DialogLayer I(o.a.a.g_2.l_2 listener) { if (listener != null) visibleListeners.add(listener); return this; }
    public DialogLayer addOnDismissListener(o.a.a.g_2.j_2 listener) { if (listener != null) dismissListeners.add(listener); return this; }

    /** Shows the layer. */
    public void K() {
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
            if (cancelableOnTouchOutside) j();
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
        d.setOnDismissListener(x -> onDismissed());
        dialog = d;
        content = v;
        for (o.a.a.g_2.g_3 binder : binders) binder.bindData(this);
        for (ClickBinding c : clicks) bindClicks(c);
        d.show();
        animateIn(v);
        for (o.a.a.g_2.l_2 l : visibleListeners) l.onShow(this);
    }

    private void bindClicks(ClickBinding c) {
        if (c.ids == null) return;
        for (int id : c.ids) {
            View target = content.findViewById(id);
            if (target == null) continue;
            target.setOnClickListener(x -> {
                if (c.dismiss) j();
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
    public void j() {
        Dialog d = dialog;
        if (d == null) return;
        for (o.a.a.g_2.j_2 l : dismissListeners) l.a(this);
        if (d.isShowing()) d.dismiss();
        else onDismissed();
    }

    private void onDismissed() {
        if (dialog == null) return;
        dialog = null;
        for (o.a.a.g_2.j_2 l : dismissListeners) l.b(this);
        for (o.a.a.g_2.l_2 l : visibleListeners) l.onDismiss(this);
        content = null;
    }

    @Override
    public boolean t() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    protected View contentView() {
        return content;
    }
}
