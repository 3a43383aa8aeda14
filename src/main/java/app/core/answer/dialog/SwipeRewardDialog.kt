package app.core.answer.dialog

import android.content.Context
import android.widget.FrameLayout
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.dialog.DialogKit
import java.lang.ref.WeakReference

/**
 * The timed offer of the answer page: [show] arms it for the page, and once the page's interval
 * has passed [complete] opens it. Its button plays the reward video ([SwipeRewardListener.complete]);
 * closing it ([SwipeRewardListener.close]) lets the page start the next interval.
 */
object SwipeRewardDialog {

    interface SwipeRewardListener {
        fun complete()
        fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout)
        fun close()
    }

    private var context: WeakReference<Context>? = null
    private var listener: SwipeRewardListener? = null

    fun show(context: Context, listener: SwipeRewardListener) {
        this.context = WeakReference(context)
        this.listener = listener
    }

    fun complete() {
        val context = context?.get() ?: return
        val listener = listener ?: return
        val dialog = AnswerPromptKit.create(
            context, "限时" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b"), "",
            "看视频领取"
        )
        DialogKit.onClick(dialog, R.id.iv_close) {
            dialog.dismiss()
            listener.close()
        }
        DialogKit.onClick(dialog, R.id.btn_confirm) {
            dialog.dismiss()
            listener.complete()
        }
        AnswerPromptKit.show(context, dialog)
        AnswerPromptKit.loadExpress(dialog, listener::showNativeExpress)
    }
}
