/*
 * A routed screen that hosts a VideoMainFragment, created with true, in frame_content. It needs no
 * intent extras, and StatusBarUtils.transparencyBar is given an extra true flag.
 */
package com.zaltavia.module_video

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_video.fragment.VideoMainFragment
import com.zaltavia.utils.StatusBarUtils

@Route(name = "视频列表模块首页", path = "/moduleCoreVideo/VideoMainListActivity")
class VideoMainListActivity : BaseActivity() {

    var fragmentTransaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_video_main_list
    }

    override fun initData() {
        //   desc 沉浸式状态栏
        StatusBarUtils.transparencyBar(this, true)

        // The tag check stops a restored fragment from being added again. Unlike
        // VideoMainActivity, this one uses commitAllowingStateLoss, so the commit does not throw
        // if the state was already saved.
        if (supportFragmentManager.findFragmentByTag(VideoMainFragment::class.java.canonicalName) != null) return
        fragmentTransaction?.add(R.id.frame_content, VideoMainFragment.newInstance(true), VideoMainFragment::class.java.canonicalName)?.commitAllowingStateLoss()

    }

    override fun initView() {
        fragmentTransaction = supportFragmentManager.beginTransaction()
    }

    override fun enableToolbar(): Boolean {
        return false
    }


}
