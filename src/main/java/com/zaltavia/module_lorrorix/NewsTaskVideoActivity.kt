/*
 * Plays a step's video from a serialized Step passed in the intent and shows its price, title and
 * id. The player is built lazily and attached in initView. initData then gives it a
 * VideoControlView that receives the step's price and id along with the progress views, and starts
 * playback. Both the back button and the system back key open a tips dialog instead of leaving,
 * and onDestroy releases the player.
 */
package com.zaltavia.module_lorrorix

import android.view.ViewGroup
import com.leo.android.videoplayer.PlayerAttachListManager
import com.zaltavia.frame.common.mvp.BaseActivity
import com.zaltavia.module_lorrorix.data.Step
import com.zaltavia.module_lorrorix.view.VideoControlView
import com.zaltavia.module_lorrorix.widget.WatchVideoTipsDialog
import com.zaltavia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_news_task_video.*
import lib.player.video.core.config.PlayerConfig
import lib.player.video.core.proxy.cache.ProxyUrlHelper

class NewsTaskVideoActivity : BaseActivity() {

    private val playerManager: PlayerAttachListManager by lazy {
        PlayerAttachListManager.Builder(this)
            .player(PlayerConfig.PlayerConfigBuilder().onlyIjk().snapshot().ijkCache().build())
            .openListener(true)
            .build()
    }


    override fun initView() {
        playerManager.attachContainer(video_parent as ViewGroup)
    }

    override fun initListener() {
        btnBack.setOnClickListener {
            WatchVideoTipsDialog.show(this)
        }
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)
        // If the extras or the "obj" entry are missing, the null cast to the non-null Step throws.
        val step = intent.extras?.getSerializable("obj") as Step
        tv_price.text = "+" + step.price + "元"
        tv_describe.text = step.title.toString()
        tv_step.text = step.step_id.toString()
        playerManager
                .setController(VideoControlView(
                        this, tv_second,
                        tv_progress,
                        progress,
                        box_hint,
                        step.price,
                        step.step_id
                ))

        playerManager
            .setUrl(ProxyUrlHelper.getProxyUrl("http://upload.example/" + step.jump_value))
        playerManager.start()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_news_task_video
    }

    /**
     * Without a super call the activity does not finish here, so the dialog decides what happens
     * next.
     */
    override fun onBackPressed() {
        WatchVideoTipsDialog.show(this)
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released after super, so the player's native resources are freed when the screen goes
        // away.
        playerManager.release()
    }
}
