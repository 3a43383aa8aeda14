package com.zaltavia.module_mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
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
import com.zaltavia.module_mine.view.LuckBag4FloatWnd
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.floatView.PublishTask4FloatWnd

import app.core.logic.reward.AnswerAwardRequester
import ad.duoyou.VoiceRewardManager
import welfare.ad.dialog.SkinCpaManager
import app.core.base.bus.event.EventMessage
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.observers.DisposableObserver
import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.Subscribe

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.ThreadMode

import java.util.HashMap

class SkinHomePage4Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage4Fragment {
            return SkinHomePage4Fragment()
        }
    }

    private var cache: HashMap<Int, View?>? = null


    override fun initData() {

        var isPublish = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        var isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean

        if (isSkin) {
            isPublish?.let {
                if (isPublish == 1) {
                    PublishTask4FloatWnd.addToWindow(requireContext()) {
                    }
                }
            }
        }
    }

    override fun initListener() {
        (findCachedViewById(R.id.iv_lxkf) as ImageView).setOnClickListener {
        }


        (findCachedViewById(R.id.iv_float1) as ImageView).setOnClickListener {
            onFloatIconClick(1)
        }
        (findCachedViewById(R.id.iv_float2) as ImageView).setOnClickListener {
            onFloatIconClick(2)
        }
        (findCachedViewById(R.id.iv_float3) as ImageView).setOnClickListener {
            onFloatIconClick(3)
        }
        (findCachedViewById(R.id.iv_float4) as ImageView).setOnClickListener {
            onFloatIconClick(4)
        }
        (findCachedViewById(R.id.iv_float5) as ImageView).setOnClickListener {
            onFloatIconClick(5)
        }
        (findCachedViewById(R.id.iv_float6) as ImageView).setOnClickListener {
            onFloatIconClick(6)
        }

        (findCachedViewById(R.id.iv_tjb) as ImageView).setOnClickListener {
        }
        (findCachedViewById(R.id.iv_yyhb) as ImageView).setOnClickListener {
            VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
                override fun onRewardVerified() {
                    val paramMap = RetrofitManager.getInstance().getParams(null)
                    val requestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        paramMap
                    )
                    val sign = MD5Coder.encode(paramMap + paramMap.length)

                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getToken(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : DisposableObserver<Any>() {
                            override fun onNext(t: Any) {
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onComplete() {
                            }
                        })
                }

                override fun onCoinsEarned(
                    coin: Int
                ) {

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
                                invokeLoadNativeExpressAds(
                                    fl_layout,
                                    fl_container,
                                    fl_layout_csj,
                                    fl_container_csj
                                )
                            }

                            override fun complete() {
                            }
                        }
                    )

                }

            }
            )

        }

    }

    override fun initView() {
        GlideEngine.createGlideEngine()

            .loadImage(
                requireContext(), "http://images.example/files/pfphoto/sy4bjt.png",
                findCachedViewById(R.id.iv_bg) as ImageView
            )
        GlideEngine.createGlideEngine()
            .loadImage(
                requireContext(), "http://images.example/files/platform/sybjt/sy4.png",
                findCachedViewById(R.id.iv_bg1) as ImageView
            )
       (findCachedViewById(R.id.tv_zq1) as TextView).text= "娱乐"+ReplaceLetterUtils.replaceText("zq_z")+ReplaceLetterUtils.replaceText("zq_q")
        (findCachedViewById(R.id.tv_zq2) as TextView).text= "轻松"+ReplaceLetterUtils.replaceText("zq_z")+ReplaceLetterUtils.replaceText("zq_q")
        loadLuckBagHomeData()
    }

    override fun onVisibleRefresh(isViewDestroyed: Boolean?) {
        super.onVisibleRefresh(isViewDestroyed)
        (findCachedViewById(R.id.scroll) as NestedScrollView).scrollTo(0, 0)
        loadSkinHomeConfig()
        loadBubbleConfig()
        loadLuckBagHomeData()
        PublishTask4FloatWnd.setVisible(View.VISIBLE)
    }

    private var counterZ = 0
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    // Dispatches a jump by its id; ids not handled here go to the shared jump handler
    fun handleJump(jump_id: Int) {

        when (jump_id) {
            54-> {
                when (counterZ) {
                    0 -> {
                        val rxPermissions = RxPermissions(requireActivity())
                        rxPermissions.request(*permissions).subscribe { aBoolean ->
                            if (aBoolean) {
                                requestRewardAward("reward", jump_id)
                            }
                        }
                    }
                    1 -> {
                        val rxPermissions = RxPermissions(requireActivity())
                        rxPermissions.request(*permissions).subscribe { aBoolean ->
                            if (aBoolean) {
                                //蘑菇sdk
                                val mokuOptions = MokuOptions()
                                mokuOptions.putString("userId", TokenManager.getUseID().toString())
                                mokuOptions.putString("appId", ConfigManager.getMogu_appid())
                                mokuOptions.putString("appSecret", ConfigManager.getMogu_key())
                                mokuOptions.putString("oaid", DeviceIdUtils.getOaid())
                                mokuOptions.putString("imei", DeviceUtils.getDeviceId())
                                mokuOptions.putInteger("cutInType", 2)
                                MokuHelper.startSdk(requireContext(), mokuOptions)

                                onSdkStarted()
                            }
                        }
                    }
                    2 -> {
                        val rxPermissions = RxPermissions(requireActivity())
                        rxPermissions.request(*permissions).subscribe { aBoolean ->
                            if (aBoolean) {
                                onPermissionGranted()
                            }
                        }
                    }
                }
            }
            58->{
                VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
                    override fun onRewardVerified() {
                        val paramMap = RetrofitManager.getInstance().getParams(null)
                        val requestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            paramMap
                        )
                        val sign = MD5Coder.encode(paramMap + paramMap.length)

                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .getToken(sign, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : DisposableObserver<Any>() {
                                override fun onNext(t: Any) {
                                }

                                override fun onError(e: Throwable) {
                                }

                                override fun onComplete() {
                                }
                            })
                    }

                    override fun onCoinsEarned(
                        coin: Int
                    ) {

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
                                    invokeLoadNativeExpressAds(
                                        fl_layout,
                                        fl_container,
                                        fl_layout_csj,
                                        fl_container_csj
                                    )
                                }

                                override fun complete() {
                                }
                            }
                        )

                    }

                }
                )
            }
            47 -> {
                requestCategory()
            }
            59-> {
                requestAdAward("ad", 8)
            }
            39 -> {
                requestSkinAward("ad", 10)
            }
            else -> {
                AnswerAwardRequester.awardC.ack(jump_id)
            }
        }
    }

    private var floatingWindow: FloatingWindow1? = null
    override fun onDestroy() {
        super.onDestroy()

        LuckBag4FloatWnd.destroy()
        PublishTask4FloatWnd.destroy()
        if (SkinCpaManager.getFloatingWindow() != null) SkinCpaManager.getFloatingWindow()?.detach()
        floatingWindow?.detach()

    }

    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {

        val userBaseInfoEvent = viewModel?.getUserBaseInfoEvent()
        userBaseInfoEvent?.let {
            it.observe(this) {
            }
        }

        val login = viewModel?.getLoginEvent()
        login?.observe(this) {
        }


    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.createFactory(requireActivity().application
        )!!
    }

    override fun getLayoutId2(): Int {
        return 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {

        when (event.code) {

            3008 -> {
                loadSkinHomeConfig()
                loadBubbleConfig()

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    fun clearFindViewByIdCache() {
        cache?.clear()
    }

    // Looks a view up once and keeps it in the cache
    fun findCachedViewById(id: Int): View? {
        if (cache == null) {
            cache = HashMap()
        }
        var view = cache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            cache!![id] = view
        }
        return view
    }


    class VisibilityCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

    }

}
