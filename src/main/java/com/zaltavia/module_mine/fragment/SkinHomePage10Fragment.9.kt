package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag1FloatWnd
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.floatView.PublishTask1FloatWnd

import app.core.base.rx.observer.BaseObserver
import kotlin.jvm.JvmStatic
import app.core.api.service.CategoryService

import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage10Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var durationPer: Int = 0
    private var awardEnabled: Boolean = false
    private var bubbleShown: Boolean = false
    private var completeCount: Int = 0
    private var animation: TranslateAnimation? = null

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage10Fragment {
            val fragment = SkinHomePage10Fragment()
            return fragment
        }
    }

    fun loadSkinData() {
        val packet = RetrofitManager.getInstance().getParams(ZbIdReq("138"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), packet)
        // The signature is the MD5 of the JSON packet with its own length appended. For a
        // 12-character packet it hashes the packet followed by "12", so the two must be built from
        // the same string.
        val kp = MD5Coder.encode(packet + packet.length)
        RetrofitManager.getInstance().getmRetrofit().g(CategoryService::class.java)
                .getSkinHomeConfig(kp, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                    override fun onNext(respData: RespDTO<SkinConfigData>) {
                        // setRuleStep runs before the save below, so skin_current_step is read
                        // after durationPer has been updated from this response.
                        setRuleStep(respData.data.busData.rule_step)
                        SPUtils.getInstance().put("skin_current_step", getDurationPer())
                        setTaskStep(respData.data.busData.task_step)
                        val rule_menu_data = respData.data.busData
                        // rule_menu must hold at least six entries, or indexing throws. Entry 0
                        // supplies only an image and is clicked on iv0 itself; entries 1 to 5 each
                        // pair an image, a name and a tv_goN button.
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + rule_menu_data.rule_menu[0].img, requireView().findViewById<ImageView>(R.id.iv0))
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + rule_menu_data.rule_menu[1].img, requireView().findViewById<ImageView>(R.id.iv1))
                        requireView().findViewById<TextView>(R.id.tv1).setText(rule_menu_data.rule_menu[1].name)
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + rule_menu_data.rule_menu[2].img, requireView().findViewById<ImageView>(R.id.iv2))
                        requireView().findViewById<TextView>(R.id.tv2).setText(rule_menu_data.rule_menu[2].name)
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + rule_menu_data.rule_menu[3].img, requireView().findViewById<ImageView>(R.id.iv3))
                        requireView().findViewById<TextView>(R.id.tv3).setText(rule_menu_data.rule_menu[3].name)
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + rule_menu_data.rule_menu[4].img, requireView().findViewById<ImageView>(R.id.iv4))
                        requireView().findViewById<TextView>(R.id.tv4).setText(rule_menu_data.rule_menu[4].name)
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + rule_menu_data.rule_menu[5].img, requireView().findViewById<ImageView>(R.id.iv5))
                        requireView().findViewById<TextView>(R.id.tv5).setText(rule_menu_data.rule_menu[5].name)
                        requireView().findViewById<ImageView>(R.id.iv0).setOnClickListener { onJump(rule_menu_data.rule_menu[0].jump_id) }
                        requireView().findViewById<TextView>(R.id.tv_go1).setOnClickListener { onJump(rule_menu_data.rule_menu[1].jump_id) }
                        requireView().findViewById<TextView>(R.id.tv_go2).setOnClickListener { onJump(rule_menu_data.rule_menu[2].jump_id) }
                        requireView().findViewById<TextView>(R.id.tv_go3).setOnClickListener { onJump(rule_menu_data.rule_menu[3].jump_id) }
                        requireView().findViewById<TextView>(R.id.tv_go4).setOnClickListener { onJump(rule_menu_data.rule_menu[4].jump_id) }
                        requireView().findViewById<TextView>(R.id.tv_go5).setOnClickListener { onJump(rule_menu_data.rule_menu[5].jump_id) }
                    }
                })
        // This second request, with id "1", is sent without waiting for the first. Its callback
        // may arrive before or after the skin config callback.
        val packet1 = RetrofitManager.getInstance().getParams(ZbIdReq("1"))
        val body1 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), packet1)
        val kp1 = MD5Coder.encode(packet1 + packet1.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .skinSignCanGet(kp1, body1)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinSignData>>() {
                    override fun onNext(respData: RespDTO<SkinSignData>) {
                        // Only can == 1 offers signing. Any other value, including 0, shows the
                        // signed-in state.
                        if (respData.data.busData.can == 1) {
                            //可签到
                            requireView().findViewById<LinearLayout>(R.id.ll_day1).setBackgroundResource(R.drawable.shape_gray_radius_new)
                            requireView().findViewById<ImageView>(R.id.iv_day1_bg1).visibility = View.GONE
                            requireView().findViewById<ImageView>(R.id.iv_day1_bg2).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_day1_amount).setTextColor(Color.parseColor("#A3A3A3"))
                            requireView().findViewById<TextView>(R.id.tv_go_sign).text = "去签到"
                            requireView().findViewById<TextView>(R.id.tv_go_sign).setOnClickListener { signInFrom(this@SkinHomePage10Fragment, requireContext()) }
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_day1).setBackgroundResource(R.drawable.shape_yellow_radius_new)
                            requireView().findViewById<ImageView>(R.id.iv_day1_bg1).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.iv_day1_bg2).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_day1_amount).setTextColor(Color.parseColor("#FFFFFF"))
                            requireView().findViewById<TextView>(R.id.tv_go_sign).text = "已签到"
                            // Once signed in, the button uses the shared SignInClickListener
                            // instance in place of the sign-in action.
                            requireView().findViewById<TextView>(R.id.tv_go_sign).setOnClickListener(SignInClickListener.instance)
                        }
                    }
                })
    }

    fun setSignedIn(z: Boolean) {
        this.bubbleShown = z
    }

    fun setAnimation(animation: TranslateAnimation?) {
        this.animation = animation
    }

    fun setFloatShown(z: Boolean) {
        this.awardEnabled = z
    }

    fun setRuleStep(i: Int) {
        this.durationPer = i
    }

    fun setTaskStep(i: Int) {
        this.completeCount = i
    }

    /**
     * Runs on each visibility change, so both requests, the bubble config and the luck bag request
     * are made again every time the page is shown.
     */
    override fun onVisibilityChanged(isViewDestroyed: Boolean?) {
        super.onVisibilityChanged(isViewDestroyed)
        loadSkinData()
        loadBubbleConfig()
        requestLuckBagHome()
        PublishTask1FloatWnd.setVisible(View.VISIBLE)
        // Reading the frame through view?. skips it when the view is gone or the layout has no
        // such frame. requireView() is only reached once the lookup returned non-null.
        if (view?.findViewById<FrameLayout>(R.id.fl_float1) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float1))
        }
        if (view?.findViewById<FrameLayout>(R.id.fl_float2) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float2))
        }
        if (view?.findViewById<FrameLayout>(R.id.fl_float3) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float3))
        }
        if (view?.findViewById<FrameLayout>(R.id.fl_float4) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float4))
        }
        if (view?.findViewById<FrameLayout>(R.id.fl_float5) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float5))
        }
        if (view?.findViewById<FrameLayout>(R.id.fl_float6) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float6))
        }
    }

    /**
     * Each float image passes its own index, 1 to 6, matching the iv_floatN it belongs to.
     */
    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_float1).setOnClickListener() {
            onFloatClick(this@SkinHomePage10Fragment, 1)
        }
        requireView().findViewById<ImageView>(R.id.iv_float2).setOnClickListener() {
            onFloatClick(this@SkinHomePage10Fragment, 2)
        }
        requireView().findViewById<ImageView>(R.id.iv_float3).setOnClickListener() {
            onFloatClick(this@SkinHomePage10Fragment, 3)
        }
        requireView().findViewById<ImageView>(R.id.iv_float4).setOnClickListener() {
            onFloatClick(this@SkinHomePage10Fragment, 4)
        }
        requireView().findViewById<ImageView>(R.id.iv_float5).setOnClickListener() {
            onFloatClick(this@SkinHomePage10Fragment, 5)
        }
        requireView().findViewById<ImageView>(R.id.iv_float6).setOnClickListener() {
            onFloatClick(this@SkinHomePage10Fragment, 6)
        }
        requireView().findViewById<ImageView>(R.id.iv_tjb).setOnClickListener(StealCoinClickListener.instance)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Each reward word is built from two replaceText lookups, one per key, in place of fixed
        // text.
        requireView().findViewById<TextView>(R.id.tv_tx).setText("坚持签到领" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + "，可" + ReplaceLetterUtils.replaceText("dh_d") + ReplaceLetterUtils.replaceText("dh_h") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x"))

        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/files/platform/home10/bj.png", requireView().findViewById<ImageView>(R.id.iv_bg))
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/files/platform/home10/bjx.png", requireView().findViewById<ImageView>(R.id.iv))

        // The luck bag is also requested on every visibility change, so it can be requested more
        // than once.
        requestLuckBagHome()
    }

    override fun initData() {
        val float1Switch = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        //皮肤切换显示
        val is_skin = SPUtils.getInstance().get("is_skin", false)
        // The publish float is added only when skinning is on and the switch is exactly 1. A
        // missing key reads as the default 0, which leaves it off.
        if (is_skin && float1Switch != null && float1Switch == 1) {
            PublishTask1FloatWnd.addToWindow(requireContext(), FloatClickListener(this@SkinHomePage10Fragment))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page10
    }

    /**
     * Hides the view on every tick and shows it again when the count ends. CountDownTimer fires
     * its first tick at start, so with (3000, 1000) the view stays hidden for about three seconds
     * and then reappears.
     */
    class ViewVisibilityTimer(millisInFuture: Long, countDownInterval: Long, var view: View) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }

    /**
     * The luck bag window is destroyed, but the publish window is only hidden, so
     * onVisibilityChanged can bring it back with setVisible(VISIBLE).
     */
    override fun onInvisible() {
        super.onInvisible()
        LuckBag1FloatWnd.destroy()
        PublishTask1FloatWnd.setVisible(View.GONE)
    }

}
