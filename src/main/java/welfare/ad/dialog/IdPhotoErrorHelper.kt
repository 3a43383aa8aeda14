package welfare.ad.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.module_mine.R
import o.a.a.d_2
import o.a.a.g_2

object IdPhotoErrorHelper {

    interface IdPhotoListener {
        fun onAction()
    }

    fun showIdPhotoError(context: Context, listener: IdPhotoListener) {
        d_2.b(context).s0(R.layout.dialog_id_photo_error)
            .o0(false)
            .N(false)
            .B0(Gravity.CENTER)
            .h0(Color.parseColor("#80000000"))
            .e(IdPhotoBinder(listener))
            .K()
    }

    private class IdPhotoBinder(
        private val listener: IdPhotoListener
    ) : g_2.g_3 {
        override fun bindData(layer: g_2) {
            val ivClose = layer.p(R.id.iv_close) as ImageView
            val confirm = layer.p(R.id.tv_confirm) as TextView

            // Close and confirm act the same: each closes the layer first, then notifies the
            // listener, so the caller cannot tell which one was tapped.
            ivClose.setOnClickListener {
                layer.j()
                listener.onAction()
            }

            confirm.setOnClickListener {
                layer.j()
                listener.onAction()
            }
        }
    }
}
