package com.zaltavia.module_mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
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
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag1FloatWnd
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.floatView.PublishTask1FloatWnd
import i.n0.a.c
import app.shared.frame.bus.event.EventMessage
import io.reactivex.functions.Consumer
import app.shared.helper.task.JumpDispatcher
import ad.duoyou.VoiceRewardManager
import welfare.ad.dialog.SkinCpaManager
import n.a.a.m_2
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.ThreadMode

class SkinHomePage10Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage10Fragment {
            return SkinHomePage10Fragment()
        }
    }

    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

    /**
     * 根据跳转id执行对应操作
     */
    fun onJump(jumpId: Int) {
        when(jumpId){
            39 -> requestSkinAward2("ad", 10)
            47 -> requestCategoryData()
            58 -> {
                VoiceRewardManager.loadRewardAd(0,object : VoiceRewardManager.RewardListener {
                    override fun onRewardVerified() {
                        val params: String = RetrofitManager.getInstance().getParams(null)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                            .getToken(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe({ }, { })
                    }

                    override fun onCoinsEarned(coin: Int) {
                        AccountDialog3_2.show(requireContext(),1,coin.toString(),object : AccountDialog3_2.AccountDialog3_2Listener{
                            override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                                callLoadNativeExpressAds(this@SkinHomePage10Fragment,flLayout, flContainer, flLayoutCsj, flContainerCsj)
                            }

                            override fun complete() {


                            }

                        })
                    }
                })
            }
            54 -> {
                when(completeCount){
                    0 ->{
                        val rxPermission = c(requireActivity())
                        rxPermission.q(*permissions)
                            .subscribe(Consumer {
                                if( it){
                                    fetchVirtualTask("reward", jumpId)
                                }
                            })
                    }
                    1 ->{
                        val rxPermission = c(requireActivity())
                        rxPermission.q(*permissions)
                            .subscribe(Consumer {
                                if( it){
                                    val mogu_options = MokuOptions()
                                    mogu_options.putString("userId", TokenManager.getUseID().toString())
                                    mogu_options.putString("appId", ConfigManager.getMogu_appid())
                                    mogu_options.putString("appSecret", ConfigManager.getMogu_key())
                                    mogu_options.putString("oaid", DeviceIdUtils.getOaid())
                                    mogu_options.putString("imei", DeviceUtils.getDeviceId())
                                    mogu_options.putInteger("cutInType", 2)
                                    MokuHelper.startSdk(requireContext(), mogu_options)
                                    loadTaskList()
                                }
                            })
                    }
                    2 ->{
                        val rxPermission = c(requireActivity())
                        rxPermission.q(*permissions)
                            .subscribe(Consumer {
                                if( it){
                                    reportUserInfo()
                                }
                            })
                    }
                }
            }
            59 -> requestSkinAward("ad", 8)
            else -> JumpDispatcher.dispatch(jumpId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LuckBag1FloatWnd.destroy()
        PublishTask1FloatWnd.destroy()
        if (SkinCpaManager.floatingWindow != null) {
            SkinCpaManager.floatingWindow?.detach()
        }
        if (floatingWindow != null) {
            if (floatingWindow != null) {
                floatingWindow!!.detach()
            }
        }
    }

    @m_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            3008 -> {
                loadSkinData()
                loadBubbleConfig()
            }
        }
    }

    /**
     * 观察数据变化
     */
    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        viewModel?.userBaseInfo?.observe(this, Observer { })
        viewModel?.login?.observe(this, Observer { })

    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getLayoutId2(): Int {
        return 0
    }

    private var cache: HashMap<Int, View?>? = null

    private var completeCount = 0
    private var floatingWindow: FloatingWindow1? = null

    /**
     * 清除缓存
     */
    fun clearViewCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    /**
     * 优先从缓存中查找目标id的View。
     */
    fun findCachedView(i2: Int): View? {
        var view: View? = null
        if (cache == null) {
            cache = HashMap()
        }
        cache?.get(i2)?.let {
            view = it
        }
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(i2)
            cache!!.put(i2, view)
        }
        return view
    }

    class ViewVisibilityTimer(millisInFuture: Long, countDownInterval: Long, var view: View) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }
}
