/*
 * Shows a centered error dialog over a translucent black backdrop, with outside touch and the back
 * key both disabled. The close icon and the confirm text behave the same: each dismisses the layer
 * and then calls the listener's onAction, so the caller gets one identical callback whichever is
 * tapped.
 */
package welfare.ad.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.module_mine.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object IdPhotoErrorHelper {

    interface IdPhotoListener {
        fun onAction()
    }

    fun showIdPhotoError(context: Context, listener: IdPhotoListener) {
        AnyLayer.dialog(context).contentView(R.layout.dialog_id_photo_error)
            .cancelableOnTouchOutside(false)
            .cancelableOnClickKeyBack(false)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#80000000"))
            .bindData(IdPhotoBinder(listener))
            .show()
    }

    private class IdPhotoBinder(
        private val listener: IdPhotoListener
    ) : Layer.DataBinder {
        override fun bindData(layer: Layer) {
            // Views are looked up by id and cast directly, so the layout must contain these ids
            // with these widget types.
            val ivClose = layer.getView(R.id.iv_close) as ImageView
            val confirm = layer.getView(R.id.tv_confirm) as TextView

            ivClose.setOnClickListener {
                layer.dismiss()
                listener.onAction()
            }

            confirm.setOnClickListener {
                layer.dismiss()
                listener.onAction()
            }
        }
    }
}
