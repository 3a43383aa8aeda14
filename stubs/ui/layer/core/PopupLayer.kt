// Stands in for the dialog layer that the code calls under these obfuscated names; it hands on to AnyLayer (per.goweii.anylayer).
package ui.layer.core

import android.view.View

/** A shown dialog layer as its binder and click listeners see it: its views by id, and its dismissal. */
abstract class PopupLayer {

    /** Fills the layer's views once its content is shown. */
    interface Binder {
        fun bindData(dialog: PopupLayer)
    }

    /** A click on one of the layer's views. */
    interface ViewClickListener {
        fun onClick(dialog: PopupLayer, view: View)
    }

    /** The view with this id in the layer's content, or null while the layer is not shown. */
    abstract fun getView(id: Int): View?

    abstract fun dismiss()
}
