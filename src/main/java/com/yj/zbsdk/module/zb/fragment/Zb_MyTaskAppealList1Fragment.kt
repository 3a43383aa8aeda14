/*
 * Shows a paged list of appeal entries fetched from a server in a RecyclerView inside a
 * pull-to-refresh layout that also supports load-more. A refresh requests page 1 and replaces the
 * adapter's contents, while a load-more requests the stored `page` and appends to them. Both paths
 * then switch between the list and the empty-state view and close the layout's refresh or
 * load-more indicator. `page` is shared state: each successful refresh leaves it at 2 and each
 * successful load-more adds one. Tapping an item's give-up button confirms through a dialog,
 * submits via the presenter and reloads from page 1; any other click hands the task to ZbSdk's
 * releaseDefaultTask.
 */
package com.yj.zbsdk.module.zb.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_MyTaskAppeal1Adapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.dialog.NoticeDialog
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.data.zb_appeal.TaskTypeDTO
import com.yj.zbsdk.data.zb_appeal.Zb_AppealData
import com.yj.zbsdk.decoration.CommonItem1Decoration
import com.yj.zbsdk.module.presenter.ZB_MyOrderReceivingPresenter
import org.json.JSONException
import org.json.JSONObject
import app.task.api.ApiConfig
import app.task.api.ZbSdk
import app.order.OrderSource
import app.runtime.AppConfig as ConfigManager
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.LoadListener
import app.task.api.core.refresh.listener.OnRefreshListener
import com.zaltavia.utils.json.JsonUtils
import i.t0.d.l.o.prefs.PrefsStore
import app.ui.DensityUtil

class Zb_MyTaskAppealList1Fragment : BaseFragment() {

    /**
     * Counts onResume calls so that only the second and later resumes trigger an automatic
     * refresh.
     */
    var resumeCount=0
    /**
     * The page number the next load-more will request. It starts at 1, a successful refresh sets
     * it to 2, and each successful load-more adds one. Example: refresh leaves 2, load-more
     * requests 2 and leaves 3, and the next load-more requests 3.
     */
    var page = 1
    /**
     * Built on first use with whatever activity the fragment has at that moment.
     */
    val presenter by lazy {
        ZB_MyOrderReceivingPresenter(activity)
    }

    /**
     * Created lazily with an empty list, and requireContext() throws if this is first touched
     * while the fragment is detached; initView is where it is first attached to the RecyclerView.
     */
    val adapter: ZB_MyTaskAppeal1Adapter by lazy {
        val list = ArrayList<Zb_AppealData>()
        ZB_MyTaskAppeal1Adapter(requireContext(), list).apply {
            setClickListener(object : ZB_MyTaskAppeal1Adapter.OnItemClickListener2 {
                // The item arrives as a generic T and is cast to Zb_AppealData, so an item of any
                // other type throws ClassCastException here.
                override fun <T> onItemClick(view: View, o: T, position: Int) {
                    val data = o as Zb_AppealData
                    // Only the give-up button goes through a confirmation dialog; a click on any
                    // other view id releases the task immediately.
                    if (view.id == R.id.btnGiveUp) {
                        NoticeDialog.create(context)
                            .setTitle("温馨提示")
                            .setDescription("确认放弃该任务么？")
                            .setConfirmButton("确定",object : NoticeDialog.ConfirmCallback {
                                override fun onConfirm() {
                                    // The stored value is reset and the list reloaded only when
                                    // the presenter reports onSubmitted; without that callback the
                                    // list is left as it is.
                                    presenter.submitOrder(data.user_task_id, object : ZB_MyOrderReceivingPresenter.SubmitCallback {
                                        override fun onSubmitted() {
                                            // reset the stored install time of the given-up task
                                            PrefsStore.getInstance().putLong(
                                                "aso_install_time_"+data.task_id, -1L
                                            )
                                            // Reloads from page 1 so the given-up entry's new
                                            // state replaces the old rows.
                                            loadPage(true)
                                        }
                                    })
                                }
                            })
                            .show()
                    } else {
                        // Passes the MYORDER source value with 0 and "0" as its last two
                        // arguments.
                        ZbSdk.getInstance().releaseDefaultTask(data.user_task_id, OrderSource.MYORDER.source, 0, "0");
                    }
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): Zb_MyTaskAppealList1Fragment {
            return Zb_MyTaskAppealList1Fragment()
        }
    }

    /**
     * isRefresh true fetches page 1 and replaces the list; false fetches the stored page and
     * appends. Both send the same header and the version parameter.
     */
    private fun loadPage(isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh always asks for page 1, whatever page currently holds.
            HttpClient.request(ApiConfig.getApiUrl())
                .header("authorization", ConfigManager.getInstance().imei)
                .param("page", 1)
                .param("version", 1)
                .enqueue(object : ResponseCallback<String>() {
                    @Throws(JSONException::class)
                    override fun onSuccess(response: HttpResponse<String, String>) {

                        // The response can arrive after the view is destroyed; returning early
                        // avoids requireView() throwing IllegalStateException below.
                        if (this@Zb_MyTaskAppealList1Fragment.view == null) return
                        val body = response.body
                        // JSONObject throws JSONException when the body is not a JSON object, as
                        // the @Throws annotation declares.
                        val json = JSONObject(body.toString())
                        // optInt gives 0 for a missing key, so if both counts are absent, 0 < 0 is
                        // false and the footer shows no more data.
                        val currentPage = json.optInt("currentPage")
                        val totalPage = json.optInt("totalPage")

                        val list = JsonUtils.parseList(
                            json.optJSONArray("data"),
                            Zb_AppealData::class.java
                        )

                        // Each item's nested task_task_type object is parsed again by index from
                        // the same data array and assigned to it. This relies on the list index
                        // matching the array index.
                        for (i in 0 until list.size) {
                            val taskObj = list[i]
                            taskObj.task_task_type = JsonUtils.parseObject(
                                json.optJSONArray("data")?.optJSONObject(i)
                                    ?.optJSONObject("task_task_type"),
                                TaskTypeDTO::class.java
                            )
                        }

                        // A non-empty page replaces the adapter contents and shows the list.
                        if (list.isNotEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.ll_no_data)
                                .setVisibility(View.GONE)
                            requireView().findViewById<RecyclerView>(R.id.recycle)
                                .setVisibility(View.VISIBLE)
                            adapter.setList(list)
                        } else {
                            // An empty refresh clears the adapter, so the empty view is shown.
                            adapter.setList(list)
                            // The choice is based on what the adapter holds after setList, not on
                            // the response, so the empty view follows the adapter's contents.
                            if (adapter.dataList.size == 0) {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data)
                                    .setVisibility(
                                        View.VISIBLE
                                    )
                                requireView().findViewById<RecyclerView>(R.id.recycle)
                                    .setVisibility(View.GONE)
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data)
                                    .setVisibility(
                                        View.GONE
                                    )
                                requireView().findViewById<RecyclerView>(R.id.recycle)
                                    .setVisibility(View.VISIBLE)
                            }
                        }
                        val mRefreshLayout =
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                        mRefreshLayout.finishRefresh()
                        // Example: currentPage 1 of totalPage 3 keeps load-more available;
                        // currentPage 3 of 3 marks the footer as having no more data.
                        if (currentPage < totalPage) {
                            mRefreshLayout.finishLoadMore()
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData()
                        }

                        // Leaves page at 2, so the first load-more after a refresh asks for the
                        // second page.
                        page = 1
                        page++

                    }

                    // A failed refresh only stops the refresh indicator; the adapter keeps the
                    // rows it already had.
                    override fun onFailure(e: Exception?) {
                        if (this@Zb_MyTaskAppealList1Fragment.view == null) return
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                            .finishRefresh()

                    }
                })
        } else {
            // Load-more sends the stored page, which advances only after a successful response.
            HttpClient.request(ApiConfig.getApiUrl())
                .header("authorization", ConfigManager.getInstance().imei)
                .param("page", page)
                .param("version", 1)
                .enqueue(object : ResponseCallback<String>() {
                    @Throws(JSONException::class)
                    override fun onSuccess(response: HttpResponse<String, String>) {

                        val body = response.body
                        val json = JSONObject(body.toString())
                        val currentPage = json.optInt("currentPage")
                        val totalPage = json.optInt("totalPage")

                        val list = JsonUtils.parseList(
                            json.optJSONArray("data"),
                            Zb_AppealData::class.java
                        )

                        for (i in 0 until list.size) {
                            val taskObj = list[i]
                            taskObj.task_task_type = JsonUtils.parseObject(
                                json.optJSONArray("data")?.optJSONObject(i)
                                    ?.optJSONObject("task_task_type"),
                                TaskTypeDTO::class.java
                            )
                        }

                        // A non-empty page is appended after the rows already in the adapter.
                        if (list.isNotEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.ll_no_data)
                                .setVisibility(View.GONE)
                            requireView().findViewById<RecyclerView>(R.id.recycle)
                                .setVisibility(View.VISIBLE)
                            adapter.addData(list)
                        } else {
                            // An empty page leaves the adapter untouched; if it already has rows,
                            // they stay visible and only the no-data view is hidden.
                            if (adapter.dataList.size == 0) {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data)
                                    .setVisibility(
                                        View.VISIBLE
                                    )
                                requireView().findViewById<RecyclerView>(R.id.recycle)
                                    .setVisibility(View.GONE)
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data)
                                    .setVisibility(
                                        View.GONE
                                    )
                                requireView().findViewById<RecyclerView>(R.id.recycle)
                                    .setVisibility(View.VISIBLE)
                            }
                        }
                        val mRefreshLayout =
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                        // Finishing the refresh here as well stops the indicator if a refresh was
                        // running when this page arrived.
                        mRefreshLayout.finishRefresh()
                        if (currentPage < totalPage) {
                            mRefreshLayout.finishLoadMore()
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData()
                        }

                        // Advancing only on success means a failed load-more retries the same
                        // page. Example: if page 3 fails, the next attempt requests 3 again.
                        page++

                    }

                    // finishLoadMore(false) reports the attempt as failed to the refresh layout.
                    override fun onFailure(e: Exception?) {
                        if (this@Zb_MyTaskAppealList1Fragment.view == null) return
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                            .finishLoadMore(false)
                    }

                })
        }
    }

    /**
     * The layout must contain tv_tips, recycle, ll_no_data and mRefreshLayout, because the code
     * looks each of them up with requireView().
     */
    override fun getLayoutId(): Int {
        return R.layout.zb_fragment_my_complaint1
    }

    /**
     * Starts the first load as a refresh.
     */
    override fun initData() {
        loadPage(true)
    }

    override fun initView() {
        // Sets the text shown in the empty-state view when the adapter holds no rows.
        requireView().findViewById<TextView>(R.id.tv_tips).text = "暂无申诉"

        val layoutManager = LinearLayoutManager(requireContext())
        // Gives the RecyclerView a vertical list layout.
        requireView().findViewById<RecyclerView>(R.id.recycle).layoutManager = layoutManager

        // Adds spacing of 10 dp, converted to pixels, between rows.
        requireView().findViewById<RecyclerView>(R.id.recycle).addItemDecoration(
            CommonItem1Decoration(
                DensityUtil.dp2px(
                    10f
                )
            )
        )
        // The adapter is attached here, so the rows that loadPage sets or appends become visible.
        requireView().findViewById<RecyclerView>(R.id.recycle).adapter = adapter

        val mRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        // Load-more does not fire while the rows do not fill the screen, so a short first page
        // does not immediately trigger a request for page 2.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadMore(true)
        // Pulling down runs loadPage(true); autoRefresh in onResume reaches the same listener.
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshController) {
                loadPage(true)
            }
        })
        // Scrolling to the end runs loadPage(false) with the current page.
        mRefreshLayout.setOnLoadMoreListener(object : LoadListener {
            override fun onLoadMore(refreshLayout: RefreshController) {
                loadPage(false)
            }
        })

    }

    /**
     * Reports lazy loading to BaseFragment.
     */
    override fun isLazyLoad(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Skips the first resume, and from the second resume onward starts a refresh through the
        // listener registered in initView.
        if(resumeCount>0){
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
        resumeCount++
    }



    /**
     * Only delegates to BaseFragment, and no pending request is cancelled here, so callbacks may
     * arrive after the view is gone; the refresh callbacks and both failure handlers return early
     * when view is null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
