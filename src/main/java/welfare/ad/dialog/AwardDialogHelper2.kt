package welfare.ad.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils

/**
 * The reward dialog of the welfare ad tasks: the cash and coins just earned over a banner ad,
 * with the earn sound. The close button appears after 3 seconds and is the only way out; closing
 * hands the award to [AwardCompleteCallback.complete] for every commit type, and the caller
 * refreshes its list (and shows a grade upgrade) from there.
 */
object AwardDialogHelper2 {

    interface AwardCompleteCallback {
        fun complete(data: AnswerAwardData)
    }

    @SuppressLint("SetTextI18n")
    @JvmStatic
    fun show(context: Context, commitType: Int, data: AnswerAwardData, callback: AwardCompleteCallback) {
        val dialog = AlertDialog.Builder(context, R.style.TransDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_answer_money_and_coin2, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        ivClose.visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_jb).text =
            ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        view.findViewById<TextView>(R.id.tv_amount).text = data.amount
        view.findViewById<TextView>(R.id.tv_coin).text = data.coin
        AwardDialogHelper.bindBannerAd(context, view.findViewById<LinearLayout>(R.id.fl_banner))
        postDelayed(3000) { ivClose.visibility = View.VISIBLE }
        ivClose.setOnClickListener {
            dialog.dismiss()
            callback.complete(data)
        }
        val sound = context.resources.openRawResourceFd(com.zaltavia.view.R.raw.earn_coins)
        MediaPlayer().apply {
            sound.use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            setOnCompletionListener { it.release() }
            prepare()
            start()
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    @JvmStatic
    fun showAward(context: Context, commitType: Int, data: AnswerAwardData, callback: AwardCompleteCallback) =
        show(context, commitType, data, callback)

    @JvmStatic
    fun showAwardDialog(context: Context, commitType: Int, data: AnswerAwardData, callback: AwardCompleteCallback) =
        show(context, commitType, data, callback)
}
