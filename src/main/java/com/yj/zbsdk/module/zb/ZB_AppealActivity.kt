/*
 * Shows a searchable, paged list of appeal records fetched from the task API. Pull-to-refresh
 * replaces the list and load-more appends to it. The page and taskNo fields are the request state
 * both callbacks share: the search box writes taskNo on every edit, refresh resets page to 1, and
 * each successful response advances page by one. The Enter key, the query button and a
 * list-refresh event on the EventBus all search through autoRefresh, so each new query starts from
 * the first page.
 */
package com.yj.zbsdk.module.zb

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_AppealAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.zb_appeal.TaskTypeDTO
import com.yj.zbsdk.data.zb_appeal.Zb_AppealData

import app.task.api.ApiConfig
import app.runtime.AppConfig
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.LoadListener
import app.task.api.core.refresh.listener.OnRefreshListener
import app.util.EventBus
import com.zaltavia.utils.json.JsonUtils
import app.util.ToastUtils

import kotlinx.android.synthetic.main.zb_activity_appeal.*

import org.json.JSONObject

class ZB_AppealActivity : BaseActivity(), LoadListener, OnRefreshListener {

	/**
	 * Next page to request. It is 2 after a successful refresh and stays unchanged after a failed
	 * request, so a retry asks for the same page again.
	 */
	var page = 1
	/**
	 * Sent as task_no with every request. It becomes empty when the search box is cleared.
	 */
	var taskNo = ""
	val adapter = ZB_AppealAdapter(this, ArrayList<Zb_AppealData>())

	override fun getLayoutId(): Int {
		return R.layout.zb_activity_appeal
	}

	override fun initData() {
		observeRefreshEvent()

		// Starts onRefresh through the layout, so the first page loads with the refresh indicator
		// shown.
		mRefreshLayout.autoRefresh()
	}

	override fun initListener() {
		mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
		mRefreshLayout.setOnLoadMoreListener(this)
		mRefreshLayout.setOnRefreshListener(this)

		etSearch.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

			override fun afterTextChanged(s: Editable?) {
				taskNo=s.toString()
				btnCancel.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
			}

		})

		btnCancel.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				etSearch.setText("")
			}

		})

		etSearch.setOnKeyListener(object : View.OnKeyListener {
			override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
				// Matching only ACTION_UP handles each Enter press once rather than on both key
				// events. Returning true consumes the press.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
					//搜索逻辑
					mRefreshLayout.autoRefresh()
					return true
				}
				return false
			}

		})

		btnQueary.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				val taskNo = etSearch.text.toString()
				// Unlike the Enter key, the button will not search while the box is empty.
				if (TextUtils.isEmpty(taskNo)) {
					ToastUtils.show("请输入任务编号进行搜索")
					return
				}
				page = 1
				mRefreshLayout.autoRefresh()
			}

		})

	}

	override fun initView() {
		mRecyclerView.adapter = adapter
	}

	override fun onLoadMore(refreshLayout: RefreshController) {
		HttpClient.request(ApiConfig.getApiUrl()).header("authorization", AppConfig.getInstance().imei).param("page", page).param("task_no", taskNo).param("version", 1)
				.enqueue(object : ResponseCallback<String>() {
					override fun onSuccess(response: HttpResponse<String, String>) {
						val resultStr = response.body().toString()
						val jResult = JSONObject(resultStr)
						val currentPage = jResult.optInt("currentPage")
						val totalPage = jResult.optInt("totalPage")

						val list = JsonUtils.parseList(jResult.optJSONArray("data"), Zb_AppealData::class.java)
						// Sets task_task_type for each record from the nested object at the same
						// index i of the raw data array. This relies on parseList keeping the
						// array's order.
						for (i in list.indices) {
							val value = list[i]
							val taskTypeDTO: JSONObject? =
									jResult.optJSONArray("data")?.optJSONObject(i)?.optJSONObject("task_task_type")
							value.task_task_type = JsonUtils.parseObject(taskTypeDTO, TaskTypeDTO::class.java)
						}
						adapter.addData(list)

						// optInt yields 0 for a missing field. For example, currentPage 2 of
						// totalPage 3 leaves load-more on, while 3 of 3, or 0 of 0 when both are
						// missing, ends paging.
						if (currentPage < totalPage) {
							mRefreshLayout.finishLoadMore(true)
						} else {
							mRefreshLayout.finishLoadMoreWithNoMoreData()
						}

						// Advanced only on success, so a failed load retries the same page.
						page++
					}

					override fun onError(e: Exception?) {
						super.onError(e)
						mRefreshLayout.finishLoadMore(false)
					}
				})
	}

	override fun onRefresh(refreshLayout: RefreshController) {
		page = 1
		// Load-more stays off while the first page is requested, so it cannot run alongside the
		// refresh using the shared page value.
		mRefreshLayout.setEnableLoadMore(false)
		HttpClient.request(ApiConfig.getApiUrl()).header("authorization", AppConfig.getInstance().imei).param("page", page).param("task_no", taskNo).param("version", 1)
				.enqueue(object : ResponseCallback<String>() {
					override fun onSuccess(response: HttpResponse<String, String>) {
						val resultStr = response.body().toString()
						val jResult = JSONObject(resultStr)
						val currentPage = jResult.optInt("currentPage")
						val totalPage = jResult.optInt("totalPage")

						val list = JsonUtils.parseList(jResult.optJSONArray("data"), Zb_AppealData::class.java)
						for (i in list.indices) {
							val value = list[i]
							val taskTypeDTO: JSONObject? =
									jResult.optJSONArray("data")?.optJSONObject(i)?.optJSONObject("task_task_type")
							value.task_task_type = JsonUtils.parseObject(taskTypeDTO, TaskTypeDTO::class.java)
						}
						// Replaces the list rather than appending to it, which drops pages loaded
						// under the previous search.
						adapter.setList(list)
						if (currentPage >= totalPage) mRefreshLayout.finishLoadMoreWithNoMoreData()

						// page becomes 2 here, ready for the first load-more.
						page++
						mRefreshLayout.setEnableLoadMore(true)
						mRefreshLayout.finishRefresh(1000)
					}

					override fun onError(e: Exception?) {
						super.onError(e)
						// Load-more is re-enabled on failure too; otherwise it would stay off
						// until a later refresh succeeds.
						mRefreshLayout.setEnableLoadMore(true)
						mRefreshLayout.finishRefresh(1000)
					}
				})
	}

	/**
	 * Observes the list-refresh key on the EventBus. bind(this) ties the observer to this
	 * activity.
	 */
	fun observeRefreshEvent() {
		//刷新列表数据的指令
		EventBus.getInstance().observe("ZB_LIST_REFRESH_KEY", "",
				object : EventBus.EventListener<String> {
					override fun invoke(data: String) {
						mRefreshLayout.autoRefresh()
					}
				}).bind(this)
	}
}
