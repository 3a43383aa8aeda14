/*
 * Runs the home screen for ASO tasks: a five-page tabbed pager of list fragments, a three-column
 * top grid, and a tips box with a countdown. showPostInfoTips builds and starts a task flow, and
 * only when that flow completes does it post the tips request. If the response carries a task with
 * a positive countdown, the matching list item is marked selected, the price is shown, and
 * startCountDown drives the three time fields. countDownTask holds the only active countdown, and
 * each start cancels the previous one. Teardown unregisters the flow, cancels the tagged request
 * and cancels the countdown, so no callback touches the view after it is gone.
 */
package com.yj.zbsdk.module.aso.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.adapter.ZB_TopTaskAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import com.yj.zbsdk.module.presenter.ZB_TaskPresenter
import com.yj.zbsdk.module.zb.ZB_MyOrderReceivingActivity1
import com.yj.zbsdk.view.FloatFrameLayout
import com.yj.zbsdk.view.SlideTabView
import app.task.api.ApiConfig
import zb.task.flow.AsoDownloadStep
import zb.task.flow.AsoFlowNode
import zb.task.flow.ChainCallback
import zb.task.flow.RequestHeaderStep
import zb.task.flow.TaskFlow
import zb.task.flow.TaskFlowRegistry
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.runtime.ActivityStack
import app.runtime.AppConfig as ConfigManager
import app.util.EventBus
import com.zaltavia.utils.json.JsonUtils
import app.util.TimeUtil
import app.task.api.ui.CloseConfirmHelper
import org.json.JSONObject

class ASO_TaskHomeFragment : BaseFragment() {

    companion object {
        /**
         * Lives in the companion, so one listener is shared by every instance of the fragment and
         * outlives each of them; each set replaces the previous one.
         */
        private var clickListener: OnTaskClickListener? = null
        fun getListener(): OnTaskClickListener? {
            return clickListener
        }

        fun setListener(listener: OnTaskClickListener?) {
            clickListener = listener
        }

        @JvmStatic
        fun newInstance(): ASO_TaskHomeFragment {
            return ASO_TaskHomeFragment()
        }

        @JvmStatic
        fun newInstanceWithListener(listener: OnTaskClickListener): ASO_TaskHomeFragment {
            val fragment = ASO_TaskHomeFragment()
            setListener(listener)
            return fragment
        }
    }
    interface OnTaskClickListener {
        fun onClick( type: Int)
    }
    var countDownTask: CloseConfirmHelper? = null

    /**
     * Lazy, so activity is read on first use; touching it before the fragment is attached throws
     * because of the !! assertion.
     */
    val presenter: ZB_TaskPresenter by lazy { ZB_TaskPresenter(activity!!) }

    /**
     * Starts empty, and every item click is handled by TaskItemClickListener.
     */
    val taskAdapter: ZB_TaskAllListAdapter by lazy { ZB_TaskAllListAdapter(activity!!, ArrayList<Any>()).apply {
        setListener(TaskItemClickListener())
    }
    }
    /**
     * Seeded with six plain items, which the three-column grid set in initView lays out as two
     * rows.
     */
    val topAdapter: ZB_TopTaskAdapter by lazy { ZB_TopTaskAdapter(activity!!, mutableListOf(Any(),Any(),Any(),Any(),Any(),Any())) }

    val tabTitles = listOf("推荐", "搜索", "秒审", "简单", "高价")

    override fun getLayoutId(): Int = R.layout.zb_aso_fragment_home

    /** ZB_TASK_POST_INFO_TIPS：请求任务提示并开始倒计时 */
    fun showPostInfoTips() {
        // The same key is unregistered in onDestroyView, which ties the flow's lifetime to this
        // fragment's view.
        TaskFlowRegistry.createTask("ZB_TASK_POST_INFO_TIPS")
            .addStep(RequestHeaderStep())
            .addStep(AsoDownloadStep())
            .setCallback(object : ChainCallback<Boolean, Boolean> {
                override fun onComplete(chain: TaskFlow<*>, header: Boolean, reqResult:Boolean, currentNode: AsoFlowNode, isSkipChain: Boolean, isSkipped: Boolean) {
                    // The URL is also used as the tag, so HttpClient.cancelTag in onDestroyView
                    // can drop this request.
                    HttpClient.post(ApiConfig.getTaskTipsUrl())
                        .tag(ApiConfig.getTaskTipsUrl())
                        .param("kind", 1)
                        .header("authorization", ConfigManager.getInstance().imei)
                        .execute(object : ResponseCallback<String>() {
                            override fun onSuccess(data: HttpResponse<String, String>) {
                                val response = data.body().toString()
                                // getJSONObject throws if the response has no "data" object, so
                                // the parse needs a JSON body that contains one.
                                val task1 = JsonUtils.fromJson(
                                    JSONObject(response).getJSONObject("data"),
                                    Zb_NewTaskData::class.java
                                )
                                // Both conditions must hold; for example, has true with count_down
                                // 0 still hides the box.
                                if (task1.has && task1.count_down > 0) {
                                    taskAdapter.setSelectedId(task1.task_id)
                                    requireView().findViewById<LinearLayout>(R.id.boxTips).visibility =
                                        View.VISIBLE
                                    // The price is followed by the unit from getPriceUnit, chosen
                                    // by is_coin.
                                    requireView().findViewById<TextView>(R.id.tvPrice).text =
                                        "${task1.price}${getPriceUnit(task1.is_coin)}"

                                    startCountDown(task1.count_down)
                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.boxTips).visibility =
                                        View.GONE
                                }
                                // The click handler is attached even when the box is hidden, and
                                // it is bound to the task from this response.
                                requireView().findViewById<LinearLayout>(R.id.boxTips)
                                    .setOnClickListener(TipsBoxClickListener(task1))

                            }
                        })
                }
            })
            .build()
            .start()
    }

    override fun initData() {

        // One page per entry in tabTitles; these five must stay in step with the five titles bound
        // in the tab view.
        val fragments = mutableListOf<Fragment>().apply {
            add(ASO_TaskHomeListFragment.newInstance())
            add(ASO_TaskHomeListFragment.newInstance())
            add(ASO_TaskHomeListFragment.newInstance())
            add(ASO_TaskHomeListFragment.newInstance())
            add(ASO_TaskHomeListFragment.newInstance())
        }

        // childFragmentManager is used because the pages are nested inside this fragment.
        val pagerAdapter = PagerAdapter(childFragmentManager, fragments)
        val viewPager: ViewPager = requireView().findViewById(R.id.viewPager)
        viewPager.adapter = pagerAdapter
        requireView().findViewById<SlideTabView>(R.id.tabs).bindViewPager(
            tabTitles, requireView().findViewById(R.id.viewPager)
        )
    }

    @Suppress("EmptyMethod")
    private fun noopInit() {
    }

    override fun initListener() {
        noopInit()

        // 点击关闭提示
        requireView().findViewById<ImageView>(R.id.btnDismiss).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.boxTips).visibility = View.GONE
        }

        // 返回
        requireView().findViewById<AppCompatButton>(R.id.btnBack).setOnClickListener {
            activity!!.finish()
        }

        // 打开我的订单
        requireView().findViewById<FloatFrameLayout>(R.id.floatButton)
            .setOnClickListener(MyOrderClickListener.myOrderListener)

        // 我的订单
        requireView().findViewById<ImageView>(R.id.btnMyOrder)
            .setOnClickListener {
                // Opens the same screen as the float button's shared listener.
                ActivityStack.startActivityWithBundle(ZB_MyOrderReceivingActivity1::class.java, null)
            }
    }

    override fun initView() {
        // RecyclerView 设置布局和适配器
        requireView().findViewById<RecyclerView?>(R.id.mTopRv).layoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView?>(R.id.mTopRv).adapter = topAdapter
    }

    fun startCountDown(count_down: Int) {
        // The previous countdown is cancelled before it is replaced, so two countdowns never write
        // to the same time fields.
        countDownTask?.cancel(true)
        countDownTask = CloseConfirmHelper(count_down, object : CloseConfirmHelper.CloseConfirmListener {
            override fun onFinish() {
                // When the countdown finishes, the refresh key is broadcast with an empty payload,
                // and then the tips box is hidden.
                EventBus.getDefault().post(
                    "ZB_HOME_REFRESH_KEY",
                    ""
                )
                requireView().findViewById<LinearLayout>(R.id.boxTips).visibility = View.GONE
            }

            override fun onTick(time: Int) {
                // The formatted time is split on colons, and at least three parts are needed, one
                // each for hours, minutes and seconds.
                val times = TimeUtil.toTimeFormat("$time", TimeUtil.TimeFormat.HHmmss).split(":")
                requireView().findViewById<TextView>(R.id.tv_time_1).text = times[0]
                requireView().findViewById<TextView>(R.id.tv_time_2).text = times[1]
                requireView().findViewById<TextView>(R.id.tv_time_3).text = times[2]
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTask?.cancel(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the flow and the tagged request here keeps late callbacks from calling
        // requireView after the view is destroyed.
        TaskFlowRegistry.unregister("ZB_TASK_POST_INFO_TIPS")
        HttpClient.cancelTag(ApiConfig.getTaskTipsUrl())
        countDownTask?.cancel(true)
    }

    fun getPriceUnit(is_coin: Int): String {
        // Only 1 selects the coin unit; 0 or any other value gets the other unit.
        return if (is_coin == 1) "金币" else "元"
    }

    inner class PagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
        FragmentPagerAdapter(fm) {

        /**
         * Pages are served by index from the fixed list passed in, so the count equals that list's
         * size.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
}
