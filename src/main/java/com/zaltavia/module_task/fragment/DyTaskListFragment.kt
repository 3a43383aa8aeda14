/*
 * Shows a paged list of game tasks for one tab, picked by the "param" argument, and fetches each
 * page from TaskListApi. initData reads the tab key into type and sets up the list, adapters,
 * click handlers and load-more listeners; initView creates the API and chooses adapter and loader
 * by type. The three loaders build the same signed request, differ only in endpoint and target
 * adapter, and share the page counter. A pull-to-refresh resets page to 1, and each successful
 * response moves it on by one.
 */
package com.zaltavia.module_task.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_task.R
import com.zaltavia.module_task.adapter.DyGametaskAdapter
import com.zaltavia.module_task.adapter.DyGametaskKzAdapter
import com.zaltavia.module_task.data.DyTaskData
import com.zaltavia.module_task.decoration.TaskGameItemDecoration
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder

import ad.duoyou.DuoyouAdManager
import app.taskapi.TaskListApi
import com.zaltavia.frame.common.observer.BaseObserver

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_dy_task_list.*

import org.json.JSONObject

class DyTaskListFragment : LazyLoadFragment() {


    companion object {
        @JvmStatic
        fun newInstance(param: String): DyTaskListFragment {
            // The tab key travels in the arguments Bundle, so it survives the fragment being
            // recreated; initData reads it back under the same "param" key.
            val fragment = DyTaskListFragment()
            fragment.arguments = Bundle().apply {
                putString("param", param)
            }
            return fragment
        }

        /** The same as [newInstance], as the task pages spell it (also via `factory`). */
        @JvmStatic
        fun create(param: String): DyTaskListFragment = newInstance(param)

        /**
         * Returns the companion object itself, so factory.newInstance(x) and factory.create(x)
         * give the same result as calling them directly.
         */
        val factory: Companion
            get() = this
    }

    /**
     * Both adapters start empty and last as long as the fragment; "kz" tabs use gameKzAdapter, and
     * every other handled tab uses gameAdapter.
     */
    private var gameAdapter: DyGametaskAdapter = DyGametaskAdapter(ArrayList())
    private var gameKzAdapter: DyGametaskKzAdapter = DyGametaskKzAdapter(ArrayList())

    override fun getLayoutId(): Int {
        return R.layout.activity_dy_task_list
    }

    /**
     * Set in initView; the three loaders dereference it with !!, so they throw if called before
     * initView.
     */
    var taskApi: TaskListApi? = null

    /**
     * Holds the tab key from the arguments; with the default "0" no branch in initView matches, so
     * no adapter is attached and nothing loads.
     */
    var type = "0"

    /**
     * One-based page sent with the next request. Example: the first load asks for page 1 and
     * leaves page at 2, a load-more asks for 2 and leaves 3, and a refresh sets it back to 1.
     */
    var page = 1

    override fun initView() {
        taskApi = RetrofitManager.getInstance().getmRetrofit().create(TaskListApi::class.java)

        // Each branch attaches an adapter, loads the first page, and wires pull-to-refresh to
        // reset page before reloading with the same loader. "sy", "yz" and "new" differ only in
        // the adtype passed on.
        when (type) {
            "sy" -> {
                mRecyclerView.adapter = gameAdapter
                loadTasks(type)
                refresh.setOnRefreshListener {
                    page = 1
                    loadTasks(type)
                }
            }

            "yz" -> {
                mRecyclerView.adapter = gameAdapter
                loadTasks(type)
                refresh.setOnRefreshListener {
                    page = 1
                    loadTasks(type)
                }
            }

            "new" -> {
                mRecyclerView.adapter = gameAdapter
                loadTasks(type)
                refresh.setOnRefreshListener {
                    page = 1
                    loadTasks(type)
                }
            }

            "kz" -> {
                mRecyclerView.adapter = gameKzAdapter
                loadKzTasks()
                refresh.setOnRefreshListener {
                    page = 1
                    loadKzTasks()
                }
            }

            "tj" -> {
                mRecyclerView.adapter = gameAdapter
                loadRecommendTasks()
                refresh.setOnRefreshListener {
                    page = 1
                    loadRecommendTasks()
                }
            }

        }
    }

    /**
     * Builds the signed request for the "kz" endpoint and fills gameKzAdapter with the response.
     */
    fun loadKzTasks() {
        // The signature is computed over these four fields only; page is passed to the request but
        // never put into the map.
        val mllHashMap: MutableMap<String, String> = hashMapOf()
        val devices = JSONObject()
        // The JSON string is built once and used both for the signed map and for the request's
        // first argument, so the signed and sent values always match.
        devices.put("1", DeviceIdUtils.getDeviceId())
        devices.put("7", DeviceIdUtils.getOaid())
        mllHashMap["device_ids"] = devices.toString()
        mllHashMap["device_type"] = "2"
        mllHashMap["media_id"] = DuoyouAdManager.Instance.getDuoyouAppId()
        mllHashMap["user_id"] = TokenManager.getUseID().toString()
        // Signs the map with the app secret; the result is sent as the request's last argument.
        val generateSignature =
            MD5Coder.generateSignature(mllHashMap, DuoyouAdManager.Instance.getDuoyouAppSecret())
        // Arguments follow the map's values in order: device ids, device type "2", app id, user
        // id, then page and signature.
        taskApi!!.getKzTaskList(
            devices.toString(),
            "2",
            DuoyouAdManager.Instance.getDuoyouAppId(),
            TokenManager.getUseID().toString(),
            page,
            generateSignature
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<DyTaskData>() {
                // Hides the loader, stops the refresh animation and marks load-more as failed.
                // page is not advanced, so a retry asks for the same page again.
                override fun onError(e: Throwable) {
                    super.onError(e)

                    view_init_loading.visibility = View.GONE
                    refresh.finishRefresh()
                    gameKzAdapter.loadMoreModule.loadMoreFail()
                }

                override fun onNext(t: DyTaskData) {
                    view_init_loading.visibility = View.GONE
                    // An empty page ends pagination through loadMoreEnd. Otherwise page 1 replaces
                    // the list, so a refresh drops old items, and later pages are appended.
                    if (t.data.isNotEmpty()) {
                        if (page == 1) {
                            gameKzAdapter.setList(t.data)
                        } else {
                            gameKzAdapter.addData(t.data)
                        }
                        gameKzAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        gameKzAdapter.loadMoreModule.loadMoreEnd()
                    }
                    refresh.finishRefresh()
                    // Runs after empty responses too, so page still advances once the list has
                    // ended.
                    page++
                }
            })
    }

    /**
     * Same flow as loadKzTasks against getTaskList, with adtype as an extra argument; initView
     * passes the tab key ("sy", "yz" or "new") here.
     */
    fun loadTasks(adtype: String) {
        val mllHashMap: MutableMap<String, String> = hashMapOf()
        val devices = JSONObject()
        devices.put("1", DeviceIdUtils.getDeviceId())
        devices.put("7", DeviceIdUtils.getOaid())
        mllHashMap["device_ids"] = devices.toString()
        mllHashMap["device_type"] = "2"
        mllHashMap["media_id"] = DuoyouAdManager.Instance.getDuoyouAppId()
        mllHashMap["user_id"] = TokenManager.getUseID().toString()
        val generateSignature =
            MD5Coder.generateSignature(mllHashMap, DuoyouAdManager.Instance.getDuoyouAppSecret())
        // adtype goes to the request between page and signature and is not part of the signed map.
        taskApi!!.getTaskList(
            devices.toString(),
            "2",
            DuoyouAdManager.Instance.getDuoyouAppId(),
            TokenManager.getUseID().toString(),
            page,
            adtype,
            generateSignature
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<DyTaskData>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view_init_loading.visibility = View.GONE
                    refresh.finishRefresh()
                    gameAdapter.loadMoreModule.loadMoreFail()
                }

                // An empty data list ends load-more on gameAdapter; a non-empty one replaces the
                // list when page is 1 and appends otherwise.
                override fun onNext(t: DyTaskData) {
                    view_init_loading.visibility = View.GONE
                    if (t.data.isNotEmpty()) {
                        if (page == 1) {
                            gameAdapter.setList(t.data)
                        } else {
                            gameAdapter.addData(t.data)
                        }
                        gameAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        gameAdapter.loadMoreModule.loadMoreEnd()
                    }
                    refresh.finishRefresh()
                    page++
                }
            })
    }


    /**
     * Same flow against getRecommendTaskList with no type argument; used by the "tj" tab and
     * filling gameAdapter.
     */
    fun loadRecommendTasks() {
        val mllHashMap: MutableMap<String, String> = hashMapOf()
        val devices = JSONObject()
        devices.put("1", DeviceIdUtils.getDeviceId())
        devices.put("7", DeviceIdUtils.getOaid())
        mllHashMap["device_ids"] = devices.toString()
        mllHashMap["device_type"] = "2"
        mllHashMap["media_id"] = DuoyouAdManager.Instance.getDuoyouAppId()
        mllHashMap["user_id"] = TokenManager.getUseID().toString()
        val generateSignature =
            MD5Coder.generateSignature(mllHashMap, DuoyouAdManager.Instance.getDuoyouAppSecret())
        taskApi!!.getRecommendTaskList(
            devices.toString(),
            "2",
            DuoyouAdManager.Instance.getDuoyouAppId(),
            TokenManager.getUseID().toString(),
            page, generateSignature
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<DyTaskData>() {
                // Same failure handling as the other loaders: the loader hides, the refresh stops,
                // load-more fails and page stays put.
                override fun onError(e: Throwable) {
                    super.onError(e)

                    view_init_loading.visibility = View.GONE
                    refresh.finishRefresh()
                    gameAdapter.loadMoreModule.loadMoreFail()
                }

                override fun onNext(t: DyTaskData) {
                    view_init_loading.visibility = View.GONE
                    if (t.data.isNotEmpty()) {
                        if (page == 1) {
                            gameAdapter.setList(t.data)
                        } else {
                            gameAdapter.addData(t.data)
                        }
                        gameAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        gameAdapter.loadMoreModule.loadMoreEnd()
                    }
                    refresh.finishRefresh()
                    // The shared counter advances whichever endpoint answered, so refresh must
                    // reset it to 1 before reloading.
                    page++
                }
            })
    }

    /**
     * Shows the loading view until the first response or error hides it, and sets up the list
     * before any data arrives.
     */
    override fun initData() {
        view_init_loading.visibility = View.VISIBLE

        // The !! throws a NullPointerException when the fragment was built without a "param"
        // argument; use newInstance or create to avoid that.
        type = arguments?.getString("param")!!


        // 8 dp is converted to pixels for the spacing between items.
        mRecyclerView.addItemDecoration(
            TaskGameItemDecoration(DensityUtils.dp2px(8F))
        )
        mRecyclerView.layoutManager =
            LinearLayoutManager(context)

        // With the empty view off, a tab without tasks shows a blank list.
        gameAdapter.isUseEmpty = false
        gameKzAdapter.isUseEmpty = false

        // The refresh layout's own load-more is turned off, so paging goes only through the
        // adapters' load-more modules.
        refresh.setEnableLoadMore(false)
        // Casts the tapped item to DyTaskData.BusData and opens its advert_id detail page for the
        // current user id.
        gameAdapter.setOnItemClickListener { adapter, _, position ->
            DyAdApi.getDyAdApi()
                .jumpAdDetail(requireContext(), TokenManager.getUseID().toString(),
                    (adapter.data[position] as DyTaskData.BusData).advert_id
                )
        }
        gameKzAdapter.setOnItemClickListener { adapter, _, position ->
            DyAdApi.getDyAdApi()
                .jumpAdDetail(
                    requireContext(), TokenManager.getUseID().toString(),
                    (adapter.data[position] as DyTaskData.BusData).advert_id
                )
        }

        // Dispatches on type the same way initView does, so load-more calls the loader that filled
        // the first page and asks for the current page value.
        gameAdapter.loadMoreModule.apply {
            setOnLoadMoreListener {
                when (type) {
                    "sy" -> {
                        loadTasks(type)
                    }

                    "yz" -> {
                        loadTasks(type)
                    }

                    "new" -> {
                        loadTasks(type)
                    }

                    "kz" -> {
                        loadKzTasks()
                    }

                    "tj" -> {
                        loadRecommendTasks()
                    }
                }
            }
        }
        gameKzAdapter.loadMoreModule.apply {
            // Only gameKzAdapter sets this: it does not fire load-more while its items do not fill
            // the screen, and gameAdapter keeps the module's default.
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener {
                when (type) {
                    "sy" -> {
                        loadTasks(type)
                    }

                    "yz" -> {
                        loadTasks(type)
                    }

                    "new" -> {
                        loadTasks(type)
                    }

                    "kz" -> {
                        loadKzTasks()
                    }

                    "tj" -> {
                        loadRecommendTasks()
                    }
                }
            }
        }


    }

}
