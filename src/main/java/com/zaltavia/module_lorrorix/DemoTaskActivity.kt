/*
 * Lists trial-play tasks fetched through AppApi.getCpaAdvertList and opens a chosen task in
 * YwSDK_WebActivity. Every onResume resets page to 1 and calls loadTasks. Scrolling to the end
 * calls loadTasks again through the adapter's load-more module, and each successful response
 * advances page. When the first item of a response has isPlaying equal to 1, it is also shown as a
 * header card. Page, the adapter and the loading, retry and list views are shared by these
 * callbacks.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import app.api.AppApi
import app.shared.sdk.yw.YwUtilsManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.component.dly.xzzq_ywsdk.YwSDK
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_lorrorix.adapter.DemoTaskAdapter
import com.zaltavia.module_lorrorix.data.DemoTaskData
import com.zaltavia.module_lorrorix.decoration.LorrorixSearchItemDecoration
import com.zaltavia.module_lorrorix.fragment.Home4Fragment
import com.zaltavia.module_lorrorix.widget.AuditStatusNewDialog
import com.zaltavia.module_lorrorix.widget.TaskTips2Dialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import kotlinx.android.synthetic.main.activity_demo_task.*
import kotlinx.android.synthetic.main.header_demo_task.view.*

@Route(name = "试玩rw主页面", path = "/moduleCoreLorrorix/DemoTaskActivity")
class DemoTaskActivity : BaseActivity() {

    // Holds Any items, so the click handlers check each entry with is DemoTaskData before casting
    // it.
    val adapter = DemoTaskAdapter(arrayListOf<Any>())
    // Next page to request. It is set to 1 on every resume and raised only in onNext, so a page
    // that failed is asked for again on retry.
    var page: Int = 1

    // Replaced with a new Retrofit proxy on each loadTasks call.
    var taskApi: AppApi? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_demo_task
    }

    override fun initView() {

    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)

        // The SDK is set up before the user ID and the device ID are passed to YwSDK through the
        // two refresh calls.
        YwUtilsManager.initSdk()
        YwSDK.refreshMediaUserId(TokenManager.getUseID().toString())
        YwSDK.refreshOaid(DeviceIdUtils.getDeviceId())
        tv_title_name.text = "试玩${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}教程，去观看"


        mRecylerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecylerview.addItemDecoration(LorrorixSearchItemDecoration(DensityUtils.dp2px(10F)))
        mRecylerview.adapter = adapter
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isAutoLoadMore = true
        // Load-more does not fire while the first page does not fill the screen, and tapping the
        // end footer does nothing.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.enableLoadMoreEndClick = false
        // Each load-more request fetches whatever page currently holds, which the previous onNext
        // has already advanced.
        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadTasks()
            }
        })
        // Until key_lorrorix_course_tips_demo is true, the tips dialog is shown first and the task
        // opens only from its callback. Otherwise the task opens at once.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (SPUtils.getInstance().get("key_lorrorix_course_tips_demo", false) == false) {
                TaskTips2Dialog.show(this, Home4Fragment.newUserVideo2, object : TaskTips2Dialog.OnClick {
                    override fun onclick() {
                        // The item at position is read when the dialog callback runs, so the data
                        // list at that moment decides which task opens.
                        if (this@DemoTaskActivity.adapter.data[position] is DemoTaskData) {
                            // This path opens the task from the activity that ActivityManager
                            // reports as current, while the direct path below passes this
                            // activity.
                            YwSDK_WebActivity.open(ActivityManager.getInstance().currentActivity(), (this@DemoTaskActivity.adapter.data[position] as DemoTaskData).taskId.toString(), 3)
                            ReportManager.reportAction("点击鱼玩${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，标题：${(this@DemoTaskActivity.adapter.data[position] as DemoTaskData).subtitle} 价格：${(this@DemoTaskActivity.adapter.data[position] as DemoTaskData).totalReward}${(this@DemoTaskActivity.adapter.data[position] as DemoTaskData).currencyName}；")
                        }
                    }
                })
            } else {
                if (this@DemoTaskActivity.adapter.data[position] is DemoTaskData) {
                    YwSDK_WebActivity.open(this@DemoTaskActivity, (this@DemoTaskActivity.adapter.data[position] as DemoTaskData).taskId.toString(), 3)
                    ReportManager.reportAction("点击鱼玩${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，标题：${(this@DemoTaskActivity.adapter.data[position] as DemoTaskData).subtitle} 价格：${(this@DemoTaskActivity.adapter.data[position] as DemoTaskData).totalReward}${(this@DemoTaskActivity.adapter.data[position] as DemoTaskData).currencyName}；")
                }
            }
        }

        iv_back.setOnClickListener {
            finish()
        }
        tv_my_order.setOnClickListener {
            // A new dialog is built on every tap.
            val dialog = AuditStatusNewDialog()
            dialog.show(this)
        }
        btn_jump.setOnClickListener {
            // An empty newUserVideo2 only shows a toast; the report below is sent in either case.
            if (TextUtils.isEmpty(Home4Fragment.newUserVideo2)) {
                ToastUtil.showToast("暂无视频！")
            } else {
                RouteNavigator.navigate(getContext(), NewsTaskVideo3Activity::class.java, Home4Fragment.newUserVideo2)
            }
            ReportManager.reportAction("点击试玩${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}教程")
        }
        val noOpClickListener = NoOpClickListener.instance
        // Retry hides itself and reloads the current page without resetting it to 1.
        btn_retry.setOnClickListener {
            btn_retry.visibility = View.GONE
            loadTasks()
        }
        btn_diss.setOnClickListener {
            btn_jump.visibility = View.GONE
        }
    }
    override fun onResume() {
        super.onResume()
        // Coming back to the activity, for example from an opened task, starts again from page 1
        // and hides the list until that page arrives and replaces the data through setList.
        page = 1
        view_init_loading.visibility = View.VISIBLE
        btn_retry.visibility = View.GONE
        mRecylerview.visibility = View.GONE
        loadTasks()
    }

    override fun initListener() {

    }



    @SuppressLint("CheckResult")
    fun loadTasks() {
        taskApi = RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)
        // The sign argument is the MD5 of appKey, user ID and appid joined with no separator; for
        // appKey K, user 42 and appid A the input is K42A. page is sent as a string.
        taskApi!!.getCpaAdvertList("1", YwUtilsManager.appid, TokenManager.getUseID().toString(), MD5Coder.encode("" + YwUtilsManager.getAppKey() + TokenManager.getUseID() + YwUtilsManager.appid), DeviceIdUtils.getDeviceId(), page.toString()).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<List<DemoTaskData>>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The initial loading view is hidden and the retry button is shown.
                    view_init_loading.visibility = View.GONE
                    // Marks the pending load-more as failed; this is also called when the first
                    // page fails.
                    adapter.loadMoreModule.loadMoreFail()
                    btn_retry.visibility = View.VISIBLE
                }

                override fun onNext(value: RespDTO<List<DemoTaskData>>) {
                    view_init_loading.visibility = View.GONE
                    btn_retry.visibility = View.GONE
                    mRecylerview.visibility = View.VISIBLE
                    // A non-empty page replaces the list when page is 1 and is appended otherwise,
                    // and an empty page ends load-more. Example: a resume loads page 1 and sets
                    // page to 2, then a scroll appends page 2 and sets page to 3.
                    if (value.data.isNotEmpty()) {
                        if (page == 1) {
                            adapter.setList(value.data)
                        } else {
                            adapter.addData(value.data)
                        }
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }


                    // Only the first item of each response decides the header, so later pages can
                    // also rebuild or remove it; an empty response leaves the header as it was.
                    value.data?.getOrNull(0)?.let {
                        if (it.isPlaying.equals(1)) {
                            val headView = layoutInflater.inflate(R.layout.header_demo_task, mRecylerview, false)
                            // The listener keeps this item's taskId, so the header still opens
                            // that task after the list changes.
                            headView.setOnClickListener(TaskIdClickListener(it.taskId))
                            GlideEngine.createGlideEngine().loadImage(ActivityManager.getInstance().currentActivity(), it.appIcon, headView.img_head)
                            headView.item_title.text = it.subtitle
                            headView.item_tag_1.text = it.userCurrency + it.currencyName + "/天"
                            headView.item_tag_2.text = "可领" + it.remainDay + "天"
                            headView.item_descrbe.text = "" + it.taskDescription
                            headView.item_price.text = it.totalReward + it.currencyName
                            // Old headers are removed first, so repeated loads keep at most one
                            // header.
                            adapter.removeAllHeaderView()
                            adapter.addHeaderView(headView)
                        } else {
                            adapter.removeAllHeaderView()
                        }
                    }

                    // page advances after every successful response, empty ones included.
                    page += 1
                }
            })
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    class NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?): Unit {}

        companion object {
            val instance: DemoTaskActivity.NoOpClickListener = DemoTaskActivity.NoOpClickListener()
        }
    }

    // Used only by the header built in onNext. It opens the task from the activity that is current
    // at click time.
    private class TaskIdClickListener(private val taskId: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            YwSDK_WebActivity.open(ActivityManager.getInstance().currentActivity(), taskId.toString(), 3)
        }
    }
}
