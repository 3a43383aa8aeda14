package welfare.ad.dialog

import android.app.Dialog
import android.content.Context
import android.widget.FrameLayout
import app.core.answer.dialog.AnswerPromptKit
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.dialog.DialogKit

/** The welcome offer the answer page opens with: a native express ad and a button for the reward video. */
object AppTools {

    interface AppToolsListener {
        fun complete()
        fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout)
    }

    /** The offer dialog [loadBanner] showed last, until [closeExciteDialog] closes it. */
    private var exciteDialog: Dialog? = null

    fun closeExciteDialog() {
        exciteDialog?.dismiss()
        exciteDialog = null
    }

    fun loadBanner(context: Context, listener: AppToolsListener) {
        val dialog = AnswerPromptKit.create(
            context, "新人" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b"), "",
            "看视频领取"
        )
        exciteDialog = dialog
        DialogKit.closeOn(dialog, R.id.iv_close)
        DialogKit.onClick(dialog, R.id.btn_confirm) {
            dialog.dismiss()
            listener.complete()
        }
        AnswerPromptKit.show(context, dialog)
        AnswerPromptKit.loadExpress(dialog, listener::showNativeExpress)
    }
}
