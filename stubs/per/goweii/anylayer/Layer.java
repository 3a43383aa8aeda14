// Stands in for AnyLayer's per.goweii.anylayer.Layer (not served): a layer shown over the current screen,
// with getView(id), dismiss() and isShown(), and the nested listeners DataBinder, OnClickListener,
// OnVisibleChangeListener and OnDismissListener (onDismissing, onDismissed).
package per.goweii.anylayer;

import android.view.View;

public abstract class Layer {

    public interface DataBinder {
        void bindData(Layer layer);
    }

    public interface OnClickListener {
        void onClick(Layer layer, View view);
    }

    public interface OnVisibleChangeListener {
        void onShow(Layer layer);
        void onDismiss(Layer layer);
    }

    public interface OnDismissListener {
        /** The layer starts to go away. */
        void onDismissing(Layer layer);
        /** The layer is gone. */
        void onDismissed(Layer layer);
    }

    /** The view with this id in the layer's content, or null while the layer is not shown. */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View content = contentView();
        return content == null ? null : (V) content.findViewById(id);
    }

    /** Dismisses the layer. */
    public abstract void dismiss();

    /** Whether the layer is showing. */
    public abstract boolean isShown();

    protected abstract View contentView();
}
