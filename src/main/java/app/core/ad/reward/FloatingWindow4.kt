package app.core.ad.reward

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.FrameLayout
import app.core.ad.loader.AdLoader
import app.core.answer.dialog.AnswerPromptKit
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.dialog.DialogKit
import java.lang.ref.WeakReference
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager
import standin.sdk.SdkScreen

/**
 * The rewarded-video loader under the name some screens keep for it: the same loading, network
 * order and callbacks as [AdLoader] (FloatingWindow4(activity), setRewardVideoListener, load()).
 * Its listener names are the loader's listeners, so either kind can be handed to either class.
 */
class FloatingWindow4(activity: Activity) : AdLoader(activity) {

    interface AdLoadListener : AdLoader.AdLoadListener
    interface OnLoadListener : AdLoader.AdLoadListener

    interface RewardVideoListener : AdLoader.RewardVideoListener
    interface AdRewardCallback : AdLoader.RewardVideoListener
    interface AdRewardListener : AdLoader.RewardVideoListener
    interface AdShowListener : AdLoader.RewardVideoListener
    interface VideoAdListener : AdLoader.RewardVideoListener
    interface ShowListener : AdLoader.RewardVideoListener
    interface AdEventListener : AdLoader.RewardVideoListener

    /** The load listener, as a property: setting it hands it to the loader. */
    var aDListener: AdLoader.AdLoadListener? = null
        set(value) {
            field = value
            setAdLoadListener(value)
        }

    /** The reward listener, as a property: setting it hands it to the loader. */
    var rewardVideoListener: AdLoader.RewardVideoListener? = null
        @JvmName("assignRewardVideoListener") set(value) {
            field = value
            setRewardVideoListener(value)
        }

    /** What the pass-level offer tells its page: the video asked for, its ad, and the offer closed. */
    interface FloatingListener {
        fun complete()
        fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout)
        fun close()
    }

    /** The open pass-level offer; [dismiss] takes it away once its video shows. */
    class Pending(private val dialog: Dialog) {
        fun dismiss() {
            if (dialog.isShowing) dialog.dismiss()
        }
    }

    /**
     * The answer page's pass-level offer: [show] arms it for the page, a right answer of a pass
     * level opens it ([showPending]); its button asks for the video, closing it goes on.
     */
    companion object {
        private var context: WeakReference<Context>? = null
        private var listener: FloatingListener? = null
        private var pending: Pending? = null

        /** The wrong-answer rate of the page's rule, as the server sent it. */
        var errorRate: Int = 0
            private set

        fun show(context: Context, listener: FloatingListener) {
            this.context = WeakReference(context)
            this.listener = listener
        }

        fun setErrorRate(rate: Int) {
            errorRate = rate
        }

        fun showPending() {
            val context = context?.get() ?: return
            val listener = listener ?: return
            val dialog = AnswerPromptKit.create(
                context, "恭喜通关", "",
                "看视频领" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
            )
            DialogKit.onClick(dialog, R.id.iv_close) {
                dialog.dismiss()
                pending = null
                listener.close()
            }
            DialogKit.onClick(dialog, R.id.btn_confirm) { listener.complete() }
            pending = Pending(dialog)
            AnswerPromptKit.show(context, dialog)
            AnswerPromptKit.loadExpress(dialog, listener::showNativeExpress)
        }

        fun current(): Pending? = pending

        /**
         * The Xiaoxian (消消) game entry of the phone-earn home: opens the game over the current
         * screen for the signed-in user. No class of that game's SDK is named in the app, so it
         * opens as the placeholder SDK screen (standin.sdk.SdkScreen).
         */
        fun show() {
            SdkScreen.open(
                ActivityManager.getInstance().currentActivity(),
                "Xiaoxian",
                "game for user " + TokenManager.getUseID()
            )
        }
    }
}
