package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag4FloatWnd
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.floatView.PublishTask4FloatWnd
import app.core.base.net.observer.BaseObserver
import app.core.service.api.CategoryService
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage4Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var dataReady = false
    private var counterY: Int = 0
    private var counterZ: Int = 0

    private var animating: Boolean = false

    class VisibilityCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }

    fun loadSkinHomeConfig() {
        val zbIdReq = ZbIdReq("90")
        val json: String = RetrofitManager.getInstance().getParams(zbIdReq)
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // request signature: MD5 of the body followed by its length
        var sign = MD5Coder.encode(json + json.length)
        val mineService =
            RetrofitManager.getInstance().getmRetrofit().g(CategoryService::class.java)
        mineService.getSkinHomeConfig(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(result: RespDTO<SkinConfigData>) {
                    val notNullData = result.data.busData
                    val ruleStep = result.data.busData.rule_step
                    setRuleStep(ruleStep)
                    val currentStep = getCurrentStep()
                    SPUtils.getInstance().put("skin_current_step", currentStep)

                    val taskStep = result.data.busData.task_step
                    setTaskStep(taskStep)

                    if (getCurrentStep() == 3) {
                        var iv_finger = getViewById(R.id.iv_finger) as ImageView
                        iv_finger?.setVisibility(View.VISIBLE)
                        startFingerAnimation(iv_finger)
                    } else {
                        var iv_finger = getViewById(R.id.iv_finger) as ImageView
                        iv_finger?.setVisibility(View.GONE)
                    }

                    getCurrentStep()
                    getCurrentStep()

                    // 实例化GlideEngine并调用其加载图片方法
                    val iv0 = getViewById(R.id.iv0) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[0].img,
                        iv0
                    )

                    val iv1 = getViewById(R.id.iv1) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[1].img,
                        iv1
                    )

                    val iv2 = getViewById(R.id.iv2) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[2].img,
                        iv2
                    )

                    val iv3 = getViewById(R.id.iv3) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[3].img,
                        iv3
                    )

                    val iv4 = getViewById(R.id.iv4) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[4].img,
                        iv4
                    )

                    val iv5 = getViewById(R.id.iv5) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[5].img,
                        iv5
                    )
                    val tv5 = getViewById(R.id.tv5) as TextView
                    tv5.text = notNullData.rule_menu[5].name
                    val iv6 = getViewById(R.id.iv6) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[6].img,
                        iv6
                    )
                    val tv6 = getViewById(R.id.tv6) as TextView
                    tv6.text = notNullData.rule_menu[6].name
                    val iv7 = getViewById(R.id.iv7) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[7].img,
                        iv7
                    )
                    val tv7 = getViewById(R.id.tv7) as TextView
                    tv7.text = notNullData.rule_menu[7].name
                    val iv8 = getViewById(R.id.iv8) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[8].img,
                        iv8
                    )
                    val tv8 = getViewById(R.id.tv8) as TextView
                    tv8.text = notNullData.rule_menu[8].name
                    val iv9 = getViewById(R.id.iv9) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[9].img,
                        iv9
                    )
                    val tv9 = getViewById(R.id.tv9) as TextView
                    tv9.text = notNullData.rule_menu[9].name
                    val iv10 = getViewById(R.id.iv10) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[10].img,
                        iv10
                    )
                    val tv10 = getViewById(R.id.tv10) as TextView
                    tv10.text = notNullData.rule_menu[10].name
                    val iv11 = getViewById(R.id.iv11) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[11].img,
                        iv11
                    )
                    val tv11 = getViewById(R.id.tv11) as TextView
                    tv11.text = notNullData.rule_menu[11].name
                    val iv12 = getViewById(R.id.iv12) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[12].img,
                        iv12
                    )
                    val tv12 = getViewById(R.id.tv12) as TextView
                    tv12.text = notNullData.rule_menu[12].name
                    val iv13 = getViewById(R.id.iv13) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[13].img,
                        iv13
                    )
                    val tv13 = getViewById(R.id.tv13) as TextView
                    tv13.text = notNullData.rule_menu[13].name

                    iv0.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[0].jump_id)
                    }

                    iv1.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[1].jump_id)
                    }

                    iv2.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[2].jump_id)
                    }

                    iv3.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[3].jump_id)
                    }

                    iv4.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[4].jump_id)
                    }

                    val ll5 = getViewById(R.id.ll5) as LinearLayout
                    ll5.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[5].jump_id)
                    }
                    val ll6 = getViewById(R.id.ll6) as LinearLayout
                    ll6.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[6].jump_id)
                    }
                    val ll7 = getViewById(R.id.ll7) as LinearLayout
                    ll7.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[7].jump_id)
                    }
                    val ll8 = getViewById(R.id.ll8) as LinearLayout
                    ll8.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[8].jump_id)
                    }
                    val ll9 = getViewById(R.id.ll9) as LinearLayout
                    ll9.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[9].jump_id)
                    }
                    val ll10 = getViewById(R.id.ll10) as LinearLayout
                    ll10.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[10].jump_id)
                    }
                    val ll11 = getViewById(R.id.ll11) as LinearLayout
                    ll11.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[11].jump_id)
                    }
                    val ll12 = getViewById(R.id.ll12) as LinearLayout
                    ll12.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[12].jump_id)
                    }
                    val ll13 = getViewById(R.id.ll13) as LinearLayout
                    ll13.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[13].jump_id)
                    }
                }
            })
    }

    fun setDataReady(ready: Boolean) {
        dataReady = ready
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page4
    }

    fun setAnimating(animating: Boolean) {
        this.animating = animating
    }

    fun setRuleStep(counterY: Int) {
        this.counterY = counterY
    }

    fun setTaskStep(counterZ: Int) {
        this.counterZ = counterZ
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        LuckBag4FloatWnd.destroy()
        PublishTask4FloatWnd.setVisible(View.GONE)
    }
}
