/*
 * Builds and shows a modal guide dialog with an embedded video chosen by a type key, and hands
 * control back to the caller through JumpListener. show creates a lazily built player and an
 * AlertDialog around the dialog_ppt layout. It sets the label text per type, taking the elapsed
 * times from WelfareFastAward2Activity except for "jsz". The single button optionally saves a
 * per-type "don't show" flag, calls jump, cancels the dialog and releases the player, in that
 * order.
 */
package com.zaltavia.module_mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.leo.android.videoplayer.PlayerAttachListManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.WelfareFastAward2Activity
import com.zaltavia.module_mine.view.VideoControlView3
import com.zaltavia.utils.sp.SPUtils
import lib.player.video.core.proxy.cache.ProxyUrlHelper
import lib.player.video.core.config.PlayerConfig

/**
 * Keeps no state of its own; everything one dialog needs lives in locals of that show call.
 */
object PptDialog {
    /**
     * @fun PptDialog.show
     *
     * description: 弹出指南弹窗
     *
     */

    @SuppressLint("SetTextI18n")
    fun show(context: Context, type: String, listener: JumpListener) {
        // Created on first use at player.attachContainer below, before the dialog is shown; it is released only
        // in the button click.
        val player by lazy {
            PlayerAttachListManager.Builder(context)
                .player(PlayerConfig.PlayerConfigBuilder().onlyIjk().snapshot().ijkCache().build())
                .openListener(true)
                .build()
        }
        // Starts false while iv_checked is visible. Tapping iv_checked sets it to true, and
        // tapping iv_unchecked sets it back to false.
        var noShow = false
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        // Inflated without a parent; the dialog attaches it through setView further down.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_ppt, null)
        val videoParent = view.findViewById<FrameLayout>(R.id.video_parent)
        val ivChecked = view.findViewById<ImageView>(R.id.iv_checked)
        val ivUnChecked = view.findViewById<ImageView>(R.id.iv_unchecked)
        val llTip = view.findViewById<LinearLayout>(R.id.ll_tip)
        val flBtn = view.findViewById<FrameLayout>(R.id.fl_btn)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvTime = view.findViewById<TextView>(R.id.tv_time)

        ivChecked.visibility = View.VISIBLE
        ivUnChecked.visibility = View.GONE
        ivChecked.setOnClickListener {
            ivChecked.visibility = View.GONE
            ivUnChecked.visibility = View.VISIBLE
            noShow = true
        }
        ivUnChecked.setOnClickListener {
            ivChecked.visibility = View.VISIBLE
            ivUnChecked.visibility = View.GONE
            noShow = false

        }
        // "jsz" shows a hard-coded 8 instead of querying the activity. "ddz" alone hides ll_tip
        // and uses the other label. An unmatched type keeps whatever the layout defines.
        when (type) {
            "ddz" -> {
                tvTime.text = "(用时${WelfareFastAward2Activity.getDdzTime()}s)"
                llTip.visibility = View.GONE
                tvContent.text = "我知道了"
            }
            "jsz" -> {
                tvTime.text = "(用时8s)"
                llTip.visibility = View.VISIBLE
                tvContent.text = "立即领取"
            }
            "kkz" -> {
                tvTime.text = "(用时${WelfareFastAward2Activity.getKkzTime()}s)"
                llTip.visibility = View.VISIBLE
                tvContent.text = "立即领取"
            }
            "ttz" -> {
                tvTime.text = "(用时${WelfareFastAward2Activity.getTtzTime()}s)"
                llTip.visibility = View.VISIBLE
                tvContent.text = "立即领取"
            }
        }
        // The SPUtils write happens only when noShow is true, and it always stores true. Note that
        // "jsz" maps to the key "key_ppt_js". An unmatched type still closes the dialog and frees
        // the player, but never calls jump.
        flBtn.setOnClickListener {
            when (type) {
                "ddz" -> {
                    if (noShow) SPUtils.getInstance().put("key_ppt_ddz", true)
                    listener.jump()
                }
                "jsz" -> {
                    if (noShow) SPUtils.getInstance().put("key_ppt_js", true)
                    listener.jump()
                }
                "kkz" -> {
                    if (noShow) SPUtils.getInstance().put("key_ppt_kkz", true)
                    listener.jump()
                }
                "ttz" -> {
                    if (noShow) SPUtils.getInstance().put("key_ppt_ttz", true)
                    listener.jump()
                }
            }

            // Programmatic cancel is unaffected by setCancelable(false). The player is released
            // afterwards so playback lasts as long as the dialog.
            dialog.cancel()
            player.release()

        }
        // Touching player here builds it through the lazy delegate. The container must be attached
        // before the URL is set and playback starts.
        player.attachContainer(videoParent)
        // Both overrides are empty, so progress and first-frame events are ignored.
        player.setController(object : VideoControlView3(context) {

            override fun updatePlayDuration(currentDuration: Long, videoDuration: Long) {
            }

            override fun onFirstFrameStart() {
            }
        })
        var s = ""
        if (type == "ddz") s = "files/videos/点点赚.mp4"
        if (type == "jsz") s = "files/videos/极速赚.mp4"
        if (type == "kkz") s = "files/videos/看看赚.mp4"
        if (type == "ttz") s = "files/videos/弹弹赚.mp4"
        // The address goes through ProxyUrlHelper, which fits the ijkCache setting on the player.
        player.setUrl(ProxyUrlHelper.getProxyUrl("http://media.example/" + s))
        player.start()
        dialog.setCanceledOnTouchOutside(false)    //触摸dialog外部，dialog不会消失
        // Back presses cannot dismiss the dialog, so release only happens through the button
        // handler.
        dialog.setCancelable(false)

        dialog.setView(view)      //将自定义布局加载到dialog上
        val window = dialog.window
        // Sets the window to MATCH_PARENT width (-1) and WRAP_CONTENT height (-2).
        window?.setLayout(-1,-2)

        dialog.show()

    }

    /**
     * Invoked at most once per button press, only for the four known types, before the dialog
     * closes.
     */
    interface JumpListener {
        fun jump()
    }
}
