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
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import core.shared.base.net.observer.BaseObserver
import core.shared.service.api.CategoryService
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage7Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    var offsetY = 0
    var currentStep = 0
    var adShown = false
    var adInProgress = false
    /**
     * Maps the server rule_step to a layout slot. Steps 8 and 9 both collapse to 3, while 6, 7 and
     * any other value pass through unchanged. For example, rule_step 9 gives position 3, and
     * rule_step 4 gives 4.
     */
    val position: Int
        get() {
            return if (currentStep == 6) {
                6
            } else if (currentStep == 7) {
                7
            } else if (currentStep == 9) {
                3
            } else if (currentStep == 8) {
                3
            } else currentStep
        }

    @SuppressLint("CheckResult")
    fun loadSkinHomeConfig() {
        var json = RetrofitManager.getInstance().getParams(ZbIdReq("93"))
        var body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The signature is the MD5 of the request JSON with its decimal length appended. A
        // 20-character json is hashed as json + "20". It must come from the same string placed in
        // the body.
        var s1: String = MD5Coder.encode(json + json.length)
        val service = RetrofitManager.getInstance().getmRetrofit().create(
            CategoryService::class.java!!
        )
        service.getSkinHomeConfig(s1,body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                // requireView and requireContext throw IllegalStateException if the response lands
                // after the fragment's view or context is gone.
                override fun onNext(liveBean: RespDTO<SkinConfigData>) {
                    val busData = liveBean.data.busData

                    // This must be set before position is read below, because position is computed
                    // from currentStep on every access.
                    currentStep = liveBean.data.busData.rule_step

                    // This stores the mapped position rather than the raw rule_step, so a step of
                    // 8 or 9 is saved as 3.
                    SPUtils.getInstance().put("skin_current_step",position)

                    offsetY = liveBean.data.busData.task_step

                    // The finger hints appear only at position 3, which covers rule_step 3, 8 and
                    // 9. They are hidden in every other case.
                    if (position == 3){
                        requireView().findViewById<ImageView>(R.id.iv_finger).setVisibility(View.VISIBLE)
                        requireView().findViewById<ImageView>(R.id.iv_finger1).setVisibility(View.VISIBLE)
                        startImageScaleFor(requireView().findViewById<ImageView>(R.id.iv_finger))
                        startImageScaleFor(requireView().findViewById<ImageView>(R.id.iv_finger1))
                    }else{
                        requireView().findViewById<ImageView>(R.id.iv_finger).setVisibility(View.GONE)
                        requireView().findViewById<ImageView>(R.id.iv_finger1).setVisibility(View.GONE)
                    }

                    // -44 applies only when the mapped position equals task_step. Otherwise the
                    // offset is 0.
                    var offset = if (position == offsetY) -44 else 0
                    var offset1 = if (position == 5) 0 else 0

                    // rule_menu is indexed from 0 through 13, so the response must carry at least
                    // 14 entries. A shorter list throws IndexOutOfBoundsException partway through,
                    // leaving the earlier slots already loaded.
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[0].img,
                        requireView().findViewById(R.id.iv0)
                    )

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[1].img,
                        requireView().findViewById(R.id.iv1)
                    )

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[2].img,
                        requireView().findViewById(R.id.iv2)
                    )

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[3].img,
                        requireView().findViewById(R.id.iv3)
                    )

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[4].img,
                        requireView().findViewById(R.id.iv4)
                    )

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[5].img,
                        requireView().findViewById(R.id.iv5)
                    )

                    // Only entries 5 to 12 get a caption. Entries 0 to 4 and 13 show an image
                    // alone.
                    requireView().findViewById<TextView>(R.id.tv5).text = busData.rule_menu[5].name


                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[6].img,
                        requireView().findViewById(R.id.iv6)
                    )

                    requireView().findViewById<TextView>(R.id.tv6).text = busData.rule_menu[6].name


                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[7].img,
                        requireView().findViewById(R.id.iv7)
                    )

                    requireView().findViewById<TextView>(R.id.tv7).text = busData.rule_menu[7].name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[8].img,
                        requireView().findViewById(R.id.iv8)
                    )

                    requireView().findViewById<TextView>(R.id.tv8).text = busData.rule_menu[8].name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[9].img,
                        requireView().findViewById(R.id.iv9)
                    )

                    requireView().findViewById<TextView>(R.id.tv9).text = busData.rule_menu[9].name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[10].img,
                        requireView().findViewById(R.id.iv10)
                    )

                    requireView().findViewById<TextView>(R.id.tv10).text = busData.rule_menu[10].name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[11].img,
                        requireView().findViewById(R.id.iv11)
                    )

                    requireView().findViewById<TextView>(R.id.tv11).text = busData.rule_menu[11].name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[12].img,
                        requireView().findViewById(R.id.iv12)
                    )

                    requireView().findViewById<TextView>(R.id.tv12).text = busData.rule_menu[12].name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[13].img,
                        requireView().findViewById(R.id.iv13)
                    )

                    // Each listener captures busData from this response. A later reload replaces
                    // the listeners with ones bound to the new list.
                    requireView().findViewById<ImageView>(R.id.iv0).setOnClickListener {
                        handleJump(busData.rule_menu[0].jump_id)
                    }

                    requireView().findViewById<ImageView>(R.id.iv1).setOnClickListener {
                        handleJump(busData.rule_menu[1].jump_id)
                    }

                    requireView().findViewById<ImageView>(R.id.iv2).setOnClickListener {
                        handleJump(busData.rule_menu[2].jump_id)
                    }

                    requireView().findViewById<ImageView>(R.id.iv3).setOnClickListener {
                        handleJump(busData.rule_menu[3].jump_id)
                    }

                    requireView().findViewById<ImageView>(R.id.iv4).setOnClickListener {
                        handleJump(busData.rule_menu[4].jump_id)
                    }

                    // For entries 5 to 12 the click target is the whole row layout rather than the
                    // image, so the caption is tappable too.
                    requireView().findViewById<LinearLayout>(R.id.ll5).setOnClickListener {
                        handleJump(busData.rule_menu[5].jump_id)
                    }

                    requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener {
                        handleJump(busData.rule_menu[6].jump_id)
                    }

                    requireView().findViewById<LinearLayout>(R.id.ll7).setOnClickListener {
                        handleJump(busData.rule_menu[7].jump_id)
                    }

                    requireView().findViewById<LinearLayout>(R.id.ll8).setOnClickListener {
                        handleJump(busData.rule_menu[8].jump_id)
                    }

                    requireView().findViewById<LinearLayout>(R.id.ll9).setOnClickListener {
                        handleJump(busData.rule_menu[9].jump_id)
                    }

                    requireView().findViewById<LinearLayout>(R.id.ll10).setOnClickListener {
                        handleJump(busData.rule_menu[10].jump_id)
                    }

                    requireView().findViewById<LinearLayout>(R.id.ll11).setOnClickListener {
                        handleJump(busData.rule_menu[11].jump_id)
                    }

                    requireView().findViewById<LinearLayout>(R.id.ll12).setOnClickListener {
                        handleJump(busData.rule_menu[12].jump_id)
                    }

                    requireView().findViewById<ImageView>(R.id.iv13).setOnClickListener {
                        handleJump(busData.rule_menu[13].jump_id)
                    }

                }

            })
    }

    /**
     * The view stays hidden for the whole countdown. CountDownTimer fires onTick as soon as it
     * starts, and every tick sets GONE again until onFinish restores it.
     */
    class BlinkTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Setting GONE on every tick keeps the view hidden even if something else makes it
            // visible mid-countdown.
            view.visibility = View.GONE
        }

        override fun onFinish() {
            // 设置倒计时全部结束后的动作
            view.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page7
    }

}
