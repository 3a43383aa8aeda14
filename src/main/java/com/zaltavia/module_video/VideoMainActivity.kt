/*
 * A routed screen that hosts one VideoDetailsFragment in frame_content under a transparent status
 * bar. The fragment is given the launching intent's extras, and without extras nothing is added.
 */
package com.zaltavia.module_video

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_video.fragment.VideoDetailsFragment
import com.zaltavia.utils.StatusBarUtils

@Route(name = "视频模块首页", path = "/moduleCoreVideo/VideoDetailsActivity")
class VideoMainActivity : BaseActivity() {

    /**
     * Started in initView and consumed in initData. While it is still null, the safe calls skip
     * adding the fragment.
     */
    var fragmentTransaction: FragmentTransaction? = null


    override fun getLayoutId(): Int {
        return R.layout.video_activity_main
    }

    override fun initData() {
        //   desc 沉浸式状态栏
        StatusBarUtils.transparencyBar(this)

        val intent = intent
        if (intent.extras != null) {
            // If a fragment with this tag already exists, for example one restored by the fragment
            // manager, no second copy is added.
            if (supportFragmentManager.findFragmentByTag(VideoDetailsFragment::class.java.canonicalName) != null) return
            fragmentTransaction?.add(R.id.frame_content, VideoDetailsFragment.newInstance(intent.extras!!), VideoDetailsFragment::class.java.canonicalName)?.commit()
        }

    }


    override fun initView() {
        fragmentTransaction = supportFragmentManager.beginTransaction()
    }

    override fun enableToolbar(): Boolean {
        return false
    }


}
