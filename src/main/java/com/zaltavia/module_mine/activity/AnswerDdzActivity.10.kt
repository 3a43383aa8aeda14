package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.event.EventMessage
import app.report.ReportManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.leo.android.videoplayer.PlayerAttachListManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1AnswerBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerBubbleAdapter
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.dialog.PptAnswerDialog
import com.zaltavia.module_mine.view.WelfareDdzAnswerBubbleFloatWnd1
import com.zaltavia.module_mine.view.WelfareDdzAnswerBubbleFloatWnd2
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_answer_ddz.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(name = "", path = "/moduleMine/AnswerDdzActivity")
class AnswerDdzActivity : BaseActivity() {

    var ddz1Count = 0
    var leftScore = 0
    var ddz2Count = 0
    var rightTimer = 0
    var leftTimer = 0
    var rightCount = 0
    var rightIndex = 0
    var leftIndex = 0
    var bubbleDelay = 0
    var adDelay = 0
    private var subscribe: Disposable? = null
    private var ddz1Adapter = WelfareFastAwardDdz1AnswerBubbleAdapter(ArrayList())
    private var adapter = WelfareFastAwardDdz2AnswerBubbleAdapter(ArrayList())
    val ddz2Items = ArrayList<Ddz2Data>()
    var feedAdCount = 3
    var maxAnswers = 10
    var cooldownSeconds = 5
    var currentPlacementCount = 5
    val playerAttachListManager: PlayerAttachListManager by lazy { PlayerAttachListManager() }

    override fun getLayoutId() = R.layout.activity_answer_ddz

    override fun initData() {
        recycler3.layoutManager = LinearLayoutManager(this)
        recycler3.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(5f)))
        recycler3.adapter = ddz1Adapter
        recycler4.layoutManager = GridLayoutManager(this, 3)
        recycler4.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler4.adapter = adapter
        adapter.setOnItemChildClickListener(PermissionItemClickListener(this))
        loadAdConfig(true)
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        ll_ddz_question.setOnClickListener {
            PptAnswerDialog.showDialog(this, "", AnswerDdzPptJumpListener())
        }
    }

    @SuppressLint("")
    override fun initView() {
        ReportManager.reportAction("")
        StatusBarUtils.transparencyBar(this, true)
        SPUtils.getInstance().put("key_answer_is_cp", true)
        tv_tx.text = "" + ReplaceLetterUtils.replaceText("") + ReplaceLetterUtils.replaceText("") + "" + ReplaceLetterUtils.replaceText("") + ReplaceLetterUtils.replaceText("")
        tv_hb.text = "点点" + ReplaceLetterUtils.replaceText("") + ReplaceLetterUtils.replaceText("")
    }

    override fun onDestroy() {
        super.onDestroy()
        WelfareDdzAnswerBubbleFloatWnd1.destroy()
        WelfareDdzAnswerBubbleFloatWnd2.destroy()

        subscribe?.let { c ->
            c.dispose()
        }
        floatingWindow?.let { f ->
            f.detach()
        }
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    // The event data carries the position of the affected item.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 3026) {
            loadAdConfig(true)
        }
        if (event.code == 3028) {
            if (ddz1Adapter.data.size + adapter.data.size <= 1) {
                loadAdConfig(true)
            } else {
                ddz1Adapter.data[event.data as Int].isCountDown = true
                ddz1Adapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3041) {
            loadExpressAdAt(event.data as Int)
        }
        if (event.code == 3027) {
            if (ddz1Adapter.data.size + adapter.data.size <= 1) {
                loadAdConfig(true)
            } else {
                ddz1Adapter.data[event.data as Int].isCountDown = true
                ddz1Adapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3040) {
            loadBaiduFeedAd(event.data as Int)
        }
        if (event.code == 3030) {
            if (ddz1Adapter.data.size + adapter.data.size <= 1) {
                loadAdConfig(true)
            } else {
                adapter.data[event.data as Int].isCountDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3031) {
            loadBannerAdAt(event.data as Int)
        }
        if (event.code == 3032) {
            if (ddz1Adapter.data.size + adapter.data.size <= 1) {
                loadAdConfig(true)
            } else {
                adapter.data[event.data as Int].isCountDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3033) {
            loadFeedAds(event.data as Int)
        }
        if (event.code == 3034) {
            if (ddz1Adapter.data.size + adapter.data.size <= 1) {
                loadAdConfig(true)
            } else {
                adapter.data[event.data as Int].isCountDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3035) {
            loadNativeAdAt(event.data as Int)
        }
        if (event.code == 3036) {
            if (ddz1Adapter.data.size + adapter.data.size <= 1) {
                loadAdConfig(true)
            } else {
                adapter.data[event.data as Int].isCountDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3037) {
            loadKsNativeAdAt(event.data as Int)
        }
        if (event.code == 3038) {
            if (ddz1Adapter.data.size + adapter.data.size <= 1) {
                loadAdConfig(true)
            } else {
                adapter.data[event.data as Int].isCountDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3039) {
            loadBubbleAdAt(event.data as Int)
        }
    }

    companion object {
        private var floatingWindow: FloatingWindow? = null
        private var contentView: View? = null
        private var ddzInterval: Int = 0
        private var ddzCount: Int = 0

        fun getInterval2(): Int {
            return ddzInterval
        }

        fun getDuration3(): Int {
            return ddzCount
        }

        fun getCachedView(): View? {
            return contentView
        }

        fun getFloatingWindow(): FloatingWindow? {
            return floatingWindow
        }

        fun setInterval(i: Int) {
            ddzInterval = i
        }

        fun setDuration(i: Int) {
            ddzCount = i
        }

        fun setCachedView(view: View?) {
            contentView = view
        }

        fun setFloatingWindow(window: FloatingWindow?) {
            floatingWindow = window
        }
    }


}
