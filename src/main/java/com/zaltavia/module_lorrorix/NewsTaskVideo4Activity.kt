/*
 * Plays one stored video and reports a task as complete when playback nears its end. initData
 * attaches the player to the layout container, installs a controller whose progress callback
 * checks for the end, then sets the URL and starts playback. The lazily built player is shared by
 * that callback and onDestroy, which releases it.
 */
package com.zaltavia.module_lorrorix

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.leo.android.videoplayer.PlayerAttachListManager
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_mine.view.VideoControlView3
import com.zaltavia.utils.sp.SPUtils
import kotlinx.android.synthetic.main.activity_news_task_video_3.*
import lib.player.video.core.config.PlayerConfig
import lib.player.video.core.proxy.cache.ProxyUrlHelper

@Route(name = "", path = "/moduleCoreLorrorix/NewTaskVideoActivity")
class NewsTaskVideo4Activity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    /**
     * Built on first access, which is in initData, so the activity must be created by then.
     */
    private val playerManager: PlayerAttachListManager by lazy {
        PlayerAttachListManager.Builder(this)
            .player(PlayerConfig.PlayerConfigBuilder().onlyIjk().snapshot().ijkCache().build())
            .openListener(true)
            .build()
    }

    override fun initViewObservable() {
    }

    override fun onBindVariableId() = 0

    override fun onBindLayout(): Int {
        return R.layout.activity_news_task_video_3
    }

    override fun initData() {
        playerManager.attachContainer(video_parent as ViewGroup)
        playerManager.setController(object : VideoControlView3(this) {
            // Whole seconds come from integer division, so 59500 ms of 60000 gives 59 + 1 >= 60
            // and counts as finished. Each further progress update past that point pauses again
            // and repeats the call.
            override fun updatePlayDuration(currentDuration: Long, videoDuration: Long) {
                // Treat the video as finished once playback reaches its last second
                if ((currentDuration / 1000 + 1) >= (videoDuration / 1000)) {
                    playerManager.pause()
                    mViewModel.completeTask("13")
                }
            }

            override fun onFirstFrameStart() {
            }


        })
        playerManager
            .setUrl(ProxyUrlHelper.getProxyUrl("http://upload.example/" + SPUtils.getInstance().get("key_video_path", "")))
        playerManager.start()
    }


    override fun onDestroy() {
        super.onDestroy()
        playerManager.release()
    }

    override fun onBindViewModel() = HomeViewModel::class.java

    /**
     * The double bang throws if the factory returns null.
     */
    override fun onBindViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!


    override fun getToolbarTitle(): String {
        return ""
    }
}
