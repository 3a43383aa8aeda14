package com.zaltavia.module_mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.google.gson.JsonObject
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag2FloatWnd
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.floatView.PublishTask2FloatWnd

import ad.duoyou.ContactServiceManager
import ad.duoyou.VoiceRewardManager
import welfare.ad.dialog.SkinCpaManager
import app.core.frame.bus.event.EventMessage
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_skin_home_page11_1.*
import org.greenrobot.eventbus.ThreadMode

import n.a.a.m_2

import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage11_1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var floatingWindow: FloatingWindow1? = null
    var adInProgress = false
    var selectedIndex = 0
    var animation: TranslateAnimation? = null
    var rewardStep = 0 // which task flow jump id 54 opens

    var isSee = false

    override fun t0() = 0
    override fun f0() = R.layout.fragment_skin_home_page11_1

    override fun i0() {
        super.i0()
        LuckBag2FloatWnd.destroy()
        PublishTask2FloatWnd.setVisible(View.GONE)
    }

    override fun initData() {
        val publish = SPUtils.getInstance()["key_config_navigation_mine_publish", 0]
        val isSkin = SPUtils.getInstance()["is_skin", false]
        // The window is added only when both stored flags are set. An absent key falls back to 0
        // or false, which skips it.
        if (isSkin && publish == 1) {
            PublishTask2FloatWnd.addToWindow(requireContext(), FloatWndClickListener(this))
        }
    }

    override fun initListener() {
        // The index passed to onFloatClick follows the view's number, from 1 to 5.
        iv_float1.setOnClickListener { onFloatClick(this, 1) }

        iv_float2.setOnClickListener { onFloatClick(this, 2) }

        iv_float3.setOnClickListener { onFloatClick(this, 3) }

        iv_float4.setOnClickListener { onFloatClick(this, 4) }

        iv_float5.setOnClickListener { onFloatClick(this, 5) }

        iv_tjb.setOnClickListener(StealCoinClickListener)
    }

    override fun initView() {
        GlideEngine.createGlideEngine().loadImage(
            requireContext(),
            "http://static.example/files/platform/home11/bg.png",
            iv_bg
        )

        updateSkinViews()

    }

    override fun j0(isViewDestroyed: Boolean?) {
        super.j0(isViewDestroyed)
        loadSkinConfig()
        loadBubbleConfig()
        updateSkinViews()
        PublishTask2FloatWnd.setVisible(android.view.View.VISIBLE)
        // Each float view is null-checked on its own, so a missing one does not stop the others
        // from animating.
        fl_float1?.let {
            startFloatAnimation(it)
        }
        fl_float2?.let {
            startFloatAnimation(it)
        }
        fl_float3?.let {
            startFloatAnimation(it)
        }
        fl_float4?.let {
            startFloatAnimation(it)
        }
        fl_float5?.let {
            startFloatAnimation(it)
        }
    }

    fun handleJump(adId: Int) {
        when (adId) {
            39 -> requestSkinAward2("ad", 10)

            47 -> loadCategories()

            // Only steps 0, 1 and 2 do anything. Any other rewardStep value makes jump 54 a silent
            // no-op.
            54 -> when (rewardStep) {
                0 -> {
                    // The flow continues only when the emitted Boolean is true. A false result
                    // ends it with no feedback.
                    i.n0.a.c(requireActivity())
                        .q(*permissions)
                        .subscribe(Consumer<Boolean> { aBoolean ->
                            if (aBoolean) {
                                fetchVirtualTask("reward", 54)
                            }
                        })
                }

                1 -> {
                    i.n0.a.c(requireActivity())
                        .q(*permissions)
                        .subscribe(Consumer<Boolean> { aBoolean ->
                            if (aBoolean) {
                                val builder = MokuOptions()
                                // The user id is converted to a string because the SDK options
                                // here are set through putString.
                                builder.putString("userId", TokenManager.getUseID().toString())
                                builder.putString("appId", ConfigManager.mogu_appid)
                                builder.putString("appSecret", ConfigManager.mogu_key)
                                builder.putString("oaid", DeviceIdUtils.getOaid())
                                builder.putString("imei", DeviceUtils.getDeviceId())
                                builder.putInteger("cutInType", 2)
                                MokuHelper.startSdk(requireContext(), builder)
                                loadTaskList()
                            }
                        })
                }

                2 -> {
                    i.n0.a.c(requireActivity())
                        .q(*permissions)
                        .subscribe(Consumer<Boolean> { aBoolean ->
                            if (aBoolean) {
                                reportUserInfo()
                            }
                        })
                }
            }

            58 -> {
                VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
                    override fun onRequestToken() {
                        // This one JSON string serves both as the request body and as the input to
                        // the signature below, so it must not be rebuilt between the two uses.
                        val json = RetrofitManager.getInstance().getParams(null)
                        val body: RequestBody =
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                        // The signature is the MD5 of the JSON text with its length appended, so
                        // the signed string must be exactly the body sent. For the body {} (length
                        // 2), the hashed input is {}2.
                        val sign = MD5Coder.encode(json + json.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .g(CommonService::class.java)
                            .getToken(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer()).subscribe(
                                SkinTokenObserver()
                            )
                    }

                    override fun onCoinReward(coin: Int) {
                        AccountDialog3_2.show(
                            requireContext(),
                            1,
                            coin.toString(),
                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {
                                    // The fragment is named explicitly because a bare this here
                                    // would be the dialog listener object.
                                    loadNativeExpressAdsFor(
                                        this@SkinHomePage11_1Fragment,
                                        fl_layout,
                                        fl_container,
                                        fl_layout_csj,
                                        fl_container_csj
                                    )
                                }

                                override fun complete() {

                                }
                            })
                    }
                })
            }

            59 -> {
                requestSkinAward("ad", 8)
            }

            else -> {
                // Any jump id not matched above is passed on unchanged.
                ContactServiceManager.jump(adId)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun s0() {
        viewModel?.userBaseInfo?.observe(this, BusDataObserver)
        viewModel?.login?.observe(this, LoginZbObserver)
    }

    override fun u0(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun v0(): ViewModelProvider.Factory {
        // The !! throws if the factory comes back null.
        return MineModelFactory.createFactory(requireActivity().application)!!
    }

    override fun onDestroy() {
        super.onDestroy()
        LuckBag2FloatWnd.destroy()
        PublishTask2FloatWnd.destroy()

        if (SkinCpaManager.getFloatingWindow() != null) {
            SkinCpaManager.getFloatingWindow()?.detach()
        }
        floatingWindow?.detach()
    }

    @m_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Only event code 3008 reloads the configs. All other codes are ignored.
        if (event.getCode() == 3008) {
            loadSkinConfig()
            loadBubbleConfig()
        }
    }

    /**
     * onTick runs on every interval, and CountDownTimer fires the first tick right after start().
     * The view is therefore hidden for the whole countdown and shown again only in onFinish. A
     * cancelled timer leaves the view hidden.
     */
    class VisibilityCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }
    }

    fun reportUserInfo() {
        i.t0.d.e_2.f().S(DeviceIdUtils.getOaid())
        val jsonObject = JsonObject()
        jsonObject.addProperty("userid", TokenManager.getUseID())
        jsonObject.addProperty("name", TokenManager.getNickname())
        jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject.addProperty("openid", TokenManager.getOpenid())
        i.t0.d.e_2.f()
            .U(jsonObject.toString(), TokenSavedCallback)
    }

    @Throws(MokuException::class)
    fun loadTaskList() {
        // The task list is requested when either the OAID or the device id is non-empty. With both
        // empty, nothing is fetched and the callback never runs.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(
                Utils.getAppContext(),
                1, 100,
                MokuTaskCallback()
            )
        }
    }

    /**
     * This is declared after handleJump in the source, but it is set during construction, before
     * any click can reach handleJump.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
    )

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage11_1Fragment {
            return SkinHomePage11_1Fragment()
        }
    }
}
