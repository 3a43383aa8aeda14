package com.zaltavia.module_mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.SkinHomePage2Adapter
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag2FloatWnd
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import ad.duoyou.ContactServiceManager
import ad.duoyou.VoiceRewardManager
import welfare.ad.dialog.SkinCpaManager
import com.tbruyelle.rxpermissions2.RxPermissions
import app.core.data.model.event.EventMessage
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SkinHomePage2FragmentNew : BaseMvvmFragment<ViewDataBinding?, MineViewModel>() {
    private var adapter =
        SkinHomePage2Adapter(ArrayList())
    private var floatingWindow: FloatingWindow1? = null

    private var contentView: View? = null
    var translateAnim: TranslateAnimation? = null

    var floatX = 0
    var floatY = 0
    var awardPending = false

    override fun initView() {
        val tvGoWithDraw = requireView().findViewById<TextView>(R.id.tv_go_withdraw)
        tvGoWithDraw.text = "去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")

        val tvJB = requireView().findViewById<TextView>(R.id.tv_jb)
        tvJB.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")

        val tvYuE = requireView().findViewById<TextView>(R.id.tv_yue)
        tvYuE.text = ReplaceLetterUtils.replaceText("zh_z") + ReplaceLetterUtils.replaceText("zh_h") + ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e")

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            .layoutManager = GridLayoutManager(requireContext(), 3)

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            .addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(11F)))

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            jumpTo((this.adapter.data[position] as SkinConfigData.Rule_menu).jump_id)
        }


        GlideEngine.createGlideEngine().loadImage(
            requireContext(),
            "http://cdn.example/files/platform/sybjt/sy2.png",
            requireView().findViewById(R.id.iv_bg1)
        )


        requestLuckBagHomeData()



    }

    override fun onRefresh(isRefresh: Boolean?) {
        super.onRefresh(isRefresh)
        requireView().findViewById<NestedScrollView>(R.id.scroll).scrollTo(0, 0)
        loadSkinConfig()
        loadFloatConfig()
        mineViewModel.loadUserBaseInfo()
        requestLuckBagHomeData()
        PublishTask2FloatWnd.setVisible(0)
        if (requireView().findViewById<FrameLayout>(R.id.fl_float1) != null) startFloatAnimation(
            requireView().findViewById<FrameLayout>(
                R.id.fl_float1
            )
        )
        if (requireView().findViewById<FrameLayout>(R.id.fl_float2) != null) startFloatAnimation(
            requireView().findViewById<FrameLayout>(
                R.id.fl_float2
            )
        )
        if (requireView().findViewById<FrameLayout>(R.id.fl_float3) != null) startFloatAnimation(
            requireView().findViewById<FrameLayout>(
                R.id.fl_float3
            )
        )
        if (requireView().findViewById<FrameLayout>(R.id.fl_float4) != null) startFloatAnimation(
            requireView().findViewById<FrameLayout>(
                R.id.fl_float4
            )
        )
        if (requireView().findViewById<FrameLayout>(R.id.fl_float5) != null) startFloatAnimation(
            requireView().findViewById<FrameLayout>(
                R.id.fl_float5
            )
        )
        if (requireView().findViewById<FrameLayout>(R.id.fl_float6) != null) startFloatAnimation(
            requireView().findViewById<FrameLayout>(
                R.id.fl_float6
            )
        )
        if (requireView().findViewById<FrameLayout>(R.id.fl_float7) != null) startFloatAnimation(
            requireView().findViewById<FrameLayout>(
                R.id.fl_float7
            )
        )
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId2(): Int {
        return 0
    }

    override fun onDestroy() {
        super.onDestroy()

        LuckBag2FloatWnd.destroy()
        PublishTask2FloatWnd.destroy()

        if (SkinCpaManager.getFloatingWindow() != null) {
            SkinCpaManager.getFloatingWindow()?.detach()
        }

        if (floatingWindow != null) {
            floatingWindow?.detach()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any?>) {
        when (event.code) {
            3008 -> {
                loadSkinConfig()
                loadFloatConfig()
            }

        }
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        mineViewModel?.apply {
            this.userBaseInfo?.observe(this@SkinHomePage2FragmentNew,
                Observer<UserBaseInfoRsp.BusData> { busData ->
                    requireView().findViewById<TextView>(R.id.tv_account).text =
                        ArithUtils.formatTwo(busData.balance)
                    requireView().findViewById<TextView>(R.id.tv_coins).text =
                        busData.coin_balance
                })
            this.login?.observe(this@SkinHomePage2FragmentNew, Observer { })
        }
    }

    fun jumpTo(jump_id: Int) {
        when (jump_id) {
            39 -> {
                requestSkinAward("ad", 10)
            }

            47 -> {
                requestCategory()
            }

            58 -> {
                VoiceRewardManager.loadRewardAd(
                    0,
                    object : VoiceRewardManager.RewardListener {
                        override fun onRewardVerified() {
                            // Request a token, signed with the MD5 of the params followed by their length
                            val content = RetrofitManager.getInstance().getParams(null)
                            val body = RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                content
                            )
                            val sign = MD5Coder.encode(content + content.length)
                            RetrofitManager.getInstance().getmRetrofit()
                                .create(CommonService::class.java)
                                .getToken(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : io.reactivex.Observer<Any?> {
                                    override fun onSubscribe(d: Disposable) {
                                    }

                                    override fun onNext(t: Any) {
                                    }

                                    override fun onError(e: Throwable) {
                                    }

                                    override fun onComplete() {
                                    }
                                })
                        }

                        override fun onCoinsEarned(amount: Int) {
                            AccountDialog3_2.show(
                                requireContext(),
                                1,
                                amount.toString(),
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        adVideoContainerGdt: FrameLayout,
                                        container: FrameLayout,
                                        adVideoContainerCsj: FrameLayout,
                                        tTContainer: FrameLayout
                                    ) {
                                        bindNativeExpress(
                                            adVideoContainerGdt,
                                            container,
                                            adVideoContainerCsj,
                                            tTContainer
                                        )
                                    }

                                    override fun complete() {

                                    }

                                })

                        }

                    })
            }

            54 -> {
                when (floatY) {
                    0 -> {
                        RxPermissions(requireActivity()).request(*permissions)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(t: Boolean?) {
                                    if (t ?: false) {
                                        requestVirtualTask("reward", 54)
                                    }
                                }
                            })
                    }

                    1 -> {
                        RxPermissions(requireActivity()).request(*permissions)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(t: Boolean?) {
                                    if (t ?: false) {
                                        val mokuOptions = MokuOptions()
                                        mokuOptions.putString(
                                            "userId",
                                            TokenManager.getUseID().toString()
                                        )
                                        mokuOptions.putString(
                                            "appId",
                                            ConfigManager.getMogu_appid()
                                        )
                                        mokuOptions.putString(
                                            "appSecret",
                                            ConfigManager.getMogu_key()
                                        )
                                        mokuOptions.putString("oaid", DeviceIdUtils.getOaid())
                                        mokuOptions.putString("imei", DeviceUtils.getDeviceId())
                                        mokuOptions.putInteger("cutInType", 2)
                                        MokuHelper.startSdk(requireContext(), mokuOptions)
                                        requestTaskList()
                                    }
                                }
                            })
                    }

                    2 -> {
                        RxPermissions(requireActivity()).request(*permissions)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(t: Boolean?) {
                                    if (t ?: false) {
                                        reportUserInfo()
                                    }
                                }
                            })
                    }
                }

            }

            59 -> {
                requestCanAward("ad", 8)
            }

            else -> {
                ContactServiceManager.jump(jump_id)
            }
        }
    }

    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )


    class VisibilityCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        @SuppressLint("SetTextI18n")
        override fun onTick(p0: Long) {
            view.visibility = View.GONE
        }

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

    }

    companion object {

        @JvmStatic
        fun newInstance(): SkinHomePage2FragmentNew {
            return SkinHomePage2FragmentNew()
        }
    }
}
