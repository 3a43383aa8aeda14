package com.zaltavia.module_mine.activity

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.EarnCourseConfigData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_mine.R
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 赚钱教程: the course videos of /config/earnCourse, one row each. A row opens its video on the
 * task-video page, which marks it watched (key_earn_course_look_videoN) once it has been played to
 * the end; the rows show that mark whenever the page comes back.
 */
@Route(path = "/moduleMine/EarnCourseActivity", name = "赚钱教程")
class EarnCourseActivity : BaseActivity() {

    companion object {
        /**
         * The course video URLs, in the order the config lists them. The task-video page compares
         * the URL it plays with these to know which course it has finished.
         */
        var courseVideo1 = ""
        var courseVideo2 = ""
        var courseVideo3 = ""
        var courseVideo4 = ""
        var courseVideo5 = ""
        var courseVideo6 = ""

        private const val COURSE_COUNT = 6
    }

    override fun getLayoutId(): Int = R.layout.activity_earn_course

    override fun isTitleBarVisible(): Boolean = true

    override fun getTitleText(): String = "赚钱教程"

    override fun initData() {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getEarnCourseConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<EarnCourseConfigData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<EarnCourseConfigData>>) {
                    val videos = t.data.busData.videos
                    courseVideo1 = videos.getOrElse(0) { "" }
                    courseVideo2 = videos.getOrElse(1) { "" }
                    courseVideo3 = videos.getOrElse(2) { "" }
                    courseVideo4 = videos.getOrElse(3) { "" }
                    courseVideo5 = videos.getOrElse(4) { "" }
                    courseVideo6 = videos.getOrElse(5) { "" }
                    showCourses()
                }
            })
    }

    override fun onResume() {
        super.onResume()
        showCourses()
    }

    private fun courseVideo(index: Int): String = when (index) {
        1 -> courseVideo1
        2 -> courseVideo2
        3 -> courseVideo3
        4 -> courseVideo4
        5 -> courseVideo5
        else -> courseVideo6
    }

    /** One row per course that has a video, marked done when its video was watched to the end. */
    private fun showCourses() {
        val list = findViewById<LinearLayout>(R.id.ll_courses) ?: return
        list.removeAllViews()
        for (index in 1..COURSE_COUNT) {
            val url = courseVideo(index)
            if (url.isEmpty()) continue
            val row = LayoutInflater.from(this).inflate(R.layout.item_earn_course, list, false)
            row.findViewById<TextView>(R.id.tv_course_title).text = "第${index}课"
            val watched = SPUtils.getInstance().getBoolean("key_earn_course_look_video$index", false)
            row.findViewById<TextView>(R.id.tv_course_status).text = if (watched) "已完成" else "去观看"
            row.setOnClickListener {
                RouteNavigator.navigate("/moduleMine/NewTaskVideo1Activity", url)
            }
            list.addView(row)
        }
    }
}
