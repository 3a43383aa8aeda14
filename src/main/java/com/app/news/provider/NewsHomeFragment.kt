/*
 * Router entry for the news home page, whose route name reads "news home". createFragment
 * delegates to the fragment's newInstance.
 */
package com.app.news.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.INewsProvider

@Route(path = "/moduleNews/NewsHomeFragment", name = "新闻首页")
class NewsHomeFragment : INewsProvider {
    override fun init(context: Context) {
    }

    /**
     * The qualified name is needed because this provider shares the simple name NewsHomeFragment.
     */
    override fun createFragment(): Fragment = com.zaltavia.module_news.fragment.NewsHomeFragment.newInstance()
}
