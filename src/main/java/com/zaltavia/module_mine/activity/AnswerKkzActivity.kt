/*
 * Shows an answer page with a collapsible intro video. The collapsed state is read from the
 * key_answer_kkz_ppt_num counter, which AcquireClickListener increments before it leaves for the
 * video answer screen. The tv_action label text also holds the expand or collapse state.
 * Collapsing releases the player, and tapping iv_play attaches it and starts it again. Playback
 * pauses near the end of the video.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.leo.android.videoplayer.PlayerAttachListManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.view.VideoControlView3
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.sp.SPUtils
import kotlinx.android.synthetic.main.activity_answer_kkz.*
import app.report.ReportManager
import lib.player.video.core.config.PlayerConfig.PlayerConfigBuilder
import lib.player.video.core.proxy.cache.ProxyUrlHelper

/**
 * @Description: 答题看看赚
 */
@Route(path = "/moduleMine/AnswerKkzActivity", name = "看看赚页面")
class AnswerKkzActivity : BaseActivity() {

    /**
     * Lazily built, so the first access creates the player, even when that access is only the
     * release in a collapsed initView. The player is set to auto-release.
     */
    val playerManager by lazy {
        PlayerAttachListManager.Builder(this)
            .setPlayerConfig(PlayerConfigBuilder().enableCache().enableHardwareDecoding().enableAudioFocus().build())
            .setAutoRelease(true)
            .build()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_answer_kkz
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        ReportManager.report("进入答题看看赚页面")
        StatusBarUtils.transparencyBar(this, true)
        // Set to true here. AcquireClickListener sets it back to false when the claim button is
        // tapped.
        SPUtils.getInstance().put("key_answer_is_cp", true)
        tv_hb.text = "看看${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
        // Example: after three taps on iv_acquire the stored count is 3, so the page opens
        // collapsed. With counts 0 to 2 it opens expanded, with only the play button shown.
        if (SPUtils.getInstance().get("key_answer_kkz_ppt_num", 0) >= 3) {
            tv_action.text = "展开"
            iv_action.setImageResource(R.mipmap.answer_action_down)
            video_parent.visibility = View.GONE
            playerManager.release()
        } else {
            tv_action.text = "收起"
            iv_action.setImageResource(R.mipmap.answer_action_up)
            video_parent.visibility = View.VISIBLE
            iv_play.visibility = View.VISIBLE
        }
    }

    override fun initData() {


    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }

        iv_acquire.setOnClickListener(AcquireClickListener)

        // The toggle compares against the same label strings that initView writes, so those
        // strings and these branches must stay in step.
        ll_action.setOnClickListener {
            if (tv_action.text == "展开") {
                tv_action.text = "收起"
                iv_action.setImageResource(R.mipmap.answer_action_up)
                video_parent.visibility = View.VISIBLE
                iv_play.visibility = View.VISIBLE
            } else {
                tv_action.text = "展开"
                iv_action.setImageResource(R.mipmap.answer_action_down)
                video_parent.visibility = View.GONE
                // Releasing the player on collapse means the next expand shows iv_play and needs a
                // fresh startPlayer call.
                playerManager.release()
            }
        }


        iv_play.setOnClickListener {
            iv_play.visibility = View.GONE
            startPlayer()
        }
    }


    override fun isLightStatusBar(): Boolean {
        return false
    }

    /**
     * 开始播放
     */
    private fun startPlayer() {
        playerManager.attachToParent(video_parent)
        // An anonymous subclass of VideoControlView3 receives the progress callbacks that drive
        // the pause below.
        playerManager.setControlView(object : VideoControlView3(context) {
            override fun onFirstFrameStart() {}
            override fun updatePlayDuration(currentDuration: Long, videoDuration: Long) {
                // Both values are truncated to whole seconds. Example: a 30500 ms video gives 30,
                // and at 29000 ms, 29 + 1 ≥ 30, so it pauses. A video shorter than 1000 ms gives
                // 0, so the first update pauses it.
                if (currentDuration / 1000 + 1 >= videoDuration / 1000) {
                    playerManager.pause()
                    iv_play.visibility = View.VISIBLE
                }
            }
        })
        val endUrl = "http://media.example/" + "files/videos/看看赚.mp4"
        // The URL is routed through the proxy helper, which fits with the caching enabled in the
        // player config.
        playerManager.setUrl(ProxyUrlHelper.getProxyUrl(endUrl))
        playerManager.start()

    }
}
