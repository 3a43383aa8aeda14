/*
 * Keeps at most one lucky-bag offer: the object remembers the dialog it last showed, so a later
 * show() or reset() can take it off screen.
 */
package app.core.answer.dialog

import android.app.Dialog
import android.content.Context
import android.widget.FrameLayout
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.dialog.DialogKit

/**
 * The lucky-bag offer of the answer page: its button plays the reward video
 * ([RewardVideoListener.complete]); [reset] takes an open offer away when the bag refills.
 */
object RewardVideoDialog {

    interface RewardVideoListener {
        fun complete()
        fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout)
    }

    private var dialog: Dialog? = null

    fun show(context: Context, listener: RewardVideoListener) {
        // Clearing first makes a second show() replace an offer that is still open rather than
        // stack on top of it.
        reset()
        val d = AnswerPromptKit.create(
            context, ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "福袋", "",
            "看视频领取"
        )
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_confirm) {
            d.dismiss()
            listener.complete()
        }
        dialog = d
        AnswerPromptKit.show(context, d)
        AnswerPromptKit.loadExpress(d, listener::showNativeExpress)
    }

    fun reset() {
        // Only a showing dialog is dismissed, but the reference is dropped either way, so reset()
        // does nothing visible when no offer is open.
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }
}
