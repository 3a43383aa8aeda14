package com.yj.zbsdk.module.zb

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.PayDialog
import com.yj.zbsdk.core.dialog.VipOpenTipsDialog
import com.yj.zbsdk.core.dialog.VipOverDueTipsDialog
import com.yj.zbsdk.core.dialog.VipTryRenewTipsDialog
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData
import com.yj.zbsdk.data.zb_vip.Zb_VipData
import com.yj.zbsdk.module.presenter.ZB_VipPresenter

import app.task.api.ZbSdk
import app.task.api.core.image.loader.ImageLoader
import app.runtime.ActivityStack
import app.runtime.AppConfig as ConfigManager
import app.util.TimeUtil
import app.util.EventBus
import app.ui.callback.OrderListener

import java.text.SimpleDateFormat

/**
 * Screen for the paid VIP plan and the trial membership. initData asks the presenter for the
 * member info, fills the views, and picks a state: non-member, running trial, or paid member. One
 * CountDownTimer drives the on-screen countdown for whichever applies. Event-bus messages for a
 * finished payment or a shared trial reload the data and show a tips dialog.
 */
class ZB_VipAcceptActivity : BaseActivity() {
    /**
     * Set to true only in the paid-member branch of onVipInfo; resetTryVipView clears it.
     * updateVipState(false) reads it to choose between the share/renew buttons and the buy box.
     */
    var vipActive = false
    // 体验会员状态：1 体验中，2 体验已结束
    var tryType = 0
    /**
     * Remaining trial time in seconds, as the server or receiveVip reports it. It is shown as
     * HHmmss text and multiplied by 1000 for the timer, so 7200 becomes a 7,200,000 ms countdown.
     */
    var tryExpireTime = 0
    /**
     * Shared by the paid-expiry countdown and the trial countdown. Each new timer cancels the
     * previous one first, so at most one ticks into btnShareVip.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Set on every info load. The trial branch of updateVipState starts a countdown only while
     * this is true and then clears it, so switching tabs again does not restart the timer.
     */
    var timerPending = false
    /**
     * Expiry from the last created order; the payment-refresh listener passes it to
     * VipOpenTipsDialog.
     */
    var expireTime = ""
    var profitImprove = ""
    var vipName = "" // vip名称
    /**
     * Passed to PayDialog.setPayMethodVisibility, together with wechatOpen. Both keep the value 1
     * until the first info load overwrites them.
     */
    var alipayOpen = 1 // 支付宝是否开启
    var wechatOpen = 1 // 微信是否开启

    /**
     * Index 0 is used for non-members and index 1 for members, matching vipBackgroundColors.
     */
    val vipIcons =
        arrayOf(R.mipmap.zb_icon_vip_top_def, R.mipmap.zb_icon_vip_top_select_accept)
    val vipBackgroundColors = arrayOf(
        Color.parseColor("#005F6C7C"),  // 状态 0
        Color.parseColor("#00312A51")   // 状态 1
    )

    override fun getLayoutId() = R.layout.zb_activity_vip_accept
    override fun isBaseStyleEnabled(): Boolean {
        return false
    }
    /**
     * Created on first use. The order fields vipId and amount are written onto it in onVipInfo,
     * and only after that are the pay buttons wired.
     */
    val presenter by lazy { ZB_VipPresenter(this) }
    /**
     * Runs when the screen starts and again from both event-bus listeners, so every step in the
     * callback must be repeatable on an already filled screen.
     */
    override fun initData() {
        presenter.loadVipInfo(object : ZB_VipPresenter.VipInfoListener {
            override fun onVipInfo(data: Zb_VipData) {
                // Called on each load; setOnClickListener replaces any earlier listener, so
                // repeated loads do not stack handlers.
                bindClickListeners()
                // Re-armed here so the trial branch below counts down from the freshly loaded
                // expire_time.
                timerPending = true
                ImageLoader.getInstance().loadImage(data.head_img, findViewById<RoundedImageView>(R.id.img_head))
                findViewById<TextView>(R.id.tv_title).text = data.name
                findViewById<TextView>(R.id.tv_title_vip).text = data.name
                alipayOpen = data.alipay_open
                wechatOpen = data.wechat_open
                findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility =
                    if (data.can_buy) View.VISIBLE else View.GONE
                //tips
                findViewById<TextView>(R.id.tv_tips).text = data.vip_rule.explain
                //月卡会员
                findViewById<TextView>(R.id.vip_title).text = data.vip_rule.name
                // The trailing space separates the price from the unit text next to it in the
                // layout.
                findViewById<TextView>(R.id.vip_price).text = data.vip_rule.real_price + " "
                findViewById<TextView>(R.id.vip_old_price).text =
                    "原价：" + data.vip_rule.price + "元/月"
                profitImprove = data.vip_rule.profit_improve
                vipName = data.vip_rule.name
                findViewById<TextView>(R.id.item_tag).text = data.vip_rule.tag

                // 添加删除线
                val oldPrice = findViewById<TextView>(R.id.vip_old_price)
                oldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

                findViewById<TextView>(R.id.btnCPirce).text = data.vip_rule.real_price
                // These are stored on the presenter for the createOrder calls made from
                // showPayDialog.
                presenter.vipId = data.vip_rule.id
                presenter.amount = data.vip_rule.real_price

                // 非会员子布局中的会员id
                findViewById<TextView>(R.id.tv_id).text = "会员ID:" + data.id
                // 月卡会员id
                findViewById<TextView>(R.id.tv_id_vip).text = "会员ID:" + data.id
                // 月卡会员过期时间
                findViewById<TextView>(R.id.tv_time_vip).text = data.has_vip_info.expire_time + " 到期"

                // Values seen in this class: 1 means the trial is running, 2 means it has ended,
                // and 0 falls through without a countdown.
                tryType = data.try_vip.type
                // 体验会员过期时间(秒)
                tryExpireTime = data.try_vip.expire_time

                // Compared as a string, so any value other than "0", including an empty one, takes
                // the member branch.
                if (data.is_vip == "0") {
                    vipActive = false
                    // 非会员
                    findViewById<LinearLayout>(R.id.ll_info_nomal).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_info_vip).visibility = View.GONE

                    findViewById<ImageView>(R.id.cat_image_view)
                        .setImageResource(vipIcons[0])
                    findViewById<ConstraintLayout>(R.id.boxTools).setBackgroundColor(
                        vipBackgroundColors[0]
                    )
                    findViewById<TextView>(R.id.tv_id).text = "会员ID:" + data.id
                    // Non-members open on the trial tab. With tryType 0 nothing more is shown,
                    // with 1 the countdown starts, and with 2 the overdue dialog appears.
                    updateVipState(true)

                } else {
                    // 是会员
                    findViewById<LinearLayout>(R.id.ll_info_nomal).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_info_vip).visibility = View.VISIBLE

                    findViewById<ImageView>(R.id.cat_image_view)
                        .setImageResource(vipIcons[1])
                    findViewById<ConstraintLayout>(R.id.boxTools).setBackgroundColor(
                        vipBackgroundColors[1]
                    )
                    // 月卡会员id
                    findViewById<TextView>(R.id.tv_id_vip).text = "会员ID:" + data.id
                    // 月卡会员过期时间
                    findViewById<TextView>(R.id.tv_time_vip).text =
                        data.has_vip_info.expire_time + " 到期"

                    // A member with a running trial is treated as a trial user. Otherwise the
                    // trial card is greyed out and the paid expiry is counted down.
                    if (tryType == 1) {
                        //显示
                        updateVipState(true)
                    } else {
                        //隐藏
                        resetTryVipView()
                        // Must come after resetTryVipView, which sets vipActive to false.
                        vipActive = true
                        findViewById<TextView>(R.id.btnShareVip).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.btnRenew).visibility = View.VISIBLE
                        //计算 会员到期时间和当前时间的戳差
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        //时间戳
                        val date = try {
                            sdf.parse(data.has_vip_info.expire_time)
                        } catch (e: Exception) {
                            null
                        }
                        val long = date?.time!!
                        // If the expiry is already past, this is zero or negative, and
                        // CountDownTimer.start then calls onFinish at once, which shows the
                        // overdue dialog.
                        val vipRemainingMs = long - System.currentTimeMillis()
                        // 会员到期倒计时
                        countDownTimer?.cancel()
                        countDownTimer = object : CountDownTimer(vipRemainingMs, 1000) {
                            override fun onTick(millisUntilFinished: Long) {

                                // Converts the remaining time to whole seconds as a decimal
                                // string. For example, 90,061,000 ms is passed as "90061".
                                val timeStr = TimeUtil.format(
                                    (millisUntilFinished / 1000).toString(),
                                    TimeUtil.Format.dd天HHmmss
                                )
                                findViewById<TextView>(R.id.btnShareVip).text = "月卡会员截止时间：$timeStr"
                            }

                            override fun onFinish() {
                                showOverdueTips()
                            }
                        }
                        countDownTimer?.start()
                    }

                }
            }

        })
    }

    var mInitSuccess = true

    /**
     * Subscriptions are registered here, before initData's response arrives, so a refresh event
     * can trigger a reload at any time.
     */
    override fun initListener() {
        registerRefreshListeners()
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener { finish() }
    }

    fun bindClickListeners() {

        findViewById<TextView>(R.id.btnRenew).setOnClickListener { showPayDialog() }

        // An ended trial only shows a toast. Otherwise the trial tab is shown, which can also
        // start the countdown if timerPending is still set.
        findViewById<FrameLayout>(R.id.btnTryVip).setOnClickListener {
            if (tryType == 2) {
                Toast.makeText(
                    ActivityStack.getApplication(),
                    "您的体验会员已结束！",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                updateVipState(true)
            }
        }

        findViewById<FrameLayout>(R.id.btnVip).setOnClickListener { updateVipState(false) }

        findViewById<TextView>(R.id.btnVipPay).setOnClickListener {
            // During a running trial, a renewal warning is shown first, and the pay dialog opens
            // when that warning is dismissed.
            if (tryType == 1) {
                VipTryRenewTipsDialog.create(this@ZB_VipAcceptActivity)
                    .setOnDismissListener(object : VipTryRenewTipsDialog.OnDismissListener {
                        override fun onDismiss() {
                            showPayDialog()
                        }
                    })
                    .show()
            } else {
                showPayDialog()
            }
        }
    }

    /**
     * Builds the pay dialog, hiding methods according to alipayOpen and wechatOpen. Each choice
     * asks the presenter for an order with "3" and a method code: 2 on the first callback, 1 on
     * the second.
     */
    private fun showPayDialog() {

        PayDialog.create(this)
            .setPayMethodVisibility(alipayOpen, wechatOpen)
            .setAliPayCallback(object : PayDialog.AliPayCallback {
                override fun onSelect() {
                    presenter.createOrder(
                        "3",
                        2,
                        object : OrderListener {

                            // The order is tagged with payType 0 and the device token, its expiry
                            // is kept for the later tips dialog, and it is handed to the cache
                            // manager if one exists.
                            override fun onOrderCreated(data: Zb_CreateOrderData) {
                                data.payType = 0
                                data.token = ConfigManager.getInstance().imei
                                expireTime = data.expire_time
                                ZbSdk.getInstance().cacheManager?.onOrderCreated(data)
                            }

                            override fun onOrderFailed(data: Zb_CreateOrderData) {

                            }
                        })
                }

            })
            .setWechatPayCallback(object : PayDialog.WechatPayCallback {
                override fun onSelect() {
                    presenter.createOrder(
                        "3",
                        1,
                        object : OrderListener {
                            override fun onOrderCreated(data: Zb_CreateOrderData) {

                            }

                            // On this callback, the order is tagged with payType 1 and passed to
                            // the cache manager's onOrderFailed; onOrderCreated does nothing.
                            override fun onOrderFailed(data: Zb_CreateOrderData) {
                                data.payType = 1
                                data.token = ConfigManager.getInstance().imei
                                expireTime = data.expire_time
                                ZbSdk.getInstance().cacheManager?.onOrderFailed(data)
                            }
                        })
                }
            })
            .show()
    }

    /**
     * Hides every state view first, then shows only those for the chosen tab. Without the reset,
     * views from the other tab would stay visible.
     */
    fun updateVipState(isTryVip: Boolean) {
        findViewById<View>(R.id.viewTryVipLine).visibility = View.GONE
        findViewById<View>(R.id.viewVipLine).visibility = View.GONE
        findViewById<TextView>(R.id.btnShareVip).visibility = View.GONE

        findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = View.GONE

        if (isTryVip) {
            findViewById<TextView>(R.id.btnRenew).visibility = View.GONE
            findViewById<View>(R.id.viewTryVipLine).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnShareVip).visibility = View.VISIBLE
            when (tryType) {
                0 -> {

                }

                1 -> {
                    // Static text shown immediately, so the label is filled before the first tick
                    // arrives.
                    val timeStr = TimeUtil.format(
                        (tryExpireTime).toString(),
                        TimeUtil.Format.HHmmss
                    )
                    findViewById<TextView>(R.id.btnShareVip).text = "体验会员截止时间：$timeStr"

                    // 会员到期倒计时
                    if (timerPending) {
                        countDownTimer?.cancel()
                        countDownTimer =
                            object : CountDownTimer((tryExpireTime * 1000).toLong(), 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    val timeStr = TimeUtil.format(
                                        (millisUntilFinished / 1000).toString(),
                                        TimeUtil.Format.HHmmss
                                    )
                                    findViewById<TextView>(R.id.btnShareVip).text =
                                        "体验会员截止时间：$timeStr"
                                }

                                override fun onFinish() {
                                    showOverdueTips()
                                }
                            }
                        countDownTimer?.start()
                        timerPending = false
                    }
                }

                else -> {
                    // Reached when tryType is 2 or any value other than 0 and 1. It shows the
                    // overdue dialog, which also greys out the trial card.
                    showOverdueTips()

                }
            }


        } else {
            // On the paid tab, the buy box is shown during a running trial or for a non-member;
            // share and renew are shown only for an active paid member.
            findViewById<View>(R.id.viewVipLine).visibility = View.VISIBLE
            if (tryType == 1) {
                findViewById<TextView>(R.id.btnShareVip).visibility = View.GONE
                findViewById<TextView>(R.id.btnRenew).visibility = View.GONE
                findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = View.VISIBLE
            } else if (vipActive) {
                findViewById<TextView>(R.id.btnShareVip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btnRenew).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.btnShareVip).visibility = View.GONE
                findViewById<TextView>(R.id.btnRenew).visibility = View.GONE
                findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = View.VISIBLE
            }
        }

    }

    /**
     * Shows the overdue dialog, whose confirm button opens payment, then resets the trial view.
     * Because the reset cancels the timer, calling this from onFinish is harmless.
     */
    fun showOverdueTips() {
        VipOverDueTipsDialog.create(this)
            .setOnConfirmListener(object : VipOverDueTipsDialog.ClickListener {
                override fun onClick() {
                    showPayDialog()
                }

            })
            .show()
        // 清理UI
        resetTryVipView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks from writing to views of a destroyed screen.
        countDownTimer?.cancel()
    }

    /**
     * Both subscriptions are tied to this activity through bind(this), and each ignores messages
     * that arrive while the activity is finishing.
     */
    fun registerRefreshListeners() {

        EventBus.getInstance().subscribe("ZB_PAY_REFRESH_KEY", String(), object :
            EventBus.EventListener<String> {
            override fun invoke(message: String) {
                if (isFinishing) {
                    return
                }
                // Reloads member info after a payment. The task-details screen is told to refresh
                // too, and the open tips show the expiry of the last created order.
                initData()
                EventBus.getInstance().post("ZB_TASK_DETAILS_REFRESH_KEY", "")
                VipOpenTipsDialog.create(this@ZB_VipAcceptActivity)
                    .setExpireTimestamp(expireTime)
                    .setOnConfirmListener(object : VipOverDueTipsDialog.ClickListener {
                        override fun onClick() {
                            showPayDialog()
                        }
                    })
                    .show()
            }
        }).bind(this)

        EventBus.getInstance()
            .subscribe("ZB_SHARE_TRY_VIP_REFRESH_KEY", String(), object : EventBus.EventListener<String> {
                override fun invoke(message: String) {
                    if (isFinishing) {
                        return
                    }
                    // Claims the trial, then sets the remaining seconds and tryType 1 before
                    // updateVipState, so the countdown branch runs with the new value.
                    presenter.receiveVip(object : ZB_VipPresenter.ExpireTimeListener {
                        override fun onExpireTime(expire_time: Int) {
                            EventBus.getInstance().post("ZB_TASK_DETAILS_REFRESH_KEY", "")
                            tryExpireTime = expire_time // 体验会员过期时间(秒)
                            tryType = 1

                            updateVipState(true)
                            // The reload sets timerPending again once its response arrives, so the
                            // trial countdown restarts from the server's value.
                            initData()
                            // 显示体验会员开通提示
                            VipOpenTipsDialog.create(this@ZB_VipAcceptActivity)
                                .setRemainingSeconds(tryExpireTime)
                                .setOnConfirmListener(object : VipOverDueTipsDialog.ClickListener {
                                    override fun onClick() {
                                        showPayDialog()
                                    }
                                })
                                .show()
                        }
                    })

                }

            }).bind(this)
    }

    /**
     * Cancels the countdown, marks the trial as ended and vipActive as false, switches to the paid
     * tab with the buy box, disables the share text, and greys out the trial card.
     */
    fun resetTryVipView() {
        // 关闭倒计时
        countDownTimer?.cancel()
        tryType = 2
        vipActive = false

        findViewById<TextView>(R.id.item_try_tag).visibility = View.GONE
        findViewById<View>(R.id.viewTryVipLine).visibility = View.GONE
        findViewById<View>(R.id.viewVipLine).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btnShareVip).visibility = View.GONE
        findViewById<TextView>(R.id.btnRenew).visibility = View.GONE

        findViewById<TextView>(R.id.btnShareVip).isEnabled = false
        findViewById<TextView>(R.id.vip_try_profile).setTextColor(Color.parseColor("#8F8F8F")) // 置灰 8F8F8F
        findViewById<TextView>(R.id.vip_try_title).setTextColor(Color.parseColor("#5C5E63")) // 置灰
        findViewById<TextView>(R.id.vip_try_time).setTextColor(Color.parseColor("#5C5E63")) // 置灰
        findViewById<TextView>(R.id.vip_try_price).setTextColor(Color.parseColor("#5C5E63")) // 置灰
        findViewById<TextView>(R.id.vip_try_price_unit).setTextColor(Color.parseColor("#5C5E63")) // 置灰

        findViewById<LinearLayout>(R.id.llTryVip).setBackgroundResource(R.mipmap.zb_icon_accpet_vip_try_no)
    }

    /**
     * Opens the launcher activity of the app with the given package and class. NEW_TASK lets a
     * non-Activity context start it. If that app is missing, ActivityNotFoundException is caught
     * and a toast asks the user to install it.
     */
    fun openWeChat(context: Context) {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName(
                "com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI"
            )
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = cmp

            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                ActivityStack.getApplication(),
                "检查到您手机没有安装微信，请安装后使用该功能",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * LAUNCHER returns this companion itself. start simply delegates to launch, which opens the
     * screen with a plain intent carrying no extras.
     */
    companion object {

        /** This companion, as callers name it (LAUNCHER.launch / LAUNCHER.start). */
        val LAUNCHER get() = this

        @JvmStatic
        fun start(context: Context) = launch(context)

        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(
                Intent(context, ZB_VipAcceptActivity::class.java)
            )
        }
    }
}
