// Stands in for the dialog layer that the code calls under these obfuscated names; it hands on to AnyLayer (per.goweii.anylayer).
package dialog.layer.core

import android.view.Gravity
import android.view.View
import ui.layer.core.PopupLayer

/**
 * A layer shown from a view on the screen ([attach]): its content sits at the top of that screen,
 * set up in a chain (layout, outside-touch cancel, dim, background colour, show/hide listener,
 * binder) and shown with [show]. It runs on [LoadingDialog2].
 */
class DialogBuilder private constructor(private val dialog: LoadingDialog2) {

    companion object {
        @JvmStatic
        fun attach(anchor: View): DialogBuilder =
            DialogBuilder(LoadingDialog2.dialog(anchor.context).B0(Gravity.TOP))
    }

    fun layoutRes(layoutId: Int): DialogBuilder = apply { dialog.s0(layoutId) }

    fun cancelable(cancelable: Boolean): DialogBuilder = apply { dialog.o0(cancelable) }

    fun dimAmount(amount: Float): DialogBuilder = apply { dialog.e0(amount) }

    fun backgroundColor(colorInt: Int): DialogBuilder = apply { dialog.h0(colorInt) }

    fun onDismiss(listener: LoadingDialog2.OnDismissListener): DialogBuilder = apply { dialog.I(listener) }

    fun bind(listener: LoadingDialog2.OnBindListener): DialogBuilder = apply {
        dialog.e(object : PopupLayer.Binder {
            override fun bindData(dialog: PopupLayer) = listener.bindData(this@DialogBuilder.dialog)
        })
    }

    fun show() = dialog.K()
}
