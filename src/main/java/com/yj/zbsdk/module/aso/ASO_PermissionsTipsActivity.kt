/*
 * Plays a scripted demo of switching on usage access, then opens the usage access settings. The
 * chain starts when the scroll view reports reaching the bottom and runs as delayed handler
 * messages: the box appears after 500 ms, and the details panel slides in 1223 ms later. A finger
 * press plays when the slide ends, the switch is ticked 300 ms after the press, and settings open
 * 888 ms after that. demoStarted keeps the chain from starting twice, and onDestroy clears pending
 * work so no step runs afterwards.
 */
package com.yj.zbsdk.module.aso

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.view.CustomScrollView

import com.zaltavia.utils.ScreenUtils
import app.sdk.common.util.tools.PermissionUtils
import app.util.ToastUtils
import app.util.AppInfoUtils2
import app.ui.BoxAnimator

import kotlinx.android.synthetic.main.zb_aso_activity_permissions_tips.*

class ASO_PermissionsTipsActivity : BaseActivity() {

    private val fingerHelper: BoxAnimator = BoxAnimator()
    // Set once the chained demo has started, so later bottom events do not start it again.
    private var demoStarted = false
    // The running finger press animation, cancelled in onDestroy.
    private var pressAnimator: AnimatorSet? = null
    // Message codes for the four steps, each posted by the step before it.
    private val msgBox = 1
    private val msgDetails = 2
    private val msgSwitch = 3
    private val msgFinish = 4
    // Runs on the main looper, so each step may touch views. Returning false only lets Handler
    // fall through to its default handleMessage, which does nothing here.
    val handler: Handler = Handler(Looper.getMainLooper(),
        Handler.Callback { msg ->
            when (msg.what) {
                msgBox -> {
                    boxTips.visibility = View.VISIBLE
                    scheduleDetails()
                }

                msgDetails -> {
                    // The slide starts first, so the panel is already moving when it becomes
                    // visible in the same message.
                    showDetailsAnimation()
                    viewPermistionDetails.visibility = View.VISIBLE
                }

                msgSwitch -> {
                    imgFinger2.visibility = View.INVISIBLE
                    // Ticks the on-screen switch only, and no permission is changed here.
                    btnSwitch.isChecked = true
                    ToastUtils.show("找到" + AppInfoUtils2.getAppName() + ",开启查看使用权限")
                    scheduleFinish()
                }

                msgFinish -> {
                    // this is the activity, because a lambda does not rebind it.
                    PermissionUtils.openUsageAccessSettings(this)
                    finish()
                }
            }
            false
        })

    override fun getLayoutId(): Int = R.layout.zb_aso_activity_permissions_tips

    fun scheduleFinish() {
        handler.sendEmptyMessageDelayed(msgFinish, 888)
    }

    fun scheduleDetails() {
        handler.sendEmptyMessageDelayed(msgDetails, 1223)
    }

    fun showDetailsAnimation() {
        val mScreenWidth = ScreenUtils.getScreenWidth(this)
        // Moves from one screen width to the right back to the panel's laid-out position, so the
        // panel slides in from the right edge over 500 ms, and fillAfter keeps it at the end
        // position.
        val mShowAction: Animation = TranslateAnimation(mScreenWidth.toFloat(), 0F, 0F, 0F)
        mShowAction.duration = 500
        mShowAction.isFillEnabled = true
        mShowAction.fillAfter = true
        mShowAction.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The press demo starts only after the slide ends, which carries the chain on.
                onclickAnim(imgFinger2)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        viewPermistionDetails.setAnimation(mShowAction)
        mShowAction.startNow()
    }

    override fun initData() {
        fingerHelper.createPulseAnimator(imgFinger)
        // The bitmaps are set only when an icon is available, and the layout's images stay
        // otherwise.
        if (AppInfoUtils2.getAppIcon() != null) {
            imgAppIcon.setImageBitmap(AppInfoUtils2.getAppIcon())
            imgAppIcon1.setImageBitmap(AppInfoUtils2.getAppIcon())
        }
        tvAppName.setText(AppInfoUtils2.getAppName())
        tvAppName1.setText(AppInfoUtils2.getAppName())
        mScrollView.setOnScrollChangeListener(object : CustomScrollView.OnScrollListener {
            override fun onScrollToBottom() {
                // Repeated bottom events start the chain only once.
                if (demoStarted) return
                demoStarted = true
                handler.sendEmptyMessageDelayed(msgBox, 500)
            }

            override fun onScrollToTop() {
            }
        })
        // The chain waits for onScrollToBottom above, and the view is asked to scroll there
        // straight away.
        mScrollView.scrollToBottom()
    }

    override fun onDestroy() {
        super.onDestroy()
        fingerHelper.pause()
        // Cancelling an AnimatorSet also calls onAnimationEnd, which posts msgSwitch, so clearing
        // the handler after the cancel removes that message too.
        pressAnimator?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        fingerHelper.resume()
    }

    fun onclickAnim(view: View) {
        val animator =
            ObjectAnimator.ofFloat(view, View.SCALE_X, *floatArrayOf(1.0f, 0.8f))
        val animator1 =
            ObjectAnimator.ofFloat(view, View.SCALE_Y, *floatArrayOf(1.0f, 0.8f))
        animator.duration = 500
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator1.duration = 500
        animator1.interpolator = AccelerateDecelerateInterpolator()
        val set = AnimatorSet()
        pressAnimator = set
        set.play(animator1).with(animator)
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {
            }

            override fun onAnimationEnd(animation: android.animation.Animator) {
                // Moves the chain on to the switch step.
                handler.sendEmptyMessageDelayed(msgSwitch, 300)
            }

            override fun onAnimationCancel(animation: android.animation.Animator) {
            }

            override fun onAnimationRepeat(animation: android.animation.Animator) {
            }
        })
        set.start()
    }

}
