// Stands in for the obfuscated name of AnyLayer's per.goweii.anylayer.Layer (not served): a layer shown over the
// current screen. p(id) is getView(id), j() is dismiss(), t() is isShown(). Nested: g_3 = DataBinder,
// i_2 = OnClickListener, l_2 = OnVisibleChangeListener, j_2 = OnDismissListener (dismissing, dismissed).
package o.a.a;

import android.view.View;

public abstract class g_2 {

    public interface g_3 {
        void bindData(g_2 layer);
    }

    public interface i_2 {
        void onClick(g_2 layer, View view);
    }

    public interface l_2 {
        void onShow(g_2 layer);
        void onDismiss(g_2 layer);
    }

    public interface j_2 {
        /** The layer starts to go away. */
        void a(g_2 layer);
        /** The layer is gone. */
        void b(g_2 layer);
    }

    /** The view with this id in the layer's content, or null while the layer is not shown. */
    @SuppressWarnings("unchecked")
    public <V extends View> V p(int id) {
        View content = contentView();
        return content == null ? null : (V) content.findViewById(id);
    }

    /** Dismisses the layer. */
    public abstract void j();

    /** Whether the layer is showing. */
    public abstract boolean t();

    protected abstract View contentView();
}
