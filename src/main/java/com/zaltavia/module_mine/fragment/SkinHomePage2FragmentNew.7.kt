package com.zaltavia.module_mine.fragment

import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.module.base.http.observer.BaseObserver
import welfare.ad.dialog.SkinCpaManager
import app.task.api.ZbSdk
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.google.gson.JsonObject
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Fragment that reports the user to the task SDK, requests bubble awards and tasks, and runs the
 * timed sequence of ad sources followed by a floating overlay with a countdown.
 */
class SkinHomePage2FragmentNew : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var contentView: View? = null
    var floatX: Int = 0
    var floatY: Int = 0
    var translateAnim: TranslateAnimation? = null
    private var container: ViewGroup? = null


    fun reportUserInfo() {
        // The OAID is saved as the SDK token before the user info is loaded.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val userInfo = JsonObject()
        userInfo.addProperty("userid", TokenManager.useID) //用户唯一 ID
        userInfo.addProperty("name", TokenManager.nickname)
        userInfo.addProperty("head_img", TokenManager.headimgurl)
        userInfo.addProperty("oaid", DeviceIdUtils.getOaid())
        userInfo.addProperty("openid", TokenManager.openid)
        // Both callbacks only log. A failure is not retried and is not shown to the user.
        ZbSdk.getInstance().loadUserInfoWithCallback(userInfo.toString(), object : ZbSdk.UserInfoCallback {
            override fun onSuccess() {
                LogUtils.e("是否加载用户参数成功！")
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                LogUtils.e("是否加载用户参数失败！$errCode  $errMsg")
            }
        })
    }

    @Throws(MokuException::class)
    fun requestTaskList() {
        // Returns only when both the OAID and the device ID are empty. Either one alone is enough
        // to request the list.
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            return
        }
        var taskList: Any? = null
        ApiDataHelper.getInstance(Utils.getAppContext())
            .getTaskList(Utils.getAppContext(), 1, 100) { result ->
                taskList = result
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page2_new
    }


    fun requestBubbleAward(ad_id: String, position: Int, is_all: Int, bubbleType: Int) {
        val mRetrofit = RetrofitManager.getInstance()
        val blockArray: String = mRetrofit.getParams(BubbleCompleteReq(position, bubbleType, ad_id, is_all))

        //构建body
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            blockArray
        )
        // The header value is the MD5 of the JSON body with its character count appended. For
        // example, a 20-character body is hashed as body + "20".
        val encodedBlockArray = MD5Coder.encode(blockArray + blockArray.length)
        mRetrofit.getmRetrofit().create(
            CommonService::class.java
        )
            .completeBubbleAward(encodedBlockArray, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {

                override fun onNext(welfareInfo: RespDTO<WelfareResultInfoData>) {
                    // Only -3, -2, 0 and -1 are handled. Any other status shows nothing.
                    when (welfareInfo.data.busData.coin_status) {

                        -3 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }
                        -2, 0 -> {
                            AccountDialog3_2.show(
                                this@SkinHomePage2FragmentNew.requireContext(),
                                1,
                                welfareInfo.data.busData.coin,
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        bindNativeExpress(
                                            this@SkinHomePage2FragmentNew,
                                            fl_layout,
                                            fl_container,
                                            fl_layout_csj,
                                            fl_container_csj
                                        )
                                    }

                                    override fun complete() {

                                    }
                                })
                            // The float task runs only for bubble type 0. The award dialog and the
                            // refresh run for every type.
                            if (bubbleType == 0) {
                                runFloatTask(this@SkinHomePage2FragmentNew)
                            }
                            refreshAfterAward()
                        }
                        -1 ->

                            ToastUtil.showToast("未配置")
                    }
                }

            })
    }


    private var baseDelayMs: Long = 800L
    private var activeAdCount: Int = 0
    var adInProgress: Boolean = false
    var awardPending: Boolean = false
    private var clickCount: Int = 0

    fun requestCanAward(type: String, index: Int) {
        val mRetrofit = RetrofitManager.getInstance()
        val blockArray = mRetrofit.getParams(SkinCanAwardReq(type, index))
        //构建body
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            blockArray
        )
        // Same signature scheme as requestBubbleAward: MD5 of the body followed by its length.
        val encodedBlockArray = MD5Coder.encode(blockArray + blockArray.length)
        mRetrofit.getmRetrofit().create(
            CommonService::class.java
        )
            .skinCanGetAward(encodedBlockArray, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<*>>() {
                // The response body is not read. Only the request itself matters here.
                override fun onNext(publicResponse: RespDTO<*>) {
                }
            })
    }

    fun requestVirtualTask(type: String, source: Int) {
        val mRetrofit = RetrofitManager.getInstance()
        val blockArray = mRetrofit.getParams(
            null
        )

        //构建body
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            blockArray
        )
        // Same signature scheme: MD5 of the body followed by its length.
        val encodedBlockArray = MD5Coder.encode(blockArray + blockArray.length)
        mRetrofit.getmRetrofit().create(
            CommonService::class.java
        )
            .getVirtualTask(encodedBlockArray, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {

                override fun onNext(publicResponse: RespDTO<SkinCpaTaskData>) {

                    // An empty package name means no task is available, so the user gets a toast
                    // instead of the dialog.
                    if (publicResponse.data.busData.task.package_name.length > 0) {
                        SkinCpaManager.showSkinCpaDialog(
                            requireContext(),
                            publicResponse.data.busData.task
                        )
                    } else {
                        ToastUtil.showToast("没有任务了！")
                    }
                }
            })
    }


    /**
     * The four ad sources are keyed 1 to 4. Each key reads its own stored time: 1 csj, 2 gdt, 3
     * ks, 4 bd.
     */
    fun startFloatingSequence() {
        // Counters and the pending flag are cleared on every start, so a rerun does not carry
        // counts over from the previous sequence.
        activeAdCount = 0
        clickCount = 0
        awardPending = false
        LoadingDialog.show(requireContext());
        val sortOrder = HashMap<Int, Long>()
        sortOrder[1] = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        sortOrder[2] = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        sortOrder[3] = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        sortOrder[4] = SPUtils.getInstance().get("key_ttz_bd_time", 0L)

        val m1 = SPUtils.getInstance().get("key_ttz_csj_time", 0L);
        val m2 = SPUtils.getInstance().get("key_ttz_gdt_time", 0L);
        val m3 = SPUtils.getInstance().get("key_ttz_ks_time", 0L);
        val m5 = SPUtils.getInstance().get("key_ttz_bd_time", 0L);
        // When no source has a stored time, all four are shown at once with no stagger.
        if (m1 == 0L && m2 == 0L && m3 == 0L && m5 == 0L) {
            showInteractionAd1()
            showInteractionAd2()
            showInteractionAd5()
            showInteractionAd()
        } else {
            // Ad sources ordered by their stored time, oldest first
            val result = sortOrder.entries.sortedBy { it.value }
            // The list always holds exactly four keys because sortOrder always has four entries,
            // so indexes 0 to 3 below are always present.
            val mappedHashMapwithKeys = LinkedHashMap<Int, Long>()
            for ((key, value) in result) {
                mappedHashMapwithKeys[key] = value
            }
            val mapKey = mutableListOf<Int>()
            for ((key, _) in mappedHashMapwithKeys) {
                mapKey.add(key)
            }
            Log.e("XXXXXXXXX", mapKey.toString())
            // The oldest source is shown at once. The second, third and fourth follow after 1, 2
            // and 3 times baseDelayMs. With 800 ms, that is 800, 1600 and 2400 ms.
            when (mapKey.get(0)) {
                1 -> {
                    showInteractionAd1()
                }
                2 -> {
                    showInteractionAd2()
                }
                3 -> {
                    // Key 3 maps to showInteractionAd5 here and to runO1Task in the delayed
                    // branches. Key 4 maps to showInteractionAd and triggerInteractionAd.
                    showInteractionAd5()
                }
                4 -> {
                    showInteractionAd()
                }
            }
            when (mapKey.get(1)) {
                1 -> {
                    LifecycleOwner.postDelayed(this, baseDelayMs) {
                        runM1Task(this)
                    }

                }
                2 -> {
                    LifecycleOwner.postDelayed(this, baseDelayMs) {
                        runN1Task(this)
                    }
                }
                3 -> {
                    LifecycleOwner.postDelayed(this, baseDelayMs) {
                        runO1Task(this)
                    }
                }
                4 -> {
                    LifecycleOwner.postDelayed(this, baseDelayMs) {
                        triggerInteractionAd(this)
                    }
                }
            }
            when (mapKey.get(2)) {
                1 -> {
                    LifecycleOwner.postDelayed(this, 2 * baseDelayMs) {
                        runM1Task(this)
                    }

                }
                2 -> {
                    LifecycleOwner.postDelayed(this, 2 * baseDelayMs) {
                        runN1Task(this)
                    }
                }
                3 -> {
                    LifecycleOwner.postDelayed(this, 2 * baseDelayMs) {
                        runO1Task(this)
                    }
                }
                4 -> {
                    LifecycleOwner.postDelayed(this, 2 * baseDelayMs) {
                        triggerInteractionAd(this)
                    }
                }
            }
            when (mapKey.get(3)) {
                1 -> {
                    LifecycleOwner.postDelayed(this, 3 * baseDelayMs) {
                        runM1Task(this)
                    }

                }
                2 -> {
                    LifecycleOwner.postDelayed(this, 3 * baseDelayMs) {
                        runN1Task(this)
                    }
                }
                3 -> {
                    LifecycleOwner.postDelayed(this, 3 * baseDelayMs) {
                        runO1Task(this)
                    }
                }
                4 -> {
                    LifecycleOwner.postDelayed(this, 3 * baseDelayMs) {
                        triggerInteractionAd(this)
                    }
                }
            }
        }

        // The loading dialog closes at 2000 ms. The source scheduled at 3 * baseDelayMs (2400 ms)
        // therefore starts after the overlay is already shown.
        LifecycleOwner.postDelayed(this, 2000) {
            LoadingDialog.cancel()
            // The window is pinned to the top-left at x 0 and y one fifteenth of the screen
            // height. For example, a 2400 px screen gives y = 160.
            floatingWindow = FloatingWindow1.create(
                0,
                1 * ScreenUtils.getScreenHeight() / 15,
                Gravity.LEFT or Gravity.TOP
            )
            overlayView = layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
            floatingWindow?.attach(requireActivity() as BaseActivity, rootView)
            floatingWindow?.show()


            val tvTips = rootView?.findViewById<TextView>(R.id.tv_tips)
            tvTips?.text =
                "恭喜获得弹弹赚${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"

            // The countdown starts a further 2000 ms after the overlay appears, so 4000 ms after
            // this method was called.
            LifecycleOwner.postDelayed(this, 2000) {
                requestDisposable = getCountdownDisposable(this)
            }
        }
    }
}
