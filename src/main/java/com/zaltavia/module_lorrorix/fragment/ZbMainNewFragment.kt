/*
 * Drives a task home screen built on a RecyclerView. The list header holds up to six recommended
 * task cards, plus tabs, shortcuts and swinging tips, and the body pages through tasks for the
 * selected tab. A refresh (a pull, a tab tap or reload) resets page, advances listVersion and
 * calls loadCashIndex. That call stores the cash index in the companion field cashIndexData,
 * fetches the recommended list, binds it through bindRecommend, adds the header once, and only
 * then calls loadZbTasks with refresh true. Card prices and the companion click listeners both
 * read cashIndexData and add its pending double-card amount when has_double_card_wait_bind is
 * true. Side requests fill the lucky-bag entry and floating window, the message badge, and an SVGA
 * button that opens a dialog of bidding tasks.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import app.task.api.ZbSdk
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import org.greenrobot.eventbus.EventBus
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.opensource.svgaplayer.SVGAParser
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.adapter.ZbMainNewList1Adapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import java.util.ArrayList
import android.annotation.SuppressLint
import android.widget.ImageView
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.picture.GlideEngine
import java.math.BigDecimal
import com.zaltavia.frame.common.observer.BaseObserver
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.module_video.DrawVideoActivity.SvgaCallback
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbBiddingTaskListReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_lorrorix.widget.ZbTtzDialog
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import android.animation.ValueAnimator
import android.util.Log
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.util.AdError
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.dto.ZbNewTaskListReq
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_lorrorix.view.LuckBag5FloatWnd
import com.zaltavia.module_lorrorix.view.LuckBag6FloatWnd
import app.api.AppApi
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.LoadingInitView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.yj.zbsdk.module.zb.ZB_SearchActivity
import com.zaltavia.module_lorrorix.decoration.LorrorixMarketItemDecoration
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import kotlinx.android.synthetic.main.fragment_zb_main_new.*
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.api.bean.ZbMyWaitDisposeData
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import kotlin.jvm.JvmStatic

/**
 * Extends BaseMvvmFragment with HomeViewModel, and the overrides at the bottom supply its layout,
 * view model class and factory. initData is where every lateinit view field and listener is set
 * up, so those fields cannot be used before it has run.
 */
class ZbMainNewFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * java call kotlin static field, the method must by annotated [@JvmStatic]
     */
    companion object {
        /**
         * Set by loadCashIndex on each successful cash-index response and not cleared there, so a
         * failed response keeps the previous value. Because it lives in the companion, every
         * fragment instance and every listener below reads the same value, and the listeners read
         * it at tap time, not when the card was bound.
         */
        @JvmStatic
        var cashIndexData: YwCashIndexData? = null

        /**
         * One shared instance of Click, set on closeView in initData; each tap only shows the
         * toast from Click.onClick.
         */
        @JvmField
        val NotImplementedClick:Click = Click()

        /**
         * Posts an EventMessage with code 12007 on the default EventBus and does nothing else, so
         * its effect depends on whatever subscribes to that code. initData sets it on emptyView.
         */
        @JvmField
        val PostRefreshEventClick:View.OnClickListener = View.OnClickListener { EventBus.getDefault().post(EventMessage<Any>(12007)) }

        /**
         * Calls ZbSdk.getInstance().openRankCurrent() on tap, whatever the field name says;
         * initData sets it on footerView.
         */
        @JvmField
        val RefreshTaskClick:View.OnClickListener = View.OnClickListener {
            ZbSdk.getInstance().openRankCurrent()
        }


        /**
         * Builds a listener that releases list[0] through ZbSdk.releaseDefaultTask. The list is
         * captured by reference and indexed only at tap time, so a list changed after binding is
         * what the tap sees. With a pending double card the call is (id, 0, 3, amount), otherwise
         * (id, 0, 0, "0"). bindRecommend uses it for the single card, and RecommendItemClick11 and
         * RecommendItemClick16 delegate to it for the first of five or six cards.
         */
        @JvmStatic
        fun TaskRewardClick0A(list: ArrayList<out Any?>): View.OnClickListener {
            return View.OnClickListener {

                // A null cash index takes the plain release with amount "0".
                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(0) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    // The !! throws NullPointerException on tap if has_double_card_wait_bind is
                    // null, and the amount's !! below does the same. The server must therefore
                    // fill both fields whenever the cash index is set.
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(0) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!)
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(0) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        /**
         * Same behaviour as TaskRewardClick0A, also for index 0; bindRecommend uses this variant
         * for the first card when two cards are shown.
         */
        @JvmStatic
        fun TaskRewardClick0B(list: ArrayList<out Any?>): View.OnClickListener {
            return View.OnClickListener {

                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(0) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(0) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!)
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(0) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        /**
         * Index 0 again; bindRecommend uses it for the first card when three cards are shown.
         */
        @JvmStatic
        fun TaskRewardClick0C(list: ArrayList<out Any?>): View.OnClickListener {
            return View.OnClickListener {

                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(0) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(0) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!)
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(0) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }


        /**
         * Passes a fixed route path to RouteNavigator.navigate and does nothing else on click.
         */
        @JvmField
        val OpenDayRewardClick:View.OnClickListener = View.OnClickListener { RouteNavigator.navigate("/moduleWithdraw/MdrDayRewardActivity") }


        /**
         * Route navigation on tap; initData sets it on leagueText.
         */
        @JvmField
        val LeagueClick: View.OnClickListener = View.OnClickListener {
            RouteNavigator.navigate("/moduleCoreLorrorix/LeagueTaskActivity")
        }

        /**
         * Route navigation on tap; initData sets it on fastAwardText.
         */
        @JvmField
        val FastAwardClick: View.OnClickListener = View.OnClickListener {
            RouteNavigator.navigate("/moduleCoreLorrorix/GdtFastAwardActivity")
        }

        /**
         * Route navigation on tap; initData sets it on leftView.
         */
        @JvmField
        val OpenTgjjClick:View.OnClickListener = View.OnClickListener { RouteNavigator.navigate("/moduleWithdraw/MdrTgjjActivity") }


        /**
         * Releases list[1] with the same cash-index rule as TaskRewardClick0A. It serves the
         * second card when six are shown, and RecommendItemClick8 and RecommendItemClick12
         * delegate to it for four and five cards. A list shorter than two throws
         * IndexOutOfBoundsException on tap.
         */
        @JvmStatic
        fun TaskRewardClick1A(list: ArrayList<out Any?>): View.OnClickListener {
            return View.OnClickListener {
                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(1) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(1) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(1) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        /**
         * Index 1; used for the second card when two cards are shown.
         */
        @JvmStatic
        fun TaskRewardClick1B(list: ArrayList<out Any?>): View.OnClickListener {
            return View.OnClickListener {
                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(1) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(1) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(1) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        /**
         * Index 1; used for the second card when three cards are shown.
         */
        @JvmStatic
        fun TaskRewardClick1C(list: ArrayList<out Any?>): View.OnClickListener {
            return View.OnClickListener {
                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(1) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(1) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(1) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        /**
         * Releases list[2]; used for the third card when six are shown, and RecommendItemClick9
         * and RecommendItemClick13 delegate to it for four and five.
         */
        @JvmStatic
        fun TaskRewardClick2A(list: ArrayList<out Any?>): View.OnClickListener {
            return View.OnClickListener {
                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(2) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(2) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(2) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        /**
         * Index 2; used for the third card when three cards are shown.
         */
        @JvmStatic
        fun TaskRewardClick2B(list: ArrayList<out Any?>): View.OnClickListener {
            return View.OnClickListener {
                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(2) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(2) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(2) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        /**
         * Releases list[3]; reached from the fourth card for four (RecommendItemClick10), five
         * (RecommendItemClick14) and six cards.
         */
        @JvmStatic
        fun TaskRewardClick3(list: ArrayList<out Any?>): View.OnClickListener {
            return View.OnClickListener {

                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(3) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(3) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(3) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        /**
         * Releases list[4]; reached from the fifth card for five (RecommendItemClick15) and six
         * cards.
         */
        @JvmStatic
        fun TaskRewardClick4(list: ArrayList<out Any?>): View.OnClickListener {
            return View.OnClickListener {

                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(4) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(4) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(4) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        /**
         * Releases list[5]; only the sixth card of the six-card layout uses it.
         */
        @JvmStatic
        fun TaskRewardClick5(list: ArrayList<out Any?>): View.OnClickListener {
            return View.OnClickListener {

                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(5) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(5) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(5) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        /**
         * Navigates by a fixed route on tap. initData sets it on searchText, while btnSearch opens
         * ZB_SearchActivity directly.
         */
        @JvmField
        val OpenEarnCourseClick:View.OnClickListener = View.OnClickListener {
            RouteNavigator.navigate("/moduleMine/EarnCourseActivity")
        }

        /**
         * Route navigation on tap; initData sets it on bannerView.
         */
        @JvmField
        val OpenFudaiClick:View.OnClickListener = View.OnClickListener {
            RouteNavigator.navigate("/moduleWithdraw/MdrFudaiActivity")
        }

        /**
         * Route navigation on tap; initData sets it on bannerView2.
         */
        @JvmField
        val OpenWelfareClick:View.OnClickListener = View.OnClickListener {
            RouteNavigator.navigate("/moduleMine/Welfare2Activity")
        }
        // Cash index data shared across fragment instances
        var cashData: YwCashIndexData? = null

        /**
         * A plain factory with no arguments; all state comes from initData and the network calls
         * it starts.
         */
        @JvmStatic
        fun newInstance(): ZbMainNewFragment {
            return ZbMainNewFragment()
        }
        // The cash index the list, the cards and their clicks read: one value, cashIndexData.
        private var cashIndex: YwCashIndexData?
            get() = cashIndexData
            set(value) { cashIndexData = value }

        /**
         * Reads the private recommendTab of the given fragment. As a lateinit it throws
         * UninitializedPropertyAccessException if initData has not run yet.
         */
        fun getTabRecommend(fragment: ZbMainNewFragment) = fragment.recommendTab

        /**
         * Delegates to setTextBold, so any exception while setting fake bold is swallowed there.
         */
        fun updateTabStyle(fragment: ZbMainNewFragment, textView: TextView, isBold: Boolean) =
            fragment.setTextBold(textView, isBold)

        /**
         * Replaces the tab view. The tab listeners read the field at tap time, so they restyle the
         * new view, though they stay attached to leftLayout, centerLayout and rightLayout.
         */
        fun setTabRecommend(fragment: ZbMainNewFragment, recommendTab: TextView) {
            fragment.recommendTab = recommendTab
        }

        /**
         * Returns tabLine3, which is lateinit like the other tab fields.
         */
        fun getTabLine3(fragment: ZbMainNewFragment) = fragment.tabLine3

        /**
         * Replaces tabLine3, which the tab listeners show or hide by reading the field at tap
         * time.
         */
        fun setTabLine3(fragment: ZbMainNewFragment, line3: View) {
            fragment.tabLine3 = line3
        }

        /**
         * Replaces easyTab, which the tab listeners restyle at tap time.
         */
        fun setTabEasy(fragment: ZbMainNewFragment, easyTab: TextView) {
            fragment.easyTab = easyTab
        }

        fun getTabEasy(fragment: ZbMainNewFragment) = fragment.easyTab

        /**
         * Replaces fastTab, which the tab listeners restyle at tap time.
         */
        fun setTabFast(fragment: ZbMainNewFragment, fastTab: TextView) {
            fragment.fastTab = fastTab
        }

        fun getTabFast(fragment: ZbMainNewFragment) = fragment.fastTab

        /**
         * Writes tabLine1, the underline the tab listeners toggle for tab 0.
         */
        fun setTabLine1(fragment: ZbMainNewFragment, line1: View) {
            fragment.tabLine1 = line1
        }

        /**
         * Writes tabLine2, the underline the tab listeners toggle for tab 1.
         */
        fun setTabLine2(fragment: ZbMainNewFragment, line2: View) {
            fragment.tabLine2 = line2
        }

        /**
         * Writes luckyBagText. initData gives its own view a label and LuckyBagClickListener, so a
         * view set after initData gets neither.
         */
        fun setLuckyBagView(fragment: ZbMainNewFragment, luckyBagView: TextView) {
            fragment.luckyBagText = luckyBagView
        }

        fun getLuckyBagView(fragment: ZbMainNewFragment) = fragment.luckyBagText



        /**
         * Writes searchTipLayout. The header's attach listener reads this field each time it runs,
         * so the new view starts swinging on the next attach.
         */
        fun setLayoutFirst(fragment: ZbMainNewFragment, searchTipLayout: FrameLayout) {
            fragment.searchTipLayout = searchTipLayout
        }

        /**
         * Writes leagueTipLayout, which the header's attach listener also reads at each attach.
         */
        fun setLayoutSecond(fragment: ZbMainNewFragment, layout: FrameLayout) {
            fragment.leagueTipLayout = layout
        }

        /**
         * Writes emptyLayout, which loadZbTasks shows when a refresh returns no tasks and hides
         * otherwise.
         */
        fun setLayoutThird(fragment: ZbMainNewFragment, layout: FrameLayout) {
            fragment.emptyLayout = layout
        }


        /**
         * Replaces adapter. initData attaches whatever the field holds when it runs, and later
         * loads write into the current field, so call this before initData if the new adapter is
         * to be the one attached to mRecyclerView.
         */
        fun setAdapter(fragment: ZbMainNewFragment, adapter: ZbMainNewList1Adapter) {
            fragment.adapter = adapter
        }

        /**
         * Starts the swing animation on the given layout at once, without waiting for the header
         * to attach.
         */
        fun attachLayoutFirst(fragment: ZbMainNewFragment, searchTipLayout: FrameLayout) {
            fragment.startRotateAnimation(searchTipLayout)
        }

        /**
         * Runs bindRecommend on the fragment. viewHead must already be inflated by initData and
         * the fragment attached, since bindRecommend calls requireContext.
         */
        fun setList2(fragment: ZbMainNewFragment, list: ArrayList<ZbTaskInfoData.Data>) {
            fragment.bindRecommend(list)
        }



    }

    /**
     * A listener whose only effect is a toast with fixed text through ToastUtil.
     */
    class Click: View.OnClickListener {
        override fun onClick(v: View?) {
            ToastUtil.showToast("未实现")
        }
    }

    /**
     * Releases list[0] the same way as TaskRewardClick0A, but it takes a typed list, so no cast is
     * needed. bindRecommend uses it for the first card when four are shown.
     */
    class TaskClickListener(private val list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (cashIndexData == null) {
                ZbSdk.getInstance().releaseDefaultTask(list!![0].id, 0, 0,"0")
            } else {
                // The ?. followed by !! still throws NullPointerException for a null flag, and the
                // elvis throw below does the same for a null amount, matching the !! in the
                // companion builders.
                if (cashIndexData?.has_double_card_wait_bind!!) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask(
                            list!![0].id,
                            0,
                            3,
                            cashIndexData?.has_double_card_wait_bind_amount
                                ?: throw  NullPointerException()
                        )
                } else {
                    ZbSdk.getInstance().releaseDefaultTask(list!![0].id, 0, 0,"0")
                }
            }
        }

    }

    /** The recommended cards' clicks: each releases the task at its card's place in the list. */
    class RecommendItemClick8(list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener by TaskRewardClick1A(list)

    /**
     * Delegates to TaskRewardClick2A, which is built once when this class is constructed; it
     * releases list[2] for the third of four cards.
     */
    class RecommendItemClick9(list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener by TaskRewardClick2A(list)

    /**
     * Delegates to TaskRewardClick3, releasing list[3] for the fourth of four cards.
     */
    class RecommendItemClick10(list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener by TaskRewardClick3(list)

    /**
     * Delegates to TaskRewardClick0A, releasing list[0] for the first of five cards.
     */
    class RecommendItemClick11(list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener by TaskRewardClick0A(list)

    /**
     * Delegates to TaskRewardClick1A, releasing list[1] for the second of five cards.
     */
    class RecommendItemClick12(list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener by TaskRewardClick1A(list)

    /**
     * Delegates to TaskRewardClick2A, releasing list[2] for the third of five cards.
     */
    class RecommendItemClick13(list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener by TaskRewardClick2A(list)

    /**
     * Delegates to TaskRewardClick3, releasing list[3] for the fourth of five cards.
     */
    class RecommendItemClick14(list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener by TaskRewardClick3(list)

    /**
     * Delegates to TaskRewardClick4, releasing list[4] for the fifth of five cards.
     */
    class RecommendItemClick15(list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener by TaskRewardClick4(list)

    /**
     * Delegates to TaskRewardClick0A, releasing list[0] for the first of six cards.
     */
    class RecommendItemClick16(list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener by TaskRewardClick0A(list)

    /** Native ads asked for by loadNativeAd: reports how many came or why none did. */
    class NativeAdListener : NativeADUnifiedListener {
        /**
         * A null list logs a count of 0, and the ads themselves are neither kept nor shown.
         */
        override fun onADLoaded(ads: MutableList<NativeUnifiedADData>?) {
            Log.d("ZbMainNewFragment", "native ads loaded: " + (ads?.size ?: 0))
        }

        /**
         * Logs the ad SDK's error code and message under a fixed tag; nothing is retried.
         */
        override fun onNoAD(adError: AdError) {
            Log.e("XXXXXXXXXX", "onNoAd error code: " + adError.errorCode + ", error msg: " + adError.errorMsg)
        }
    }

    /**
     * Created in setupSvga and held here so the parser outlives the decode call.
     */
    private var svgaParser: SVGAParser? = null

    /**
     * One adapter is shared by initData, which attaches it to mRecyclerView, by loadCashIndex,
     * which adds the header, and by loadZbTasks, which fills the rows. It starts with an empty
     * list.
     */
    private var adapter = ZbMainNewList1Adapter(ArrayList())

    /**
     * The selected tab, 0, 1 or 2 as set by the three tab layouts in initData. It is sent as the
     * position in ZbNewTaskListReq when the next list load runs.
     */
    var tabIndex = 0
    /**
     * The next page to request. A refresh sets it to 1 and each accepted response adds 1, so after
     * a refresh answer page is 2 and the first load-more asks for page 2.
     */
    var page = 1

    // Advanced on every refresh, so a load-more answer from before that refresh is dropped.
    private var listVersion = 0

    lateinit var entryView1: View

    lateinit var entryView2: View

    lateinit var entryView3: View

    lateinit var entryView4: View

    lateinit var entryView5: View

    lateinit var entryView6: View

    lateinit var entryView7: View

    lateinit var entryView8: View

    private lateinit var leagueText: TextView

    private lateinit var searchText: TextView

    private lateinit var easyTab: TextView

    private lateinit var fastTab: TextView

    private lateinit var recommendTab: TextView

    private lateinit var rankText: TextView

    private lateinit var dailyRedPacketText: TextView

    private lateinit var fastAwardText: TextView

    private lateinit var invitationText: TextView

    private lateinit var luckyBagText: TextView

    private lateinit var tipText: TextView

    private lateinit var contentLayout: LinearLayout

    private lateinit var reloadText: TextView

    private lateinit var fl_empty: FrameLayout

    private lateinit var fl_league_tip: FrameLayout

    private lateinit var fl_search_tip: FrameLayout

    private lateinit var tab_line1: View

    private lateinit var tab_line2: View

    private lateinit var tabLine3: View

    private lateinit var bottomScrollView: HorizontalScrollView

    private lateinit var otherScroll: HorizontalScrollView

    private lateinit var leagueLayout: FrameLayout

    private lateinit var leftLayout: LinearLayout

    private lateinit var centerLayout: LinearLayout

    private lateinit var rightLayout: LinearLayout

    /**
     * Set in initInterstitialAd and read by that method's own listener, which shows the ad once it
     * is received.
     */
    var interstitialAd: UnifiedInterstitialAD? = null

    /**
     * The header inflated from head_zb_main_new in initData. bindRecommend looks up card views in
     * it on each call, and loadCashIndex adds it to the adapter the first time a recommended list
     * is bound.
     */
    lateinit var viewHead: View

    /**
     * Fills the recommended-task cards in viewHead, choosing a layout by list size. An empty list
     * hides fl_recommend, one to three items show only the first row, and four to six show both
     * rows. Each used card gets its icon, top and recommend badges, title, remaining count, app or
     * type name, price and a click listener. A list longer than six matches no branch, so
     * fl_recommend is shown but no card is refilled. Views are looked up again on every call
     * rather than cached.
     */
    @SuppressLint("SetTextI18n")
    private fun bindRecommend(list: ArrayList<ZbTaskInfoData.Data>) {

        // The outer frame for all recommended cards, and the only view changed for an empty list.
        val flRecommend = viewHead.findViewById<FrameLayout>(R.id.fl_recommend)

        // Two rows of cards; the second is set GONE for one to three cards so it takes no space.
        val llLine1 = viewHead.findViewById<LinearLayout>(R.id.ll_line1)
        val llLine2 = viewHead.findViewById<LinearLayout>(R.id.ll_line2)
        // The per-card containers that receive visibility and click listeners.
        val ll1 = viewHead.findViewById<LinearLayout>(R.id.ll1)
        val ll2 = viewHead.findViewById<LinearLayout>(R.id.ll2)
        val ll3 = viewHead.findViewById<LinearLayout>(R.id.ll3)
        val ll4 = viewHead.findViewById<LinearLayout>(R.id.ll4)
        val ll5 = viewHead.findViewById<LinearLayout>(R.id.ll5)
        val ll6 = viewHead.findViewById<LinearLayout>(R.id.ll6)

        // The views of card 1; cards 2 to 6 below follow the same pattern with their own ids.
        val ivReceive1 = viewHead.findViewById<ImageView>(R.id.iv_recommend1)
        val iv1Top = viewHead.findViewById<ImageView>(R.id.iv_recommend1_top)
        val iv1Recommend = viewHead.findViewById<ImageView>(R.id.iv_recommend1_recommend)
        val tvReceiveTitle1 = viewHead.findViewById<TextView>(R.id.tv_recommend_title1)
        val tvReceiveResidue1 = viewHead.findViewById<TextView>(R.id.tv_recommend_residue1)
        val tvAppName1 = viewHead.findViewById<TextView>(R.id.tv_app_name1)
        val tvPrice1 = viewHead.findViewById<TextView>(R.id.tv_recommend_price1)

        val ivReceive2 = viewHead.findViewById<ImageView>(R.id.iv_recommend2)
        val iv2Top = viewHead.findViewById<ImageView>(R.id.iv_recommend2_top)
        val iv2Recommend = viewHead.findViewById<ImageView>(R.id.iv_recommend2_recommend)
        val tvReceiveTitle2 = viewHead.findViewById<TextView>(R.id.tv_recommend_title2)
        val tvReceiveResidue2 = viewHead.findViewById<TextView>(R.id.tv_recommend_residue2)
        val tvAppName2 = viewHead.findViewById<TextView>(R.id.tv_app_name2)
        val tvPrice2 = viewHead.findViewById<TextView>(R.id.tv_recommend_price2)

        val ivReceive3 = viewHead.findViewById<ImageView>(R.id.iv_recommend3)
        val iv3Top = viewHead.findViewById<ImageView>(R.id.iv_recommend3_top)
        val iv3Recommend = viewHead.findViewById<ImageView>(R.id.iv_recommend3_recommend)
        val tvReceiveTitle3 = viewHead.findViewById<TextView>(R.id.tv_recommend_title3)
        val tvReceiveResidue3 = viewHead.findViewById<TextView>(R.id.tv_recommend_residue3)
        val tvAppName3 = viewHead.findViewById<TextView>(R.id.tv_app_name3)
        val tvPrice3 = viewHead.findViewById<TextView>(R.id.tv_recommend_price3)

        val ivReceive4 = viewHead.findViewById<ImageView>(R.id.iv_recommend4)
        val iv4Top = viewHead.findViewById<ImageView>(R.id.iv_recommend4_top)
        val iv4Recommend = viewHead.findViewById<ImageView>(R.id.iv_recommend4_recommend)
        val tvReceiveTitle4 = viewHead.findViewById<TextView>(R.id.tv_recommend_title4)
        val tvReceiveResidue4 = viewHead.findViewById<TextView>(R.id.tv_recommend_residue4)
        val tvAppName4 = viewHead.findViewById<TextView>(R.id.tv_app_name4)
        val tvPrice4 = viewHead.findViewById<TextView>(R.id.tv_recommend_price4)

        val ivReceive5 = viewHead.findViewById<ImageView>(R.id.iv_recommend5)
        val iv5Top = viewHead.findViewById<ImageView>(R.id.iv_recommend5_top)
        val iv5Recommend = viewHead.findViewById<ImageView>(R.id.iv_recommend5_recommend)
        val tvReceiveTitle5 = viewHead.findViewById<TextView>(R.id.tv_recommend_title5)
        val tvReceiveResidue5 = viewHead.findViewById<TextView>(R.id.tv_recommend_residue5)
        val tvAppName5 = viewHead.findViewById<TextView>(R.id.tv_app_name5)
        val tvPrice5 = viewHead.findViewById<TextView>(R.id.tv_recommend_price5)

        val ivReceive6 = viewHead.findViewById<ImageView>(R.id.iv_recommend6)
        val iv6Top = viewHead.findViewById<ImageView>(R.id.iv_recommend6_top)
        val iv6Recommend = viewHead.findViewById<ImageView>(R.id.iv_recommend6_recommend)
        val tvReceiveTitle6 = viewHead.findViewById<TextView>(R.id.tv_recommend_title6)
        val tvReceiveResidue6 = viewHead.findViewById<TextView>(R.id.tv_recommend_residue6)
        val tvAppName6 = viewHead.findViewById<TextView>(R.id.tv_app_name6)
        val tvPrice6 = viewHead.findViewById<TextView>(R.id.tv_recommend_price6)

        // An empty list only hides the frame; card contents and listeners from an earlier bind
        // stay in place underneath.
        if (list.size == 0) {
            flRecommend.visibility = View.GONE
        } else {
            flRecommend.visibility = View.VISIBLE
            when (list.size) {
                // One card: ll2 and ll3 are INVISIBLE rather than GONE, so they keep their space
                // in the row.
                1 -> {
                    llLine1.visibility = View.VISIBLE
                    llLine2.visibility = View.GONE
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.INVISIBLE
                    ll3.visibility = View.INVISIBLE
                    // Loads head_img into the first card's icon through GlideEngine, passing
                    // zb_default_icon as the default resource. requireContext throws
                    // IllegalStateException if the fragment has been detached by the time the
                    // response is bound.
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[0].head_img,
                        ivReceive1,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[0].is_top) iv1Top.visibility = View.VISIBLE else iv1Top.visibility =
                        View.GONE
                    // Both badges are set either way on every bind, so a card never keeps a badge
                    // from the task it showed before.
                    if (list[0].is_recommend) iv1Recommend.visibility =
                        View.VISIBLE else iv1Recommend.visibility = View.GONE
                    tvReceiveTitle1.text = list[0].title
                    // The remaining count, shown after a fixed text prefix.
                    tvReceiveResidue1.text = "剩余${list[0].balance_count}"
                    //应用名称 appName
                    if (list[0].app_name.isNotEmpty()) {
                        // An empty app_name falls back to type_name.
                        tvAppName1.text = list[0].app_name
                    } else {
                        tvAppName1.text = list[0].type_name
                    }
                    // The price base is vip_price for VIP tasks and no_vip_price otherwise.
                    if (list[0].is_vip) {
                        // cashIndex reads the shared cashIndexData. With a pending double card,
                        // the shown price adds its amount through BigDecimal, so decimal strings
                        // add exactly: a vip_price of 1.50 and an amount of 0.30 give +1.80元.
                        // Without the flag, or with no cash index at all (the run block), the raw
                        // vip_price is shown.
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =
                                    "+${BigDecimal(list[0].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].vip_price}元"
                        }

                    } else {
                        // The same rule for non-VIP tasks: a no_vip_price of 2 and an amount of
                        // 0.5 show +2.5元.
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =
                                    "+${BigDecimal(list[0].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].no_vip_price}元"
                        }
                    }
                    // The single card releases list[0] on tap.
                    ll1.setOnClickListener(
                        TaskRewardClick0A(
                            list
                        )
                    )
                }

                // Two cards: ll3 is INVISIBLE, so the row keeps a slot for a third card.
                2 -> {
                    llLine1.visibility = View.VISIBLE
                    llLine2.visibility = View.GONE
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    ll3.visibility = View.INVISIBLE
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[0].head_img,
                        ivReceive1,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[0].is_top) iv1Top.visibility = View.VISIBLE else iv1Top.visibility =
                        View.GONE
                    if (list[0].is_recommend) iv1Recommend.visibility =
                        View.VISIBLE else iv1Recommend.visibility = View.GONE
                    tvReceiveTitle1.text = list[0].title
                    tvReceiveResidue1.text = "剩余${list[0].balance_count}"
                    //应用名称 appName

                    if (list[0].app_name.isNotEmpty()) {
                        tvAppName1.text = list[0].app_name
                    } else {
                        tvAppName1.text = list[0].type_name
                    }
                    if (list[0].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =
                                    "+${BigDecimal(list[0].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =

                                    "+${BigDecimal(list[0].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].no_vip_price}元"
                        }
                    }

                    // The second card is filled from list[1] exactly as the first is from list[0].
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[1].head_img,
                        ivReceive2,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[1].is_top) iv2Top.visibility = View.VISIBLE else iv2Top.visibility =
                        View.GONE
                    if (list[1].is_recommend) iv2Recommend.visibility =
                        View.VISIBLE else iv2Recommend.visibility = View.GONE
                    tvReceiveTitle2.text = list[1].title
                    tvReceiveResidue2.text = "剩余${list[1].balance_count}"
                    //应用名称 appName
                    if (list[1].app_name.isNotEmpty()) {
                        tvAppName2.text = list[1].app_name
                    } else {
                        tvAppName2.text = list[1].type_name
                    }
                    // Card 2's price uses the same VIP choice and double-card addition as card 1.
                    // With the flag false, or no cash index, it is the raw price string.
                    if (list[1].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =
                                    "+${BigDecimal(list[1].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =
                                    "+${BigDecimal(list[1].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].no_vip_price}元"
                        }
                    }
                    // The two-card listeners: ll1 releases list[0] and ll2 releases list[1].
                    ll1.setOnClickListener(
                        TaskRewardClick0B(
                            list
                        )
                    )
                    ll2.setOnClickListener(
                        TaskRewardClick1B(
                            list
                        )
                    )
                }

                // Three cards fill the first row. llLine2 stays GONE, and ll4 to ll6 are not
                // touched, so they keep whatever state an earlier, larger list left.
                3 -> {
                    llLine1.visibility = View.VISIBLE
                    llLine2.visibility = View.GONE
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    ll3.visibility = View.VISIBLE
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[0].head_img,
                        ivReceive1,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[0].is_top) iv1Top.visibility = View.VISIBLE else iv1Top.visibility =
                        View.GONE
                    if (list[0].is_recommend) iv1Recommend.visibility =
                        View.VISIBLE else iv1Recommend.visibility = View.GONE
                    tvReceiveTitle1.text = list[0].title
                    tvReceiveResidue1.text = "剩余${list[0].balance_count}"
                    //应用名称 appName
                    if (list[0].app_name.isNotEmpty()) {
                        tvAppName1.text = list[0].app_name
                    } else {
                        tvAppName1.text = list[0].type_name
                    }
                    if (list[0].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =
                                    "+${BigDecimal(list[0].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =

                                    "+${BigDecimal(list[0].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[1].head_img,
                        ivReceive2,
                        R.mipmap.zb_default_icon
                    )
                    if (list[1].is_top) iv2Top.visibility = View.VISIBLE else iv2Top.visibility =
                        View.GONE
                    if (list[1].is_recommend) iv2Recommend.visibility =
                        View.VISIBLE else iv2Recommend.visibility = View.GONE
                    tvReceiveTitle2.text = list[1].title
                    tvReceiveResidue2.text = "剩余${list[1].balance_count}"
                    //应用名称 appName

                    if (list[1].app_name.isNotEmpty()) {
                        tvAppName2.text = list[1].app_name
                    } else {
                        tvAppName2.text = list[1].type_name
                    }
                    if (list[1].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =
                                    "+${BigDecimal(list[1].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =
                                    "+${BigDecimal(list[1].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].no_vip_price}元"
                        }
                    }
                    // The third card, filled from list[2].
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[2].head_img,
                        ivReceive3,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[2].is_top) iv3Top.visibility = View.VISIBLE else iv3Top.visibility =
                        View.GONE
                    if (list[2].is_recommend) iv3Recommend.visibility =
                        View.VISIBLE else iv3Recommend.visibility = View.GONE
                    tvReceiveTitle3.text = list[2].title
                    tvReceiveResidue3.text = "剩余${list[2].balance_count}"
                    //应用名称 appName
                    if (list[2].app_name.isNotEmpty()) {
                        tvAppName3.text = list[2].app_name
                    } else {
                        tvAppName3.text = list[2].type_name
                    }
                    if (list[2].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =
                                    "+${BigDecimal(list[2].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =

                                    "+${BigDecimal(list[2].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].no_vip_price}元"
                        }
                    }
                    // ll1, ll2 and ll3 release list[0], list[1] and list[2] respectively.
                    ll1.setOnClickListener(
                        TaskRewardClick0C(
                            list
                        )
                    )
                    ll2.setOnClickListener(
                        TaskRewardClick1C(
                            list
                        )
                    )
                    ll3.setOnClickListener(
                        TaskRewardClick2B(
                            list
                        )
                    )
                }

                // Four cards: both rows are shown, and ll5 and ll6 are INVISIBLE, so they keep
                // their space.
                4 -> {
                    llLine1.visibility = View.VISIBLE
                    llLine2.visibility = View.VISIBLE
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    ll3.visibility = View.VISIBLE
                    ll4.visibility = View.VISIBLE
                    ll5.visibility = View.INVISIBLE
                    ll6.visibility = View.INVISIBLE
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[0].head_img,
                        ivReceive1,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[0].is_top) iv1Top.visibility = View.VISIBLE else iv1Top.visibility =
                        View.GONE
                    if (list[0].is_recommend) iv1Recommend.visibility =
                        View.VISIBLE else iv1Recommend.visibility = View.GONE
                    tvReceiveTitle1.text = list[0].title
                    tvReceiveResidue1.text = "剩余${list[0].balance_count}"
                    //应用名称 appName
                    if (list[0].app_name.isNotEmpty()) {
                        tvAppName1.text = list[0].app_name
                    } else {
                        tvAppName1.text = list[0].type_name
                    }
                    if (list[0].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =
                                    "+${BigDecimal(list[0].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].vip_price}元"
                        }


                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =

                                    "+${BigDecimal(list[0].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[1].head_img,
                        ivReceive2,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[1].is_top) iv2Top.visibility = View.VISIBLE else iv2Top.visibility =
                        View.GONE
                    if (list[1].is_recommend) iv2Recommend.visibility =
                        View.VISIBLE else iv2Recommend.visibility = View.GONE
                    tvReceiveTitle2.text = list[1].title
                    tvReceiveResidue2.text = "剩余${list[1].balance_count}"
                    //应用名称 appName
                    if (list[1].app_name.isNotEmpty()) {
                        tvAppName2.text = list[1].app_name
                    } else {
                        tvAppName2.text = list[1].type_name
                    }
                    if (list[1].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =
                                    "+${BigDecimal(list[1].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].vip_price}元"
                        }


                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =

                                    "+${BigDecimal(list[1].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[2].head_img,
                        ivReceive3,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[2].is_top) iv3Top.visibility = View.VISIBLE else iv3Top.visibility =
                        View.GONE
                    if (list[2].is_recommend) iv3Recommend.visibility =
                        View.VISIBLE else iv3Recommend.visibility = View.GONE

                    tvReceiveTitle3.text = list[2].title
                    tvReceiveResidue3.text = "剩余${list[2].balance_count}"

                    //应用名称 appName
                    if (list[2].app_name.isNotEmpty()) {
                        tvAppName3.text = list[2].app_name
                    } else {
                        tvAppName3.text = list[2].type_name
                    }
                    if (list[2].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =
                                    "+${BigDecimal(list[2].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =

                                    "+${BigDecimal(list[2].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].no_vip_price}元"
                        }
                    }
                    // The fourth card, filled from list[3]; it is first used once the list has
                    // four items.
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[3].head_img,
                        ivReceive4,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[3].is_top) iv4Top.visibility = View.VISIBLE else iv4Top.visibility =
                        View.GONE
                    if (list[3].is_recommend) iv4Recommend.visibility =
                        View.VISIBLE else iv4Recommend.visibility = View.GONE

                    tvReceiveTitle4.text = list[3].title
                    tvReceiveResidue4.text = "剩余${list[3].balance_count}"

                    //应用名称 appName
                    if (list[3].app_name.isNotEmpty()) {
                        tvAppName4.text = list[3].app_name
                    } else {
                        tvAppName4.text = list[3].type_name
                    }
                    // Card 4's price follows card 1's rule with list[3]: with the flag set, a
                    // no_vip_price of 3.20 and an amount of 1 show +4.20元.
                    if (list[3].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice4.text =
                                    "+${BigDecimal(list[3].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice4.text = "+${list[3].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice4.text = "+${list[3].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice4.text =

                                    "+${BigDecimal(list[3].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice4.text = "+${list[3].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice4.text = "+${list[3].no_vip_price}元"
                        }
                    }

                    // The four-card listeners come from the named classes: TaskClickListener for
                    // list[0], then RecommendItemClick8, 9 and 10 for list[1] to list[3].
                    ll1.setOnClickListener(
                        TaskClickListener(
                            list
                        )
                    )
                    ll2.setOnClickListener(
                        RecommendItemClick8(
                            list
                        )
                    )
                    ll3.setOnClickListener(
                        RecommendItemClick9(
                            list
                        )
                    )
                    ll4.setOnClickListener(
                        RecommendItemClick10(
                            list
                        )
                    )
                }

                // Five cards: only ll6 is INVISIBLE.
                5 -> {
                    llLine1.visibility = View.VISIBLE
                    llLine2.visibility = View.VISIBLE
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    ll3.visibility = View.VISIBLE
                    ll4.visibility = View.VISIBLE
                    ll5.visibility = View.VISIBLE
                    ll6.visibility = View.INVISIBLE
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[0].head_img,
                        ivReceive1,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[0].is_top) iv1Top.visibility = View.VISIBLE else iv1Top.visibility =
                        View.GONE
                    if (list[0].is_recommend) iv1Recommend.visibility =
                        View.VISIBLE else iv1Recommend.visibility = View.GONE

                    tvReceiveTitle1.text = list[0].title
                    tvReceiveResidue1.text = "剩余${list[0].balance_count}"
                    //应用名称 appName
                    if (list[0].app_name.isNotEmpty()) {
                        tvAppName1.text = list[0].app_name
                    } else {
                        tvAppName1.text = list[0].type_name
                    }
                    if (list[0].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =
                                    "+${BigDecimal(list[0].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =

                                    "+${BigDecimal(list[0].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[1].head_img,
                        ivReceive2,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[1].is_top) iv2Top.visibility = View.VISIBLE else iv2Top.visibility =
                        View.GONE
                    if (list[1].is_recommend) iv2Recommend.visibility =
                        View.VISIBLE else iv2Recommend.visibility = View.GONE

                    tvReceiveTitle2.text = list[1].title
                    tvReceiveResidue2.text = "剩余${list[1].balance_count}"
                    //应用名称 appName
                    if (list[1].app_name.isNotEmpty()) {
                        tvAppName2.text = list[1].app_name
                    } else {
                        tvAppName2.text = list[1].type_name
                    }
                    if (list[1].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =
                                    "+${BigDecimal(list[1].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =

                                    "+${BigDecimal(list[1].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[2].head_img,
                        ivReceive3,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[2].is_top) iv3Top.visibility = View.VISIBLE else iv3Top.visibility =
                        View.GONE
                    if (list[2].is_recommend) iv3Recommend.visibility =
                        View.VISIBLE else iv3Recommend.visibility = View.GONE

                    tvReceiveTitle3.text = list[2].title
                    tvReceiveResidue3.text = "剩余${list[2].balance_count}"
                    //应用名称 appName
                    if (list[2].app_name.isNotEmpty()) {
                        tvAppName3.text = list[2].app_name
                    } else {
                        tvAppName3.text = list[2].type_name
                    }
                    if (list[2].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =
                                    "+${BigDecimal(list[2].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =

                                    "+${BigDecimal(list[2].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[3].head_img,
                        ivReceive4,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[3].is_top) iv4Top.visibility = View.VISIBLE else iv4Top.visibility =
                        View.GONE
                    if (list[3].is_recommend) iv4Recommend.visibility =
                        View.VISIBLE else iv4Recommend.visibility = View.GONE
                    tvReceiveTitle4.text = list[3].title
                    tvReceiveResidue4.text = "剩余${list[3].balance_count}"
                    //应用名称 appName
                    if (list[3].app_name.isNotEmpty()) {
                        tvAppName4.text = list[3].app_name
                    } else {
                        tvAppName4.text = list[3].type_name
                    }
                    if (list[3].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice4.text =
                                    "+${BigDecimal(list[3].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice4.text = "+${list[3].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice4.text = "+${list[3].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice4.text =

                                    "+${BigDecimal(list[3].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice4.text = "+${list[3].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice4.text = "+${list[3].no_vip_price}元"
                        }
                    }
                    // The fifth card, filled from list[4].
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[4].head_img,
                        ivReceive5,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[4].is_top) iv5Top.visibility = View.VISIBLE else iv5Top.visibility =
                        View.GONE
                    if (list[4].is_recommend) iv5Recommend.visibility =
                        View.VISIBLE else iv5Recommend.visibility = View.GONE


                    tvReceiveTitle5.text = list[4].title
                    tvReceiveResidue5.text = "剩余${list[4].balance_count}"
                    //应用名称 appName
                    if (list[4].app_name.isNotEmpty()) {
                        tvAppName5.text = list[4].app_name
                    } else {
                        tvAppName5.text = list[4].type_name
                    }
                    if (list[4].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice5.text =
                                    "+${BigDecimal(list[4].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice5.text = "+${list[4].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice5.text = "+${list[4].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice5.text =

                                    "+${BigDecimal(list[4].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice5.text = "+${list[4].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice5.text = "+${list[4].no_vip_price}元"
                        }
                    }
                    // RecommendItemClick11 to 15 map ll1 to ll5 onto list[0] to list[4].
                    ll1.setOnClickListener(
                        RecommendItemClick11(
                            list
                        )
                    )
                    ll2.setOnClickListener(
                        RecommendItemClick12(
                            list
                        )
                    )
                    ll3.setOnClickListener(
                        RecommendItemClick13(
                            list
                        )
                    )
                    ll4.setOnClickListener(
                        RecommendItemClick14(
                            list
                        )
                    )
                    ll5.setOnClickListener(
                        RecommendItemClick15(
                            list
                        )
                    )
                }
                // Six cards: every container is VISIBLE.
                6 -> {
                    llLine1.visibility = View.VISIBLE
                    llLine2.visibility = View.VISIBLE
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    ll3.visibility = View.VISIBLE
                    ll4.visibility = View.VISIBLE
                    ll5.visibility = View.VISIBLE
                    ll6.visibility = View.VISIBLE
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[0].head_img,
                        ivReceive1,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop

                    if (list[0].is_top) iv1Top.visibility = View.VISIBLE else iv1Top.visibility =
                        View.GONE
                    if (list[0].is_recommend) iv1Recommend.visibility =
                        View.VISIBLE else iv1Recommend.visibility = View.GONE
                    tvReceiveTitle1.text = list[0].title
                    tvReceiveResidue1.text = "剩余${list[0].balance_count}"
                    //应用名称 appName
                    if (list[0].app_name.isNotEmpty()) {
                        tvAppName1.text = list[0].app_name
                    } else {
                        tvAppName1.text = list[0].type_name
                    }
                    if (list[0].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =
                                    "+${BigDecimal(list[0].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =

                                    "+${BigDecimal(list[0].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[1].head_img,
                        ivReceive2,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[1].is_top) iv2Top.visibility = View.VISIBLE else iv2Top.visibility =
                        View.GONE
                    if (list[1].is_recommend) iv2Recommend.visibility =
                        View.VISIBLE else iv2Recommend.visibility = View.GONE
                    tvReceiveTitle2.text = list[1].title
                    tvReceiveResidue2.text = "剩余${list[1].balance_count}"
                    //应用名称 appName
                    if (list[1].app_name.isNotEmpty()) {
                        tvAppName2.text = list[1].app_name
                    } else {
                        tvAppName2.text = list[1].type_name
                    }
                    if (list[1].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =
                                    "+${BigDecimal(list[1].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =

                                    "+${BigDecimal(list[1].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[2].head_img,
                        ivReceive3,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[2].is_top) iv3Top.visibility = View.VISIBLE else iv3Top.visibility =
                        View.GONE
                    if (list[2].is_recommend) iv3Recommend.visibility =
                        View.VISIBLE else iv3Recommend.visibility = View.GONE

                    tvReceiveTitle3.text = list[2].title
                    tvReceiveResidue3.text = "剩余${list[2].balance_count}"
                    //应用名称 appName
                    if (list[2].app_name.isNotEmpty()) {
                        tvAppName3.text = list[2].app_name
                    } else {
                        tvAppName3.text = list[2].type_name
                    }
                    if (list[2].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =
                                    "+${BigDecimal(list[2].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =

                                    "+${BigDecimal(list[2].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[3].head_img,
                        ivReceive4,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[3].is_top) iv4Top.visibility = View.VISIBLE else iv4Top.visibility =
                        View.GONE
                    if (list[3].is_recommend) iv4Recommend.visibility =
                        View.VISIBLE else iv4Recommend.visibility = View.GONE

                    tvReceiveTitle4.text = list[3].title
                    tvReceiveResidue4.text = "剩余${list[3].balance_count}"
                    //应用名称 appName
                    if (list[3].app_name.isNotEmpty()) {
                        tvAppName4.text = list[3].app_name
                    } else {
                        tvAppName4.text = list[3].type_name
                    }
                    if (list[3].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice4.text =
                                    "+${BigDecimal(list[3].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice4.text = "+${list[3].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice4.text = "+${list[3].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice4.text =

                                    "+${BigDecimal(list[3].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice4.text = "+${list[3].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice4.text = "+${list[3].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[4].head_img,
                        ivReceive5,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[4].is_top) iv5Top.visibility = View.VISIBLE else iv5Top.visibility =
                        View.GONE
                    if (list[4].is_recommend) iv5Recommend.visibility =
                        View.VISIBLE else iv5Recommend.visibility = View.GONE


                    tvReceiveTitle5.text = list[4].title
                    tvReceiveResidue5.text = "剩余${list[4].balance_count}"
                    //应用名称 appName
                    if (list[4].app_name.isNotEmpty()) {
                        tvAppName5.text = list[4].app_name
                    } else {
                        tvAppName5.text = list[4].type_name
                    }
                    // Card 5's price comes from list[4]; with no cash index the raw price is
                    // shown, for example +5元 for a vip_price of 5.
                    if (list[4].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice5.text =
                                    "+${BigDecimal(list[4].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice5.text = "+${list[4].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice5.text = "+${list[4].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice5.text =

                                    "+${BigDecimal(list[4].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice5.text = "+${list[4].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice5.text = "+${list[4].no_vip_price}元"
                        }
                    }
                    // The sixth card, filled from list[5] and bound only in this branch.
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[5].head_img,
                        ivReceive6,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[5].is_top) iv6Top.visibility = View.VISIBLE else iv6Top.visibility =
                        View.GONE
                    if (list[5].is_recommend) iv6Recommend.visibility =
                        View.VISIBLE else iv6Recommend.visibility = View.GONE

                    tvReceiveTitle6.text = list[5].title
                    tvReceiveResidue6.text = "剩余${list[5].balance_count}"
                    //应用名称 appName
                    if (list[5].app_name.isNotEmpty()) {
                        tvAppName6.text = list[5].app_name
                    } else {
                        tvAppName6.text = list[5].type_name
                    }
                    // Card 6's price comes from list[5]. The amount is read from cashIndexData at
                    // bind time, so a later cash-index change reaches prices only on the next
                    // bind, while the click listeners read it at tap time.
                    if (list[5].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice6.text =
                                    "+${BigDecimal(list[5].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice6.text = "+${list[5].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice6.text = "+${list[5].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice6.text =

                                    "+${BigDecimal(list[5].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice6.text = "+${list[5].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice6.text = "+${list[5].no_vip_price}元"
                        }
                    }
                    // ll1 uses RecommendItemClick16 for list[0], and ll2 to ll6 use the companion
                    // builders for list[1] to list[5].
                    ll1.setOnClickListener(
                        RecommendItemClick16(
                            list
                        )
                    )
                    ll2.setOnClickListener(
                        TaskRewardClick1A(
                            list
                        )
                    )
                    ll3.setOnClickListener(
                        TaskRewardClick2A(
                            list
                        )
                    )
                    ll4.setOnClickListener(
                        TaskRewardClick3(
                            list
                        )
                    )
                    ll5.setOnClickListener(
                        TaskRewardClick4(
                            list
                        )
                    )
                    ll6.setOnClickListener(
                        TaskRewardClick5(
                            list
                        )
                    )
                }
            }
        }
    }

    private var viewCache: HashMap<*, *>? = null

    /**
     * Creates a NativeUnifiedAD with a fresh NativeAdListener for posId and asks for 2 ads. No
     * reference to the ad object is kept, and the loaded ads reach only the listener, which logs
     * how many came.
     */
    private fun loadNativeAd(posId: String) {
        val nativeUnifiedADListener = NativeAdListener()
        val nativeAd = NativeUnifiedAD(requireContext(), posId, nativeUnifiedADListener)
        nativeAd.loadData(2)
    }

    /**
     * The fl_search_tip layout from the header; the header's attach listener swings it.
     */
    private lateinit var searchTipLayout: FrameLayout

    /**
     * The fl_league_tip layout from the header; the header's attach listener swings it too.
     */
    private lateinit var leagueTipLayout: FrameLayout

    /**
     * fl_empty in the header, shown by loadZbTasks when a refresh returns no tasks.
     */
    private lateinit var emptyLayout: FrameLayout

    /**
     * The underline for tab 0: visible when tab 0 is selected, INVISIBLE otherwise.
     */
    private lateinit var tabLine1: View

    /**
     * The underline for tab 1, toggled the same way as tabLine1.
     */
    private lateinit var tabLine2: View





    /**
     * Prepares the SVGA button in the fragment layout. It decodes ttz.svga from assets
     * asynchronously and, once decoded, steps to frame 0 with play set. On tap it requests the
     * type-2 bidding list and opens ZbTtzDialog with it. It needs the view to exist, because
     * requireView throws otherwise.
     */
    private fun setupSvga() {
        svgaParser = SVGAParser(requireContext())
        // Keeps the last drawn frame when the animation stops instead of clearing the view.
        requireView().findViewById<SVGAImageView>(R.id.svg).setClearsAfterStop(false)
        svgaParser?.decodeFromAssets("ttz.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The decode finishes later, possibly after the view is gone. view?. checks for
                // that before requireView, which would throw on a destroyed view.
                if (view?.findViewById<SVGAImageView>(R.id.svg) != null) {
                    requireView().findViewById<SVGAImageView>(R.id.svg).setVideoItem(videoItem)
                    requireView().findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true)
                }
            }

            // A decode failure is ignored, and the button then shows no animation.
            override fun onError() = Unit
        })
        requireView().findViewById<SVGAImageView>(R.id.svg).setOnClickListener {
            // This request uses type 2, while loadCashIndex asks for type 1 for the header cards.
            val paramsZb = RetrofitManagerZb.getInstance().getParamsZb(ZbBiddingTaskListReq(2))
            val json2 = RequestBody.create(
                MediaType.get(RetrofitManagerZb.JsonMediaType),
                paramsZb
            )
            // The sign is MD5Coder.encode of the params string with its length appended: a
            // 40-character params string is signed as that string followed by 40. Every request in
            // this class signs its params the same way.
            val sign2 = MD5Coder.encode(paramsZb + paramsZb.length)
            RetrofitManagerZb.getInstance().getmRetrofit().create(AppApi::class.java)
                .getZbBiddingTaskList(
                    sign2,
                    json2
                )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<ArrayList<ZbTaskInfoData.Data>>>() {


                    // A null or empty list opens no dialog. Errors go to BaseObserver's default
                    // handling, since onError is not overridden here.
                    override fun onNext(respDTO: RespDTO<ArrayList<ZbTaskInfoData.Data>>) {
                        val newList = respDTO.data
                        if (newList != null && newList.size != 0) {
                            // requireContext throws if the fragment was detached before the answer
                            // came.
                            ZbTtzDialog.show(requireContext(), newList!!)
                        }

                    }

                })
        }

        // SvgaCallback from DrawVideoActivity receives the player's callbacks.
        requireView().findViewById<SVGAImageView>(R.id.svg)
            .setCallback(SvgaCallback())


    }

    /**
     * The first step of every refresh. It fetches the cash index and then, whether that succeeded
     * or failed, fetches the type-1 bidding list for the header cards, binds it, and only then
     * starts loadZbTasks(true, tabIndex). Chaining the calls makes the cash index available before
     * card prices are computed, and makes the task list wait for the header.
     */
    private fun loadCashIndex() {
        val paramsZb = RetrofitManager.getInstance().getParams(null)
        val json = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            paramsZb
        )
        val sign = MD5Coder.encode(paramsZb + paramsZb.length)
        // The cash index goes through RetrofitManager and CommonService, while the list requests
        // go through RetrofitManagerZb and AppApi.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCashIndex(sign, json)
            .compose(RxAdapter.schedulersTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwCashIndexData>>>() {

                override fun onNext(respDTO: RespDTO<BusDataDTO<YwCashIndexData>>) {

                    // Stored before the list request is issued, so list handling that runs later
                    // can read it through cashIndexData.
                    cashIndexData = respDTO.data.busData
                    // 加载数据
                    val paramsZb = RetrofitManagerZb.getInstance().getParamsZb(ZbBiddingTaskListReq(1))
                    val json2 = RequestBody.create(
                        MediaType.get(RetrofitManagerZb.JsonMediaType),
                        paramsZb
                    )
                    val sign2 = MD5Coder.encode(paramsZb + paramsZb.length)
                    RetrofitManagerZb.getInstance().getmRetrofit().create(AppApi::class.java).getZbBiddingTaskList(
                        sign2,
                        json2
                    )
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<ArrayList<ZbTaskInfoData.Data>>>() {
                            // A failed list request binds an empty list, which hides fl_recommend,
                            // and still starts the first page of tasks.
                            override fun onError(e: Throwable) {
                                // The header is added only if the adapter has none yet, so
                                // repeated refreshes bind into the same viewHead instead of
                                // stacking headers. Binding happens before adding, so the header
                                // appears already filled.
                                if (!adapter.hasHeaderLayout()){
                                    setList2(this@ZbMainNewFragment, ArrayList())
                                    adapter.addHeaderView(viewHead)
                                }else{
                                    setList2(this@ZbMainNewFragment, ArrayList())
                                }
                                // tabIndex is read here, after both requests have answered, so a
                                // tab tapped in the meantime decides which list loads.
                                loadZbTasks(true, tabIndex)
                            }


                            @SuppressLint("SetTextI18n")
                            override fun onNext(respDTO: RespDTO<ArrayList<ZbTaskInfoData.Data>>) {
                                // The header cards use this list as is, and its length picks the
                                // layout in bindRecommend.
                                val newList = respDTO.data
                                if (!adapter.hasHeaderLayout()){
                                    setList2(this@ZbMainNewFragment, newList)
                                    adapter.addHeaderView(viewHead)
                                }else{
                                    setList2(this@ZbMainNewFragment, newList)
                                }
                                // Loads the first page for the current tab with refresh true, so
                                // the answer replaces the rows and is never dropped by the
                                // listVersion check.
                                loadZbTasks(true, tabIndex)
                            }

                        })
                }

                // A failed cash index leaves cashIndexData at its previous value and runs the same
                // list request, so prices may still include an earlier double-card amount.
                override fun onError(e: Throwable) {
                    val paramsZb = RetrofitManagerZb.getInstance().getParamsZb(ZbBiddingTaskListReq(1))
                    val json2 = RequestBody.create(
                        MediaType.get(RetrofitManagerZb.JsonMediaType),
                        paramsZb
                    )
                    val sign2 = MD5Coder.encode(paramsZb + paramsZb.length)
                    RetrofitManagerZb.getInstance().getmRetrofit().create(AppApi::class.java).getZbBiddingTaskList(
                        sign2,
                        json2
                    )
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<ArrayList<ZbTaskInfoData.Data>>>() {
                            // Both requests failed: the header shows no cards, and the task list
                            // still loads.
                            override fun onError(e: Throwable) {
                                if (!adapter.hasHeaderLayout()){
                                    setList2(this@ZbMainNewFragment, ArrayList())
                                    adapter.addHeaderView(viewHead)
                                }else{
                                    setList2(this@ZbMainNewFragment, ArrayList())
                                }
                                loadZbTasks(true, tabIndex)
                            }


                            @SuppressLint("SetTextI18n")
                            override fun onNext(respDTO: RespDTO<ArrayList<ZbTaskInfoData.Data>>) {
                                val newList = respDTO.data
                                if (!adapter.hasHeaderLayout()){
                                    setList2(this@ZbMainNewFragment, newList)
                                    adapter.addHeaderView(viewHead)
                                }else{
                                    setList2(this@ZbMainNewFragment, newList)
                                }
                                loadZbTasks(true, tabIndex)
                            }

                        })
                }
            })
    }

    /**
     * Inflated from view_mdr_zqjc in initData, labelled from ReplaceLetterUtils pieces, and given
     * NotImplementedClick.
     */
    lateinit var closeView: View

    /**
     * Inflated from view_mdr_fudai in initData and given OpenFudaiClick.
     */
    lateinit var bannerView: View

    /**
     * Inflated from view_mdr_flttz in initData and given OpenWelfareClick.
     */
    lateinit var bannerView2: View

    /**
     * Inflated from view_mdr_dayreward in initData and given OpenDayRewardClick.
     */
    lateinit var dayRewardView: View

    /**
     * Inflated from view_mdr_yqhy in initData and given PostRefreshEventClick.
     */
    lateinit var emptyView: View

    /**
     * Inflated from view_mdr_rwcb in initData and given RefreshTaskClick.
     */
    lateinit var footerView: View

    /**
     * Inflated from view_mdr_tgjj in initData and given OpenTgjjClick.
     */
    lateinit var leftView: View

    /**
     * Creates a full-screen interstitial, sets its server-side verification options, then starts
     * the load. The listener shows the ad as soon as it is received.
     */
    private fun initInterstitialAd() {
        interstitialAd = UnifiedInterstitialAD(requireActivity(), "YOUR_AD_POS_ID",
            object :UnifiedInterstitialADListener{
                override fun onADReceive() {
                    // 5、物料加载成功后，直接弹出全屏广告
                    if (interstitialAd != null) {
                        // requireActivity throws if the fragment has been detached by the time the
                        // ad arrives.
                        interstitialAd!!.showFullScreenAD(requireActivity())
                        // The reward listener is an empty lambda, so reward events have no effect
                        // here.
                        interstitialAd!!.setRewardListener { }
                    }
                }

                // The remaining callbacks are left empty; only receipt and failure are handled.
                override fun onVideoCached() {

                }

                // Logs the failure code and message; nothing is retried.
                override fun onNoAD(adError: AdError) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error code: " + adError.errorCode + ", error msg: " + adError.errorMsg
                    )
                }

                override fun onADOpened() {

                }

                override fun onADExposure() {

                }

                override fun onADClicked() {

                }

                override fun onADLeftApplication() {

                }

                override fun onADClosed() {

                }

                override fun onRenderSuccess() {

                }

                override fun onRenderFail() {

                }
            })

        // Custom data and a user id go into ServerSideVerificationOptions before the load starts.
        val options = ServerSideVerificationOptions.Builder()
            .setCustomData("YOUR_CUSTOM_DATA")
            .setUserId("123456").build()
        interstitialAd?.setServerSideVerificationOptions(options)
        // loadFullScreenAD starts the fetch, and onADReceive then shows the ad at once.
        interstitialAd?.loadFullScreenAD()
    }

    /**
     * Requests one page of tasks for the given tab position at the current page and writes it into
     * adapter. A refresh replaces the rows and toggles emptyLayout; a load-more appends.
     * requestVersion captures listVersion at send time, and a load-more answer whose version no
     * longer matches, because a refresh started meanwhile, is dropped before it touches the rows
     * or page. Refresh answers are never dropped.
     */
    private fun loadZbTasks(refresh: Boolean, position: Int) {
        val paramsZb =
            RetrofitManagerZb.getInstance().getParamsZb(ZbNewTaskListReq(page, position))
        // Captured before sending and compared with listVersion in both callbacks.
        val requestVersion = listVersion
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), paramsZb)
        val s1 = MD5Coder.encode("$paramsZb${paramsZb.length}")
        val appApi = RetrofitManagerZb.getInstance().getmRetrofit().create(AppApi::class.java)
        appApi.getTaskUpList(s1, requestBody).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbTaskInfoData>>() {


                override fun onError(e: Throwable) {
                    // super.onError runs first, so the base observer sees every error, stale or
                    // not.
                    super.onError(e)
                    // A stale load-more failure is ignored, leaving the refresh and loading views
                    // to the newer refresh.
                    if (!refresh && requestVersion != listVersion) return
                    // finishRefresh(false) ends the pull-to-refresh state as failed, and view?.
                    // skips the UI work if the view is gone.
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh(false)
                    view?.findViewById<LoadingInitView>(R.id.view_init_loading)?.visibility = View.GONE
                    // Only a load-more marks its pending load as failed in the load-more module.
                    if (!refresh) adapter.loadMoreModule.loadMoreFail()
                }

                override fun onNext(it: RespDTO<ZbTaskInfoData>) {
                    // Example: a load-more for page 3 is in flight with version 4, and a pull then
                    // sets page to 1 and version to 5. When the page-3 answer returns, it stops
                    // here, so page is not advanced and the refreshed rows are not appended to.
                    if (!refresh && requestVersion != listVersion) return
                    // finishRefresh with 1000 ends the refresh after a 1000 ms delay.
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh(1000)
                    // The init loading view is hidden through the postDelayed extension with 500,
                    // after the rows below are set.
                    postDelayed(500) {
                        view?.findViewById<LoadingInitView>(R.id.view_init_loading)?.visibility = View.GONE
                    }
                    // it.data.data holds this page's tasks, and currentPage and totalPage in
                    // it.data decide whether load-more continues.
                    val tmpList = it.data.data
                    if (refresh) {
                        // A refresh toggles emptyLayout by whether the page is empty, then setList
                        // replaces all rows, which clears the list on an empty page.
                        if (tmpList.isNotEmpty()) {
                            emptyLayout.visibility = View.GONE
                        } else {
                            emptyLayout.visibility = View.VISIBLE
                        }
                        adapter.setList(tmpList)
                    } else {
                        // An empty load-more page changes no rows.
                        if (tmpList.isNotEmpty()) {
                            // With no rows present, setList is used, so the first rows start a
                            // fresh list.
                            if (adapter.data.size == 0) {
                                adapter.setList(tmpList)
                            } else {
                                adapter.addData(tmpList)
                            }
                        }
                    }
                    // A currentPage of 2 with a totalPage of 3 keeps load-more open; 3 of 3 ends
                    // it, so no further page is asked for.
                    if (it.data.currentPage < it.data.totalPage) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    // Incremented after every accepted response, even an empty one, so the next
                    // load-more asks for the following page.
                    page += 1
                }

            })
    }

    /**
     * Fetches lucky-bag data that decides whether the lucky-bag entry shows and, when the stored
     * switch key_open_fudai is true, adds the LuckBag6FloatWnd floating window. It is called from
     * initData and from each onFragmentVisible, and onInvisible and onDestroy destroy the window
     * again.
     */
    private fun loadLuckBagHome() {
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val s1 = MD5Coder.encode("$params${params.length}")
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getLuckBagHomeData(s1, requestBody).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(it: RespDTO<BusDataDTO<LuckBagData>>) {
                    // An answer that arrives while the fragment is not visible is dropped, so no
                    // window is added to a hidden screen.
                    if (!isFragmentVisible) return
                    // getNew_complete_all true hides luckyBagView; false shows it.
                    if (it.data.busData.getNew_complete_all()) {
                        luckyBagView.visibility = View.GONE
                    } else {
                        luckyBagView.visibility = View.VISIBLE
                    }

                    // Reads a stored boolean with a default of false, so the window is not added
                    // unless that key has been set true.
                    var open = SPUtils.getInstance().get("key_open_fudai", false)
                    if (open) {
                        // The completion flag is passed to the window; requireContext throws if
                        // the fragment was detached.
                        LuckBag6FloatWnd.addToWindow(
                            requireContext(),
                            it.data.busData.getNew_complete_all()
                        )
                    }

                }
            })
    }

    /**
     * Swings the layout about its bottom-left corner, between 0 and -30 degrees
     * (counterclockwise), since pivot x is 0 and pivot y is 1.0 of its own size. Each leg takes
     * 500 ms, and INFINITE with REVERSE makes one swing out and back take 1000 ms, repeating while
     * the view is drawn. fillAfter keeps the transformed state applied.
     */
    private fun startRotateAnimation(view: FrameLayout) {
        // The layout is made focusable and takes focus each time the animation is started.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        val rotateAnimation = RotateAnimation(
            0f,
            -30f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1.0f
        )
        rotateAnimation.duration = 500;
        rotateAnimation.fillAfter = true
        // ValueAnimator's INFINITE and REVERSE share their values with Animation's constants, so
        // RotateAnimation accepts them.
        rotateAnimation.repeatCount = ValueAnimator.INFINITE
        rotateAnimation.repeatMode = ValueAnimator.REVERSE
        view.startAnimation(rotateAnimation)
    }

    /**
     * Toggles fake bold on the text's paint and posts a redraw. Any exception is swallowed, which
     * leaves the style as it was.
     */
    private fun setTextBold(textView: TextView, isBold: Boolean) {
        try {
            val paint = textView.paint
            if (paint != null) {
                paint.isFakeBoldText = isBold
            }
            // postInvalidate schedules a redraw, so the paint change shows even though no text
            // property changed.
            textView.postInvalidate()
        } catch (e: Exception) {
        }
    }

    /**
     * Posts a signed request with ZbIdReq("87") for the skin home config. onNext ignores the
     * answer, so the call has no visible effect in this class.
     */
    fun loadSkinHomeConfig() {
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("87"))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val s1 = MD5Coder.encode(params + params.length)
        val appApi = RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)
        appApi.getSkinHomeConfig(s1, requestBody).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<*>>() {
                override fun onNext(it: RespDTO<*>) {
                }
            })
    }

    override fun onBindLayout(): Int = R.layout.fragment_zb_main_new

    /**
     * Paired with loadLuckBagHome, which can add LuckBag6FloatWnd again on the next
     * onFragmentVisible.
     */
    override fun onInvisible() {
        super.onInvisible()
        // Both floating windows are removed after the base class runs onInvisible.
        LuckBag5FloatWnd.destroy()
        LuckBag6FloatWnd.destroy()
    }

    private lateinit var moreTaskText: TextView

    /**
     * Sets up the list, header and listeners, then starts the first loads. The adapter and
     * load-more listener are set before any request. Header views are inflated and every lateinit
     * field is assigned before any tab listener or loadCashIndex can read them. loadCashIndex runs
     * once here without advancing listVersion, so the first load uses version 0.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Adds an 8 dp gap through LorrorixMarketItemDecoration, converted to pixels by
        // DensityUtils.dp2px.
        mRecyclerView.addItemDecoration(LorrorixMarketItemDecoration(DensityUtils.dp2px(8f)))
        mRecyclerView.layoutManager = LinearLayoutManager(context)

        mRecyclerView.adapter = adapter
        // The adapter's empty view is off; an empty refresh shows emptyLayout inside the header
        // instead.
        adapter.isUseEmpty = false
        // Reaching the end calls loadZbTasks with refresh false for the current tabIndex and page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadZbTasks(false, tabIndex)
        }
        // Load-more does not trigger when the rows do not fill the screen, so a short first page
        // leads to no second request on its own.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

        /** 适配头布局开始 */
        val inflater = layoutInflater
        // Inflated with mRecyclerView as parent for layout params but not attached; loadCashIndex
        // adds viewHead as the header once the cards are bound.
        viewHead = inflater.inflate(R.layout.head_zb_main_new, mRecyclerView, false)
        bannerView = inflater.inflate(R.layout.view_mdr_fudai, mRecyclerView, false)
        dayRewardView = inflater.inflate(R.layout.view_mdr_dayreward, mRecyclerView, false)
        bannerView2 = inflater.inflate(R.layout.view_mdr_flttz, mRecyclerView, false)
        leftView = inflater.inflate(R.layout.view_mdr_tgjj, mRecyclerView, false)
        footerView = inflater.inflate(R.layout.view_mdr_rwcb, mRecyclerView, false)
        emptyView = inflater.inflate(R.layout.view_mdr_yqhy, mRecyclerView, false)
        closeView = inflater.inflate(R.layout.view_mdr_zqjc, mRecyclerView, false)

        // The labels join fixed text with ReplaceLetterUtils.replaceText pieces. tv_fd is looked
        // up with ?., so a layout without it is skipped, while tv_hb and tv_zq are used without
        // that check.
        bannerView.findViewById<TextView>(R.id.tv_fd)?.text =
            "新手" + ReplaceLetterUtils.replaceText("fd_f") +
                    ReplaceLetterUtils.replaceText("fd_d")
        dayRewardView.findViewById<TextView>(R.id.tv_hb).text =
            "每日" + ReplaceLetterUtils.replaceText("hb_h") +
                    ReplaceLetterUtils.replaceText("hb_b")
        closeView.findViewById<TextView>(R.id.tv_zq).text = ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q") + "教程"

        // All header field lookups happen here, so the companion accessors and the tab listeners
        // see real views only after this point.
        otherScroll = viewHead.findViewById(R.id.ll_other)
        bottomScrollView = viewHead.findViewById(R.id.mdr_scroll)
        contentLayout = viewHead.findViewById(R.id.ll_mdr)
        recommendTab = viewHead.findViewById(R.id.tv_tab_recommend)
        easyTab = viewHead.findViewById(R.id.tv_tab_easy)
        fastTab = viewHead.findViewById(R.id.tv_tab_fast)
        tabLine1 = viewHead.findViewById(R.id.tab_line1)
        tabLine2 = viewHead.findViewById(R.id.tab_line2)
        tabLine3 = viewHead.findViewById(R.id.tab_line3)

        searchText = viewHead.findViewById(R.id.tv_search)
        leagueLayout = viewHead.findViewById(R.id.fl_league)
        leagueText = viewHead.findViewById(R.id.tv_league)
        luckyBagText = viewHead.findViewById(R.id.tv_lucky_bag)
        dailyRedPacketText = viewHead.findViewById(R.id.tv_mrhb)
        rankText = viewHead.findViewById(R.id.tv_rank)
        fastAwardText = viewHead.findViewById(R.id.tv_fast_award)
        invitationText = viewHead.findViewById(R.id.tv_invitation)
        searchTipLayout = viewHead.findViewById(R.id.fl_search_tip)
        leagueTipLayout = viewHead.findViewById(R.id.fl_league_tip)
        leftLayout = viewHead.findViewById(R.id.ll_tab1)
        centerLayout = viewHead.findViewById(R.id.ll_tab2)
        rightLayout = viewHead.findViewById(R.id.ll_tab3)
        moreTaskText = viewHead.findViewById(R.id.tv_more_task)
        emptyLayout = viewHead.findViewById(R.id.fl_empty)
        reloadText = viewHead.findViewById(R.id.tv_reload)


        // Tab 0 is selected at start and styled below to match what leftLayout's listener sets.
        tabIndex = 0
        setupSvga()

        // The selected tab is bold, 16 sp and shows its underline. The others are regular and 14
        // sp, with INVISIBLE underlines that keep their space.
        setTextBold(recommendTab, true)
        recommendTab.textSize = 16f
        tabLine1.isVisible = true
        setTextBold(easyTab, false)
        easyTab.textSize = 14f
        tabLine2.isInvisible = true
        setTextBold(fastTab, false)
        fastTab.textSize = 14f
        tabLine3.isInvisible = true

        // The loading view stays shown until loadZbTasks hides it, after a success or a failure.
        view_init_loading.visibility = View.VISIBLE

        luckyBagText.text = "新人" + ReplaceLetterUtils.replaceText("fd_f") +
                ReplaceLetterUtils.replaceText("fd_d")
        dailyRedPacketText.text = "每日" + ReplaceLetterUtils.replaceText("hb_h") +
                ReplaceLetterUtils.replaceText("hb_b")
        searchText.text = ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q") + "教程"

        // The search button opens ZB_SearchActivity directly, while searchText opens the route in
        // OpenEarnCourseClick.
        btnSearch.setOnClickListener { RouteNavigator.navigate(requireContext(), ZB_SearchActivity::class.java) }
        searchText.setOnClickListener(OpenEarnCourseClick)
        leagueText.setOnClickListener(LeagueClick)
        luckyBagText.setOnClickListener(LuckyBagClickListener)
        dailyRedPacketText.setOnClickListener(OpenDayRewardClick)
        rankText.setOnClickListener(SimpleDialogClick)
        fastAwardText.setOnClickListener(FastAwardClick)
        invitationText.setOnClickListener(InvitationClick)

        // Each tab listener sets tabIndex, restyles all three tabs and calls
        // refresh.autoRefresh(), which runs the refresh listener below, so the new tab's list
        // loads from page 1.
        leftLayout.setOnClickListener {
            tabIndex = 0
            //被点击的tab主要
            setTextBold(recommendTab, true)
            recommendTab.textSize = 16f
            tabLine1.isVisible = true

            //未点击的
            setTextBold(easyTab, false)
            easyTab.textSize = 14f
            tabLine2.isInvisible = true

            //未点击的
            setTextBold(fastTab, false)
            fastTab.textSize = 14f
            tabLine3.isInvisible = true

            refresh.autoRefresh()

        }
        centerLayout.setOnClickListener {
            // Tab 1 is selected: only easyTab gets the bold, 16 sp style and a visible underline.
            tabIndex = 1
            //未点击的
            setTextBold(recommendTab, false)
            recommendTab.textSize = 14f
            tabLine1.isInvisible = true

            //被点击的tab主要
            setTextBold(easyTab, true)
            easyTab.textSize = 16f
            tabLine2.isVisible = true

            //未点击的
            setTextBold(fastTab, false)
            fastTab.textSize = 14f
            tabLine3.isInvisible = true

            refresh.autoRefresh()

        }

        rightLayout.setOnClickListener {
            // Tab 2 is selected: only fastTab gets the bold, 16 sp style and a visible underline.
            tabIndex = 2
            //未点击的
            setTextBold(recommendTab, false)
            recommendTab.textSize = 14f
            tabLine1.isInvisible = true

            //未点击的
            setTextBold(easyTab, false)
            easyTab.textSize = 14f
            tabLine2.isInvisible = true

            //被点击的tab主要
            setTextBold(fastTab, true)
            fastTab.textSize = 16f
            tabLine3.isVisible = true

            refresh.autoRefresh()
        }
        moreTaskText.setOnClickListener(TaskOpenClickListener)

        ll_my_task.setOnClickListener(MyOrderClickListener)


        // Reload scrolls to the top first, then starts the same refresh as a pull.
        reloadText.setOnClickListener {
            mRecyclerView.scrollToPosition(0)
            refresh.autoRefresh()
        }

        // Every refresh resets page to 1 and advances listVersion before loadCashIndex, so a
        // load-more still in flight is dropped when it returns.
        refresh.setOnRefreshListener {
            page = 1
            listVersion++
            loadCashIndex()
        }
        // The refresh layout's own load-more is off, and paging comes only from the adapter's
        // load-more module.
        refresh.setEnableLoadMore(false)
        // Runs each time the header is attached to the window, including when it scrolls back into
        // view. It restarts both swings on the layouts the fields hold at that moment.
        viewHead.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                startRotateAnimation(searchTipLayout)
                startRotateAnimation(leagueTipLayout)
            }

            override fun onViewDetachedFromWindow(v: View?) {}

        })
        /** 适配头布局结束 */
        loadCashIndex()
        // Starts alongside loadCashIndex, so the two answers can arrive in either order.
        loadLuckBagHome()
        loadSkinHomeConfig()


        // Click targets for the extra inflated views. Each opens a route, except footerView
        // (openRankCurrent), emptyView (event 12007) and closeView (a toast).
        bannerView.setOnClickListener(OpenFudaiClick)
        dayRewardView.setOnClickListener(OpenDayRewardClick)
        bannerView2.setOnClickListener(OpenWelfareClick)
        leftView.setOnClickListener(OpenTgjjClick)
        footerView.setOnClickListener(RefreshTaskClick)
        emptyView.setOnClickListener(PostRefreshEventClick)
        closeView.setOnClickListener(NotImplementedClick)


        bottomScrollView.isVisible=false
        otherScroll.isVisible=true
    }

    lateinit var view_head: View

    lateinit var view1: View

    lateinit var view2: View

    lateinit var view3: View

    lateinit var view4: View

    lateinit var view5: View

    lateinit var view6: View

    lateinit var view7: View

    /**
     * Each time the fragment becomes visible, the lucky-bag state and the message badge are
     * fetched again.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        loadLuckBagHome()
        loadMessageBadge()
    }

    /**
     * Destroys both floating windows, as onInvisible does, so destroying the fragment removes them
     * too.
     */
    override fun onDestroy() {
        super.onDestroy()
        LuckBag5FloatWnd?.destroy()
        LuckBag6FloatWnd?.destroy()
    }

    /**
     * Observes cashIndexEvent with this fragment as owner; the observer body is empty, so updates
     * have no effect here.
     */
    override fun initViewObservable() {
        viewModel.cashIndexEvent.observe(this, Observer { })
    }

    override fun onBindViewModel(): Class<HomeViewModel> = HomeViewModel::class.java


    /**
     * The !! throws NullPointerException if HomeModelFactory.getInstance returns null, and
     * requireActivity throws if the fragment is not attached.
     */
    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    /**
     * Fetches pending counts and shows their sum on tv_num: hidden for 0, the number itself up to
     * 99, and 99+ above that. For example, 40 user tasks, 30 employer tasks, 20 messages, 10
     * reports and 5 system messages sum to 105, shown as 99+.
     */
    fun loadMessageBadge() {
        val params = RetrofitManagerZb.getInstance().getParamsZb(null)
        val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length);
        RetrofitManagerZb.getInstance()
            .getmRetrofit()
            .create(AppApi::class.java)
            .getZbWaitDisposeList(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbMyWaitDisposeData>>() {
                override fun onNext(t: RespDTO<ZbMyWaitDisposeData>) {
                    // The answer can arrive after the view is destroyed, and returning early keeps
                    // requireView from throwing.
                    if (view == null) return
                    val zbMyWaitDisposeData = t.data
                    val total = zbMyWaitDisposeData.userTaskTodo +
                            zbMyWaitDisposeData.employerTaskTodo +
                            zbMyWaitDisposeData.myMessage +
                            zbMyWaitDisposeData.reportAndAppeal +
                            zbMyWaitDisposeData.systemMessage

                    if (total == 0) {
                        requireView().findViewById<TextView>(R.id.tv_num).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_num).visibility = View.VISIBLE

                        // A total of 99 is shown as 99; 100 is the first total shown as 99+.
                        if (total <= 99) {
                            requireView().findViewById<TextView>(R.id.tv_num).text =
                                total.toString()
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_num).text = "99+"
                        }
                    }
                }
            })
    }

    override fun initVariableId(): Int = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
