package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerMtzd
import com.zaltavia.frame.api.bean.AylListData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.dto.MrzdListData
import com.zaltavia.frame.api.dto.MrzdListReq
import com.zaltavia.frame.api.dto.MrzdTokenData
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.zaltavia.module_lorrorix.fragment.AdLoadCallback
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.base.common.thread.ThreadUtils
import app.api.AppApi
import ad.duoyou.CpaTaskManager
import ad.duoyou.DuoyouAdManager
import lib.app.task.manager.DuoyouAppKeys
import app.task.api.ZbSdk
import app.runtime.AppConfig
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Home list fragment that merges CPA tasks with order data, and offers a sign dialog whose reward
 * is unlocked by a video ad.
 */
class OperationHomeFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    private val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private var currentTag = ""

    private var dialogPending = false
    private var dialogSuppressed = false
    private var isRequesting = false
    private var isLoaded = false

    lateinit var layout: LinearLayout

    lateinit var scrollView: HorizontalScrollView

    lateinit var textView: TextView

    private var page = 1
    private var isFirstLoad = true
    private var taskAdapter: YwDyTaskAdapter? = null
    private var rewards: ArrayList<YwCashIndexData.Rewards>? = null

    /**
     * These fields are shared by every instance and outlive any single fragment.
     */
    companion object {
        var cachedIndexData: YwCashIndexData? = null
        var dialogShowing = false
        var cachedText = ""
        var cachedCount = 1

        @JvmStatic
        fun newInstance(): OperationHomeFragment {
            return OperationHomeFragment()
        }
    }

    /**
     * Shows the tomorrow-sign dialog for the given amount. Its "big" action plays a reward video
     * and claims the doubled reward once the video is watched.
     */
    private fun showSignDialog(amount: String) {
        // Dismisses any sign dialog already showing, so only one is on screen at a time.
        if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
        OperationTomorrowSignDialog.show(requireContext(), amount, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                // Local to each click, so every new video starts as not rewarded until a reward
                // callback sets it.
                var isCanReward = false
                LoadingDialog.show(requireContext())

                // Both listeners are attached inside apply before load() runs, so no early
                // callback is missed.
                AdLoader(requireActivity()).apply {
                    setAdLoadListener(object : AdLoadCallback() {
                        override fun onPageStarted() {

                        }
                    })
                    setRewardVideoListener(object : AdLoader.RewardVideoListener {
                        override fun onCsjReward() {
                            LoadingDialog.cancel()
                            isCanReward = true  //完整看完视频

                        }

                        override fun onCsjVideoComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onBaiduReward() {
                            isCanReward = true  //完整看完视频
                        }

                        override fun onBaiduVideoComplete() {

                        }

                        override fun onBaiduShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onKsReward() {
                            isCanReward = true
                        }

                        override fun onKsVideoComplete() {}

                        override fun onKsShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtReward() {
                            isCanReward = true
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                            // The flag follows the reward info's own value, so a Sigmob reward
                            // callback can also set it back to false.
                            isCanReward = windRewardInfo?.isReward()!!
                        }

                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                        }

                        // The reward is requested only on close and only if a reward callback
                        // fired first. Otherwise the dialog stays open and a toast is shown.
                        override fun onBaiduAdClose() {  // 关闭回调
                            LoadingDialog.cancel()
                            if (isCanReward) { //完整看完视频
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
                                viewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onKsAdClose() {  // 关闭回调
                            LoadingDialog.cancel()
                            if (isCanReward) { //完整看完视频
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
                                viewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onGdtAdClose() {  // 关闭回调
                            LoadingDialog.cancel()
                            if (isCanReward) { //完整看完视频
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
                                viewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onSigmobClose() {  // 关闭回调
                            LoadingDialog.cancel()
                            if (isCanReward) { //完整看完视频
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
                                viewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onCsjAdClose() {  // 关闭回调
                            LoadingDialog.cancel()
                            if (isCanReward) { //完整看完视频
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
                                viewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        // A failed load still closes the sign dialog and requests the doubled sign
                        // reward, without checking isCanReward.
                        override fun onFail() {
                            if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
                            viewModel.loadBigSignVideo()
                        }

                        override fun onSigmobComplete() {

                        }

                        override fun onBaiduVideoClick() {

                        }

                        override fun onKsVideoClick() {

                        }

                        override fun onGdtVideoComplete() {

                        }

                        override fun onGdtVideoClick() {

                        }

                        override fun onCsjVideoClick() {

                        }

                        override fun onSigmobClick() {

                        }
                    })


                }.load()


            }
        })
    }

    private fun refreshViewModel() {
        viewModel.loadGenericBus()
    }

    private fun loadTaskList() {
        CpaTaskManager.requestTaskList(object : CpaTaskManager.TaskListListener {
            override fun onSuccess(tasks: ArrayList<AylListData.BusData>) {
                ThreadUtils.runOnUiThread {
                    // The recycler is made visible only when tasks arrived. It is never hidden
                    // here.
                    if (tasks.isNotEmpty()) {
                        (findCachedView(R.id.recycler) as RecyclerView).visibility = View.VISIBLE
                    }
                    // Task types 17, 9 and 11 are left out of the list
                    val filtered = ArrayList<AylListData.BusData>()
                    for (task in tasks) {
                        if (task.taskType != 17 && task.taskType != 9 && task.taskType != 11) {
                            filtered.add(task)
                        }
                    }
                    setDataList(filtered, true)
                    // The order list loads after the CPA list whether that call succeeds or fails,
                    // so the chain always continues.
                    loadMtzdOrders()
                }
            }

            // On failure the current data is left unchanged and only the order load runs.
            override fun fail() {
                ThreadUtils.runOnUiThread {
                    loadMtzdOrders()
                }
            }
        })
    }

    private fun loadRecommendPage(type: Int) {
        val params = JSONObject()
        params.put("1", DeviceIdUtils.getDeviceId())
        params.put("7", DeviceIdUtils.getOaid())
        // This JSON text is used both as the signed device_ids value and as the request argument,
        // so the two stay identical.
        val deviceTypeJson = params.toString()

        val sortedParams = HashMap<String, String>()
        sortedParams["device_ids"] = deviceTypeJson
        sortedParams["device_type"] = "2"
        val mediaId = DuoyouAdManager.getDuoyouAppId()
        sortedParams["media_id"] = mediaId
        val userId = TokenManager.getUseID().toString()
        sortedParams["user_id"] = userId
        // The signature covers the same four values that are sent. Any change to a sent value must
        // also go into sortedParams, or the sign will not match. Page and size are sent but not
        // signed.
        val sign = MD5Coder.generateSignature(sortedParams, DuoyouAdManager.getDuoyouAppSecret())

        val api = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        // Always requests page 1 with 10 items.
        api.getDyRecommendList(deviceTypeJson, "2", mediaId, userId, 1, 10, sign)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskDataObserver(this, type))
    }

    private fun loadNextPage(type: Int) {
        val params = JSONObject()
        params.put("1", DeviceIdUtils.getDeviceId())
        params.put("7", DeviceIdUtils.getOaid())
        val deviceTypeJson = params.toString()

        val sortedParams = HashMap<String, String>()
        sortedParams["device_ids"] = deviceTypeJson
        sortedParams["device_type"] = "2"
        val mediaId = DuoyouAdManager.getDuoyouAppId()
        sortedParams["media_id"] = mediaId
        val userId = TokenManager.getUseID().toString()
        sortedParams["user_id"] = userId
        val sign = MD5Coder.generateSignature(sortedParams, DuoyouAdManager.getDuoyouAppSecret())

        val api = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        // Same request as loadRecommendPage. Only the observer differs, so the results go to
        // NextPageObserver.
        api.getDyRecommendList(deviceTypeJson, "2", mediaId, userId, 1, 10, sign)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(NextPageObserver(this, type))
    }

    private fun loadMtzdOrders() {
        val api = RetrofitManagerMtzd.getInstance().getmRetrofit().create(AppApi::class.java)

        // 1. Get Token
        val params1 = RetrofitManagerMtzd.getInstance().getParams(null)
        val body1 = RequestBody.create(MediaType.get(RetrofitManagerMtzd.JsonMediaType), params1)
        // The sign is the MD5 of the body text with its length appended; a body of "{}" (length 2)
        // is signed as MD5 of "{}2". The body sent must be exactly params1.
        val sign1 = MD5Coder.encode(params1 + params1.length)

        val keys = DuoyouAppKeys
        val mediaId = keys.duoyouAppId
        val securityKey = keys.duoyouAppSecret
        val userId = TokenManager.getUseID().toString()
        val userInfo = TokenManager.getMtzd_param()

        api.getMrzdToken(mediaId, securityKey, 0, userId, userInfo, sign1, body1)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<MrzdTokenData>() {
                override fun onNext(resultBean: MrzdTokenData) {
                    // The token is saved before the list request is built. The list request starts
                    // only after the token call succeeds.
                    TokenManager.setMtzd_token(resultBean.getResult())

                    // 2. Get List
                    val params2 = RetrofitManagerMtzd.getInstance().getParams(MrzdListReq(3, 100, 0))
                    val body2 = RequestBody.create(MediaType.get(RetrofitManagerMtzd.JsonMediaType), params2)
                    // Same signing rule as the token call, over the list body params2.
                    val sign2 = MD5Coder.encode(params2 + params2.length)

                    val api2 = RetrofitManagerMtzd.getInstance().getmRetrofit().create(AppApi::class.java)
                    api2.getMrzdOrderList(sign2, body2)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<MrzdListData>() {
                            override fun onNext(listResult: MrzdListData) {
                                val list = listResult.getResult().getOrderList()
                                // An apply order is marked as in progress and inserted at index 0,
                                // so it heads the order list.
                                if (listResult.getResult().getApplyOrder() != null) {
                                    listResult.getResult().getApplyOrder().setIng(true)
                                    list.add(0, listResult.getResult().getApplyOrder())
                                }
                                setDataList(list, true)
                                loadTasks()
                            }
                        })
                }
            })
    }

    private fun ensureZbLogin(busId: Int) {
        // Login is skipped only when both the ZB token and the IMEI are non-empty. Otherwise the
        // OAID is saved as the token first, and the detail loads after the user-info callback
        // stores its result.
        if (TokenManager.getZBToken() != "" && AppConfig.getInstance().getImei() != "") {
            viewModel.loadTaskDetail(busId)
        } else {
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val sdkParams = JsonObject()
            sdkParams.addProperty("userid", TokenManager.getUseID())
            sdkParams.addProperty("name", TokenManager.getNickname())
            sdkParams.addProperty("head_img", TokenManager.getHeadimgurl())
            sdkParams.addProperty("oaid", DeviceIdUtils.getOaid())
            sdkParams.addProperty("openid", TokenManager.getOpenid())

            ZbSdk.getInstance().loadUserInfoWithCallback(sdkParams.toString(), object : ZbSdk.StringResultCallback {
                override fun onStringResult(result: String?) {
                    TokenManager.saveZBToken(result)
                    viewModel.loadTaskDetail(busId)
                }
            })
        }
    }

    /**
     * Only asks the view model for the user base info. No ad is loaded here.
     */
    private fun showVideoAd() {
        viewModel.loadUserBaseInfo()
    }

    private fun submitTask(app_user_id: String, app_id: Int) {
        viewModel.loadVipInfo(app_user_id, app_id)
    }

    @Throws(UnsupportedEncodingException::class)
    private fun urlEncode(str: String): String {
        // Form encoding in UTF-8: "a b&c" becomes "a+b%26c".
        return URLEncoder.encode(str, "UTF-8")
    }
}
