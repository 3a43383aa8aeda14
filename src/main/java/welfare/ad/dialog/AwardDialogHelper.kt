/*
 * Shows a reward dialog with the amount and coin text from the award data, plays a sound from a
 * raw resource, and loads a feed ad into a banner container. The close icon starts hidden and is
 * shown later by a delayed post. Tapping it dismisses the dialog and, depending on commitType,
 * either hands the data back to the caller or opens the grade-upgrade screen. The banner
 * container's visibility follows the ad load result.
 */
package welfare.ad.dialog

import app.task.api.ui.GradeUpgradeDialog
import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.base.ad.helper.AdHelper

object AwardDialogHelper {

    /**
     * Called with the original award data, and only when the dialog was opened with commitType 6
     * and the close icon is tapped.
     */
    interface AwardListener {
        fun complete(data: AnswerAwardData)
    }

    @SuppressLint("SetTextI18n")
    fun showAwardDialog(
        context: Context,
        commitType: Int,
        data: AnswerAwardData,
        listener: AwardListener
    ) {
        // The dialog is created before its content view is set so that the close listener can hold
        // a reference to it; setView is applied just before show.
        val dialog = AlertDialog.Builder(context, R.style.TransDialogStyle).create()
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_answer_money_and_coin2, null)
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
        val tvCoin = view.findViewById<TextView>(R.id.tv_coin)
        val flBanner = view.findViewById<LinearLayout>(R.id.fl_banner)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvTip = view.findViewById<TextView>(R.id.tv_jb)
        ivClose.visibility = View.GONE
        tvTip.text =
            ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        tvAmount.text = data.amount
        tvCoin.text = data.coin
        bindBannerAd(context, flBanner)
        // 关闭按钮 3 秒后再显示
        postDelayed(3000) { ivClose.visibility = View.VISIBLE }

        ivClose.setOnClickListener(DismissClickListener(dialog, commitType, listener, data, context))
        Log.e("XXXXXXXX", "6666666")
        // openRawResourceFd gives a descriptor into the packaged app, so the start offset and
        // length are passed along with it. The descriptor is closed right after setDataSource.
        var mp = MediaPlayer()
        val desc = context.resources.openRawResourceFd(com.zaltavia.view.R.raw.earn_coins)
        mp.setDataSource(desc.fileDescriptor, desc.startOffset, desc.length)
        desc.close()
        // The player releases itself once the sound ends. prepare is synchronous and runs on the
        // calling thread.
        mp.setOnCompletionListener { it.release() }
        if (!mp.isPlaying) {
            mp.prepare()
            mp.start()
        }
        // Outside touches and the back key are both disabled, so the delayed close icon is the
        // only dismissal path this dialog offers.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        val window = dialog.window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    // ========== 静态内部类实现 ==========
    private class DismissClickListener(
        private val dialog: AlertDialog,
        private val commitType: Int,
        private val listener: AwardListener,
        private val data: AnswerAwardData,
        private val context: Context
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
            // Any commitType other than 6 skips the listener. For those values the upgrade screen
            // opens only when data.upgrade is true; otherwise the tap just dismisses.
            if (commitType == 6) {
                listener.complete(data)
            } else {
                if (data.upgrade) {
                    GradeUpgradeDialog.navigate(context, data.new_grade)
                }
            }
        }
    }

    /**
     * The container width is fixed at 290 dp, converted to pixels for the layout params. The same
     * width is converted back to dp and passed to loadFeedAd, with 0f as the other size argument.
     */
    fun bindBannerAd(context: Context, flBanner: LinearLayout) {
        val displayMetrics = context.resources.displayMetrics
        var adWidth = DensityUtils.dp2px(290f)
        val layoutParams = flBanner.layoutParams
        layoutParams.width = adWidth
        flBanner.layoutParams = layoutParams
        AdHelper.loadFeedAd(context, flBanner, DensityUtils.px2dp(adWidth).toFloat(), 0f, DialogBannerAdListener(flBanner))
    }

    private class DialogBannerAdListener(
        private val flBanner: LinearLayout
    ) : AdHelper.AdListener {
        override fun onError() {
            flBanner.visibility = View.GONE
        }

        override fun onSuccess(advInfo: TTFeedAd?) {
            flBanner.visibility = View.VISIBLE
        }
    }
}
