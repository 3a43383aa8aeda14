// Stands in for the dialog layer that the code calls under these obfuscated names; it hands on to AnyLayer (per.goweii.anylayer).
package dialog.layer.core

import android.content.Context
import android.view.View
import o.a.a.g_2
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

    fun s0(layoutId: Int): LoadingDialog2 = apply { layer.s0(layoutId) }

    fun o0(cancelable: Boolean): LoadingDialog2 = apply { layer.o0(cancelable) }

    fun e0(amount: Float): LoadingDialog2 = apply { layer.e0(amount) }

    fun Z(style: DialogLayer.g_2): LoadingDialog2 = apply { layer.Z(style) }

    fun B0(gravity: Int): LoadingDialog2 = apply { layer.B0(gravity) }

    fun h0(colorInt: Int): LoadingDialog2 = apply { layer.h0(colorInt) }

    fun e(binder: PopupLayer.Binder): LoadingDialog2 = apply {
        layer.e { binder.bindData(this) }
    }

    fun u(listener: PopupLayer.ViewClickListener, vararg ids: Int): LoadingDialog2 = apply {
        layer.u({ _, view -> listener.onClick(this, view) }, *ids)
    }

    /** Tells [listener] when the layer is shown and when it is gone. */
    fun I(listener: OnDismissListener): LoadingDialog2 = apply {
        layer.I(object : g_2.l_2 {
            override fun onShow(shown: g_2) = listener.onShown(this@LoadingDialog2)
            override fun onDismiss(gone: g_2) = listener.onHidden(this@LoadingDialog2)
        })
    }

    /** Shows the layer. */
    fun K() = layer.K()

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

    override fun getView(id: Int): View? = layer.p<View>(id)

    override fun dismiss() = layer.j()
}
