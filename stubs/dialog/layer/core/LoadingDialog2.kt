// Stands in for the dialog layer that the code calls under these obfuscated names; it hands on to AnyLayer (per.goweii.anylayer).
package dialog.layer.core

import android.content.Context
import android.view.View
import per.goweii.anylayer.Layer
import per.goweii.anylayer.DialogLayer
import ui.layer.core.PopupLayer

/**
 * A dialog layer set up in a chain and shown with [K]: the content layout ([s0]), outside-touch
 * cancel ([o0]), dim ([e0]), animation ([Z]), gravity ([B0]), background colour ([h0]), a binder
 * ([e]) and click listeners on views by id ([u]). It runs on AnyLayer's dialog layer.
 */
class LoadingDialog2 private constructor(private val layer: DialogLayer) : PopupLayer() {

    companion object {
        @JvmStatic
        fun dialog(context: Context): LoadingDialog2 = LoadingDialog2(DialogLayer(context))
    }

    fun s0(layoutId: Int): LoadingDialog2 = apply { layer.contentView(layoutId) }

    fun o0(cancelable: Boolean): LoadingDialog2 = apply { layer.cancelableOnTouchOutside(cancelable) }

    fun e0(amount: Float): LoadingDialog2 = apply { layer.backgroundDimAmount(amount) }

    fun Z(style: DialogLayer.AnimStyle): LoadingDialog2 = apply { layer.animStyle(style) }

    fun B0(gravity: Int): LoadingDialog2 = apply { layer.gravity(gravity) }

    fun h0(colorInt: Int): LoadingDialog2 = apply { layer.backgroundColorInt(colorInt) }

    fun e(binder: PopupLayer.Binder): LoadingDialog2 = apply {
        layer.bindData { binder.bindData(this) }
    }

    fun u(listener: PopupLayer.ViewClickListener, vararg ids: Int): LoadingDialog2 = apply {
        layer.onClick({ _, view -> listener.onClick(this, view) }, *ids)
    }

    /** Tells [listener] when the layer is shown and when it is gone. */
    fun I(listener: OnDismissListener): LoadingDialog2 = apply {
        layer.onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
            override fun onShow(shown: Layer) = listener.onShown(this@LoadingDialog2)
            override fun onDismiss(gone: Layer) = listener.onHidden(this@LoadingDialog2)
        })
    }

    /** Shows the layer. */
    fun K() = layer.show()

    /** The view with this id in the shown layer's content. */
    @Suppress("UNCHECKED_CAST")
    fun <V : View> findViewById(id: Int): V = getView(id) as V

    /** Fills the layer's views once its content is shown. */
    interface OnBindListener {
        fun bindData(dialog: LoadingDialog2)
    }

    /** The layer was shown ([onShown]) or has gone ([onHidden]). */
    interface OnDismissListener {
        fun onShown(dialog: LoadingDialog2?)
        fun onHidden(dialog: LoadingDialog2?)
    }

    override fun getView(id: Int): View? = layer.getView<View>(id)

    override fun dismiss() = layer.dismiss()
}
