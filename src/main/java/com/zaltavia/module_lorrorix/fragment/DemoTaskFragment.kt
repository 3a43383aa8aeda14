/*
 * Shows a two-column, paged list of trial tasks fetched from the task API, with a banner header
 * built from the first task of a response when that task reports playing. initView resets to page
 * 1, shows only the loading view and calls getTaskList, whose result lands in TaskListObserver.
 * The observer either replaces or appends adapter data depending on page, drives the load-more
 * footer states and advances page after each successful response. initData must run once the view
 * exists: it sets up the SDK, the grid, load-more, item clicks, retry and the tutorial bar, while
 * onResume resets page to 1 to reload after the first load.
 */
package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.AppApi
import app.report.ReportManager
import app.shared.sdk.yw.YwUtilsManager
import com.component.dly.xzzq_ywsdk.YwSDK
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_lorrorix.NewsTaskVideo3Activity
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.DemoAdapter
import com.zaltavia.module_lorrorix.data.DemoTaskData
import com.zaltavia.module_lorrorix.widget.TaskTips2Dialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.LoadingInitView
import com.zaltavia.view.MyImageView
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

class DemoTaskFragment : LazyLoadFragment() {

    /**
     * Next page to request: 1 makes the response replace the list, higher values append to it.
     * Only a successful response increments it, so after a failure the next attempt asks for the
     * same page.
     */
    var page = 1
    /**
     * Recreated on every getTaskList call before use.
     */
    var taskApi: AppApi? = null
    /**
     * One adapter kept across reloads; its load-more module calls getTaskList for each later page.
     */
    val adapter = DemoAdapter(arrayListOf())

    /**
     * Also run by the retry button, so a retry always restarts from page 1 with only the loading
     * view shown.
     */
    override fun initView() {
        page = 1
        requireView().findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.GONE
        getTaskList()
    }

    @SuppressLint("CheckResult")
    fun getTaskList() {
        taskApi = RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)
        // signature: md5(secret + user id + app id)
        taskApi!!.getCpaAdvertList("1", YwUtilsManager.appid, TokenManager.getUseID().toString(), MD5Coder.encode(YwUtilsManager.secret + TokenManager.getUseID() + YwUtilsManager.appid), DeviceIdUtils.getDeviceId(), page.toString())
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(TaskListObserver(this))
    }

    /**
     * Holds the fragment rather than being an inner class; each callback first checks that the
     * fragment still has a view and an activity, because the response can arrive after the view is
     * gone.
     */
    class TaskListObserver(private val fragment: DemoTaskFragment): BaseObserver<RespDTO<List<DemoTaskData>>>() {
        override fun onNext(t: RespDTO<List<DemoTaskData>>) {
            if (fragment.view == null || fragment.activity == null) return
            fragment.requireView().findViewById<RelativeLayout>(R.id.view_init_loading).visibility = View.GONE
            fragment.requireView().findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
            fragment.requireView().findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.VISIBLE
            fragment.requireView().findViewById<LinearLayout>(R.id.btn_jump).visibility = View.VISIBLE
            // Example: page 1 with ten items replaces the list, page 2 with ten appends, and a
            // later empty page calls loadMoreEnd so auto load-more stops; page is still
            // incremented afterwards.
            if (t.data.isNotEmpty()) {
                if (fragment.page == 1) {
                    fragment.adapter.setList(t.data)
                } else {
                    fragment.adapter.addData(t.data)
                }
                fragment.adapter.loadMoreModule.loadMoreComplete()
            } else {
                fragment.adapter.loadMoreModule.loadMoreEnd()
            }
            // The header depends only on the first item of the current response, so any page can
            // rebuild or drop it; an empty response leaves the existing header as it is.
            if (t.data?.getOrNull(0) != null) {
                if (t.data[0].isPlaying() == 1) {
                    val headView = fragment.layoutInflater.inflate(R.layout.header_demo_task, fragment.requireView().findViewById(R.id.mRecylerview), false)
                    headView.setOnClickListener(HeaderClickListener(t.data[0].getTaskId(), this))
                    GlideEngine.createGlideEngine().loadImage(fragment.activity!!, t.data[0].getAppIcon(), headView.findViewById(R.id.img_head))
                    headView.findViewById<TextView>(R.id.item_title).text = t.data[0].getSubtitle()?.toString()
                    headView.findViewById<TextView>(R.id.item_tag_1).text = t.data[0].getUserCurrency().toString() + t.data[0].getCurrencyName().toString() + "/天"
                    headView.findViewById<TextView>(R.id.item_tag_2).text = "可领${t.data[0].getRemainDay()}天"
                    headView.findViewById<TextView>(R.id.item_descrbe).text = t.data[0].getTaskDescription().toString()
                    headView.findViewById<TextView>(R.id.item_price).text = "${t.data[0].getTotalReward()}${t.data[0].getCurrencyName()}"
                    // Removing before adding keeps at most one header however many pages arrive.
                    fragment.adapter.removeAllHeaderView()
                    fragment.adapter.addHeaderView(headView)
                } else {
                    fragment.adapter.removeAllHeaderView()
                }
            }
            fragment.page += 1
        }

        /**
         * Opens the task whose id was captured when this header was built, not whatever is first
         * in the adapter later.
         */
        class HeaderClickListener(private val taskId:Int, private val observer:TaskListObserver):View.OnClickListener {
            override fun onClick(v: View?) {
                YwSDK_WebActivity.open(observer.fragment.requireActivity(), taskId?.toString()!!, 3)
            }
        }

        /**
         * Marks the footer as failed and shows retry; page is not advanced, so load-more or retry
         * asks again for the same page.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            if (fragment.view == null || fragment.activity == null) return
            fragment.adapter.loadMoreModule.loadMoreFail()
            fragment.requireView().findViewById<TextView>(R.id.btn_retry).visibility = View.VISIBLE
            fragment.requireView().findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
        }

    }

    override fun initData() {
        // Passes the current user id and device id to the SDK before any task page can be opened
        // from this list.
        YwUtilsManager.init()
        YwSDK.refreshMediaUserId(TokenManager.getUseID().toString())
        YwSDK.refreshOaid(DeviceIdUtils.getDeviceId())
        requireView().findViewById<TextView>(R.id.tv_title_name).text = "试玩${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}教程，去观看"
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(9f)))
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).adapter = adapter
        // Auto load-more fires as the list end is reached, but not when the first page does not
        // fill the screen, and tapping the end footer does nothing.
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.enableLoadMoreEndClick = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            getTaskList()
        }
        // While the stored key is false, its default, a tips dialog comes first and the task opens
        // only from its callback; otherwise the task opens at once.
        adapter.setOnItemClickListener { _ , _, position ->
            if (!SPUtils.getInstance().get("key_lorrorix_course_tips_demo", false)) {
                TaskTips2Dialog.show(requireActivity(), Home4Fragment.newUserVideo2, object : TaskTips2Dialog.OnClick {
                    override fun onclick() {
                        // Only DemoTaskData items open the task page and report the click with
                        // title and price.
                        if (adapter.data[position] is DemoTaskData) {
                            YwSDK_WebActivity.open(requireActivity(), (adapter.data[position] as DemoTaskData).getTaskId().toString(), 3)
                            ReportManager.reportAction("点击鱼玩${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，标题：${(adapter.data[position] as DemoTaskData).getSubtitle()?.toString()} 价格：${(adapter.data[position] as DemoTaskData).getTotalReward()}${(adapter.data[position] as DemoTaskData).getCurrencyName()}；")
                        }
                    }

                })
            } else if (adapter.data[position] is DemoTaskData) {
                YwSDK_WebActivity.open(requireActivity(), (adapter.data[position] as DemoTaskData).getTaskId().toString(), 3)
                ReportManager.reportAction("点击鱼玩${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，标题：${(adapter.data[position] as DemoTaskData).getSubtitle()?.toString()} 价格：${(adapter.data[position] as DemoTaskData).getTotalReward()}${(adapter.data[position] as DemoTaskData).getCurrencyName()}；")
            }
        }
        // Restarts loading from page 1 through initView.
        requireView().findViewById<TextView>(R.id.btn_retry).setOnClickListener {
            initView()
        }
        requireView().findViewById<LinearLayout>(R.id.btn_jump).setOnClickListener {
            // Shows a toast when no tutorial video is cached in Home4Fragment, otherwise opens the
            // video screen with it; the click is reported either way.
            if (TextUtils.isEmpty(Home4Fragment.newUserVideo2)) {
                ToastUtil.showToast("暂无视频！")
            } else {
                RouteNavigator.startActivity(context, NewsTaskVideo3Activity::class.java, Home4Fragment.newUserVideo2)
            }

            ReportManager.reportAction("点击试玩${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}教程")
        }

        // Hides the tutorial bar only until the next successful response makes it visible again.
        requireView().findViewById<MyImageView>(R.id.btn_diss).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lorrorix_fragment_crowdsourcing_task
    }

    /**
     * Once isLoaded() is true, each resume refetches page 1, which replaces the list and rebuilds
     * or drops the header.
     */
    override fun onResume() {
        super.onResume()
        if (isLoaded()){
            page = 1
            getTaskList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Stores param in the arguments bundle under the key "param".
         */
        @JvmStatic
        fun newInstance(param: String): DemoTaskFragment {
            val fragment = DemoTaskFragment()
            val args = Bundle()
            args.putString("param", param)
            fragment.arguments = args
            return fragment
        }
    }
}
