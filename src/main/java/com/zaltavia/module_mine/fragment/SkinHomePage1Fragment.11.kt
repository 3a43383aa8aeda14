package com.zaltavia.module_mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.zaltavia.base.bus.event.EventMessage
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.logic.helper.JumpRouter
import ad.duoyou.VoiceRewardManager
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag1FloatWnd
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.floatView.PublishTask1FloatWnd
import welfare.ad.dialog.SkinCpaManager
import i.n0.a.c
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic
import n.a.a.m_2
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.ThreadMode

class SkinHomePage1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {


    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)
    private var viewCache: HashMap<Int, View?>? = null

    private var completeCount = 0

    private var slideAnimation: TranslateAnimation? = null

    private var floatingWindow: FloatingWindow1? = null

    companion object {
        @JvmStatic
        fun newInstance() = SkinHomePage1Fragment()
    }

    override fun getLayoutId2(): Int {
        return 0
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    override fun onLazyLoad(isViewDestroyed: Boolean?) {
        super.onLazyLoad(isViewDestroyed)
        (findCachedViewById(R.id.scroll) as NestedScrollView).scrollTo(0,0)
        loadSkinConfig()
        loadBubbleConfig()
        requestLuckBagHome()
        PublishTask1FloatWnd.setVisible(View.VISIBLE)

        var b1= findCachedViewById(R.id.fl_float1) as FrameLayout?
        b1?.let { startTranslateAnimation(it) }
        var b2= findCachedViewById(R.id.fl_float2) as FrameLayout?
        b2?.let { startTranslateAnimation(it) }
        var b3= findCachedViewById(R.id.fl_float3) as FrameLayout?
        b3?.let { startTranslateAnimation(it) }
        var b4= findCachedViewById(R.id.fl_float4) as FrameLayout?
        b4?.let { startTranslateAnimation(it) }
        var b5= findCachedViewById(R.id.fl_float5) as FrameLayout?
        b5?.let { startTranslateAnimation(it) }
        var b6= findCachedViewById(R.id.fl_float6) as FrameLayout?
        b6?.let { startTranslateAnimation(it) }
    }

    fun setStep(z:Int){
        completeCount=z
    }

    fun setAnimation(animation: TranslateAnimation?) {
        this.slideAnimation=animation
    }

    fun handleJump(jump_id: Int) {
        when (jump_id) {
            59 -> requestSkinAward("ad", 8)
            54 -> {
                when(completeCount){
                    0->{
                        c(requireActivity()).q(*permissions).subscribe(Consumer {
                            if (it) {
                                loadVirtualTask("reward", 54)
                            }
                        })
                    }
                    1->{
                        c(requireActivity()).q(*permissions).subscribe(Consumer {
                            if (it) {
                                val mokuOptions =
                                        MokuOptions()
                                mokuOptions.putString(
                                        "userId",
                                        TokenManager.getUseID().toString()
                                )
                                mokuOptions.putString("appId", ConfigManager.mogu_appid)
                                mokuOptions.putString("appSecret", ConfigManager.mogu_key)
                                mokuOptions.putString("oaid", DeviceIdUtils.getOaid())
                                mokuOptions.putString("imei", DeviceUtils.getDeviceId())
                                mokuOptions.putInteger(
                                        "cutInType",
                                        2
                                )
                                MokuHelper.startSdk(requireContext(), mokuOptions)
                                loadTaskList()
                            }
                        })
                    }
                    2->{
                        c(requireActivity()).q(*permissions).subscribe(Consumer {
                            if (it) {
                                uploadUserInfo()
                            }
                        })
                    }
                }


            }
            47 -> {
                requestCategory()
            }

            39 -> requestSkinAward2("ad", 10)
            58 -> {
                VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener{
                    override fun onRewardVerified() {
                        val params = RetrofitManager.getInstance().getParams(null)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getToken(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe { }
                    }

                    override fun onCoinsEarned(coin: Int) {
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
                                        this@SkinHomePage1Fragment.forwardNativeExpress(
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

                })

            }
            else -> {
                JumpRouter.jump(jump_id)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LuckBag1FloatWnd.destroy()
        PublishTask1FloatWnd.destroy()
        if (SkinCpaManager.getCpaWindow() != null) {
            SkinCpaManager.getCpaWindow()?.detach()
        }
        if (floatingWindow!=null){
            floatingWindow?.detach()
        }

    }


    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        viewModel?.userBaseInfo?.observe(this, Observer { })
        viewModel?.login?.observe(this, Observer { })
    }
    @m_2(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any?>) {
        when (eventMessage.getCode()) {
            3008 -> {
                loadSkinConfig()
                loadBubbleConfig()
            }
        }
    }

    // Hides the view while the countdown runs and shows it again when it ends.
    class ViewToggleTimer(millisInFuture: Long, countDownInterval: Long, var countTimeView: View) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            countTimeView.visibility=View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            countTimeView.visibility=View.GONE
        }

    }

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(requireActivity().application)!!

    fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }
}
