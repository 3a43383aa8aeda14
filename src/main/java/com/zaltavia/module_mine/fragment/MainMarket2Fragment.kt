/*
 * Drives a screen whose ten menu tiles come from a server skin config, and sends each tile tap, by
 * its jump id, to a reward ad, a random recipe, a task, a skin award or a fallback handler. Each
 * Retrofit call builds a JSON string with RetrofitManager.getParams, sends it as the body with the
 * MD5 of that string plus its own length as the sign, and passes the observable through
 * RxAdapter's scheduler and exception transformers into a BaseObserver whose onNext holds the
 * logic. loadSkinConfig writes ruleStep and taskStep, and jumpByJumpId later reads them. The
 * config is reloaded on each onVisible, after the award result in requestAward and on EventBus
 * code 3008. Floating windows for the luck bag and the publish entry are added in setup, hidden or
 * destroyed when the fragment becomes invisible, and destroyed in onDestroy.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.google.gson.JsonObject
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag9FloatWnd
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.floatView.PublishTask9FloatWnd
import app.task.api.ZbSdk
import app.report.ReportManager
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.event.EventMessage
import ad.duoyou.ContactServiceManager
import shared.base.module.helper.CloseConfirmHelper
import ad.duoyou.VoiceRewardManager
import app.core.ad.reward.FloatingWindow4
import welfare.ad.dialog.SkinCpaManager
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils as AppDeviceUtils
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.frame.api.CommonService as CategoryService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Fragment on the MineViewModel base whose layout is fragment_market_main2; it binds no data
 * variable (getVariableId returns 0) and finds its views with requireView().findViewById on each
 * use.
 */
class MainMarket2Fragment :
    BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {

        /**
         * Static factory for Java callers; it takes no arguments and sets no state, so it is the
         * same as calling the constructor.
         */
        @JvmStatic
        fun create(): MainMarket2Fragment {
            return MainMarket2Fragment()
        }
    }

    /**
     * Rule step from the last skin config response, 0 until one arrives; a value of 3 shows the
     * pulsing finger, and the same value is also written to SPUtils under skin_current_step.
     */
    var ruleStep = 0
    /**
     * Task step from the last skin config response; jump id 54 uses it to choose between a virtual
     * task (0), the task list (1) and the device upload flow (2), and does nothing for any other
     * value.
     */
    var taskStep = 0


    /**
     * 获取福袋列表
     */
    private fun loadLuckBagHomeData() {
        // getParams(null) builds the request with no payload; the same string is used both as the
        // JSON body and as the sign input, so they must come from one value.
        val string = RetrofitManager.getInstance().getParams(null)
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
        // The sign is the MD5 of the body text with its length appended; for a body of {} the
        // input would be {}2.
        val sign1 = MD5Coder.encode(string + string.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getLuckBagHomeData(sign1, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<LuckBagData>>) {
                    // Drops the response if the fragment is no longer shown, so no luck bag window
                    // is added behind another screen.
                    if (!isFragmentVisible) return
                    // The window is added only when key_open_fudai is true in SPUtils;
                    // complete_all from the response is passed to it unchanged.
                    val openFudai = SPUtils.getInstance().get("key_open_fudai", false)
                    if (openFudai) {
                        LuckBag9FloatWnd.addToWindow(requireContext(), t.data.busData.complete_all)
                    }
                }
            })
    }

    /**
     * Claims a skin award after a rewarded video. When isReward is false it only shows a failure
     * toast. Otherwise it fetches a fresh server token, derives a hashed token from it and sends
     * that to skinGetAward. The coin_status in the reply picks a dialog or a toast.
     */
    private fun requestAward(isReward: Boolean, sceneid: String, scenetype: Int) {
        if (isReward) {
            val string = RetrofitManager.getInstance().getParams(null)
            val body: RequestBody =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
            val sign1 = MD5Coder.encode(string + string.length)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getToken(sign1, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // The server token is hashed twice with getSHA256StrJava; substring(10,
                        // 40) keeps 30 characters of the first hash and substring(10, 50) keeps 40
                        // characters of the second. Both hashes must be at least 40 and 50
                        // characters long, or substring throws.
                        val sha256StrJava = MD5Coder.getSHA256StrJava(t.data.getBusData().token)
                        val s1 = sha256StrJava.substring(10, 40)
                        val sha256Str2Java = MD5Coder.getSHA256StrJava(s1)
                        val token = sha256Str2Java.substring(10, 50)

                        // Builds a new request that carries the same scene id and type together
                        // with the derived token; this inner string and sign shadow the outer ones
                        // of the token request.
                        val string = RetrofitManager.getInstance()
                            .getParams(SkinCanAwardReq(sceneid, scenetype, token))
                        val body: RequestBody =
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
                        val sign1 = MD5Coder.encode(string + string.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .skinGetAward(sign1, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {
                                    // Status 0 and -2 both show the coin dialog; -3 (all taken
                                    // today) and -1 (not configured) show a toast; any other
                                    // status does nothing and leaves the skin config as it was.
                                    when (t.data.getBusData().coin_status) {
                                        0, -2 -> {
                                            AccountDialog3_2.show(requireContext(), 1, t.data.getBusData().coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    loadNativeExpressDialog(fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    // Reloading the config after the dialog closes lets
                                                    // the step-driven parts of the screen show the state
                                                    // the server now reports.
                                                    loadSkinConfig()
                                                }

                                            })
                                        }
                                        -3 -> {
                                            // The config is also reloaded on this path, so
                                            // ruleStep and taskStep stay in step with the server.
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinConfig()
                                        }
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinConfig()
                                        }
                                    }
                                }
                            })
                    }
                })
        } else {
            // The text is built from two ReplaceLetterUtils lookups joined to a fixed suffix that
            // asks the user to claim again.
            ToastUtil.showToast("${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}领取失败，请重新领取")
        }
    }

    /**
     * Fetches a category list and opens the recipe details screen for one randomly chosen entry.
     */
    private fun loadRandomCategoryMenu() {
        // Requests type 2, page 1 only, so the random pick is limited to the entries that page
        // returns.
        val params = RetrofitManager.getInstance()
            .getParams(CategoryReq(type = 2, page = 1))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)

        RetrofitManager.getInstance()
            .getmRetrofit().create(CategoryService::class.java)
            .getCategoryList(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<CategoryData>>() {
                override fun onNext(t: RespDTO<CategoryData>) {
                    val categoryData = t.data
                    // Picks one random entry; an empty list opens nothing.
                    val categoryMenu = categoryData.getBusData().shuffled().firstOrNull() ?: return
                    val contentFoodClassify = categoryMenu.contentFoodClassify
                    val recipeStep = categoryMenu.recipeStep
                    val likeCount = categoryMenu.likeCount
                    val title = categoryMenu.title
                    val imageUrl = categoryMenu.imageUrl
                    // A new BusData is built with just these five fields and passed to the route;
                    // any other field of the picked entry is not sent.
                    RouteNavigator.navigateWithData(
                        "/moduleCaipu/MenuDetailsActivity",
                        CategoryData.BusData(imageUrl = imageUrl, likeCount = likeCount, title = title, contentFoodClassify = contentFoodClassify, recipeStep = recipeStep)
                    )
                }
            })
    }

    /**
     * Asks whether the scene may award now. When it may (can == 0), it plays a rewarded video
     * through FloatingWindow4, and a success callback from any of the four ad sources then calls
     * requestAward.
     */
    private fun requestCanAward(sceneid: String, scenetype: Int) {
        val string = RetrofitManager.getInstance()
            .getParams(SkinCanAwardReq(sceneid, scenetype))
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
        val sign1 = MD5Coder.encode(string + string.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .skinCanGetAward(sign1, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    // 0 means the award is allowed, 2 means all claimed today, 1 means come back
                    // later; any other value does nothing.
                    when (t.data.getBusData().can) {
                        0 -> {
                            // Set to true only by onReward. A success callback passes its value at
                            // that moment, so if success fires before onReward, requestAward gets
                            // false and shows the failure toast.
                            var is_rewardd = false
                            // The loading dialog stays up until one of the show callbacks or fail
                            // cancels it.
                            LoadingDialog.show(requireContext())
                            val floatingWnd =
                                FloatingWindow4(requireActivity())
                            //设置广告加载的监听
                            floatingWnd.setLoadListener(object : FloatingWindow4.AdLoadListener {
                                // Reports the loaded ad id with the value 1; ad_id!! throws if the
                                // window reports a null id.
                                override fun onLoad(ad_id: String?) {
                                    ReportManager.reportLoad(ad_id!!, 1)
                                }
                            })
                            //设置广告播放的监听
                            floatingWnd.setRewardListener(object : FloatingWindow4.AdRewardListener {
                                // Each show callback only closes the loading dialog; the success
                                // callbacks below report a source code of "1" to "4" with the
                                // value 1 before requesting the award.
                                override fun onCsjShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onCsjSuccess() {
                                    ReportManager.reportSuccess("1", 1)
                                    requestAward(is_rewardd, sceneid, scenetype)
                                }

                                // Like the Csj and Gdt branches, Sigmob and Rs request the award
                                // from their success callbacks.
                                override fun onSigmobShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onSigmobSuccess() {
                                    ReportManager.reportSuccess("3", 1)
                                    requestAward(is_rewardd, sceneid, scenetype)
                                }

                                override fun onGdtShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onGdtSuccess() {
                                    ReportManager.reportSuccess("2", 1)
                                    requestAward(is_rewardd, sceneid, scenetype)
                                }

                                override fun onRsShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onRsSuccess() {
                                    ReportManager.reportSuccess("4", 1)
                                    requestAward(is_rewardd, sceneid, scenetype)
                                }

                                // Only marks the reward as earned; the award request itself waits
                                // for a success callback.
                                override fun onReward() {
                                    is_rewardd = true
                                }

                                // On failure the dialog is closed and a toast says the video
                                // failed to load; is_rewardd stays false and no award is
                                // requested.
                                override fun fail() {
                                    LoadingDialog.cancel()
                                    ToastUtil.showToast("视频加载失败，请稍后再试")
                                }
                            })
                            // Shows the window only after both listeners are set, so no early
                            // callback is missed.
                            floatingWnd.show()
                        }
                        // Same text as status 2 in requestSkinAward, so both entry points report a
                        // used-up day the same way.
                        2 -> {
                            ToastUtil.showToast("今日已领完，请明日再来")
                        }
                        1 -> {
                            ToastUtil.showToast("请稍后再来")
                        }


                    }
                }
            })
    }

    /**
     * Makes the finger image grow from 70% to full size and back without end, until the view's
     * animation is cleared or replaced.
     */
    private fun startPulseAnimation(iv: ImageView) {
        // With this four-argument constructor the pivot stays at the default of 0, so the image
        // scales about its top-left corner, not its center.
        val animation = ScaleAnimation(
            0.7f, 1.0f, // Start and end values for the X axis scaling
            0.7f, 1.0f, // Start and end values for the Y axis scaling
        )
        animation.duration = 500
        animation.repeatMode = Animation.REVERSE
        // With REVERSE and INFINITE, each 500 ms grow is followed by a 500 ms shrink, giving a 1 s
        // pulse cycle.
        animation.repeatCount = Animation.INFINITE
        iv.startAnimation(animation)
    }

    /**
     * Loads a native express ad into the four frame layouts that AccountDialog3_2 hands back; the
     * load and result callbacks are empty, so the outcome affects nothing here.
     */
    private fun loadNativeExpressDialog(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        // The manager is built on ActivityManager's current activity, not on this fragment's host,
        // so the ad belongs to whatever activity is on top.
        val manager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        manager.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(ad_id: String?) {}
        })
        manager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
            }

            override fun onGdtSuccess() {
            }

            override fun fail() {

            }

        })
        // The four containers are passed in the same order the dialog supplied them.
        manager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }


    /**
     * Registers the user with ZbSdk and then, based on the navigation config, either finishes the
     * top activity and posts event 6014 or opens the SearchTogether screen.
     */
    fun uploadDeviceInfo() {
        // The OAID is saved as the SDK token before the user info is sent, so the SDK already has
        // it when loadUserInfoWithCallback runs.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val jObject = JsonObject()
        jObject.addProperty("userid", TokenManager.useID)
        jObject.addProperty("name", TokenManager.nickname)
        jObject.addProperty("head_img", TokenManager.headimgurl)
        jObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jObject.addProperty("openid", TokenManager.openid)

        // The JSON sent holds userid, name, head_img, oaid and openid read from TokenManager and
        // DeviceIdUtils at call time.
        ZbSdk.getInstance().loadUserInfoWithCallback(
            jObject.toString(),
            object : ZbSdk.StringResultCallback {
                override fun onStringResult(token: String?) {
                    // token!! throws if the SDK returns null; otherwise the token is stored before
                    // any navigation happens.
                    TokenManager.saveZBToken(token!!)
                    val navigationData =
                        JsonUtils.jsonToList(ConfigManager.getConfig_navigation(), NavigationData.Item::class.java)
                    var isTask = false
                    // The loop does not stop early; any item with master_id 85 anywhere in the
                    // list makes isTask true, and an empty list leaves it false.
                    for (navigationItem in navigationData) {
                        if (navigationItem.master_id == 85) {
                            isTask = true
                        }
                    }

                    if (isTask) {
                        // Finishes the current top activity before handing an EventMessage with
                        // code 6014 to EventBus.getDefault().
                        ActivityManager.getInstance().finishCurrentActivity()
                        EventBus.getDefault().post(EventMessage<Any>(6014))
                    } else {
                        // Taken when no navigation item has master_id 85.
                        RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
                    }
                }
            })
    }

    /**
     * Fetches tasks through ApiDataHelper and opens the detail screen of one random task whose
     * classify is cpa.
     */
    fun loadTaskList() {
        // The application context is used for both the helper and the call, so the request does
        // not hold this fragment's context.
        ApiDataHelper.getInstance(
            Utils.getAppContext()
        ).getTaskList(Utils.getAppContext(), 1, 100, object : ApiDataCallBack<ClientSampleTaskDataList> {
            override fun success(i: Int, clientTaskDataList: ClientSampleTaskDataList) {
                val list = clientTaskDataList.list
                if (list.isNotEmpty()) {
                    val taskDataEntityList =
                        list.filter { it.classify == "cpa" }
                    if (taskDataEntityList.isNotEmpty()) {
                        val items = taskDataEntityList
                        // indices.random() picks a uniform index, and that same index is used
                        // again below to read the task id and type.
                        val random = items.indices.random()
                        var item = items[random]
                        val cpl = item.cpl
                        // CPL tasks open through startMokuCPLDetailActivity with only the id;
                        // other tasks open through startMokuDetailActivity with both the task type
                        // and the id.
                        if (cpl) {
                            MokuHelper.startMokuCPLDetailActivity(
                                ActivityManager.getInstance().currentActivity(),
                                taskDataEntityList[random].taskDataId.toInt(),
                                null
                            )
                        } else {
                            // taskDataId.toInt() is applied to the id before it is passed on.
                            MokuHelper.startMokuDetailActivity(
                                ActivityManager.getInstance().currentActivity(),
                                taskDataEntityList[random].taskType,
                                taskDataEntityList[random].taskDataId.toInt()
                            )
                        }
                    } else {
                        ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                    }
                }else{
                    // An empty list, a list with no cpa task, and an error all end in this same
                    // toast.
                    ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                }
            }

            // The error code and message are ignored; the user only sees the toast.
            override fun error(i: Int, s: String?) {
                ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
            }

        })
    }


    /**
     * Fetches one virtual task and hands it to SkinCpaManager; getParams(null) means the request
     * carries no payload.
     */
    fun openVirtualTask(sceneid: String, scenetype: Int) {
        val string = RetrofitManager.getInstance().getParams(null)
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
        val sign1 = MD5Coder.encode(string + string.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getVirtualTask(sign1, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                    // An empty package_name counts as no task, and a toast saying there are no
                    // more tasks is shown.
                    if (t.data.getBusData().task.package_name.isNotEmpty()) {
                        // SkinCpaManager shows the task; its floating window is the one onDestroy
                        // detaches.
                        SkinCpaManager.showTask(requireContext(), t.data.getBusData().task)
                    } else {
                        ToastUtil.showToast("没有${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}了！")
                    }
                }
            })
    }

    /**
     * Checks whether the scene may award and shows a toast for statuses 1 and 2.
     */
    fun requestSkinAward(sceneid: String, scenetype: Int) {

        val string = RetrofitManager.getInstance()
            .getParams(SkinCanAwardReq(sceneid, scenetype))
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
        val sign1 = MD5Coder.encode(string + string.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .skinCanGetAward(sign1, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    // Status 0 and any status other than 1 or 2 show nothing, so for this entry
                    // point a successful check is silent.
                    when (t.data.getBusData().can) {
                        1 -> {
                            ToastUtil.showToast("请稍后再来")
                        }
                        2 -> {
                            ToastUtil.showToast("今日已领完，请明日再来")
                        }

                    }
                }
            })
    }


    /**
     * Loads the skin home config for id "79", saves the step values, then fills ten icon and label
     * slots and binds their click handlers.
     */
    fun loadSkinConfig() {
        // The id is sent as the string "79" inside ZbIdReq, not as a number.
        val params = RetrofitManager.getInstance()
            .getParams(ZbIdReq("79"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)

        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CategoryService::class.java)
            .getSkinHomeConfig(sign, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    val busData = t.data.getBusData()
                    // ruleStep and taskStep are set, and ruleStep saved, before the view check
                    // below, so they update even when the UI cannot be drawn.
                    ruleStep = t.data.getBusData().rule_step
                    //保存皮肤状态
                    SPUtils.getInstance().put("skin_current_step", ruleStep)
                    taskStep = t.data.getBusData().task_step
                    // Only step 3 shows the pulsing finger; every other step hides it.
                    // Nothing below runs if the fragment's view is gone when the response
                    // arrives.
                    if (view == null) return
                    if (ruleStep == 3) {
                        requireView().findViewById<ImageView>(R.id.iv_finger).visibility =
                            View.VISIBLE
                        val iv_finger =
                            requireView().findViewById<ImageView>(R.id.iv_finger)
                        startPulseAnimation(iv_finger)
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_finger).visibility =
                            View.GONE
                    }
                    // Each image URL is a fixed host prefix joined to the entry's img value;
                    // rule_menu is read at indices 0 to 9, so the response must hold at least ten
                    // entries or the indexing throws.
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://img.example/" + busData.rule_menu[0].img,
                            requireView().findViewById<ImageView>(R.id.iv0)
                        )
                    // Slot 0 gets only an image; slots 1 to 9 also get a text label from the
                    // entry's name.
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://img.example/" + busData.rule_menu[1].img,
                            requireView().findViewById<ImageView>(R.id.iv1)
                        )
                    // Labels are set straight after each image load is started, without waiting
                    // for the image.
                    requireView().findViewById<TextView>(R.id.tv1).text = busData.rule_menu[1].name
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://img.example/" + busData.rule_menu[2].img,
                            requireView().findViewById<ImageView>(R.id.iv2)
                        )
                    requireView().findViewById<TextView>(R.id.tv2).text = busData.rule_menu[2].name
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://img.example/" + busData.rule_menu[3].img,
                            requireView().findViewById<ImageView>(R.id.iv3)
                        )
                    requireView().findViewById<TextView>(R.id.tv3).text = busData.rule_menu[3].name
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://img.example/" + busData.rule_menu[4].img,
                            requireView().findViewById<ImageView>(R.id.iv4)
                        )
                    requireView().findViewById<TextView>(R.id.tv4).text = busData.rule_menu[4].name
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://img.example/" + busData.rule_menu[5].img,
                            requireView().findViewById<ImageView>(R.id.iv5)
                        )
                    requireView().findViewById<TextView>(R.id.tv5).text = busData.rule_menu[5].name
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://img.example/" + busData.rule_menu[6].img,
                            requireView().findViewById<ImageView>(R.id.iv6)
                        )
                    requireView().findViewById<TextView>(R.id.tv6).text = busData.rule_menu[6].name
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://img.example/" + busData.rule_menu[7].img,
                            requireView().findViewById<ImageView>(R.id.iv7)
                        )
                    requireView().findViewById<TextView>(R.id.tv7).text = busData.rule_menu[7].name
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://img.example/" + busData.rule_menu[8].img,
                            requireView().findViewById<ImageView>(R.id.iv8)
                        )
                    requireView().findViewById<TextView>(R.id.tv8).text = busData.rule_menu[8].name
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://img.example/" + busData.rule_menu[9].img,
                            requireView().findViewById<ImageView>(R.id.iv9)
                        )
                    requireView().findViewById<TextView>(R.id.tv9).text = busData.rule_menu[9].name

                    // Slot 0 puts its listener on the image, while slots 1 to 9 put theirs on the
                    // ll layouts; each listener captures this response's busData, so taps use the
                    // jump ids of the latest load.
                    requireView().findViewById<ImageView>(R.id.iv0)
                        .setOnClickListener { jumpByJumpId(busData.rule_menu[0].jump_id) }
                    requireView().findViewById<LinearLayout>(R.id.ll1)
                        .setOnClickListener { jumpByJumpId(busData.rule_menu[1].jump_id) }
                    requireView().findViewById<LinearLayout>(R.id.ll2)
                        .setOnClickListener { jumpByJumpId(busData.rule_menu[2].jump_id) }
                    requireView().findViewById<LinearLayout>(R.id.ll3)
                        .setOnClickListener { jumpByJumpId(busData.rule_menu[3].jump_id) }
                    requireView().findViewById<LinearLayout>(R.id.ll4)
                        .setOnClickListener { jumpByJumpId(busData.rule_menu[4].jump_id) }
                    requireView().findViewById<LinearLayout>(R.id.ll5)
                        .setOnClickListener { jumpByJumpId(busData.rule_menu[5].jump_id) }
                    requireView().findViewById<LinearLayout>(R.id.ll6)
                        .setOnClickListener { jumpByJumpId(busData.rule_menu[6].jump_id) }
                    requireView().findViewById<LinearLayout>(R.id.ll7)
                        .setOnClickListener { jumpByJumpId(busData.rule_menu[7].jump_id) }
                    requireView().findViewById<LinearLayout>(R.id.ll8)
                        .setOnClickListener { jumpByJumpId(busData.rule_menu[8].jump_id) }
                    requireView().findViewById<LinearLayout>(R.id.ll9)
                        .setOnClickListener { jumpByJumpId(busData.rule_menu[9].jump_id) }
                }
            })
    }

    //jumpId跳转
    fun jumpByJumpId(j: Int) {
        // Known jump ids run local flows; any other id goes to ContactServiceManager.jumpById.
        when (j) {
            58 -> {
                // Starts the voice reward flow with 0; the manager calls onRequestAward to claim
                // and onAward to show the coins.
                VoiceRewardManager.start(0, object : VoiceRewardManager.RewardListener{
                    // Uses the same token derivation as requestAward, then claims through
                    // getWelfareAdAward instead of skinGetAward.
                    override fun onRequestAward() {
                        //请求奖励
                        val string = RetrofitManager.getInstance().getParams(null)
                        val body: RequestBody =
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
                        val sign1 = MD5Coder.encode(string + string.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getToken(sign1, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                                // Double hash with substring(10, 40) then substring(10, 50),
                                // giving a 40-character token for WelfareNewAwardReq.
                                override fun onNext(t: RespDTO<SkinTokenData>) {
                                    val sha256StrJava =
                                        MD5Coder.getSHA256StrJava(t.data.getBusData().token)
                                    val s1 = sha256StrJava.substring(10, 40)
                                    val sha256Str2Java = MD5Coder.getSHA256StrJava(s1)
                                    val token = sha256Str2Java.substring(10, 50)

                                    // The request values "6", "1", an empty string, the token and
                                    // two zeros are fixed here; only the token changes between
                                    // calls.
                                    val string = RetrofitManager.getInstance()
                                        .getParams(WelfareNewAwardReq("6", "1", "", token, 0, 0))
                                    val body: RequestBody =
                                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
                                    val sign1 = MD5Coder.encode(string + string.length)
                                    RetrofitManager.getInstance().getmRetrofit()
                                        .create(CommonService::class.java)
                                        .getWelfareAdAward(sign1, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                                            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                                                // Only -3 and -1 show a toast; on any other status
                                                // the reply is not shown here, and the coin display
                                                // comes from onAward.
                                                when (t.data.getBusData().coin_status) {
                                                    -3 -> {
                                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                                    }
                                                    -1 -> {
                                                        ToastUtil.showToast("未配置")
                                                    }
                                                }
                                            }
                                        })
                                }
                            })
                    }

                    // Shows the coin dialog with the amount from the manager turned into a string;
                    // its ad slots are filled by loadNativeExpressDialog.
                    override fun onAward(coin: Int) {
                        AccountDialog3_2.show(requireContext(), 1, coin.toString(), object :
                            AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) {
                                loadNativeExpressDialog(fl_layout,
                                    fl_container,
                                    fl_layout_csj,
                                    fl_container_csj
                                )
                            }

                            // Unlike requestAward, closing this dialog does not reload the skin
                            // config.
                            override fun complete() {

                            }

                        })
                    }
                })


            }
            // Opens a random recipe from the category list.
            47 -> {
                loadRandomCategoryMenu()
            }
            54 -> {
                // taskStep comes from the last config response; if none has arrived it is still 0,
                // so the virtual task branch runs.
                when (taskStep) {
                    0 -> {
                        openVirtualTask("reward", 54)
                    }
                    1 -> {
                        //列表
                        loadTaskList()
                    }
                    2 -> {
                        // Step 2 registers with the ZbSdk and navigates from its callback.
                        uploadDeviceInfo()
                    }
                }
            }
            59 -> {
                requestSkinAward("ad", 8)
            }
            39 -> {
                requestCanAward("ad", 10)
            }
            else -> {
                // Ids not handled above, such as those from new server menus, are handled by
                // ContactServiceManager.
                ContactServiceManager.jumpById(j)
            }

        }
    }

    /**
     * Layout inflated by the base fragment; it must contain scroll, iv_finger, iv0 to iv9, tv1 to
     * tv9 and ll1 to ll9, since all of them are looked up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_market_main2
    }

    /**
     * Removes the luck bag window and only hides the publish window, so onVisible can show it
     * again without adding it twice.
     */
    override fun onInvisible() {
        super.onInvisible()
        LuckBag9FloatWnd.destroy()
        PublishTask9FloatWnd.setVisible(View.GONE)
    }

    /**
     * Adds the publish floating window only when the skin flag is on and the saved publish status
     * is 1.
     */
    override fun initData() {
        // The stored value is cast to Int?, and a missing key gives the default 0, so the window
        // is not added.
        val publishStatus = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0) as Int?
        val isSkin = SPUtils.getInstance().get("is_skin", false)
        // Both conditions are read once here; changing them later has no effect until initData
        // runs again.
        if (isSkin && publishStatus == 1) {
            // A click fetches the user's base info, then checks real-name status, the notice flag
            // and WEIXIN binding before logging in through the view model.
            PublishTask9FloatWnd.addToWindow(requireContext(), object : PublishTask9FloatWnd.ClickListener {
                override fun click() {
                    val params = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    // This call uses RetrofitManager's commonService directly but signs the same
                    // way as the other requests.
                    RetrofitManager.getInstance().commonService.getUserBaseInfo(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                                val busData = t.data.getBusData()
                                val id: Long = busData.id
                                val nickname: String = busData.nickname
                                val openid: String = busData.openid
                                val headimgurl: String = busData.headimgurl
                                val realUserState: Int = busData.auth
                                // Only auth == 1 continues to login; any other value shows the
                                // real-name tips dialog.
                                if (realUserState == 1) {
                                    val isLookPublishNote = SPUtils.getInstance().get("is_look_publish_note", false)
                                    // If the notice has been seen, login goes ahead now; otherwise
                                    // PublishNoticeDialog is shown first and its complete callback
                                    // runs the same steps.
                                    if (isLookPublishNote) {
                                        // An empty union_id means no WEIXIN binding is stored, so
                                        // SHARE_MEDIA.WEIXIN authorization runs and its result is
                                        // bound with bindWxCode before login.
                                        if (busData.union_id.isEmpty()) {
                                            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                                override fun onStart(share_media: SHARE_MEDIA?) {}
                                                override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
                                                    val wxOpenid = data["openid"]
                                                    val wxName = data["name"]
                                                    val avatar = data["profile_image_url"]
                                                    // Only a gender value equal to 男 maps to 1; any
                                                    // other or missing value maps to 2.
                                                    val sex = if (data["gender"] == "男") 1 else 2
                                                    val unionid = data["unionid"]
                                                    // The openid, name, avatar and unionid come from the
                                                    // authorization map and may be null if a key is
                                                    // absent.
                                                    val bindWechatCodeReq = BindWechatCodeReq(wxOpenid, wxName, avatar, sex, unionid)
                                                    val params = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
                                                    val json = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                                    val sign = MD5Coder.encode(params + params.length)
                                                    // The observable is built here and subscribed on the
                                                    // next statement, so the bind request is sent only
                                                    // at subscribe.
                                                    val downloadCallBack = RetrofitManager.getInstance()
                                                        .getmRetrofit().create(CommonService::class.java)
                                                        .bindWxCode(sign, json)
                                                        .compose(RxAdapter.schedulersTransformer())
                                                        .compose(RxAdapter.exceptionTransformer())
                                                    downloadCallBack.subscribe(object :
                                                        BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                            // When the server asks for a reload, the saved token
                                                            // is cleared, LucencyActivity opens and the host
                                                            // activity finishes; login is skipped.
                                                            if (t.data.busData.reload) {
                                                                TokenManager.saveToken("")
                                                                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                                activity?.finish()
                                                            } else {
                                                                // Otherwise user info is refreshed and login uses
                                                                // the WEIXIN avatar and openid, with an empty string
                                                                // for either one that is missing. id.toInt() keeps
                                                                // only the low 32 bits of the Long id.
                                                                viewModel!!.refreshUserInfo()
                                                                viewModel!!.login(
                                                                    id.toInt(),
                                                                    nickname,
                                                                    CloseConfirmHelper.getAppType(),
                                                                    avatar ?: "",
                                                                    AppDeviceUtils.getAndroidId(context),
                                                                    DeviceIdUtils.getOaid(),
                                                                    UTDevice.getUtdid(context),
                                                                    MD5Coder.loginSign(
                                                                        id.toInt(),
                                                                        CloseConfirmHelper.getAppType(),
                                                                        CloseConfirmHelper.getAppKey()
                                                                    ),
                                                                    wxOpenid ?: ""
                                                                )
                                                            }
                                                        }
                                                    })
                                                }

                                                override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {}
                                                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {}
                                            })
                                        } else {
                                            // With a union_id present, login uses the server's
                                            // headimgurl and openid with no authorization step.
                                            viewModel!!.login(
                                                id.toInt(),
                                                nickname,
                                                CloseConfirmHelper.getAppType(),
                                                headimgurl,
                                                AppDeviceUtils.getAndroidId(context),
                                                DeviceIdUtils.getOaid(),
                                                UTDevice.getUtdid(context),
                                                MD5Coder.loginSign(id.toInt(), CloseConfirmHelper.getAppType(), CloseConfirmHelper.getAppKey()),
                                                openid
                                            )
                                        }
                                    } else {
                                        // The notice dialog must be completed before any binding
                                        // or login on this path.
                                        PublishNoticeDialog.show(requireContext(), object : PublishNoticeDialog.CompleteListener {
                                            override fun complete() {
                                                // Same branch as above: authorize and bind when
                                                // union_id is empty, otherwise log in directly.
                                                if (busData.union_id.isEmpty()) {
                                                    ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                                        override fun onStart(share_media: SHARE_MEDIA?) {}
                                                        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
                                                            val wxOpenid = data["openid"]
                                                            val wxName = data["name"]
                                                            val avatar = data["profile_image_url"]
                                                            val sex = if (data["gender"] == "男") 1 else 2
                                                            val unionid = data["unionid"]
                                                            val bindWechatCodeReq = BindWechatCodeReq(wxOpenid, wxName, avatar, sex, unionid)
                                                            val params = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
                                                            val json = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                                            val sign = MD5Coder.encode(params + params.length)
                                                            val downloadCallBack = RetrofitManager.getInstance()
                                                                .getmRetrofit().create(CommonService::class.java)
                                                                .bindWxCode(sign, json)
                                                                .compose(RxAdapter.schedulersTransformer())
                                                                .compose(RxAdapter.exceptionTransformer())
                                                            downloadCallBack.subscribe(object :
                                                                BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                                override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                                    if (t.data.busData.reload) {
                                                                        TokenManager.saveToken("")
                                                                        RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                                        activity?.finish()
                                                                    } else {
                                                                        viewModel!!.refreshUserInfo()
                                                                        viewModel!!.login(
                                                                            id.toInt(),
                                                                            nickname,
                                                                            CloseConfirmHelper.getAppType(),
                                                                            avatar ?: "",
                                                                            AppDeviceUtils.getAndroidId(context),
                                                                            DeviceIdUtils.getOaid(),
                                                                            UTDevice.getUtdid(context),
                                                                            MD5Coder.loginSign(
                                                                                id.toInt(),
                                                                                CloseConfirmHelper.getAppType(),
                                                                                CloseConfirmHelper.getAppKey()
                                                                            ),
                                                                            wxOpenid ?: ""
                                                                        )
                                                                    }
                                                                }
                                                            })
                                                        }

                                                        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {}
                                                        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {}
                                                    })
                                                } else {
                                                    viewModel!!.login(
                                                        id.toInt(),
                                                        nickname,
                                                        CloseConfirmHelper.getAppType(),
                                                        headimgurl,
                                                        AppDeviceUtils.getAndroidId(context),
                                                        DeviceIdUtils.getOaid(),
                                                        UTDevice.getUtdid(context),
                                                        MD5Coder.loginSign(id.toInt(), CloseConfirmHelper.getAppType(), CloseConfirmHelper.getAppKey()),
                                                        openid
                                                    )
                                                }
                                            }
                                        })
                                    }
                                } else {
                                    // The dialog's jump callback opens the real-name screen;
                                    // nothing else happens until the user acts there.
                                    RealNameTipsDialog.show(requireContext(), object : RealNameTipsDialog.OnClick {
                                        override fun jump() {
                                            RouteNavigator.navigate("/moduleMine/RealNameActivity")
                                        }
                                    })
                                }
                            }
                        })

                    }
                }
            )
        }
    }

    /**
     * The first luck bag load happens at view setup; onVisible runs the same request again
     * whenever the fragment becomes visible.
     */
    override fun initView() {
        loadLuckBagHomeData()
    }

    override fun initListener() {
    }

    /**
     * Each time the fragment becomes visible it scrolls to the top, reloads the skin config and
     * luck bag, and shows the publish window again.
     */
    override fun onVisible(isViewDestroyed: Boolean?) {
        super.onVisible(isViewDestroyed)
        // Scrolling to 0, 0 resets the position the nested scroll view kept from the last visit.
        requireView().findViewById<NestedScrollView>(R.id.scroll).scrollTo(0, 0)
        loadSkinConfig()
        loadLuckBagHomeData()
        PublishTask9FloatWnd.setVisible(View.VISIBLE)
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        // Both observers are tied to this fragment's lifecycle, so they stop receiving when it is
        // destroyed.
        viewModel?.getUserBaseInfo()?.observe(this, EmptyUserObserver)
        // Each login event stores the ZB token and user id, then opens the publish screen.
        viewModel?.getLoginZbEvent()?.observe(this, ZbLoginObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Destroys both floating windows and detaches the SkinCpaManager window if one exists, so none
     * outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        LuckBag9FloatWnd.destroy()
        PublishTask9FloatWnd.destroy()
        // getFloatingWindow may return null when no task window was shown, hence the check before
        // detach.
        val fda = SkinCpaManager.getFloatingWindow()
        if (fda != null)
            fda.detach()
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    /**
     * The !! throws if MineModelFactory returns null for this application.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getVariableId(): Int {
        return 0
    }

    /**
     * Runs on the main thread, since loadSkinConfig's response handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Only code 3008 is handled; it reloads the skin config, and all other codes are ignored.
        when (event.code) {
            3008 -> {
                loadSkinConfig()
            }
        }
    }

    /**
     * As a Kotlin object this observer is a single instance shared by every fragment instance and
     * holds no reference to any of them.
     */
    private object ZbLoginObserver : Observer<LoginZbData> {
        override fun onChanged(loginZbData: LoginZbData) {
            // The token and user id are saved before navigating, so the next screen can read them
            // from TokenManager.
            TokenManager.saveZBToken(loginZbData.token)
            TokenManager.saveZBUserID(loginZbData.info.id)

            // The route gets a fixed web address as its data.
            RouteNavigator.navigateWithData("/moduleInvitation/ZbPublishActivity", "http://web.example/publish?a=1")
        }
    }

    /**
     * Observes the user base info but does nothing when it changes.
     */
    private object EmptyUserObserver : Observer<UserBaseInfoRsp.BusData?> {
        override fun onChanged(busData: UserBaseInfoRsp.BusData?) {
        }
    }
}
