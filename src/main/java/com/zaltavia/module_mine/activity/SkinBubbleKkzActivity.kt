/*
 * Shows a page with a collapsible video panel whose starting state depends on a stored press
 * count. initView sets key_answer_is_cp to true. A count of 3 or more starts the panel collapsed,
 * and a lower count starts it expanded with a play button. The toggle row swaps the label, arrow
 * and visibility, and releases the player when collapsing. The play button hides itself, then
 * attaches and starts the player. The player manager is created lazily on first use, and its
 * controller pauses near the end of the video and brings back the play button.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import app.report.ReportManager
import com.leo.android.videoplayer.PlayerAttachListManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.view.VideoControlView3
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.sp.SPUtils
import lib.player.video.core.config.PlayerConfig
import lib.player.video.core.proxy.cache.ProxyUrlHelper
import kotlinx.android.synthetic.main.activity_answer_kkz.*

@Route(path = "/moduleMine/SkinBubbleKkzActivity", name = "看看赚页面")
class SkinBubbleKkzActivity : BaseActivity() {

    // Created on first access through playerManager. On the collapsed path, that first access can
    // be initView's release call. The player is configured for IJK only, with snapshot and cache.
    private val playerManagerLazy = lazy {
        PlayerAttachListManager.Builder(this@SkinBubbleKkzActivity).player(PlayerConfig.PlayerConfigBuilder().onlyIjk().snapshot().ijkCache().build()).openListener(true).build()
    }

    override fun getLayoutResId() = R.layout.activity_answer_kkz

    override fun isSwipeBackEnabled() = false

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        iv_acquire.setOnClickListener(AcquireClickListener)
        ll_action.setOnClickListener {
            // The label text is the only record of panel state: "展开" means collapsed, so this tap
            // expands the panel and shows the play button without starting playback.
            if (tv_action.text == "展开") {
                tv_action.text = "收起"
                iv_action.setImageResource(R.mipmap.answer_action_up)
                video_parent.visibility = View.VISIBLE
                iv_play.visibility = View.VISIBLE
            } else {
                tv_action.text = "展开"
                iv_action.setImageResource(R.mipmap.answer_action_down)
                video_parent.visibility = View.GONE
                // Collapsing releases the player, so after expanding again, the play button is
                // needed to attach and start playback anew.
                playerManager.release()
            }
        }
        iv_play.setOnClickListener {
            iv_play.visibility = View.GONE
            // Each play tap goes through setupVideoPlayer again: it reattaches the container,
            // installs a new controller and starts the URL.
            setupVideoPlayer()
        }
    }

    override fun initView() {
        ReportManager.reportAction("进入皮肤气泡看看赚页面")
        StatusBarUtils.transparencyBar(this, true)
        SPUtils.getInstance().put("key_answer_is_cp", true)
        // 判断答题是否大于等于3
        if (SPUtils.getInstance().get("key_answer_kkz_ppt_num", 0) >= 3) {
            // A count of 2 opens the panel expanded. One press through AcquireClickListener makes
            // it 3, and the next visit opens collapsed.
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

    override fun initData() { }


    // Every read returns the same lazily built manager.
    val playerManager: PlayerAttachListManager get() = playerManagerLazy.value


    private fun setupVideoPlayer() {
        playerManager.attachContainer(video_parent as ViewGroup)
        with(playerManager) {
            setController(object : VideoControlView3(this@SkinBubbleKkzActivity.context) {
                override fun onFirstFrameStart() {}
                override fun updatePlayDuration(currentDuration: Long, videoDuration: Long) {
                    // Both values are divided by 1000 and truncated. With a video of 31000, a
                    // current position of 29999 gives 29+1 < 31 and playback continues, while
                    // 30000 gives 31 >= 31, so it pauses and the play button reappears.
                    if (currentDuration / 1000 + 1 >= videoDuration / 1000) {
                        playerManager.pause()
                        iv_play.visibility = View.VISIBLE
                    }
                }
            })
            setUrl(ProxyUrlHelper.getProxyUrl("http://media.example/" + "files/videos/看看赚.mp4"))
            start()
        }
    }
}
