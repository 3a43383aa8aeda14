/*
 * Supplies the three guide pages in two shapes: images only, or title, description and image. In
 * both shapes only the third page is flagged last. finishActivity ends the guide by storing the
 * seen flag, routing back to the launch screen and finishing the current screen, in that order.
 */
package com.zaltavia.core.main.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zaltavia.core.main.R
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module.guide.entity.GuideEntity
import com.zaltavia.module.guide.entity.GuideNewEntity
import com.zaltavia.utils.sp.SPUtils

/**
 * 引导页的页面数据；最后一页带开始按钮
 */
class GuideViewModel(application: Application) : BaseViewModel<Any>(application, null) {

    val stateLiveData = MutableLiveData<Int>()

    /**
     * The images are the same three used by getGuideList. true marks only the final page.
     */
    fun getGuideNewList(): List<GuideNewEntity> = listOf(
        GuideNewEntity(R.drawable.guide_page_1, false),
        GuideNewEntity(R.drawable.guide_page_2, false),
        GuideNewEntity(R.drawable.guide_page_3, true)
    )

    /**
     * Titles and descriptions are read from the application's resources on each call.
     */
    fun getGuideList(): List<GuideEntity> {
        val app = getApplication<Application>()
        return listOf(
            GuideEntity(app.getString(R.string.guide_title_1), app.getString(R.string.guide_describe_1), R.drawable.guide_page_1, false),
            GuideEntity(app.getString(R.string.guide_title_2), app.getString(R.string.guide_describe_2), R.drawable.guide_page_2, false),
            GuideEntity(app.getString(R.string.guide_title_3), app.getString(R.string.guide_describe_3), R.drawable.guide_page_3, true)
        )
    }

    /**
     * 离开引导页：记下已看过引导，交给启动页决定去登录还是主页
     */
    fun finishActivity() {
        // The flag is written before routing, so LucencyActivity reads true and does not send the
        // user back to the guide.
        SPUtils.getInstance().put("guide_yes", true)
        // The launch screen makes the next choice, login or the main page, from the token.
        RouteNavigator.navigate("/zaltavia/LucencyActivity")
        // Finishes whichever screen ActivityManager holds as current, which is expected to be the
        // guide.
        ActivityManager.getInstance().finishCurrentActivity()
    }
}
