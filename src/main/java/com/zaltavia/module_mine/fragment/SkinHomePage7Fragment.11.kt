package com.zaltavia.module_mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.exception.MokuException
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
import com.zaltavia.module_mine.view.LuckBag7FloatWnd
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.floatView.PublishTask7FloatWnd

import i.n0.a.RxPermissions
import app.task.api.e_2
import i.v0.b.b.f.EventMessage
import ad.duoyou.ContactServiceManager
import ad.duoyou.VoiceRewardManager
import welfare.ad.dialog.SkinCpaManager
import io.reactivex.functions.Consumer
import n.a.a.Subscribe

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.ThreadMode

class SkinHomePage7Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var offsetY: Int = 0
    var slideAnimation: TranslateAnimation? = null
    private var floatWindow: FloatingWindow1? = null

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage7Fragment {
            return SkinHomePage7Fragment()
        }
    }

    /**
     * Hides the view on every tick and shows it again in onFinish, so the view stays hidden while
     * the countdown runs and reappears when it ends.
     */
    class BlinkTimer(millisInFuture: Long, countDownInterval: Long, view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {
        var view: View

        init {
            this.view = view
        }

        /*倒计时完毕调用*/
        override fun onFinish() { //显示
            view.setVisibility(View.VISIBLE)
        }

        /*每隔countDownInterval毫秒调用一次onTick()*/
        @SuppressLint("SetTextI18n")
        override fun onTick(l: Long) {
            view.setVisibility(View.GONE)
        }
    }

    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    override fun onInvisible() {
        super.onInvisible()
        // The luck bag window is destroyed rather than hidden. onVisibilityChanged calls
        // requestLuckBagHome again when the page returns.
        LuckBag7FloatWnd.destroy()
        // 8 is the value of View.GONE. The publish window is only hidden here; it is fully
        // destroyed in onDestroy.
        PublishTask7FloatWnd.setVisible(8)
    }

    override fun initData() {
        // Missing keys default to 0 and false, so the publish float window is added only when both
        // the skin flag is set and the mine-publish setting equals 1.
        val integer: Int? = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0) as Int?
        val skin = SPUtils.getInstance().get("is_skin", false) as Boolean
        if (skin && integer == 1) {
            PublishTask7FloatWnd.addToWindow(requireContext(), UserInfoClickListener())
        }
    }

    override fun initListener() {
        // Each bubble icon passes its own index, 1 to 5, to loadBubbleConfigFor.
        requireView().findViewById<ImageView>(R.id.iv_float1).setOnClickListener { loadBubbleConfigFor(1) }
        requireView().findViewById<ImageView>(R.id.iv_float2).setOnClickListener { loadBubbleConfigFor(2) }
        requireView().findViewById<ImageView>(R.id.iv_float3).setOnClickListener { loadBubbleConfigFor(3) }
        requireView().findViewById<ImageView>(R.id.iv_float4).setOnClickListener { loadBubbleConfigFor(4) }
        requireView().findViewById<ImageView>(R.id.iv_float5).setOnClickListener { loadBubbleConfigFor(5) }
        requireView().findViewById<ImageView>(R.id.iv_tjb).setOnClickListener { }
        requireView().findViewById<ImageView>(R.id.iv_yyhb).setOnClickListener {
            VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
                override fun onRewardVerified() {
                    val requestData = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestData)
                    // The order token is the MD5 of the request body followed by its own length,
                    // so a body of "{}" is hashed as "{}2". The server presumably checks it
                    // against the same body, so the body and the token must come from the same
                    // requestData.
                    val orderToken = MD5Coder.encode(requestData + requestData.length)
                    RetrofitManager.getInstance().getmRetrofit()
                        .g(CommonService::class.java)
                        .getToken(orderToken, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(AwardTokenSubscriber())
                }

                override fun onCoinsEarned(coin: Int) {
                    AccountDialog3_2.show(requireContext(), 1, coin.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun complete() {
                        }

                        override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                            showExpressLayouts(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                        }
                    })
                }
            })
        }
    }

    public override fun initView() {

        GlideEngine.createGlideEngine().loadImage(requireContext()!!, "http://upload.example/files/platform/sybjt/sy7.png", requireView().findViewById<ImageView>(R.id.iv_bg))

        // The label is assembled from two replaceable text fragments between fixed Chinese text.
        requireView().findViewById<TextView>(R.id.tv_jb).setText("赚" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + "专区")


        requestLuckBagHome()
    }

    override fun onVisibilityChanged(isViewDestroyed: Boolean?) {
        super.onVisibilityChanged(isViewDestroyed)
        // Each time the page becomes visible, it scrolls back to the top and reloads the config,
        // user info and luck bag.
        requireView().findViewById<NestedScrollView>(R.id.scroll).scrollTo(0, 0)
        loadSkinHomeConfig()
        loadBubbleConfig()
        viewModel.loadUserBaseInfo()
        requestLuckBagHome()
        // 0 is the value of View.VISIBLE, which undoes the hide done in onInvisible.
        PublishTask7FloatWnd.setVisible(0)
        // Each float frame is checked for null before animating, so layouts that lack some of the
        // five frames still work.
        if (requireView().findViewById<FrameLayout>(R.id.fl_float1) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float1))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float2) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float2))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float3) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float3))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float4) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float4))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float5) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float5))
        }
    }

    /**
     * Jump ids 58, 47, 39, 59 and 54 are handled in this fragment. Every other id is passed on to
     * ContactServiceManager.
     */
    fun handleJump(jump_id: Int) {
        when (jump_id) {
            58 -> {
                VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
                    override fun onRewardVerified() {
                        val requestData = RetrofitManager.getInstance().getParams(null)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestData)
                        // Same token rule as the voice red-packet button: MD5 of requestData plus
                        // its length, taken from the exact string sent as the body.
                        val orderToken = MD5Coder.encode(requestData + requestData.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .g(CommonService::class.java)
                            .getToken(orderToken, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(WelfareAdAwardSubscriber())
                    }

                    override fun onCoinsEarned(coin: Int) {
                        AccountDialog3_2.show(requireContext(), 1, coin.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun complete() {
                            }

                            override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                                showExpressLayouts(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                            }
                        })
                    }
                })
            }
            47 -> {
                loadCategories()
            }
            39 -> {
                requestSkinAward2("ad", 10)
            }
            59 -> {
                requestSkinAward("ad", 8)
            }
            54 -> {
                // offsetY picks which task flow jump 54 opens. Each branch first asks for the
                // storage and phone-state permissions, and any value other than 0, 1 or 2 does
                // nothing.
                when (offsetY) {
                    0 -> {
                        val rxPermissions = RxPermissions(requireActivity())
                        rxPermissions.request(*permissions)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(aBoolean: Boolean) {
                                    // Nothing happens on denial; the task is fetched only when the
                                    // permission result is true.
                                    if (aBoolean) {
                                        fetchVirtualTask("reward", 54)
                                    }
                                }
                            })
                    }
                    1 -> {
                        val rxPermissions = RxPermissions(requireActivity())
                        rxPermissions.request(*permissions)
                            .subscribe(object : Consumer<Boolean?> {
                                @Throws(MokuException::class)
                                override fun accept(granted: Boolean?) {
                                    // The result is nullable here, so a null emission throws
                                    // instead of being treated as denied.
                                    if (granted!!) {
                                        val options = MokuOptions()
                                        options.putString("userId", TokenManager.getUseID().toString())
                                        options.putString("appId",
                                            ConfigManager.getMogu_appid())
                                        options.putString("appSecret", ConfigManager.getMogu_key())
                                        options.putString("oaid", DeviceIdUtils.getOaid())
                                        options.putString("imei", DeviceUtils.getDeviceId())
                                        options.putInteger("cutInType", 2)
                                        MokuHelper.startSdk(requireContext(), options)
                                        fetchTaskList()
                                    }
                                }
                            })
                    }
                    2 -> {
                        val rxPermissions = RxPermissions(requireActivity())
                        rxPermissions.request(*permissions)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(aBoolean: Boolean) {
                                    if (aBoolean) {
                                        uploadUserInfo()
                                    }
                                }
                            })
                    }
                }
            }
            else -> ContactServiceManager.jump(jump_id)
        }
    }



    /**
     * The oaid is passed to S before U sends the user JSON, and TokenLoginHandler receives the
     * result.
     */
    fun uploadUserInfo() {
        e_2.f().S(DeviceIdUtils.getOaid())
        val userInfo = JsonObject()
        userInfo.addProperty("userid", TokenManager.getUseID())
        userInfo.addProperty("name", TokenManager.getNickname())
        userInfo.addProperty("head_img", TokenManager.getHeadimgurl())
        userInfo.addProperty("oaid", DeviceIdUtils.getOaid())
        userInfo.addProperty("openid", TokenManager.getOpenid())
        e_2.f().U(userInfo.toString(), TokenLoginHandler)
    }

    public override fun onDestroy() {
        super.onDestroy()
        LuckBag7FloatWnd.destroy()
        PublishTask7FloatWnd.destroy()
        // The CPA floating window is shared through SkinCpaManager, so it is detached here when
        // this fragment is destroyed, along with this fragment's own window.
        if (SkinCpaManager.getFloatingWindow() != null) {
            SkinCpaManager.getFloatingWindow()?.detach()
        }
        if (floatWindow != null) {
            floatWindow?.detach()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        // Only event code 3008 is acted on. It reloads the skin and bubble config without the
        // other visibility work.
        if (eventMessage.code == 3008) {
            loadSkinHomeConfig()
            loadBubbleConfig()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        viewModel?.getUserBaseInfo()?.observe(this, Observer { })
        viewModel?.getLogin()?.observe(this, Observer { })
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Throws if the factory returns null instead of creating a view model without one.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getLayoutId(): Int {
        return 0
    }
}
