/*
 * Shows a membership purchase screen. It loads profile and plan data through ZB_VipPresenter,
 * renders a header and a benefits table, lists the plans in a two-column grid, and opens a payment
 * dialog for the chosen plan. initData fills the views and preselects the first plan. Clicks in
 * the grid overwrite the presenter's vipId and amount and the shown price and tips. Paying creates
 * an order through the presenter and records expireTime; a ZB_PAY_REFRESH_KEY bus event later
 * reloads the data and shows a success dialog built from vipName and expireTime. Scrolling fades
 * the toolbar background in over the first 216dp.
 */
package com.yj.zbsdk.module.zb

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.task.api.ZbSdk
import app.ui.callback.OrderListener
import app.runtime.AppConfig as ConfigManager
import app.util.EventBus
import app.task.api.core.image.loader.ImageLoader
import app.ui.DensityUtil

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_VipStyleAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.PayDialog
import com.yj.zbsdk.core.dialog.PaySuccessDialog
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipRuleData
import com.yj.zbsdk.decoration.GridItemDecoration
import com.yj.zbsdk.module.presenter.ZB_VipPresenter

class ZB_VipSendActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            // No extras are passed, so the screen fetches everything it shows in initData.
            context.startActivity(Intent(context, ZB_VipSendActivity::class.java))
        }
    }

    /**
     * Created on first use, so it receives the fully constructed activity. The grid listener and
     * initData both write vipId and amount on it, and that shared selection is what the pay
     * buttons act on.
     */
    val presenter: ZB_VipPresenter by lazy { ZB_VipPresenter(this) }
    /**
     * Starts with an empty list, which initData replaces through setList once data arrives. The
     * click listener calls findViewById, which only works after the layout is set.
     */
    val adapter = ZB_VipStyleAdapter(this, ArrayList<Zb_SendVipRuleData>()).apply {
        this.setItemClickListener(object : ZB_VipStyleAdapter.OnItemClickListener2 {
            // Mirrors the preselection in initData. A tapped plan updates the price text, the
            // tips, the presenter's vipId and amount, and vipName, so the success dialog names the
            // plan chosen last.
            override fun <T> onItemClick(data: T, position: Int) {
                // The generic data is cast here, and anything other than a Zb_SendVipRuleData
                // throws ClassCastException.
                data as Zb_SendVipRuleData
                findViewById<TextView>(R.id.btnCPirce).setText(data.real_price)
                findViewById<TextView>(R.id.tv_tips).setText(data.explain)
                presenter.vipId = data.id
                presenter.amount = data.real_price
                vipName = data.name
            }
        })
    }

    /**
     * Set from the created order and read by the success dialog; it stays empty until an order
     * callback runs.
     */
    var expireTime = ""
    var vipName = ""
    /**
     * Payment-method switches copied from the server data and handed to PayDialog; they stay 1
     * until a load response overwrites them.
     */
    var alipayOpen = 1
    var wechatOpen = 1

    override fun getLayoutId(): Int = R.layout.zb_activity_vip_send

    /**
     * On each event it refetches the profile, so the header can switch to the member layout, and
     * then shows the success dialog. The isFinishing check skips both once the screen is closing.
     */
    fun listenForPaySuccess() {
        EventBus.getInstance().observe("ZB_PAY_REFRESH_KEY", "", EventBus.Callback<String> {
            if (!isFinishing) {
                initData()
                PaySuccessDialog.create(this@ZB_VipSendActivity)
                    .setMessage(1, vipName, expireTime, "")
                    .show()
            }
        }).bindLifecycle(this)
    }

    /*动态获取图标*/
    val iconResIds = arrayOf(
        R.mipmap.zb_icon_vip_top_def,
        R.mipmap.zb_icon_vip_top_select,
    )


    /*动态获取颜色*/
    val colorResIds = arrayOf(
        Color.parseColor("#FF5F6C7C"),
        Color.parseColor("#FFE63521"),
    )

    /**
     * The whole body runs inside the presenter callback, so nothing changes until data is
     * delivered. Each call rebuilds the benefit rows and resets the selection to the first plan.
     */
    override fun initData() {
        presenter.loadSendVipInfo(object : ZB_VipPresenter.SendVipListener {
            override fun onSendVip(data: Zb_SendVipData) {
                ImageLoader.getInstance().loadImage(data.head_img, findViewById<RoundedImageView>(R.id.img_head))
                findViewById<TextView>(R.id.tv_title).setText(data.name)
                findViewById<TextView>(R.id.tv_title_vip).setText(data.name)
                alipayOpen = data.alipay_open
                wechatOpen = data.wechat_open

                // can_buy controls only the buy-button box; the plans are listed either way.
                findViewById<FrameLayout>(R.id.boxBtnVipNomal).isVisible = data.can_buy

                // Only the exact string "0" counts as a non-member. Any other value, including an
                // empty one, takes the member branch, which reads has_vip_info.
                if (data.is_vip == "0") {
                    findViewById<LinearLayout>(R.id.ll_info_nomal).isVisible = true
                    findViewById<LinearLayout>(R.id.ll_info_vip).run {
                        isVisible = false
                    }
                    // Index 0 of the icon and color arrays is the non-member style, and index 1 is
                    // the member style.
                    findViewById<ImageView>(R.id.cat_image_view).setBackgroundResource(iconResIds[0])
                    findViewById<ConstraintLayout>(R.id.boxTools).setBackgroundColor(colorResIds[0])


                    findViewById<TextView>(R.id.tv_id).setText("ID:${data.id}")
                } else {
                    findViewById<LinearLayout>(R.id.ll_info_nomal).isVisible = false
                    findViewById<LinearLayout>(R.id.ll_info_vip).run {
                        isVisible = true
                    }
                    findViewById<ImageView>(R.id.cat_image_view).setBackgroundResource(iconResIds[1])
                    findViewById<ConstraintLayout>(R.id.boxTools).setBackgroundColor(colorResIds[1])

                    findViewById<TextView>(R.id.tv_id_vip).setText("ID:${data.id}")
                    findViewById<TextView>(R.id.tv_time_vip).setText("${data.has_vip_info.expire_time}到期")


                    // The held plan's name is compared with a fixed label. A match shows
                    // img_mouth_vip, and every other name shows img_year_vip.
                    if (data.has_vip_info.name == "季卡会员") {
                        findViewById<ImageView>(R.id.img_mouth_vip).isVisible = true
                        findViewById<ImageView>(R.id.img_year_vip).isVisible = false

                    } else {
                        findViewById<ImageView>(R.id.img_mouth_vip).isVisible = false
                        findViewById<ImageView>(R.id.img_year_vip).isVisible = true
                    }
                }


                // Cleared first so repeated loads, such as after a payment event, do not stack
                // duplicate rows.
                findViewById<LinearLayout>(R.id.boxExclusiveRight).removeAllViews()
                var i = 0
                // Row layout depends on position. Even indexes use type1 and odd ones type2,
                // except the last entry, which uses type3 if its index is even and type4 if odd.
                // Three entries give type1, type2, type3; four give type1, type2, type1, type4. An
                // empty list adds no rows.
                while (i < data.power.size) {
                    val p = data.power[i]
                    if (i == data.power.size - 1) {
                        if (i % 2 != 0) {
                            // Inflating with attachToRoot false and then calling addView appends
                            // the row to the end of boxExclusiveRight, which is emptied before
                            // the loop.
                            val view =
                                layoutInflater.inflate(
                                    R.layout.zb_layout_vip_quanyi_type4,
                                    findViewById<LinearLayout>(R.id.boxExclusiveRight) as ViewGroup,
                                    false
                                )
                            view.findViewById<TextView>(R.id.tvTitle_key4).setText(p.name)
                            view.findViewById<TextView>(R.id.tvNoVip4).setText(p.no_vip)
                            view.findViewById<TextView>(R.id.tvVip4).setText(p.vip)
                            findViewById<LinearLayout>(R.id.boxExclusiveRight).addView(view)

                        } else {
                            val view =
                                layoutInflater.inflate(R.layout.zb_layout_vip_quanyi_type3,
                                    findViewById<LinearLayout>(R.id.boxExclusiveRight) as ViewGroup,
                                    false)
                            view.findViewById<TextView>(R.id.tvTitle_key3).setText(p.name)
                            view.findViewById<TextView>(R.id.tvNoVip3).setText(p.no_vip)
                            view.findViewById<TextView>(R.id.tvVip3).setText(p.vip)

                            findViewById<LinearLayout>(R.id.boxExclusiveRight).addView(view)
                        }
                    } else {
                        if (i % 2 != 0) {
                            val view =
                                layoutInflater.inflate(R.layout.zb_layout_vip_quanyi_type2,
                                    findViewById<LinearLayout>(R.id.boxExclusiveRight) as ViewGroup,
                                    false)
                            view.findViewById<TextView>(R.id.tvTitle_key2).setText(p.name)
                            view.findViewById<TextView>(R.id.tvNoVip2).setText(p.no_vip)
                            view.findViewById<TextView>(R.id.tvVip2).setText(p.vip)

                            findViewById<LinearLayout>(R.id.boxExclusiveRight).addView(view)
                        } else {
                            val view =
                                layoutInflater.inflate(R.layout.zb_layout_vip_quanyi_type1,
                                    findViewById<LinearLayout>(R.id.boxExclusiveRight) as ViewGroup,
                                    false)
                            view.findViewById<TextView>(R.id.tvTitle_key).setText(p.name)
                            view.findViewById<TextView>(R.id.tvNoVip).setText(p.no_vip)
                            view.findViewById<TextView>(R.id.tvVip).setText(p.vip)

                            findViewById<LinearLayout>(R.id.boxExclusiveRight).addView(view)
                        }
                    }
                    i++
                }
                // Requires at least one plan, since an empty vips list throws here. The first plan
                // is marked selected, and its values are copied into the same fields a grid click
                // sets.
                data.vips[0].select = true
                vipName = data.vips[0].name
                findViewById<TextView>(R.id.tv_tips).setText(data.vips[0].explain)
                presenter.vipId = data.vips[0].id
                presenter.amount = data.vips[0].real_price
                findViewById<TextView>(R.id.btnCPirce).setText(data.vips[0].real_price)
                // The list is handed over after select is set, so the adapter receives the
                // preselected state.
                adapter.setList(data.vips)
            }
        })
    }

    override fun initListener() {
        findViewById<NestedScrollView>(R.id.mNestedScrollView).setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {

            override fun onScrollChange(v: NestedScrollView?,
                                        scrollX: Int,
                                        scrollY: Int,
                                        oldScrollX: Int,
                                        oldScrollY: Int) {

                // The fade distance: 216dp converted to pixels.
                val dp2px = DensityUtil.dp2px(216f)
                // mutate keeps each alpha change on this view's own background drawable rather
                // than on a shared drawable state. At the top the background is fully transparent.
                if (scrollY <= 0) {   //设置标题的背景颜色
                    findViewById<ConstraintLayout>(R.id.boxTools)
                        .background
                        .mutate()
                        .alpha = 0
                } else if (1 <= scrollY && dp2px > scrollY) { //滑动小于216dp时改变
                    // Alpha grows linearly with scroll. With a fade distance of 648px and scrollY
                    // 324, f is 0.5 and alpha is 127 after truncating 127.5.
                    val f: Float = (scrollY * 1.0f / dp2px)
                    val i = (255 * (f * 1.0f)).toInt()
                    findViewById<ConstraintLayout>(R.id.boxTools)
                        .background
                        .mutate()
                        .alpha = i
                } else {    //滑动到banner下面设置普通颜色
                    // Past the fade distance the background stays fully opaque.
                    findViewById<ConstraintLayout>(R.id.boxTools)
                        .background
                        .mutate()
                        .alpha = 255
                }


            }
        })


        findViewById<MyImageView>(R.id.btn_back).setOnClickListener { finish() }

        // The dialog offers only the methods allowed by the open flags from the latest load.
        findViewById<TextView>(R.id.btnVipPay).setOnClickListener {


            PayDialog.create(this)
                .setPayMethodVisibility(alipayOpen, wechatOpen)
                .setAliPayCallback(object : PayDialog.AliPayCallback {
                    override fun onSelect() {
                        // The Alipay path orders with payment type 2. It tags the returned order
                        // with payType 0 and the configured imei as token, then passes it to the
                        // cache manager; the safe call does nothing when there is no cache
                        // manager.
                        presenter.createOrder("4", 2, object : OrderListener {
                            override fun onOrderCreated(data: Zb_CreateOrderData) {
                                data.payType = 0
                                data.token = ConfigManager.getInstance().imei
                                // Saved here so the success dialog can show it when the refresh
                                // event arrives.
                                expireTime = data.expire_time

                                ZbSdk.getInstance().cacheManager?.onOrderCreated(data)
                            }

                            override fun onOrderFailed(data: Zb_CreateOrderData) {}
                        })
                    }
                })
                .setWechatPayCallback(object : PayDialog.WechatPayCallback {
                    override fun onSelect() {
                        // The WeChat path requests the order with payment type 1.
                        presenter.createOrder("4", 1, object : OrderListener {
                            override fun onOrderCreated(data: Zb_CreateOrderData) {}
                            override fun onOrderFailed(data: Zb_CreateOrderData) {
                                data.payType = 1
                                data.token = ConfigManager.getInstance().imei
                                expireTime = data.expire_time
                                ZbSdk.getInstance().cacheManager?.onOrderFailed(data)

                            }
                        })

                    }
                }).show()

        }
        // Observing starts here, so a setup call on initListener also registers the payment
        // refresh handler.
        listenForPaySuccess()
    }

    override fun initView() {
        // Two columns, the same count given to GridItemDecoration along with a 10dp value
        // converted to pixels.
        findViewById<RecyclerView>(R.id.mVipRecyclerView).run {
            adapter = this@ZB_VipSendActivity.adapter

            val mLayoutManager: GridLayoutManager = GridLayoutManager(this@ZB_VipSendActivity, 2)
            layoutManager = mLayoutManager

            addItemDecoration(
                GridItemDecoration(
                    2,
                    DensityUtil.dp2px(10f)))
        }

    }

    /**
     * Returns false because the screen supplies its own toolbar, boxTools with btn_back, together
     * with its scroll fade.
     */
    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun isStatusBarTinted(): Boolean {
        return false
    }


}
