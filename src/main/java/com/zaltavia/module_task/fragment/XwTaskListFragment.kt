/*
 * Shows one tab of game tasks, fetched from TaskListApi, in a pull-to-refresh list. initData reads
 * the tab code from the "param" argument, sets up the RecyclerView and gives each adapter its
 * click listener. setupList then uses that code to pick an adapter and a loader, and each refresh
 * runs the same loader again. Both loaders send a signed request, then hide the loading view and
 * end the refresh whether the call succeeds or fails.
 */
package com.zaltavia.module_task.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_task.R
import com.zaltavia.module_task.adapter.XwGametaskAdapter
import com.zaltavia.module_task.adapter.XwGametaskKzAdapter
import com.zaltavia.module_task.data.XwFaskTaskData
import com.zaltavia.module_task.data.XwTaskData
import com.zaltavia.module_task.decoration.TaskGameItemDecoration
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.frame.common.observer.BaseObserver
import ad.duoyou.RewardTaskHelper
import io.reactivex.disposables.CompositeDisposable
import app.taskapi.TaskListApi
import kotlinx.android.synthetic.main.activity_dy_task_list.*

class XwTaskListFragment : LazyLoadFragment() {

    // Created in setupList; both loaders call it with !!, so they throw if run before setupList.
    var taskApi: TaskListApi? = null
    // Used by the "by", "sy", "yz" and "maz" tabs; only the "kz" tab uses kzTaskAdapter.
    private var taskAdapter = XwGametaskAdapter(ArrayList())
    private var kzTaskAdapter = XwGametaskKzAdapter(ArrayList())
    // Set in initData from the "param" argument; the default "0" matches no branch in setupList,
    // so nothing would load.
    var tabType: String = "0"
    // The lists' requests, dropped with the view, so an answer that comes later touches no view.
    private val requests = CompositeDisposable()

    override fun getLayoutId(): Int {
        return R.layout.activity_dy_task_list
    }

    override fun setupList() {
        taskApi = RetrofitManager.getInstance().getmRetrofit().create(TaskListApi::class.java)
        // Each tab code picks the adtype passed to loadTasks: "by" sends "6", "sy" sends "3", "yz"
        // sends "1" and "maz" sends "7", while "kz" loads the quick-earn list instead. Any other
        // code leaves the list with no adapter and no refresh listener.
        when (tabType) {
            "by" -> {
                mRecyclerView.adapter = taskAdapter
                loadTasks("6")
                refresh.setOnRefreshListener { loadTasks("6") }
            }
            "kz" -> {
                mRecyclerView.adapter = kzTaskAdapter
                loadKzTasks()
                refresh.setOnRefreshListener { loadKzTasks() }
            }
            "sy" -> {
                mRecyclerView.adapter = taskAdapter
                loadTasks("3")
                refresh.setOnRefreshListener { loadTasks("3") }
            }
            "yz" -> {
                mRecyclerView.adapter = taskAdapter
                loadTasks("1")
                refresh.setOnRefreshListener { loadTasks("1") }
            }
            "maz" -> {
                mRecyclerView.adapter = taskAdapter
                loadTasks("7")
                refresh.setOnRefreshListener { loadTasks("7") }
            }
        }
    }

    // Returns the TelephonyManager device id, or null when reading it throws. The loaders call
    // toString on the result, so a null is sent as the text "null" and is also signed that way.
    fun readDeviceId(context: Context): String? {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            return telephonyManager.deviceId
        } catch (e: Exception) {
            // device id may be unavailable without permission
        }
        return null
    }

    fun loadKzTasks() {
        val deviceId = readDeviceId(requireContext()).toString()
        // The sign is the MD5 of app id, device id, OAID, SDK level, "2", user id and app secret
        // joined in that order. These values are also sent as separate arguments, so changing one
        // of them means changing the joined string to match.
        taskApi!!.fetchQuickEarnList("2", Build.VERSION.SDK_INT.toString(), DeviceIdUtils.getOaid()
                ?: "", RewardTaskHelper.Instance.getXwAppId(), deviceId, TokenManager.useID.toString(), MD5Coder.encode(RewardTaskHelper.Instance.getXwAppId()+deviceId+DeviceIdUtils.getOaid()+Build.VERSION.SDK_INT.toString()+"2"+ TokenManager.useID + RewardTaskHelper.Instance.getXwAppSecret()), 2)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .doOnSubscribe { requests.add(it) }
                .subscribe(object : BaseObserver<XwFaskTaskData>() {
                    override fun onNext(t: XwFaskTaskData) {
                        view_init_loading.visibility = View.GONE
                        // An empty list leaves the rows already shown in place rather than
                        // clearing them.
                        if (!t.list.isEmpty()) {
                            kzTaskAdapter.setList(t.list)
                        }
                        refresh.finishRefresh()
                    }

                    // BaseObserver's own error handling runs first; then the loading view is
                    // hidden and the spinner stopped, so a failed load does not leave either
                    // showing.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view_init_loading.visibility = View.GONE
                        refresh.finishRefresh()
                    }
                })
    }

    fun loadTasks(adtype: String) {
        val deviceId = readDeviceId(requireContext()).toString()
        // Takes the same arguments and sign as loadKzTasks, plus adtype at the end. The sign does
        // not cover adtype, and the OAID is passed as it is, with no empty-string fallback.
        taskApi!!.fetchTryApiList("2", Build.VERSION.SDK_INT.toString(), DeviceIdUtils.getOaid(), RewardTaskHelper.Instance.getXwAppId(), deviceId, TokenManager.useID.toString(), MD5Coder.encode(RewardTaskHelper.Instance.getXwAppId()+deviceId+DeviceIdUtils.getOaid()+Build.VERSION.SDK_INT.toString()+"2"+ TokenManager.useID + RewardTaskHelper.Instance.getXwAppSecret()), 2, adtype)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .doOnSubscribe { requests.add(it) }
                .subscribe(object : BaseObserver<XwTaskData>() {
                    override fun onNext(t: XwTaskData) {
                        view_init_loading.visibility = View.GONE
                        // As in the quick-earn loader, an empty answer keeps the current rows.
                        if (!t.items.isEmpty()) {
                            taskAdapter.setList(t.items)
                        }
                        refresh.finishRefresh()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view_init_loading.visibility = View.GONE
                        refresh.finishRefresh()
                    }
                })
    }

    // The "param" key written here is the one initData reads back as the tab code.
    companion object XwTaskListFragmentFactory {

        @JvmStatic
        fun newInstance(param: String): XwTaskListFragment {
            val f = XwTaskListFragment()
            val b = Bundle()
            b.putString("param", param)
            f.setArguments(b)
            return f
        }

        /** The same as [newInstance], as the task pages spell it (also via `factory`). */
        @JvmStatic
        fun create(param: String): XwTaskListFragment = newInstance(param)

        /**
         * Returns the companion object itself, so factory.create(x) and create(x) are the same
         * call.
         */
        val factory: XwTaskListFragmentFactory
            get() = this
    }


    override fun initData() {
        view_init_loading.visibility = View.VISIBLE
        // The !! throws if the fragment was created without a "param" argument, for example with
        // the bare constructor instead of newInstance.
        tabType = arguments?.getString("param")!!
        mRecyclerView.addItemDecoration(TaskGameItemDecoration(DensityUtils.dp2px(8f)))
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        // With isUseEmpty false, neither adapter shows an empty view when it has no rows.
        taskAdapter.isUseEmpty = false
        kzTaskAdapter.isUseEmpty = false

        // Each adapter is paired with the listener that casts rows to its own item type; swapping
        // them would make a tap throw.
        taskAdapter.setOnItemClickListener(TaskAdClickListener)
        kzTaskAdapter.setOnItemClickListener(FaskTaskAdClickListener)
        // Only pull-to-refresh is used, and each load replaces the whole list.
        refresh.setEnableLoadMore(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the pending requests but keeps the container open for use, so a view
        // created again can add new requests to it.
        requests.clear()
    }
}
