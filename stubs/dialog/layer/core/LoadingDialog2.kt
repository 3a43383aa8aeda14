// Stands in for another made-up name of AnyLayer's entry (per.goweii.anylayer.AnyLayer, not served):
// dialog(context) is a new DialogLayer for that screen, as o.a.a.d_2.b(context) is.
package dialog.layer.core

import android.content.Context
import per.goweii.anylayer.DialogLayer

object LoadingDialog2 {
    @JvmStatic
    fun dialog(context: Context): DialogLayer = DialogLayer(context)
}
