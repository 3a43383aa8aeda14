/*
 * Builds a task screen whose cards, tabs and buttons mostly open other screens by route path.
 * initData fills the title, inflates six entry cards once without attaching them, gives each card
 * a shared listener object, shows or hides ll_bg, and sets up a two-page pager switched by two tab
 * labels. loadLuckBagData runs from initData and again on every onResume: it sends a signed
 * request, and its response rebuilds ll_mdr from the six cards in a fixed order. When the
 * key_open_fudai preference is true, the response also adds a floating window, which onPause and
 * onDestroy take down.
 */
package com.zaltavia.module_task.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.EarnCourseConfigData
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_lorrorix.view.YwLuckBag6FloatWnd
import com.zaltavia.module_task.R
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.event.EventMessage

import app.task.api.ZbSdk

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_game_task_yw.*

import org.greenrobot.eventbus.EventBus

import okhttp3.MediaType
import okhttp3.RequestBody

/*
 *
 * @类描述：游玩任务
 */
class GameTaskYwFragment : LazyLoadFragment() {

    companion object {
        /**
         * Returns a new fragment on every call; nothing is cached, so the instance getter below
         * also yields a different fragment on each read.
         */
        @JvmStatic
        fun getInstance(): GameTaskYwFragment = GameTaskYwFragment()

        /** A new fragment, as the route provider spells it. */
        @get:JvmName("instanceValue")
        val instance: GameTaskYwFragment
            get() = getInstance()
    }

    /**
     * The six card views are null until initData inflates them. They are then reused on every
     * reload rather than inflated again.
     */
    var fudaiView: View? = null
    var dayRewardView: View? = null
    var flttzView: View? = null
    var tgjjView: View? = null
    var yqhyView: View? = null
    var rwcbView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_game_task_yw
    }

    /**
     * Each listener object holds no state, so one shared instance serves every fragment and every
     * card.
     */
    object FudaiClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            RouteNavigator.navigate(
                "/moduleWithdraw/MdrFudaiActivity"
            )

        }
    }

    object DayRewardClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            RouteNavigator.navigate(
                "/moduleWithdraw/MdrDayRewardActivity"
            )
        }
    }

    object Welfare2ClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            RouteNavigator.navigate(
                "/moduleMine/Welfare2Activity"
            )
        }
    }

    object TgjjClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            RouteNavigator.navigate(
                "/moduleWithdraw/YwTgjjActivity"
            )
        }
    }

    object RefreshEventClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Sends event code 12008 on the default EventBus; what happens next depends entirely
            // on whichever subscribers handle that code.
            EventBus.getDefault().post(
                EventMessage<Any>(
                    12008
                )
            )
        }
    }

    object ServiceClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Hands control to the SDK singleton's openRankCurrent; this screen does nothing more
            // after the call.
            ZbSdk.getInstance().openRankCurrent()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        // The title is two pieces joined in order, each one looked up by key through
        // ReplaceLetterUtils.
        tv_zq.text =
            ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")
        // Passing mdr_scroll with attachToRoot false lets the card's root layout parameters be
        // resolved against that parent without adding the card to it. The card is placed into
        // ll_mdr later, when the response arrives.
        fudaiView = layoutInflater.inflate(
            R.layout.view_mdr_fudai,
            mdr_scroll,
            false
        )
        dayRewardView = layoutInflater.inflate(
            R.layout.view_mdr_dayreward,
            mdr_scroll,
            false
        )
        flttzView = layoutInflater.inflate(
            R.layout.view_mdr_flttz,
            mdr_scroll,
            false
        )
        tgjjView = layoutInflater.inflate(
            R.layout.view_mdr_tgjj,
            mdr_scroll,
            false
        )
        yqhyView = layoutInflater.inflate(
            R.layout.view_mdr_yqhy,
            mdr_scroll,
            false
        )
        rwcbView = layoutInflater.inflate(
            R.layout.view_mdr_rwcb,
            mdr_scroll,
            false
        )
        // Only these two cards get their label set here; the prefix text comes first, then the two
        // looked-up pieces.
        fudaiView?.findViewById<TextView>(R.id.tv_fd)?.text = "新手" + ReplaceLetterUtils.replaceText("fd_f") + ReplaceLetterUtils.replaceText("fd_d")
        dayRewardView?.findViewById<TextView>(R.id.tv_hb)?.text = "每日" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
        fudaiView?.setOnClickListener(FudaiClickListener)
        dayRewardView?.setOnClickListener(DayRewardClickListener)
        flttzView?.setOnClickListener(Welfare2ClickListener)
        tgjjView?.setOnClickListener(TgjjClickListener)
        yqhyView?.setOnClickListener(RefreshEventClickListener)
        rwcbView?.setOnClickListener(ServiceClickListener)
        // This first load runs during setup; onResume calls it again, so an opening resume may
        // send two requests.
        loadLuckBagData()



        // ll_bg is hidden only when both conditions hold, an OAID that is null or empty and an API
        // level of Q (29) or higher; in every other case it is shown.
        if (DeviceIdUtils.getOaid().isNullOrEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ll_bg.visibility = View.GONE
        } else {
            ll_bg.visibility = View.VISIBLE
        }
        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(DyTaskYwFragment.newInstance())
        fragments.add(XwTaskYwFragment.newInstance())
        val adapter = MyFrageStatePagerAdapter(childFragmentManager, fragments)

        // A limit equal to the page count (2) keeps both child fragments alive, so switching tabs
        // does not recreate either page.
        viewpager.offscreenPageLimit = fragments.size
        viewpager.adapter = adapter

        fl_tab1.setOnClickListener(NoOpClickListenerTab1)
        fl_tab2.setOnClickListener(NoOpClickListenerTab2)
        // The two tab handlers mirror each other. The selected frame becomes VISIBLE and the other
        // INVISIBLE, which keeps its layout space, and the pager then scrolls with animation to
        // page 0 or 1.
        tv_tab1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                fl_tab1.visibility =
                    View.VISIBLE
                fl_tab2.visibility =
                    View.INVISIBLE
                viewpager
                    .setCurrentItem(0, true)
            }
        })
        tv_tab2.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                fl_tab1.visibility =
                    View.INVISIBLE
                fl_tab2.visibility =
                    View.VISIBLE
                viewpager
                    .setCurrentItem(1, true)
            }
        })
        iv_course.setOnClickListener(OpenCourseClickListener)
        iv_more.setOnClickListener(MoreGameClickListener)
        ll_my_task.setOnClickListener(MyTaskClickListener)
        ll_my_task1.setOnClickListener(EarnCourseClickListener)
    }

    object NoOpClickListenerTab1 : View.OnClickListener {

        override fun onClick(view: View?) {
            //拦截点击事件
        }
    }

    object NoOpClickListenerTab2 : View.OnClickListener {

        override fun onClick(view: View?) {
            //拦截点击事件
        }
    }

    object OpenCourseClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            RouteNavigator.navigate("/moduleWithdraw/YwDjmjActivity")

        }
    }

    object MoreGameClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            RouteNavigator.navigate("/moduleGameTask/MoreGameActivity")
        }
    }

    object MyTaskClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            RouteNavigator.navigate("/moduleGameTask/TaskGameMyActivity")

        }
    }

    object EarnCourseClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            // Same signing scheme as loadLuckBagData: the params string becomes the JSON body, and
            // the signature is the MD5 of that string with its length appended. For params "{}"
            // (length 2), the hashed text is "{}2".
            val params = RetrofitManager.getInstance().getParams(null)
            val body =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val signParam = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getEarnCourseConfig(signParam, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(EarnCourseConfigCallback())
        }

        class EarnCourseConfigCallback :
            BaseObserver<RespDTO<BusDataDTO<EarnCourseConfigData>>>() {

            override
            /**
             * Runs on each successful response. It raises the stored counter by one, starting from
             * 0 when the key is absent, so a first response stores 1. It then opens a web view
             * with the URL at index 3 of the videos list.
             */
            fun onNext(hp2test: RespDTO<BusDataDTO<EarnCourseConfigData>>) {
                SPUtils.getInstance()
                    .put("key_game_earn_video_num", (SPUtils.getInstance().get("key_game_earn_video_num", 0) + 1))
                val busData = hp2test.data.busData
                ARouter.getInstance()
                    .build("/moduleMine/WebViewVideoActivity").withString(
                        "url",
                        busData.videos[3]
                    ).navigation()
            }
        }
    }

    override fun onLazyLoad() {
    }

    override fun onResume() {
        super.onResume()
        loadLuckBagData()
    }

    //加载福袋任务列表信息
    private fun loadLuckBagData() {
        val params = RetrofitManager.getInstance().getParams(null)
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val signParam = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        )
            .getLuckBagHomeData(signParam, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {

                override
                fun onNext(hp2test: RespDTO<BusDataDTO<LuckBagData>>) {
                    // A response that arrives after the screen paused is dropped; onResume reloads.
                    if (!isResumed || view == null) {
                        return
                    }
                    // Both branches build the same card list; the flag only decides whether the
                    // floating window is added as well.
                    if (SPUtils.getInstance().get(
                            "key_open_fudai",
                            false
                        )
                    ) {
                        // Clearing first is required because ll_mdr already holds the cards from
                        // an earlier load, and adding a view that already has a parent throws
                        // IllegalStateException.
                        ll_mdr.removeAllViews()
                        // When new_complete_all is true, the first card is left out and the list
                        // starts with the daily reward card.
                        if (!hp2test.data.busData.new_complete_all) {
                            ll_mdr.addView(fudaiView)
                        }
                        ll_mdr.addView(dayRewardView)
                        ll_mdr.addView(flttzView)
                        ll_mdr.addView(tgjjView)
                        ll_mdr.addView(yqhyView)
                        ll_mdr.addView(rwcbView)
                        // The window receives the same completion flag, and onPause removes it
                        // again, so it appears only while the screen is resumed.
                        YwLuckBag6FloatWnd.addToWindow(
                            requireContext(),
                            hp2test.data.busData.new_complete_all
                        )
                    } else {
                        ll_mdr.removeAllViews()
                        if (!hp2test.data.busData.new_complete_all) {
                            ll_mdr.addView(fudaiView)
                        }
                        ll_mdr.addView(dayRewardView)
                        ll_mdr.addView(flttzView)
                        ll_mdr.addView(tgjjView)
                        ll_mdr.addView(yqhyView)
                        ll_mdr.addView(rwcbView)
                    }

                }
            })
    }

    private fun startScaleAnimation(iv: ImageView) {
        // The image scales from full size down to 80% around its centre, taking 1.5 s each way.
        // REVERSE with INFINITE makes it pulse until it is cleared, and fillAfter keeps the last
        // frame if it stops.
        val scaleAnimation = ScaleAnimation(
            1f, 0.8f, 1f, 0.8f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        scaleAnimation.duration = 1500
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        iv.startAnimation(scaleAnimation)
    }


    override fun onPause() {
        super.onPause()
        // The window is torn down on every pause because the next onResume reloads the data and
        // may add it again.
        YwLuckBag6FloatWnd.destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        YwLuckBag6FloatWnd.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
