/*
 * Plays one tutorial video chosen by the String passed in the intent's "obj" extra. The same
 * string selects the toolbar title, one of three Home4Fragment constants, and is turned into the
 * playback URL by ProxyUrlHelper. The player is built lazily on first use in initData and released
 * in onDestroy.
 */
package com.zaltavia.module_lorrorix

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import lib.player.video.core.proxy.cache.ProxyUrlHelper
import lib.player.video.core.config.PlayerConfig
import com.leo.android.videoplayer.PlayerAttachListManager
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_lorrorix.fragment.Home4Fragment
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.view.VideoControlView3
import com.zaltavia.utils.ReplaceLetterUtils

class NewsTaskVideo3Activity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    /**
     * The intent must carry a String under "obj", because the non-null cast throws otherwise. Any
     * value other than the three constants gives an empty title.
     */
    override fun getToolbarTitle(): String {
        val type = intent.extras?.getSerializable("obj") as String
        return when (type) {
            Home4Fragment.newUserVideo1 -> {
                "搜索" + ReplaceLetterUtils.replaceText("rw_r")+ ReplaceLetterUtils.replaceText("rw_w")+"教程"
            }
            Home4Fragment.newUserVideo2 -> {
                "试玩" + ReplaceLetterUtils.replaceText("rw_r")+ ReplaceLetterUtils.replaceText("rw_w")+"教程"
            }
            Home4Fragment.newUserVideo3 -> {
                "众包" + ReplaceLetterUtils.replaceText("rw_r")+ ReplaceLetterUtils.replaceText("rw_w")+"教程"
            }
            else -> {
                ""
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_news_task_video_3
    }

    override fun initViewObservable() {
    }

    override fun initData() {
        val type = intent.extras?.getSerializable("obj") as String
        // The player is attached to video_parent and given its controller before the URL is set
        // and start is called.
        playerManager.attachTo(findViewById<FrameLayout>(R.id.video_parent) as ViewGroup)
            playerManager.setVideoController(VideoControlView3(this))
        playerManager.setUrl(ProxyUrlHelper.getProxyUrl(type))
        playerManager.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing here pairs with the lazy creation, so the player lives exactly as long as the
        // activity.
        playerManager.release()
    }

    /**
     * Created on first access with caching, auto rotation and progress saving enabled, and with
     * auto-play on.
     */
    private val playerManager: PlayerAttachListManager by lazy {
        PlayerAttachListManager.Builder(this)
            .setPlayerConfig(PlayerConfig.Builder().enableCache().enableAutoRotate().enableProgressSaving().build())
            .setAutoPlay(true)
            .build()
    }

    override fun getBindingVariable(): Int {
        return 0
    }


    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }


    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(application)!!
    }
}
