/*
 * Plays one video whose address arrives in the "obj" extra, and records when it has been watched
 * to the end. initData attaches the lazily built player to the layout's container, installs a
 * controller, sets the proxied URL and then starts playback. The controller's progress callback
 * compares the same extra against six course-video constants on EarnCourseActivity and stores a
 * per-video boolean in SPUtils, which is how watching is remembered beyond this screen. The player
 * is released only when the activity finishes.
 */
package com.zaltavia.module_mine.activity

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.leo.android.videoplayer.PlayerAttachListManager
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.VideoControlView3
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import lib.player.video.core.config.PlayerConfig
import lib.player.video.core.proxy.cache.ProxyUrlHelper
import kotlinx.android.synthetic.main.activity_task_video.*

@Route(name = "", path = "/moduleMine/NewTaskVideo1Activity")
class NewsTaskVideoActivity : BaseMvvmActivity<ViewDataBinding, MineViewModel>() {

    // Built on first access, which happens in initData, so the Builder receives this activity once
    // it exists.
    private val playerManagerLazy = lazy {
        PlayerAttachListManager.Builder(this)
            .player(PlayerConfig.PlayerConfigBuilder().onlyIjk().snapshot().ijkCache().build())
            .openListener(true).build()
    }

    override fun getLayoutId() = R.layout.activity_task_video

    override fun initViewObservable() {

    }

    override fun initData() {
        val extras = intent.extras
        // This one string is both the playback source and the key matched against the course
        // constants below.
        val key1 = extras?.getSerializable("obj") as String
        playerManager.attachContainer(video_parent as ViewGroup)
        playerManager.setController(object : VideoControlView3(this@NewsTaskVideoActivity) {
            override fun onFirstFrameStart() {
            }

            // Once playback reaches its last second, mark the matching course video as watched
            override fun updatePlayDuration(currentDuration: Long, videoDuration: Long) {
                // Integer division truncates both values to whole units before comparing, so 59500
                // and 60000 give 59 + 1 >= 60, which counts as finished during the last second.
                if (currentDuration / 1000 + 1 >= videoDuration / 1000) {
                    playerManager.pause()
                    val key = key1
                    if (key == EarnCourseActivity.courseVideo1) {
                        SPUtils.getInstance().put("key_earn_course_look_video1", true)
                        ToastUtil.showToast("已完成")
                    }
                    if (key1 == EarnCourseActivity.courseVideo2) {
                        SPUtils.getInstance().put("key_earn_course_look_video2", true)
                        ToastUtil.showToast("已完成")
                    }
                    if (key1 == EarnCourseActivity.courseVideo3) {
                        SPUtils.getInstance().put("key_earn_course_look_video3", true)
                        ToastUtil.showToast("已完成")
                    }
                    if (key1 == EarnCourseActivity.courseVideo4) {
                        SPUtils.getInstance().put("key_earn_course_look_video4", true)
                        ToastUtil.showToast("已完成")
                    }
                    if (key1 == EarnCourseActivity.courseVideo5) {
                        SPUtils.getInstance().put("key_earn_course_look_video5", true)
                        ToastUtil.showToast("已完成")
                    }
                    if (key1 == EarnCourseActivity.courseVideo6) {
                        SPUtils.getInstance().put("key_earn_course_look_video6", true)
                        ToastUtil.showToast("已完成")
                    }
                }
            }
        })
        // Only the player gets the proxied form; the course comparisons above use the unproxied
        // extra.
        playerManager.setUrl(ProxyUrlHelper.getProxyUrl(key1))
        playerManager.start()
        iv_back.setOnClickListener {
            finish()
        }
    }


    override fun onPause() {
        super.onPause()
        // Releasing only while finishing keeps the player alive through an ordinary pause, such as
        // going to the background.
        if (isFinishing) {
            playerManager.release()
        }
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(application)!!
    }

    // The delegate is read during construction in declaration order, so playerManagerLazy must
    // stay declared above this line or it would still be uninitialized here.
    private val playerManager by playerManagerLazy

    override fun getVariableId() = 0

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun getTitleText(): String {
        return ""
    }
}
