package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag6FloatWnd
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.floatView.PublishTask6FloatWnd
import app.core.base.http.observer.BaseObserver
import app.core.service.api.CategoryService
import ad.duoyou.VoiceRewardManager
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage6Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var duration = 0
    private var adInProgress = false
    private var retryCount = 0
    private var countdownRunning = false


    /*******************加载皮肤配置****************/
    fun loadSkinConfig() {
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("92"))
        val body = MediaType.get(RetrofitManager.JsonMediaType)
            ?.let { RequestBody.create(it, params) }
        val ymsec: String = MD5Coder.encode(params + params.length)
        val api = RetrofitManager.getInstance().getmRetrofit().create(CategoryService::class.java)
        api!!.getSkinHomeConfig(ymsec, body!!)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {

                override fun onNext(busEntityResponse: RespDTO<SkinConfigData>) {
                    val busData = busEntityResponse.data!!.busData
                    retryCount = busEntityResponse.data!!.busData!!.rule_step
                    SPUtils.getInstance()
                        .put("skin_current_step", getTotalTime())
                    duration = busEntityResponse.data!!.busData!!.task_step
                    getTotalTime()
                    getTotalTime()
                    getTotalTime()
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[5]!!.img,
                            requireView().findViewById(R.id.iv5)
                        )

                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[6]!!.img,
                            requireView().findViewById(R.id.iv6)
                        )
                    requireView().findViewById<TextView>(R.id.tv6).text =
                        busData!!.rule_menu[6]!!.name
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[7]!!.img,
                            requireView().findViewById(R.id.iv7)
                        )
                    requireView().findViewById<TextView>(R.id.tv7).text =
                        busData!!.rule_menu[7]!!.name
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[8]!!.img,
                            requireView().findViewById(R.id.iv8)
                        )
                    requireView().findViewById<TextView>(R.id.tv8).text =
                        busData!!.rule_menu[8]!!.name
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[9]!!.img,
                            requireView().findViewById(R.id.iv9)
                        )
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[10]!!.img,
                            requireView().findViewById(R.id.iv10)
                        )
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[11]!!.img,
                            requireView().findViewById(R.id.iv11)
                        )
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[12]!!.img,
                            requireView().findViewById(R.id.iv12)
                        )
                    requireView().findViewById<ImageView>(R.id.iv5).setOnClickListener {
                        navigateByJumpId(busData!!.rule_menu[5]!!.jump_id)
                    }
                    requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener {
                        navigateByJumpId(busData!!.rule_menu[6]!!.jump_id)
                    }
                    requireView().findViewById<LinearLayout>(R.id.ll7).setOnClickListener {
                        navigateByJumpId(busData!!.rule_menu[7]!!.jump_id)
                    }
                    requireView().findViewById<LinearLayout>(R.id.ll8).setOnClickListener {
                        navigateByJumpId(busData!!.rule_menu[8]!!.jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv9).setOnClickListener {
                        navigateByJumpId(busData!!.rule_menu[9]!!.jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv10).setOnClickListener {
                        navigateByJumpId(busData!!.rule_menu[10]!!.jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv11).setOnClickListener {
                        navigateByJumpId(busData!!.rule_menu[11]!!.jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv12).setOnClickListener {
                        navigateByJumpId(busData!!.rule_menu[12]!!.jump_id)
                    }
                }
            })
    }

    fun setAdInProgress(adInProgress: Boolean) {
        this.adInProgress = adInProgress
    }

    fun setCountdownRunning(countdownRunning: Boolean) {
        this.countdownRunning = countdownRunning
    }

    fun setRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    class ViewBlinkTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var tv: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            tv.visibility = View.INVISIBLE
        }

        override fun onFinish() {
            tv.visibility = View.VISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage6Fragment {
            return SkinHomePage6Fragment()
        }
    }

    override fun initView() {
        GlideEngine.createGlideEngine().loadImage(
            requireContext(),
            "http://images.example/files/platform/sybjt/sy6.png",
            requireView().findViewById(R.id.iv_bg)
        )
        requestLuckBagHome()
    }

    override fun initData() {
        val mine_publish =
            SPUtils.getInstance().get("key_config_navigation_mine_publish", 0) as Int?
        val is_skin: Boolean = SPUtils.getInstance().get("is_skin", false)

        if (is_skin) {
            if (mine_publish != null) {
                if (mine_publish == 1) {
                    PublishTask6FloatWnd.addToWindow(requireContext(), UserInfoClickListener(this))
                }
            }
        }
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_float1)
            .setOnClickListener { loadBubbleConfigFor(1) }
        requireView().findViewById<ImageView>(R.id.iv_float2)
            .setOnClickListener { loadBubbleConfigFor(2) }
        requireView().findViewById<ImageView>(R.id.iv_float3)
            .setOnClickListener { loadBubbleConfigFor(3) }
        requireView().findViewById<ImageView>(R.id.iv_float4)
            .setOnClickListener { loadBubbleConfigFor(4) }
        requireView().findViewById<ImageView>(R.id.iv_float5)
            .setOnClickListener { loadBubbleConfigFor(5) }
        requireView().findViewById<ImageView>(R.id.iv_float6)
            .setOnClickListener { loadBubbleConfigFor(6) }
        requireView().findViewById<ImageView>(R.id.iv_tjb)
            .setOnClickListener(StealCoinClickListener.getInstance())
        requireView().findViewById<ImageView>(R.id.iv_yyhb).setOnClickListener {
            VoiceRewardManager.loadRewardAd(
                0,
                object : VoiceRewardManager.RewardListener {
                    override fun onCoinsEarned(
                        coin: Int
                    ) {
                        AccountDialog3_2.show(
                            requireContext(), 1, coin.toString(),
                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(
                                    flLayout: FrameLayout,
                                    flContainer: FrameLayout,
                                    flLayout_csj: FrameLayout,
                                    flContainer_csj: FrameLayout
                                ) {
                                    this@SkinHomePage6Fragment.delegateSetupNativeExpressAds(
                                        flLayout,
                                        flContainer,
                                        flLayout_csj,
                                        flContainer_csj
                                    )
                                }

                                override fun complete() {

                                }
                            })
                    }

                    override fun onRewardVerified() {
                        val bodys = RetrofitManager.getInstance().getParams(null)
                        val mediaType = MediaType.get(RetrofitManager.JsonMediaType)
                        val body = RequestBody.create(mediaType!!, bodys)
                        val ymsec: String = MD5Coder.encode(bodys + bodys.length)
                        val api =
                            RetrofitManager.getInstance().getmRetrofit().create(
                                CommonService::class.java
                            )
                        api!!.getToken(ymsec, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(SkinTokenAwardObserver())
                    }
                })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page6
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        LuckBag6FloatWnd.destroy()
        PublishTask6FloatWnd.setVisible(View.GONE)
    }

}
