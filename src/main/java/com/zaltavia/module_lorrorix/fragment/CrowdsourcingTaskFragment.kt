/*
 * Shows crowdsourcing tasks in a two-column grid, loaded from a remote search call the first time
 * the lazy-loading base fragment calls onLazyLoad. getTaskList switches the screen to a loading
 * state and sends a signed JSON request. On success the adapter is refilled and the list and
 * tutorial button are shown; on error only a retry button is shown. initData sets up the grid,
 * footer and click handlers on the same adapter that the request callback fills. Tapping a task
 * opens a details screen built from a signed address, going through a tips dialog first unless a
 * stored preference flag is already set.
 */
package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_lorrorix.CrowdsourcingTaskActivity
import com.zaltavia.module_lorrorix.NewsTaskVideo3Activity
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_task.activity.ZqlTaskDetailsActivity
import com.zaltavia.module_lorrorix.adapter.CrowdsourcingAdapter
import com.zaltavia.module_lorrorix.data.ZqlHomeSearchREQ
import com.zaltavia.module_lorrorix.data.ZqlSearchData
import com.zaltavia.module_lorrorix.widget.TaskTips3Dialog
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.sp.SPUtils

import app.report.ReportManager
import app.api.AppApi
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

import kotlinx.android.synthetic.main.lorrorix_fragment_crowdsourcing_task.*

import okhttp3.MediaType
import okhttp3.RequestBody

class CrowdsourcingTaskFragment : LazyLoadFragment() {

    /**
     * A new instance is created on every getTaskList call, so the field is null only before the
     * first fetch.
     */
    var service: AppApi? = null

    /**
     * One adapter lasts for the fragment's whole life. It starts empty, and each successful fetch
     * replaces its contents with setList.
     */
    val adapter: CrowdsourcingAdapter = CrowdsourcingAdapter(java.util.ArrayList<ZqlSearchData.Records>())


    /**
     * 添加HeaderView
     */
    private fun createHeaderView(): View? {
        // The view is inflated with the RecyclerView as parent and attachToRoot set to false, so
        // it gets the list's layout params without being added to it directly.
        val headview: View =
            layoutInflater.inflate(
                R.layout.header_crowdsourcing,
                mRecylerview as ViewGroup, false
            )
        return headview
    }

    /**
     * 添加FooterView
     */
    @SuppressLint("SetTextI18n")
    private fun createFooterView(): View? {

        val haderview: View =
            layoutInflater.inflate(
                R.layout.foot_crowdsourcing,
                mRecylerview as ViewGroup, false
            )

        val mTvZq = haderview.findViewById<TextView>(R.id.tv_zq)
        // The footer label is built by joining four ReplaceLetterUtils lookups in this order.
        mTvZq.text = ReplaceLetterUtils.replaceText("zq_z")+ReplaceLetterUtils.replaceText("zq_q")+ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")

        // The whole footer view responds to clicks and opens CrowdsourcingTaskActivity.
        haderview.setOnClickListener {
            RouteNavigator.startActivity(activity,CrowdsourcingTaskActivity::class.java)

        }
        return haderview
    }

    companion object {
        @JvmStatic
        fun newInstance(param: String): CrowdsourcingTaskFragment {
            val fragment = CrowdsourcingTaskFragment()
            val bundle = Bundle()
            // The value goes into the arguments bundle under the key "param", so it is still there
            // when the system recreates the fragment.
            bundle.putString("param", param)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.lorrorix_fragment_crowdsourcing_task

    override fun onLazyLoad() {
        // This is the deferred first fetch; later fetches come only from the retry button.
        getTaskList()
    }

    fun getTaskList(){
        // Loading state: only the loading view is visible, and the retry button, tutorial button
        // and list stay hidden until the request ends.
        view_init_loading.visibility = View.VISIBLE
        btn_retry.visibility = View.GONE
        btn_jump.visibility = View.GONE
        mRecylerview.visibility = View.GONE
        //获取Retrofit 的接口
        service =
            RetrofitManager.getInstance()
                .getmRetrofit().create(
                    AppApi::class.java
                )
        // The sign is the MD5 of "saleId-userId&key". For example, sale id A and user 7 give the
        // MD5 of "A-7&" followed by the key. The last four string arguments are passed as they
        // are.
        val jsonStr = GsonUtil.GsonString(
            ZqlHomeSearchREQ(ConfigManager.zql_saleId,TokenManager.getUseID().toString(),MD5Coder.encode(
                ConfigManager.zql_saleId + "-" + TokenManager.getUseID().toString() + "&" + ConfigManager.zql_key),"1", "60", "3", "0"))
        val requestBody: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonStr)
        val observable2 = service!!.mxlemonSearch(requestBody)
        // Both RxAdapter transformers are applied before subscribing. The observer then puts the
        // four views into either the error state or the loaded state.
        observable2.compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<ZqlSearchData>>() {
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    // Error state: only retry is visible. Pressing it runs getTaskList again,
                    // which first goes back to the loading state.
                    view_init_loading.visibility = View.GONE
                    btn_retry.visibility = View.VISIBLE
                    mRecylerview.visibility = View.GONE
                    btn_jump.visibility = View.GONE
                }

                override fun onNext(t: RespDTO<ZqlSearchData>) {
                    // The records replace the whole list rather than being appended, so repeated
                    // fetches never duplicate entries.
                    adapter.setList(t.data.records)
                    view_init_loading.visibility = View.GONE
                    btn_retry.visibility = View.GONE
                    mRecylerview.visibility = View.VISIBLE
                    btn_jump.visibility = View.VISIBLE
                }
            })
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

        // The title joins fixed Chinese text with two replaceText lookups.
        tv_title_name.text = "众包"+ ReplaceLetterUtils.replaceText("rw_r")+ ReplaceLetterUtils.replaceText("rw_w")+"教程，去观看"
        mRecylerview.layoutManager = GridLayoutManager(activity, 2)

        // Nine dp is converted to pixels for the item spacing. The column count of 2 matches the
        // span count of the GridLayoutManager.
        mRecylerview.addItemDecoration(
            GridItemDecoration(
                2,
                DensityUtils.dp2px(9f)
            )
        )
        mRecylerview.adapter = adapter
        // The footer is added after the task items, so it comes after the grid rows.
        adapter.addFooterView(createFooterView()!!)
        // Both branches build the same signed detail address and send the same report. The only
        // difference is that the first branch waits for the TaskTips3Dialog onclick before
        // navigating.
        adapter.setOnItemClickListener { _, _, position ->
            if (!SPUtils.getInstance().get("key_lorrorix_course_tips_crowdsouring",false)){
                // The preference defaults to false when it is absent, so the dialog is shown until
                // the key has been stored as true.
                TaskTips3Dialog.show(requireActivity(), Home4Fragment.newUserVideo3,object : TaskTips3Dialog.OnClick{
                    override fun onclick() {
                        // adapter.data[position] is read when the dialog's onclick runs, not at
                        // the moment the item was tapped.
                        val url: String = "https://www.tasks.example/task/api/detail?saleId=" + ConfigManager.zql_saleId + "&pid=" +
                                TokenManager.getUseID().toString() + "&sign=" +
                                MD5Coder.encode(ConfigManager.zql_saleId + "-" + TokenManager.getUseID().toString() + "&" + ConfigManager.zql_key) +
                                "&id=" + adapter.data[position].id
                        val intentTask = Intent(context, ZqlTaskDetailsActivity::class.java)
                        val bundle = Bundle()
                        // The title extra is the literal string "title", not the task's own title.
                        bundle.putString("title", "title")
                        bundle.putString("url", url)
                        intentTask.putExtras(bundle)
                        activity?.startActivity(intentTask)
                        // The price is the amount divided by 100 and then passed through
                        // ArithUtils.formatTwo. For example, an amount of 1250 gives 12.5 before
                        // formatting.
                        ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")+"了"+ ReplaceLetterUtils.replaceText("rw_r")+ ReplaceLetterUtils.replaceText("rw_w")+"，标题："+ adapter.data[position].title+ "" +
                                " 价格：" + ArithUtils.formatTwo(
                            ArithUtils.div(adapter
                                .data[position].amount.toDouble(), 100.0)
                        ) + "元；")
                    }
                })

            }else{
                // This uses the same sign formula as the search request, so the detail address and
                // the list request are signed alike.
                val url = "https://www.tasks.example/task/api/detail?saleId=" + ConfigManager.zql_saleId + "&pid=" +
                        TokenManager.getUseID()
                            .toString() + "&sign=" + MD5Coder.encode(
                    ConfigManager.zql_saleId + "-" + TokenManager.getUseID()
                        .toString() + "&" + ConfigManager.zql_key
                ) + "&id=" + adapter.data[position].id


                val intentTask = Intent(context, ZqlTaskDetailsActivity::class.java)
                val bundle = Bundle()
                bundle.putString("title", "title")
                bundle.putString("url", url)
                intentTask.putExtras(bundle)
                activity?.startActivity(intentTask)
                ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")+"了"+ ReplaceLetterUtils.replaceText("rw_r")+ ReplaceLetterUtils.replaceText("rw_w")+"，标题："+ adapter.data[position].title+"" +
                        " 价格：" + ArithUtils.formatTwo(
                    ArithUtils.div(
                        adapter.data[position].amount.toDouble(),
                        100.0
                    )
                ) + "元；")
            }

        }
        // Retry repeats the whole fetch, starting again from the loading state.
        btn_retry.setOnClickListener {
            getTaskList()
        }
        btn_jump.setOnClickListener {

            // An empty or null Home4Fragment.newUserVideo3 shows a toast instead of opening the
            // video screen. The click is reported in both cases.
            if (TextUtils.isEmpty(Home4Fragment.newUserVideo3))
                ToastUtil.showToast("暂无视频！")
            else
                RouteNavigator.startActivityWithParam(
                    context,
                    NewsTaskVideo3Activity::class.java,
                    Home4Fragment.newUserVideo3
                )
            ReportManager.reportAction("点击众包"+ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")+"教程")
        }
        btn_diss.setOnClickListener {
            // This hides only the tutorial button. The next successful fetch makes it visible
            // again.
            btn_jump.visibility = View.GONE
        }
    }

    /**
     * This override only calls super and adds no cleanup of its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
