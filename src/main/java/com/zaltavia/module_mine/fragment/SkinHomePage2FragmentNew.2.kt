package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag2FloatWnd
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import ext.core.category.api.CategoryService
import ext.core.common.base.observer.BaseObserver
import ext.core.utils.json.JsonUtils
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

class SkinHomePage2FragmentNew : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var contentView: View? = null
    private var disposable: Disposable? = null
    private var progressIndex = 0
    private var progressCount = 0
    private var firstViewTimer: HideViewTimer? = null
    private var secondViewTimer: HideViewTimer? = null
    private var thirdViewTimer: HideViewTimer? = null
    private var fourthViewTimer: HideViewTimer? = null

    /** Keeps [view] hidden while counting down and shows it again when finished. */
    class HideViewTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * The view is shown again only when the countdown runs to the end; cancelling leaves it
         * hidden.
         */
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        /**
         * CountDownTimer ticks once right after start, so the view goes GONE at once and is set
         * GONE again on every tick until onFinish.
         */
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page_2_new
    }

    override fun onInitData() {
        // The view model must be assigned before the requests below, which may use it in their
        // callbacks.
        mineViewModel = getViewModel(MineViewModel::class.java)
        loadSkinConfig()
        requestCategory()
        requestFirstInstallTimes()
        requestTaskList()
        requestTaskMenu()
        requestLuckBagHomeData()
        checkSkinSts()
    }


    @SuppressLint("SetTextI18n")
    override fun onInitView(savedInstanceState: Bundle?, rootView: View) {
        EventBus.getDefault().register(this)
        initViewBottom()
        initViewRight()
        onClickBottom()
        onClickRight()
        initAdView()

        val spUtils = SPUtils.getInstance()
        // The flag is cleared before asking, so the storage permission request runs only on the
        // first open, whatever the user answers.
        if (spUtils.get("first_open", true) as Boolean) {
            spUtils.put("first_open", false)
            XXPermissions.with(this).permission(arrayOf(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE))
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    }

                    override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    }
                })
        }

        showInteractionAd1()
        showInteractionAd2()
        // The fifth interaction ad is only shown when the local money is above 10.
        if (MoneyUtils.getLocalMoney() > 10) {
            showInteractionAd5()
        }
    }

    override fun onBackPressedSupport(): Boolean {
        if (isLeftDrawer) {
            skinDrawerLayout?.closeDrawer(skinDrawerLayoutRight)
        } else {
            skinDrawerLayout?.closeDrawer(skinDrawerLayoutBottom)
        }
        // Back is always consumed here. It closes whichever drawer the last open event chose and
        // never leaves the fragment.
        return true
    }

    private fun requestCategory() {
        val reqDTO = CategoryReq(type = 2, level = 1)
        val params = RetrofitManager.getInstance().getParams(reqDTO)
        val ingredients = params.length.toString()
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The signature is the MD5 of the JSON body with its own length appended, e.g. a
        // 20-character body is hashed as body + "20"; the same body goes in the request, so both
        // must come from the same params string.
        val encode = MD5Coder.encode(params + ingredients)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CategoryService::class.java)
            .loadCategory(encode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(MenuDetailCallback())
    }


    @SuppressLint("UseSparseArrays")
    private fun showInteractionAd1() {
        val spUtils = SPUtils.getInstance()
        val json = spUtils.get("short_video_interaction", "")
        var remarks: ArrayList<String> = arrayListOf()
        var id = ""
        if (!json.isNullOrEmpty()) {
            // Only style "41" is read. If several styles share that id, the last one wins, and a
            // null ads list there throws through !!.
            val styles = JsonUtils.parseJson(json, AdConfig2Data.BusData::class.java).styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "41") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (i in ads.indices) {
                    // The last ad with ad_id "1" supplies both values; a null remark or code
                    // throws.
                    if (ads[i].ad_id == "1") {
                        remarks = ads[i].remark!!
                        id = ads[i].code!!
                    }
                }
                // Every remark gets its own request, each posted with the same 200 ms delay, so
                // they fire together rather than spaced apart. With no remarks, the code is
                // requested at once.
                if (remarks.size > 0) {
                    for (index in remarks) {
                        postDelayed(200) {
                            requestInteractionAd1(requireActivity(), index)
                        }
                    }
                } else {
                    requestInteractionAd1(requireActivity(), id)
                }
            }
        }
    }

    @SuppressLint("UseSparseArrays")
    private fun showInteractionAd2() {
        val spUtils = SPUtils.getInstance()
        val json = spUtils.get("short_video_interaction", "")
        var remarks: ArrayList<String> = arrayListOf()
        var id = ""
        if (!json.isNullOrEmpty()) {
            val styles = JsonUtils.parseJson(json, AdConfig2Data.BusData::class.java).styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "41") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (i in ads.indices) {
                    // Same lookup as showInteractionAd1, but for ad_id "2".
                    if (ads[i].ad_id == "2") {
                        remarks = ads[i].remark!!
                        id = ads[i].code!!
                    }
                }
                if (remarks.size > 0) {
                    for (index in remarks) {
                        postDelayed(200) {
                            requestInteractionAd2(requireActivity(), index)
                        }
                    }
                } else {
                    requestInteractionAd2(requireActivity(), id)
                }
            }
        }
    }

    @SuppressLint("UseSparseArrays")
    private fun showInteractionAd5() {
        val spUtils = SPUtils.getInstance()
        val json = spUtils.get("short_video_interaction", "")
        var remarks: ArrayList<String> = arrayListOf()
        var id = ""
        if (!json.isNullOrEmpty()) {
            val styles = JsonUtils.parseJson(json, AdConfig2Data.BusData::class.java).styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles.get(i).style_id == "41") {
                        ads = styles.get(i).ads!!
                    }
                }
            }
            if (ads != null) {
                for (i in ads.indices) {
                    // Same lookup as showInteractionAd1, but for ad_id "5".
                    if (ads.get(i).ad_id == "5") {
                        remarks = ads.get(i).remark!!
                        id = ads.get(i).code!!
                    }
                }
                if (remarks.size > 0) {
                    for (index in remarks) {
                        postDelayed(200) {
                            requestInteractionAd5(requireActivity(), index)
                        }
                    }
                } else {
                    requestInteractionAd5(requireActivity(), id)
                }
            }
        }
    }


    private fun requestLuckBagHomeData() {
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // Same signing scheme as requestCategory: MD5 of the body plus its length.
        val mParams = params + params.length
        val encode = MD5Coder.encode(mParams)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getLuckBagHomeData(encode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<LuckBagData>>) {
                    // The float window is added only when key_open_fudai is set; it defaults to
                    // false.
                    if (SPUtils.getInstance().get("key_open_fudai", false) as Boolean) {
                        LuckBag2FloatWnd.addToWindow(
                            requireContext(),
                            t.data.busData.complete_all
                        )
                    }
                }
            })
    }

    /**
     * Starts true, so back and close events target skinDrawerLayoutRight until a rightOpen event
     * arrives.
     */
    private var isLeftDrawer = true
    override fun onEventMainThread(event: BusEvent?) {
        if (event == null) return
        when (event.code) {
            // leftOpen opens skinDrawerLayoutRight and rightOpen opens skinDrawerLayoutBottom;
            // closing relies on isLeftDrawer to pick the same one.
            MineModuleEventCode.Skin.newInstance().leftOpen -> {
                isLeftDrawer = true
                skinDrawerLayout?.openDrawer(skinDrawerLayoutRight)
            }
            MineModuleEventCode.Skin.newInstance().rightOpen -> {
                isLeftDrawer = false
                skinDrawerLayout?.openDrawer(skinDrawerLayoutBottom)
            }
            SkinEventCode.closeRightDrawerLayout -> {
                if (isLeftDrawer) {
                    skinDrawerLayout?.closeDrawer(skinDrawerLayoutRight)
                } else {
                    skinDrawerLayout?.closeDrawer(skinDrawerLayoutBottom)
                }
            }
            SkinEventCode.newInstance().skinRefreshFollowStatus -> {
                // Only the first child of the list is refreshed; if the list has no child yet,
                // nothing happens.
                skinLuckBagLayoutRv?.getChildAt(0)?.findViewById<PaoMaDengLayout>(R.id.skin_follow_pmd_layout)
                    ?.refreshData()
            }
        }
    }

    private fun requestSkinAward(isReward: Boolean, sourceKey: String, rewardType: Int) {
        // The award call needs a fresh token first, so the two requests always run in this order,
        // the second from inside the first's onNext.
        if (isReward) {
            val params = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
            val mParams = params + params.length
            val encode = MD5Coder.encode(mParams)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getToken(encode, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // The sign is built in four steps: hash the token, keep characters 10 to
                        // 39 (30 chars), hash that, then keep characters 10 to 49 (40 chars).
                        // substring throws if either digest is shorter than 40 or 50 characters.
                        var sign = MD5Coder.getSHA256StrJava(t.data.busData.token)
                        sign = sign.substring(10, 40)
                        sign = MD5Coder.getSHA256StrJava(sign)
                        sign = sign.substring(10, 50)

                        val reqDTO = SkinCanAwardReq(sourceKey, rewardType, sign)
                        val params = RetrofitManager.getInstance().getParams(reqDTO)
                        val requestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            params
                        )
                        val mParams = params + params.length
                        val encode = MD5Coder.encode(mParams)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .skinGetAward(encode, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {

                                    // Only -3, -2, 0 and -1 are handled; any other coin_status
                                    // does nothing, and the skin config is not reloaded.
                                    when (t.data.busData.coin_status) {
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinConfig()

                                        }
                                        -2, 0 -> {
                                            // On -2 or 0 the config is reloaded only when the
                                            // dialog reports complete, not when it is shown.
                                            AccountDialog3_2.show(requireContext(), 1, t.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    loadSkinConfig()
                                                }

                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    bindNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }

                                            })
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
            // With isReward false, no token or award request is sent; only the failure toast
            // shows.
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }

}
