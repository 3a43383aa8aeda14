// Stands in for a made-up name of AnyLayer's layer (not served) as a dialog's binder and click
// listener see it: a view over the shown layer (o.a.a.g_2), its views and its dismiss.
package ui.layer.core

import android.view.View
import o.a.a.g_2

class PopupLayer(private val layer: g_2) {

    fun getView(id: Int): View = layer.p(id)

    fun dismiss() = layer.j()

    interface Binder : g_2.g_3 {
        fun bindData(dialog: PopupLayer)

        override fun bindData(layer: g_2) = bindData(PopupLayer(layer))
    }

    interface ViewClickListener : g_2.i_2 {
        fun onClick(dialog: PopupLayer, view: View)

        override fun onClick(layer: g_2?, view: View?) = onClick(PopupLayer(layer!!), view!!)
    }
}
