/*
 * Reached through its ARouter path, this video provider does nothing in init, and createFragment
 * builds the details fragment from an empty Bundle, so no arguments come from this class.
 */
package com.app.video.provider

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IVideoProvider
import com.zaltavia.module_video.fragment.VideoDetailsFragment

@Route(path = "/moduleCoreVideo/VideoDetailsFragment", name = "视频详情")
class VideoDetailsFragment2 : IVideoProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        return VideoDetailsFragment.newInstance(Bundle())
    }
}
