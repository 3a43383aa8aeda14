package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import lib.shared.frame.net.observer.BaseObserver
import lib.shared.skin.api.CategoryService
import welfare.ad.dialog.JzjtDialogHelper
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage11_1Fragment :
    BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance() = SkinHomePage11_1Fragment()
    }

    /**
     * 倒计时期间隐藏视图，倒计时结束后重新显示
     */
    class VisibilityCountDownTimer(millisInFuture: Long, countDownInterval: Long, view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {
        var view: View

        init {
            this.view = view
        }

        /**
         * The view is shown only when the countdown ends; a cancelled timer never calls onFinish.
         */
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Hiding again on every tick means the view goes back to GONE within a second, even if
            // other code shows it mid-countdown.
            view.visibility = View.GONE
        }
    }

    /**
     * 读取换肤任务气泡配置（JZJT按钮跟针对需要隐藏的按钮）
     */
    fun loadBubbleConfig() {
        val json = RetrofitManager.getInstance().getParams(BubbleTypeReq(1));
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json.toString())
        // The signature is the MD5 of the request text with its own character count appended. For
        // example, if json is {"a":1} (7 characters), the signed text is {"a":1}7.
        val f = json + json.length
        val mD5Sign: String = MD5Coder.encode(f)
        val mService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        mService.acquireBubbleConfig(mD5Sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    val model = t.data.busData
                    // When showWithdrawal is false, the button is hidden but keeps any click
                    // listener set by an earlier response.
                    if (model.showWithdrawal) {
                        iv_jzjt.visibility = View.VISIBLE
                        // The listener captures this response's model, so the dialog uses the
                        // withdrawal type and link from the latest response that set it.
                        iv_jzjt.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                // requireContext is called at click time, not when the listener is
                                // set, so it throws if the fragment has been detached by then.
                                JzjtDialogHelper.showJzjtDialog(
                                    requireContext(), model.withdrawalType, model.withdrawalLink
                                )
                            }
                        })
                    } else {
                        iv_jzjt.visibility = View.GONE
                    }
                    // A non-empty list only touches the ids it names. Floats not listed keep their
                    // current visibility, and ids outside 1–5 are ignored. An empty list forces
                    // all five floats visible, but it does not cancel timers that are already
                    // running.
                    if (model.hidden_ids.isNotEmpty()) {
                        for (item in model.hidden_ids) {
                            when (item.id) {
                                1 -> {
                                    // The view is hidden here rather than left to the first
                                    // onTick. This keeps it hidden from the moment the response
                                    // arrives. If the countdown is zero or negative,
                                    // CountDownTimer finishes at once and the view shows again
                                    // right away.
                                    iv_float1.visibility = View.GONE
                                    // Any earlier timer on this view is cancelled before it is
                                    // replaced. Otherwise its onFinish could show the view while
                                    // the new countdown still wants it hidden. If an id repeats in
                                    // hidden_ids, the later entry replaces the earlier timer, so
                                    // the last count_down wins.
                                    if (topBlinkTimer == null) {
                                        // count_down is in seconds and ticks come every second.
                                        // For example, count_down = 5 gives 5000 ms: the view
                                        // stays hidden about 5 s, then becomes visible.
                                        topBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float1
                                        )
                                        topBlinkTimer?.start()
                                    } else {
                                        topBlinkTimer?.cancel()
                                        topBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float1
                                        )
                                        topBlinkTimer?.start()
                                    }
                                }
                                2 -> {
                                    iv_float2.visibility = View.GONE
                                    if (bottomBlinkTimer == null) {
                                        bottomBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float2
                                        )
                                        bottomBlinkTimer?.start()
                                    } else {
                                        bottomBlinkTimer?.cancel()
                                        bottomBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float2
                                        )
                                        bottomBlinkTimer?.start()
                                    }
                                }
                                3 -> {
                                    iv_float3.visibility = View.GONE
                                    if (leftBlinkTimer == null) {
                                        leftBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float3
                                        )
                                        leftBlinkTimer?.start()
                                    } else {
                                        leftBlinkTimer?.cancel()
                                        leftBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float3
                                        )
                                        leftBlinkTimer?.start()
                                    }
                                }
                                4 -> {
                                    iv_float4.visibility = View.GONE
                                    if (rightBlinkTimer == null) {
                                        rightBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float4
                                        )
                                        rightBlinkTimer?.start()
                                    } else {
                                        rightBlinkTimer?.cancel()
                                        rightBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float4
                                        )
                                        rightBlinkTimer?.start()
                                    }
                                }
                                5 -> {
                                    iv_float5.visibility = View.GONE
                                    if (centerBlinkTimer == null) {
                                        centerBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float5
                                        )
                                        centerBlinkTimer?.start()
                                    } else {
                                        centerBlinkTimer?.cancel()
                                        centerBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float5
                                        )
                                        centerBlinkTimer?.start()
                                    }
                                }
                            }
                        }
                    } else {
                        iv_float1.visibility = View.VISIBLE
                        iv_float2.visibility = View.VISIBLE
                        iv_float3.visibility = View.VISIBLE
                        iv_float4.visibility = View.VISIBLE
                        iv_float5.visibility = View.VISIBLE

                    }
                }

            })
    }

    /**
     * 读取换肤任务配置（四个入口等）
     */
    fun loadSkinConfig() {
        val json = RetrofitManager.getInstance().getParams(ZbIdReq("139"));
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json.toString())
        val f = json + json.length
        val mD5Sign: String = MD5Coder.encode(f)
        val mService = RetrofitManager.getInstance().getmRetrofit().create(CategoryService::class.java)
        // The body and the signature are built from the same json text, so both must change
        // together.
        mService.getSkinHomeConfig(mD5Sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>(){
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    val model = t.data.busData
                    // selectedIndex and rewardStep are set from this response before the images
                    // load, so they update even if the image section fails.
                    selectedIndex = t.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", taskIndex)
                    rewardStep = t.data.busData.task_step

                    // rule_menu must hold at least four entries, each a Rule_menu. Fewer entries,
                    // or another element type, throw inside onNext before any image or listener is
                    // set.
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/${(model.rule_menu.get(0) as SkinConfigData.Rule_menu).img}",
                        iv1
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/${(model.rule_menu.get(1) as SkinConfigData.Rule_menu).img}",
                        iv2
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/${(model.rule_menu.get(2) as SkinConfigData.Rule_menu).img}",
                        iv3
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/${(model.rule_menu.get(3) as SkinConfigData.Rule_menu).img}",
                        iv4
                    )

                    // Each listener reads jump_id from the captured model when clicked. A later
                    // loadSkinConfig response replaces all four listeners.
                    iv1.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            handleJump((model.rule_menu.get(0) as SkinConfigData.Rule_menu).jump_id)
                        }

                    })
                    iv2.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            handleJump((model.rule_menu.get(1) as SkinConfigData.Rule_menu).jump_id)
                        }

                    })
                    iv3.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            handleJump((model.rule_menu.get(2) as SkinConfigData.Rule_menu).jump_id)
                        }

                    })
                    iv4.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            handleJump((model.rule_menu.get(3) as SkinConfigData.Rule_menu).jump_id)
                        }

                    })
                }

            })

    }

}
