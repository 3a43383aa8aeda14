/*
 * Builds a game-task screen that hosts two child task pages in a pager and switches between them
 * from two tab labels. initData wires the views once: status bar, title, a pulsing "more" icon,
 * the OAID/SDK-gated ll_bg block, the pager adapter and the click handlers. The earn-video entry
 * sends a signed config request. Its subscriber increments a counter in SPUtils and opens a web
 * video page, and onResume reads that same counter to decide whether the entry stays visible, so
 * the click path affects later resumes.
 */
package com.zaltavia.module_task.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.EarnCourseConfigData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_task.R
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.NoScrollViewPager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import okhttp3.MediaType
import okhttp3.RequestBody

class GameTaskFragment : LazyLoadFragment() {


     override fun getLayoutId(): Int {
        return R.layout.activity_game_task
    }
    @SuppressLint("SetTextI18n")
    override fun initData() {

        StatusBarUtils.transparencyBar(requireActivity(),true)

        // The title is the concatenation of the replaceText results for the keys "zq_z" and
        // "zq_q", in that order.
        requireView().findViewById<TextView>(R.id.tv_zq).text=
            ReplaceLetterUtils.replaceText("zq_z")+ReplaceLetterUtils.replaceText("zq_q")

        startScaleAnimation(requireView().findViewById(R.id.iv_more))


        // Without an OAID on Android 10 and later the ll_bg block is hidden
        if (DeviceIdUtils.getOaid().isNullOrEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            requireView().findViewById<LinearLayout>(R.id.ll_bg).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_bg).visibility = View.VISIBLE
        }

        // List order fixes the pager index: DyTaskFragment is page 0 and XwTaskFragment is page 1,
        // matching the setCurrentItem(0) and setCurrentItem(1) calls in the tab handlers.
        val list = mutableListOf<Fragment>()
        list.add(DyTaskFragment.newInstance())
        list.add(XwTaskFragment.newInstance())
        // The limit equals the page count, 2, so with only two pages neither is torn down when the
        // other is shown.
        requireView().findViewById<NoScrollViewPager>(R.id.viewpager).offscreenPageLimit = list.size

        // childFragmentManager nests the two pages under this fragment's lifecycle rather than the
        // activity's.
        val adapter = MyFrageStatePagerAdapter(childFragmentManager, list)

        requireView().findViewById<NoScrollViewPager>(R.id.viewpager).adapter = adapter


        requireView().findViewById<ImageView>(R.id.iv_more).setOnClickListener(MoreGameClickListener)
        requireView().findViewById<FrameLayout>(R.id.fl_tab1).setOnClickListener(FlTab1ClickListener)
        requireView().findViewById<FrameLayout>(R.id.fl_tab2).setOnClickListener(FlTab2ClickListener)

        // Each tab label shows its own indicator frame and sets the other to INVISIBLE rather than
        // GONE, so layout space is kept, then smooth-scrolls the pager to the matching index.
        requireView().findViewById<TextView>(R.id.tv_tab1).setOnClickListener {
            requireView().findViewById<FrameLayout>(R.id.fl_tab1).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_tab2).visibility = View.INVISIBLE
            requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setCurrentItem(0, true)
        }

        requireView().findViewById<TextView>(R.id.tv_tab2).setOnClickListener {
            requireView().findViewById<FrameLayout>(R.id.fl_tab1).visibility = View.INVISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_tab2).visibility = View.VISIBLE
            requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setCurrentItem(1, true)
        }


        requireView().findViewById<LinearLayout>(R.id.ll_my_task).setOnClickListener(MyTaskClickListener)
        requireView().findViewById<LinearLayout>(R.id.ll_my_task1).setOnClickListener(EarnVideoClickListener)
    }

    /**
     * Navigation happens only when the configured app id equals one of the four listed SystemEnum
     * ids; for any other app id the tap does nothing.
     */
    object MoreGameClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ConfigManager.getAppId()==SystemEnum.ZQB.id||ConfigManager.getAppId()==SystemEnum.YXJL.id||ConfigManager.getAppId()==SystemEnum.YK.id||ConfigManager.getAppId()==SystemEnum.YZ.id)
            RouteNavigator.navigate("/moduleGameTask/MoreGameActivity")
        }
    }
    object FlTab1ClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }
    object FlTab2ClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    override fun lazyLoad() {
    }

    object MyTaskClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleGameTask/TaskGameMyActivity")
        }
    }
    object EarnVideoClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // The same JSON string is both the request body and the input to the header token, so
            // the two must be built from one value.
            val json = RetrofitManager.getInstance().getParams(null)
            val body =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
            // The request is signed with the MD5 of the body followed by its length
            val headerToken = MD5Coder.encode(json + json.length)
            // The schedulers transformer is applied before the exception transformer, and the
            // result is delivered to a new EarnCourseSubscriber on every click.
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getEarnCourseConfig(headerToken,body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(EarnCourseSubscriber())
        }


        class EarnCourseSubscriber : BaseObserver<RespDTO<BusDataDTO<EarnCourseConfigData>>>(){
            override fun onNext(value: RespDTO<BusDataDTO<EarnCourseConfigData>>) {
                // The counter advances only on a successful response, not on the click itself;
                // with the default 0 the first success stores 1.
                val  i = SPUtils.getInstance().get("key_game_earn_video_num",0)+1
                SPUtils.getInstance().put("key_game_earn_video_num",i)
                var  v =  value.data?.busData?.videos
                // The fourth entry of the videos list, at index 3, is passed as the "url" extra to
                // the web video page.
                ARouter.getInstance().build("/moduleMine/WebViewVideoActivity").withString("url", v!![3]).navigation()
            }
        }

    }
    override fun onResume() {
        super.onResume()
        // The earn-video entry is hidden once it has been watched twice
        var num = SPUtils.getInstance().get("key_game_earn_video_num",0)
        // For example, a stored count of 1 keeps the entry visible and 2 hides it. Because this
        // runs in onResume, coming back from the video page re-checks the count updated by the
        // subscriber.
        if(num>=2) requireView().findViewById<LinearLayout>(R.id.ll_my_task1).visibility = View.GONE else requireView().findViewById<LinearLayout>(R.id.ll_my_task1).visibility = View.VISIBLE
    }
    /**
     * The icon pulses between full size and 80% around its own centre. Each leg lasts 1500 ms, and
     * reverse mode with an infinite repeat makes it shrink and grow without stopping.
     */
    private fun startScaleAnimation(iv: ImageView) {
        val scaleAnimation = ScaleAnimation(
            1.0f,
            0.8f,
            1.0f,
            0.8f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        scaleAnimation.duration = 1500
        scaleAnimation.setFillAfter(true)
        scaleAnimation.setRepeatMode(Animation.REVERSE)
        scaleAnimation.setRepeatCount(Animation.INFINITE)

        iv.startAnimation(scaleAnimation)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }


     /**
      * newInstance, create, FACTORY and instance all lead to the same construction: create
      * delegates to newInstance, and FACTORY returns this companion itself.
      */
     companion object {
        @JvmStatic
        fun newInstance(): GameTaskFragment = GameTaskFragment()

        /** A new game-center page, as GameApiActivity (`FACTORY.create()`) and the route provider (`instance`) spell it. */
        @JvmStatic
        fun create(): GameTaskFragment = newInstance()

        val FACTORY: Companion
            get() = this

        /**
         * Every read of this property builds a new fragment; nothing is cached between reads.
         */
        val instance: GameTaskFragment
            get() = newInstance()
    }


}
