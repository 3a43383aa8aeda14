/*
 * Shows one tab of the user's game-task list, chosen by the status string passed to the factory,
 * in a single RecyclerView with pull-to-refresh. loadData picks one of three adapters by status,
 * routes item clicks to the matching ad SDK page, and starts a load chain. loadXwTasks fills the
 * list from one endpoint, then hands off to loadDyTasks or loadAcquireTasks, which add entries
 * from signed requests and end the refresh. Every loader dereferences the api field that loadData
 * creates, so loadData must run first.
 */
package com.zaltavia.module_task.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.duoyou.task.openapi.DyAdApi
import com.xianwan.sdklibrary.helper.XWADPage
import com.xianwan.sdklibrary.helper.XWADPageConfig
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_task.R
import com.zaltavia.module_task.adapter.GameMyTaskAcquireAdapter
import com.zaltavia.module_task.adapter.GameMyTaskAdapter
import com.zaltavia.module_task.adapter.GameMyTaskEndAdapter
import com.zaltavia.module_task.data.DyTaskData
import com.zaltavia.module_task.data.XwMyTaskData
import com.zaltavia.module_task.decoration.TaskGameItemDecoration
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.sdk.config.XwUtilsManager
import app.taskapi.TaskListApi
import ad.duoyou.DuoyouAdManager
import kotlinx.android.synthetic.main.activity_game_my_task_list.*
import org.json.JSONObject

/**
 * Builds all three adapters at construction, but only the one matching status is attached to the
 * list.
 */
class GameMyTaskListFragment : LazyLoadFragment() {

    /**
     * Retrofit service created in loadData; the loaders use it with !!, so calling one before
     * loadData throws.
     */
    var api: TaskListApi? = null

    /**
     * Holds rows of both XwMyTaskData.Items and DyTaskData.BusData, which is why the click
     * handlers check each row's type.
     */
    private var myTaskAdapter = GameMyTaskAdapter(arrayListOf())
    private var endTaskAdapter = GameMyTaskEndAdapter(arrayListOf())

    /**
     * Receives the rewarding Xw entries first, then the fetchAwards results that loadAcquireTasks
     * appends.
     */
    private var acquireTaskAdapter = GameMyTaskAcquireAdapter(arrayListOf())

    /**
     * Copied from the "param" argument and compared with "进行中", "已结束" and the string built from
     * "领取" plus two ReplaceLetterUtils results; any other value leaves the list with no adapter
     * and no refresh listener.
     */
    var status = "0"

    override fun getLayoutResId(): Int {
        return R.layout.activity_game_my_task_list
    }

    companion object {
        @JvmStatic
        fun newInstance(param: String): GameMyTaskListFragment {
            val fragment = GameMyTaskListFragment()
            val args = Bundle()
            args.putString("param", param)
            fragment.arguments = args
            return fragment
        }

        /** The same as [newInstance], as GameMyTaskActivity spells it (`FACTORY.create`). */
        @JvmStatic
        fun create(param: String): GameMyTaskListFragment = newInstance(param)

        /**
         * The getter returns the companion itself, so FACTORY.create(x) and newInstance(x) yield
         * the same kind of fragment.
         */
        val FACTORY: Companion
            get() = this
    }

    override fun initData() {
        val param = arguments?.getString("param")
        // Throws when the fragment was built without the "param" argument, so it must come from
        // newInstance or create.
        status= param!!
        mRecyclerView.addItemDecoration(TaskGameItemDecoration(DensityUtils.dp2px(10f)))
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        // Empty views are off on all three adapters, so a request with no results leaves a blank
        // list.
        myTaskAdapter.isUseEmpty = false
        endTaskAdapter.isUseEmpty = false
        acquireTaskAdapter.isUseEmpty = false
        // Only pull-to-refresh is enabled; each loader asks for page 1 with size 100, and no later
        // page is ever requested.
        refresh.setEnableLoadMore(false)
    }

    override fun loadData() {
        api = RetrofitManager.getInstance().getmRetrofit().create(TaskListApi::class.java)

        if (status == "进行中") {
            // An XwMyTaskData.Items row opens XWADPage for its adid with the user id and OAID; a
            // DyTaskData.BusData row opens DyAdApi's detail page for its advert_id; any other row
            // type does nothing.
            myTaskAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
                if(adapter.data[position] is XwMyTaskData.Items){
                    val i = (adapter.data[position] as XwMyTaskData.Items)
                    XWADPage.jumpToAD(XWADPageConfig.Builder(TokenManager.getUseID().toString())
                            .pageType(1)
                            .msaOAID(DeviceIdUtils.getOaid())
                            .advertID(i.adid)
                            .build())
                }else if(adapter.data[position] is DyTaskData.BusData){
                    DyAdApi.getDyAdApi()
                      .jumpAdDetail(requireContext(),TokenManager.getUseID().toString(),(adapter.data[position] as DyTaskData.BusData).advert_id)
                }

            })
            mRecyclerView.adapter = myTaskAdapter

            // Starts the in-progress chain: the Xw list replaces the adapter contents, then
            // loadDyTasks appends Dy rows with line_status 2.
            loadXwTasks("0",status)

            // A refresh reruns the whole chain, so the Xw response resets the list before the Dy
            // rows are appended again.
            refresh.setOnRefreshListener { loadXwTasks("0",status) }

        } else if (status == "已结束") {
            mRecyclerView.adapter = endTaskAdapter
            // The ended tab uses only the Dy request, and its response replaces the list each
            // time.
            loadDyTasks(status)
            refresh.setOnRefreshListener { loadDyTasks(status) }
        } else if (status == "领取" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")) {
            acquireTaskAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
                if(adapter.data[position] is XwMyTaskData.Items){
                    val i = (adapter.data[position] as XwMyTaskData.Items)
                    XWADPage.jumpToAD(XWADPageConfig.Builder(TokenManager.getUseID().toString())
                            .pageType(1)
                            .msaOAID(DeviceIdUtils.getOaid())
                            .advertID(i.adid)
                            .build())
                }else if(adapter.data[position] is DyTaskData.BusData){
                    DyAdApi.getDyAdApi()
                          .jumpAdDetail(requireContext(),TokenManager.getUseID().toString(),(adapter.data[position] as DyTaskData.BusData).advert_id)
                }

            })
            mRecyclerView.adapter = acquireTaskAdapter
            // Starts the acquire chain: Xw entries with earnings are set, then loadAcquireTasks
            // appends the fetchAwards results.
            loadXwTasks("0",status)
            refresh.setOnRefreshListener { loadXwTasks("0",status) }
        }
    }

    /**
     * 获取手机IMEI/MEID号，获取失败时返回null
     */
    @SuppressLint("MissingPermission")
    fun getDeviceImei(context: Context): String? {
        // Stays null when reading the id throws, for example with a SecurityException when
        // phone-state permission is missing.
        var imei: String? = null
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            imei = telephonyManager.deviceId
        } catch (e: Exception) {
            // 无权限或系统不允许时保持为null
        }
        return imei
    }

    /**
     * 请求领取任务
     */
    fun loadAcquireTasks() {
        // The map is used only to compute the signature; the request passes the same values as
        // separate arguments.
        val parameters = java.util.HashMap<String, String>()//map集合对请求参数进行赋值并且md5加密
        val json = JSONObject()
        // Device ids go out as a JSON object keyed "1" and "7"; the same JSON string is both
        // signed and sent, so the two must stay identical.
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        val deviceIds = json.toString()
        parameters["device_ids"] = deviceIds
        parameters["device_type"] = "2"
        parameters["media_id"] = DuoyouAdManager.getDuoyouAppId()
        parameters["user_id"] = TokenManager.getUseID().toString()
        // Signs the four map entries with the app secret; changing any sent argument without
        // updating the map leaves the signature covering different values.
        val md5 = MD5Coder.generateSignature(parameters, DuoyouAdManager.getDuoyouAppSecret())

        api!!.fetchAwards(json.toString(),
                "2",
                DuoyouAdManager.getDuoyouAppId(),
                TokenManager.getUseID().toString(),
                1,
                100,
                md5
        )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<DyTaskData>() {
                    override fun onNext(t: DyTaskData) {
                        val data = t.data
                        if (data.isNotEmpty()) {
                            // Appends when the adapter already has rows, so the Xw entries set by
                            // loadXwTasks stay ahead of these; an empty response leaves the list
                            // unchanged.
                            if (acquireTaskAdapter.data.isEmpty()) {
                                acquireTaskAdapter.setList(data)
                            } else {
                                acquireTaskAdapter.addData(data)
                            }
                        }
                        // Ends the spinner for the acquire chain, since the success path of
                        // loadXwTasks does not.
                        refresh.finishRefresh()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        refresh.finishRefresh()
                    }
                })
    }

    /**
     * 请求多游任务列表，按状态过滤
     */
    fun loadDyTasks(status: String) {
        val parameters = java.util.HashMap<String, String>()//map集合对请求参数进行赋值并且md5加密
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        val deviceIds = json.toString()
        parameters["device_ids"] = deviceIds
        parameters["device_type"] = "2"
        parameters["media_id"] = DuoyouAdManager.getDuoyouAppId()
        parameters["user_id"] = TokenManager.getUseID().toString()
        val md5 = MD5Coder.generateSignature(parameters, DuoyouAdManager.getDuoyouAppSecret())
        // Uses the same signed parameters as loadAcquireTasks but calls fetchAttends; the
        // in-progress and ended tabs split its response by line_status.
        api!!.fetchAttends(json.toString(),
                "2",
                DuoyouAdManager.getDuoyouAppId(),
                TokenManager.getUseID().toString(),
                1,
                100,
                md5)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<DyTaskData>() {
                    override fun onNext(t: DyTaskData) {
                        // An empty response still goes through for "已结束", so setList clears stale
                        // rows; for "进行中" an empty response adds nothing.
                        if (t.data.isNotEmpty() || status == "已结束") {
                            when (status) {
                                "进行中" -> {
                                    // Only line_status 2 counts as in progress. For example, rows
                                    // with 1, 2, 2 and 3 put two rows here, and the ended tab
                                    // would show the other two.
                                    val data = t.data.filter { it.line_status == 2 }
                                    // The adapter is empty only when the Xw step returned nothing;
                                    // otherwise the Dy rows are appended after the Xw rows.
                                    if (myTaskAdapter.data.isEmpty()) {
                                        myTaskAdapter.setList(data)
                                    } else {
                                        myTaskAdapter.addData(data)
                                    }
                                }
                                "已结束" -> {
                                    val data = t.data.filter { it.line_status != 2 }
                                    endTaskAdapter.setList(data)
                                }
                            }
                        }
                        refresh.finishRefresh()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        refresh.finishRefresh()
                    }
                })
    }

    /**
     * 请求闲玩任务列表
     */
    fun loadXwTasks(adType: String,status: String) {
        // The signature is the MD5 of app id, IMEI, OAID, SDK level, "2", user id and app secret
        // joined in that order. For SDK level 30, the text after the OAID begins "302", followed
        // by the user id. The later arguments are 2, adType and the page size 100.
        api!!.fetchMyActionAdList("2",
                Build.VERSION.SDK_INT.toString(),
                DeviceIdUtils.getOaid().orEmpty(),
                XwUtilsManager.getXwAppId(),
                getDeviceImei(requireContext()).toString(),
                TokenManager.getUseID().toString(),
                MD5Coder.encode(XwUtilsManager.getXwAppId() + getDeviceImei(requireContext()) + DeviceIdUtils.getOaid() + Build.VERSION.SDK_INT.toString() + "2" + TokenManager.getUseID() + XwUtilsManager.getXwAppSecret()), 2,adType,100)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<XwMyTaskData>() {

                    override fun onNext(t: XwMyTaskData) {
                        // Both branches route the same way; they differ only in the earnmoney
                        // filter on the acquire tab.
                        if(t.list.isNotEmpty()){
                            when (status) {
                                "进行中" -> {
                                    myTaskAdapter.setList(t.list)
                                    // Hands off to loadDyTasks, which ends the refresh; this
                                    // observer does not.
                                    loadDyTasks(status)
                                }
                                "领取" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") -> {
                                    // Drops only entries whose earnmoney is exactly the string
                                    // "0"; values such as "0.00" are kept.
                                    val data = t.list.filter { it.earnmoney != "0" }
                                    acquireTaskAdapter.setList(data)
                                    loadAcquireTasks()
                                }
                            }
                        }else {
                            when (status) {
                                "进行中" -> {
                                    myTaskAdapter.setList(t.list)
                                    loadDyTasks(status)
                                }
                                "领取" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") -> {
                                    acquireTaskAdapter.setList(t.list)
                                    loadAcquireTasks()
                                }
                            }
                        }

                    }

                    // A failure ends the chain here, so the follow-up request is never made.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        refresh.finishRefresh()
                    }
                })


    }




    /**
     * Adds nothing to the superclass teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
