/*
 * Builds a home screen of five section boxes stacked in a ConsecutiveScrollerLayout, with a
 * horizontal title strip kept in step with the scroll position and a horizontal game list filled
 * from HomeViewModel. initData sets up both lists, records the five boxes in views in tab order,
 * starts loading, and later sizes a bottom spacer. initListener wires tab taps, horizontal swipes,
 * sticky-header colour changes and the entry clicks, and initViewObservable copies view-model data
 * into the screen. The tab-tap, swipe and scroll handlers all index views[0..4], so they depend on
 * initData having filled views.
 */
package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.HandlerCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.GameAdapter
import com.zaltavia.module_lorrorix.adapter.TitleAdapter
import com.zaltavia.module_lorrorix.data.ShouZhuanData
import com.zaltavia.module_lorrorix.data.TitleData
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.MyButton
import de.hdodenhof.circleimageview.CircleImageView
import ad.duoyou.PhoneTaskHelper
import ad.duoyou.RewardTaskHelper
import ad.duoyou.StorageTaskHelper
import com.zaltavia.frame.common.router.RouteNavigator

/**
 * The base class is given HomeViewModel. Its class and factory come from getViewModelClass and
 * getViewModelFactory below.
 */
class HomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * These fields hold the touch position from the last ACTION_DOWN and the latest ACTION_MOVE.
     * At ACTION_UP, only the X difference decides whether a swipe happened.
     */
    private var downX = 0f
    private var downY = 0f
    private var moveX = 0f
    private var moveY = 0f
    /**
     * Supplies the layout that every requireView().findViewById lookup in this fragment resolves
     * against.
     */
    override fun getLayoutId(): Int {
        return R.layout.lorrorix_fragment_home
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        val tv_withdraw = requireView().findViewById<TextView>(R.id.btn_withdraw)
        // The withdraw label is the concatenation of two ReplaceLetterUtils.replaceText lookups,
        // keyed "tx_t" and "tx_x".
        tv_withdraw.setText(ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x"))
        val mGameRecylerview = requireView().findViewById<RecyclerView>(R.id.mGameRecylerview)
        // Sets a horizontal, non-reversed layout, so game items scroll sideways. gameAdapter
        // starts empty until shouZhuanEvent delivers a list.
        mGameRecylerview.setLayoutManager( LinearLayoutManager( activity, RecyclerView.HORIZONTAL, false)
        )
        mGameRecylerview.setAdapter(gameAdapter)
        val mTitleRecylerview = requireView().findViewById<RecyclerView>(R.id.mTitleRecylerview)
        // The title strip also scrolls horizontally. Its five fixed entries come from
        // titleAdapter.
        mTitleRecylerview.setLayoutManager( LinearLayoutManager( activity, RecyclerView.HORIZONTAL, false)
        )
        mTitleRecylerview.setAdapter(titleAdapter)
        // Boxes are added in the same order as the TitleData entries, so views[i] is the section
        // for tab i. The tab click, swipe and scroll handlers depend on this index match.
        views.add(requireView().findViewById(R.id.box_youxizhuan))
        views.add(requireView().findViewById(R.id.box_shousuo_rengwu))
        views.add(requireView().findViewById(R.id.box_jietu_rengwu))
        views.add(requireView().findViewById(R.id.box_dati_zhuanqian))
        views.add(requireView().findViewById(R.id.box_qingsongzhuan))
        // Results arrive asynchronously through userInfoEvent and shouZhuanEvent, which
        // initViewObservable observes.
        viewModel.loadData()
        val handler = Handler(
            Looper.getMainLooper()
        )
        // 延迟调整底部留白高度，使最后一个区块也能滚动到吸顶位置
        HandlerCompat.postDelayed(handler, object : Runnable {
            override fun run() {
                // The fragment's view may be gone by the time the delay ends, and requireView
                // would then throw.
                if (view == null) return
                LogUtils.e(
                    "postDelayed---->",
                    ScreenUtils.getScreenHeight()
                        .toString() + "-----" + ScreenUtils.getStatusHeight()
                )
                val bottomSpace =
                    requireView().findViewById<View>(R.id.bottomSpace)
                val layoutParams = bottomSpace.getLayoutParams()
                // Spacer height is the screen height minus the last box, the sticky bar and the
                // status-bar view. For example, 2000 - 600 - 150 - 60 gives 1190 px of empty space
                // below the last box.
                layoutParams.height = ScreenUtils.getScreenHeight() - requireView().findViewById<LinearLayout>(
                    R.id.box_qingsongzhuan
                ).getHeight() - requireView().findViewById<LinearLayout>(R.id.boxSticky)
                    .getHeight() - requireView().findViewById<View>(R.id.view_status_bar)
                    .getHeight()
                bottomSpace.setLayoutParams(layoutParams)
            }
        }, 0, 500)
    }

    override fun initListener() {
        val appI = requireActivity()
        // The ll_juxiang and ll_dandan rows are made visible only when the host package name
        // equals this value. Otherwise they keep whatever visibility the layout gives them.
        if (appI.getPackageName() == "com.yj.zhuanqianbang") {
            val ll_juxiang =
                requireView().findViewById<LinearLayout>(R.id.ll_juxiang)
            ll_juxiang.setVisibility(View.VISIBLE)
            val ll_dandan =
                requireView().findViewById<LinearLayout>(R.id.ll_dandan)
            ll_dandan.setVisibility(View.VISIBLE)
        }
        // A tab tap scrolls to the box at the same index. The offset is the sticky bar height plus
        // the status-bar height, so the box's top stops just below both instead of under them.
        titleAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val mConsecutiveLayout =
                requireView().findViewById<ConsecutiveScrollerLayout>(R.id.mConsecutiveLayout)
            mConsecutiveLayout.smoothScrollToChildWithOffset(views[position],
                requireView().findViewById<LinearLayout>(R.id.boxSticky).height + requireView().findViewById<View>(
                    R.id.view_status_bar
                ).height)
        })
        // Horizontal swipes over the scroller move to the neighbouring section. Because onTouch
        // returns false, the event is not consumed and vertical scrolling still works.
        requireView().findViewById<ConsecutiveScrollerLayout>(R.id.mConsecutiveLayout)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        // moveX is reset here as well, so a tap with no ACTION_MOVE gives a
                        // difference of 0 and falls through to performClick.
                        MotionEvent.ACTION_DOWN -> {
                            downX = event.x
                            downY = event.y
                            moveX = event.x
                            moveY = event.y
                        }
                        MotionEvent.ACTION_MOVE -> {
                            moveX = event.x
                            moveY = event.y
                        }
                        // A swipe needs more than 150 px of horizontal travel. For example, down
                        // at x=200 and up at x=400 gives +200, a rightward swipe, which moves to
                        // the previous section.
                        MotionEvent.ACTION_UP -> if (moveX - downX > 0 && Math.abs(moveX - downX) > 150) {
                            Log.e("TAG-------->", "wang向右")
                            // The guard keeps currentPosition - 1 at 0 or above, so views is never
                            // indexed below its first box.
                            if (currentPosition > 0) {
                                val mConsecutiveLayout = requireView().findViewById<ConsecutiveScrollerLayout>(R.id.mConsecutiveLayout)
                                mConsecutiveLayout.smoothScrollToChildWithOffset(views[currentPosition - 1],
                                    requireView().findViewById<LinearLayout>(R.id.boxSticky).height + requireView().findViewById<View>(
                                        R.id.view_status_bar
                                    ).height)
                            }
                        } else if (moveX - downX < 0 && Math.abs(moveX - downX) > 150) {
                            Log.e("TAG-------->", "wang向左")
                            if (currentPosition < 4) {
                                val mConsecutiveLayout = requireView().findViewById<ConsecutiveScrollerLayout>(R.id.mConsecutiveLayout)
                                mConsecutiveLayout.smoothScrollToChildWithOffset(views[currentPosition + 1],
                                    requireView().findViewById<LinearLayout>(R.id.boxSticky).height + requireView().findViewById<View>(
                                        R.id.view_status_bar
                                    ).height)
                            }
                        } else {
                            v.performClick()
                        }
                    }
                    return false
                }
            })
        // When more than one view is permanently stuck, the status-bar view turns white (#FFFFFF).
        // Otherwise it uses #F2F5FA. This listener and the one below both set this colour, so
        // whichever fires last decides it.
        requireView().findViewById<ConsecutiveScrollerLayout>(R.id.mConsecutiveLayout)
            .setOnPermanentStickyChangeListener(object : ConsecutiveScrollerLayout.OnPermanentStickyChangeListener {
                override fun onStickyChange(permanentStickyViews: List<View>) {
                    if (permanentStickyViews.size > 1) {
                        requireView().findViewById<View>(R.id.view_status_bar).setBackgroundColor(Color.parseColor("#FFFFFF"))
                    } else {
                        requireView().findViewById<View>(R.id.view_status_bar)
                            .setBackgroundColor(Color.parseColor("#F2F5FA"))
                    }
                }
            })
        requireView().findViewById<ConsecutiveScrollerLayout>(R.id.mConsecutiveLayout)
            .setOnStickyChangeListener(object : ConsecutiveScrollerLayout.OnStickyChangeListener {
                override fun onStickyChange(lastSticky: View?, newSticky: View?) {
                    LogUtils.e(
                        "setOnStickyChangeListener",
                        (lastSticky == null).toString() + "----------" + (newSticky == null)
                    )
                    // A null newSticky means no view is currently stuck, and in that case the
                    // status-bar view is painted white.
                    if (newSticky == null) {
                        requireView().findViewById<View>(R.id.view_status_bar)
                            .setBackgroundColor(Color.parseColor("#FFFFFF"))
                    } else {
                        requireView().findViewById<View>(R.id.view_status_bar).setBackgroundColor(Color.parseColor("#F2F5FA"))
                    }
                }
            })
        val mConsecutiveLayout =
            requireView().findViewById<ConsecutiveScrollerLayout>(R.id.mConsecutiveLayout)
        // scrollListener updates the selected tab and currentPosition on every vertical scroll
        // change.
        mConsecutiveLayout.setOnVerticalScrollChangeListener(scrollListener)
        requireView().findViewById<CircleImageView>(R.id.img_head)
            .setOnClickListener(HeadClickListener.instance)
        requireView().findViewById<LinearLayout>(R.id.ll_coins)
            .setOnClickListener(CoinsClickListener.instance)
        requireView().findViewById<LinearLayout>(R.id.ll_withdraw)
            .setOnClickListener(WithdrawClickListener.instance)
        requireView().findViewById<LinearLayout>(R.id.ll_duoduo)
            .setOnClickListener(DuoduoClickListener.instance)
        requireView().findViewById<MyButton>(R.id.btn_duoduo)
            .setOnClickListener(DuoduoButtonClickListener.instance)
        // Tapping ll_xianwan and tapping btn_xianwan do the same thing. RewardTaskHelper starts
        // only when READ_PHONE_STATE is already granted. Otherwise the permission is requested
        // with request code 100.
        requireView().findViewById<LinearLayout>(R.id.ll_xianwan)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // 先判断是否已有读取手机状态权限
                    val hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(
                        requireContext(), android.Manifest.permission.READ_PHONE_STATE
                    )
                    if (hasReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                        // 已有权限
                        RewardTaskHelper.start()
                    } else {
                        // 申请读取手机状态权限
                        ActivityCompat.requestPermissions(requireActivity(), arrayOf(android.Manifest.permission.READ_PHONE_STATE), 100)
                    }
                }
            })
        requireView().findViewById<MyButton>(R.id.btn_xianwan)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // 先判断是否已有读取手机状态权限
                    val hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(
                        requireContext(), android.Manifest.permission.READ_PHONE_STATE
                    )
                    if (hasReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                        // 已有权限
                        RewardTaskHelper.start()
                    } else {
                        // 申请读取手机状态权限
                        ActivityCompat.requestPermissions(requireActivity(), arrayOf(android.Manifest.permission.READ_PHONE_STATE), 100)
                    }
                }
            })
        // This entry needs both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE. If either one is
        // missing, both are requested together with code 100.
        requireView().findViewById<LinearLayout>(R.id.ll_juxiang)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // 先判断是否已有读取手机状态和存储权限
                    val hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(
                        requireContext(), android.Manifest.permission.READ_PHONE_STATE
                    )
                    val hasExternalStoragePermission = ContextCompat.checkSelfPermission(
                        requireContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    if (hasReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED
                        && hasExternalStoragePermission == PackageManager.PERMISSION_GRANTED
                    ) {
                        // 已有权限
                        StorageTaskHelper.start()
                    } else {
                        // 申请读取手机状态和存储权限
                        ActivityCompat.requestPermissions(requireActivity(), arrayOf(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)
                    }
                }
            })
        // This button repeats ll_juxiang's check, so StorageTaskHelper starts only when both
        // permissions are held.
        requireView().findViewById<MyButton>(R.id.btn_juxiang)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // 先判断是否已有读取手机状态和存储权限
                    val hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(
                        requireContext(), android.Manifest.permission.READ_PHONE_STATE
                    )
                    val hasExternalStoragePermission = ContextCompat.checkSelfPermission(
                        requireContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    if (hasReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED
                        && hasExternalStoragePermission == PackageManager.PERMISSION_GRANTED
                    ) {
                        // 已有权限
                        StorageTaskHelper.start()
                    } else {
                        // 申请读取手机状态和存储权限
                        ActivityCompat.requestPermissions(requireActivity(), arrayOf(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)
                    }
                }
            })
        // Like ll_xianwan, this checks only READ_PHONE_STATE, but on success it starts
        // PhoneTaskHelper.
        requireView().findViewById<LinearLayout>(R.id.ll_dandan)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // 先判断是否已有读取手机状态权限
                    val hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(
                        requireContext(), android.Manifest.permission.READ_PHONE_STATE
                    )
                    if (hasReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                        // 已有权限
                        PhoneTaskHelper.start()
                    } else {
                        // 申请读取手机状态权限
                        ActivityCompat.requestPermissions(requireActivity(), arrayOf(android.Manifest.permission.READ_PHONE_STATE), 100)
                    }
                }
            })
        // This button mirrors ll_dandan, using the same permission check and the same request code
        // 100.
        requireView().findViewById<MyButton>(R.id.btn_dandan)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // 先判断是否已有读取手机状态权限
                    val hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(
                        requireContext(), android.Manifest.permission.READ_PHONE_STATE
                    )
                    if (hasReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                        // 已有权限
                        PhoneTaskHelper.start()
                    } else {
                        // 申请读取手机状态权限
                        ActivityCompat.requestPermissions(requireActivity(), arrayOf(android.Manifest.permission.READ_PHONE_STATE), 100)
                    }
                }
            })
        // Each ll_ row and its btn_ button are given listener classes with identical onClick
        // bodies. Every instance read creates a new listener object.
        requireView().findViewById<LinearLayout>(R.id.ll_mofang)
            .setOnClickListener(MofangClickListener.instance)
        requireView().findViewById<MyButton>(R.id.btn_mofang)
            .setOnClickListener(MofangButtonClickListener.instance)
        requireView().findViewById<LinearLayout>(R.id.ll_xiaoniao)
            .setOnClickListener(XiaoniaoClickListener.instance)
        requireView().findViewById<MyButton>(R.id.btn_xiaoniao)
            .setOnClickListener(XiaoniaoButtonClickListener.instance)
        requireView().findViewById<LinearLayout>(R.id.ll_xiaoxian)
            .setOnClickListener(XiaoxianClickListener.instance)
        requireView().findViewById<MyButton>(R.id.btn_xiaoxian)
            .setOnClickListener(XiaoxianButtonClickListener.instance)
        requireView().findViewById<LinearLayout>(R.id.ll_zhiban)
            .setOnClickListener(ZhibanClickListener.instance)
        requireView().findViewById<MyButton>(R.id.btn_zhiban)
            .setOnClickListener(ZhibanButtonClickListener.instance)
        requireView().findViewById<LinearLayout>(R.id.ll_yuwan)
            .setOnClickListener(YuwanClickListener.instance)
        requireView().findViewById<MyButton>(R.id.btn_yuwan)
            .setOnClickListener(YuwanButtonClickListener.instance)
        requireView().findViewById<LinearLayout>(R.id.ll_caichengyu)
            .setOnClickListener(CaichengyuClickListener.instance)
        requireView().findViewById<MyButton>(R.id.btn_caichengyu)
            .setOnClickListener(CaichengyuButtonClickListener.instance)
        requireView().findViewById<LinearLayout>(R.id.ll_choushouji)
            .setOnClickListener(ChoushoujiClickListener.instance)
        requireView().findViewById<MyButton>(R.id.btn_choushouji)
            .setOnClickListener(ChoushoujiButtonClickListener.instance)
        requireView().findViewById<LinearLayout>(R.id.ll_zhuanjiankang)
            .setOnClickListener(ZhuanjiankangClickListener.instance)
        requireView().findViewById<MyButton>(R.id.btn_zhuanjiankang)
            .setOnClickListener(ZhuanjiankangButtonClickListener.instance)
    }


    override fun initViewObservable() {
        // For each user-info update, this writes coin_balance and balance into their text views
        // and loads headimgurl into img_head through GlideEngine.
        viewModel.userInfoEvent.observe(this,
            Observer<UserBaseInfoRsp.BusData> { value ->
                val tv_coins = requireView().findViewById<TextView>(R.id.tv_coins)
                tv_coins.text = value.coin_balance
                val tv_balance = requireView().findViewById<TextView>(R.id.tv_balance)
                tv_balance.text = value.balance
                GlideEngine.createGlideEngine().loadhead(requireActivity(), value.headimgurl, requireView().findViewById<CircleImageView>(R.id.img_head)
                )
            })
        viewModel.shouZhuanEvent.observe(this,
            Observer<ShouZhuanData> { value ->
                val tv_notice = requireView().findViewById<TextView>(R.id.tv_notice)
                tv_notice.text = value.horn_msg
                val box_notice = requireView().findViewById<LinearLayout>(R.id.box_notice)
                // horn_status 1 shows the notice box. Any other value hides it with GONE, so it
                // takes no layout space.
                box_notice.visibility =
                    if (value.horn_status == 1) View.VISIBLE else View.GONE
                // setList replaces the whole game list with value.jumps rather than appending to
                // it.
                gameAdapter.setList(value.jumps)
            })
    }

    /**
     * This is the selected tab index, written only by selectTab and read by the swipe handler. It
     * starts at 0, which matches the first TitleData being created with select set to true.
     */
    var currentPosition = 0
    /**
     * On refresh, this calls refreshData, and the new values come back through the same observers
     * as the first load.
     */
    override fun onRefresh(isViewDestroyed: Boolean?) {
        super.onRefresh(isViewDestroyed)
        viewModel.refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // A null factory is turned into an immediate NullPointerException instead of being passed
        // on to the base class.
        return HomeModelFactory.create(requireActivity().application) ?: throw NullPointerException()
    }

    override fun initVariableId(): Int {
        return 0
    }

    /**
     * This list holds the five section boxes, filled in initData. Its indices must line up with
     * titleAdapter's entries.
     */
    val views: ArrayList<View> = ArrayList()

    val gameAdapter: GameAdapter =
        GameAdapter(ArrayList())

    /**
     * pos must be between 0 and 4. All select flags are cleared, then only pos is set, so exactly
     * one tab is marked. notifyDataSetChanged rebinds every title even when pos is unchanged.
     */
    private fun selectTab(pos: Int) {
        currentPosition = pos
        for (data in titleAdapter.data) {
            data.select = false
        }
        titleAdapter.data[pos].select = true
        titleAdapter.notifyDataSetChanged()
    }

    /**
     * The five tabs are listed in the same order as the boxes in views. The last two subtitles are
     * built from two replaceText lookups with the character 高 appended.
     */
    val titleAdapter: TitleAdapter =
        TitleAdapter(
            arrayListOf(
                TitleData(true, "游戏赚", "赚超多钱"),
                TitleData(false, "搜索赚", "0.3元/个"),
                TitleData(false, "截图赚", "1000元"),
                TitleData(false, "答题赚", ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText(
                    "jl_l") + "高"),
                TitleData(false, "轻松赚", ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "高")
            )
        )


    /**
     * This maps the scroll position to a tab by comparing an adjusted Y against each box's y.
     */
    val scrollListener: ConsecutiveScrollerLayout.OnScrollChangeListener = object : ConsecutiveScrollerLayout.OnScrollChangeListener {
        override fun onScrollChange(scrollView: View, scrollY: Int, clampedY: Int, oldl: Int) {
            val availableScrollY: Int = requireView().findViewById<LinearLayout>(R.id.boxSticky).height + scrollY
            // scrollYAll adds the sticky bar, the status-bar view and 10 dp to scrollY. For
            // example, with 150, 60, 30 px and scrollY 1000 it is 1240. If views[1].y is 900 and
            // views[2].y is 1500, tab 1 is selected.
            val scrollYAll: Int = availableScrollY + requireView().findViewById<View>(R.id.view_status_bar).height + DensityUtils.dp2px(
                10f)
            // 根据滚动位置所在的区块选中对应的标题
            when {
                scrollYAll.toFloat() >= views[0].y && scrollYAll.toFloat() <= views[1].y -> {
                    requireView().findViewById<RecyclerView>(R.id.mTitleRecylerview).scrollToPosition(0)
                    selectTab(0)
                }
                scrollYAll.toFloat() >= views[1].y && scrollYAll.toFloat() <= views[2].y -> {
                    requireView().findViewById<RecyclerView>(R.id.mTitleRecylerview).scrollToPosition(1)
                    selectTab(1)
                }
                scrollYAll.toFloat() >= views[2].y && scrollYAll.toFloat() <= views[3].y -> {
                    requireView().findViewById<RecyclerView>(R.id.mTitleRecylerview).scrollToPosition(2)
                    selectTab(2)
                }
                scrollYAll.toFloat() >= views[3].y && scrollYAll.toFloat() <= views[4].y -> {
                    requireView().findViewById<RecyclerView>(R.id.mTitleRecylerview).scrollToPosition(3)
                    selectTab(3)
                }
                scrollYAll.toFloat() >= views[4].y -> {
                    requireView().findViewById<RecyclerView>(R.id.mTitleRecylerview).scrollToPosition(4)
                    selectTab(4)
                }
                else -> {
                    requireView().findViewById<RecyclerView>(R.id.mTitleRecylerview).scrollToPosition(0)
                    selectTab(0)
                }
            }
            // These lines only log the scroll values and box positions. Note that the scrollYAll
            // logged here is scrollY plus the title strip height, not the value used above.
            LogUtils.e("ScrollChange--->", "scrollY------------$scrollY")
            LogUtils.e(
                "ScrollChange--->",
                "mTitleRecylerview------------" + requireView().findViewById<ViewGroup>(
                    R.id.mTitleRecylerview).height
            )
            LogUtils.e(
                "ScrollChange--->",
                "scrollYAll------------" + (scrollY + requireView().findViewById<ViewGroup>(
                    R.id.mTitleRecylerview).height)
            )
            LogUtils.e("ScrollChange--->", "views[0]------------" + views[0].y)
            LogUtils.e("ScrollChange--->", "views[1]------------" + views[1].y)
            LogUtils.e("ScrollChange--->", "views[2]------------" + views[2].y)
            LogUtils.e("ScrollChange--->", "views[3]------------" + views[3].y)
            LogUtils.e("ScrollChange--->", "views[4]------------" + views[4].y)
        }
    }

    /**
     * Creates the fragment with no arguments. All of its setup happens later, through the
     * base-class hooks.
     */
    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }


    /**
     * Navigates to /moduleWithdraw/WithdrawActivity. The instance getter creates a new listener
     * each time it is read.
     */
    internal class WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
        }

        companion object {
            val instance: View.OnClickListener get() = WithdrawClickListener()
        }
    }

    /**
     * Navigates to /moduleMine/IncomingDetailActivity with navigateWithType, passing the type
     * value 1.
     */
    internal class CoinsClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigateWithType("/moduleMine/IncomingDetailActivity", 1)
        }

        companion object {
            val instance: View.OnClickListener get() = CoinsClickListener()
        }
    }
}
