package com.zaltavia.module_mine.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.report.ReportManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.activity_welfare_task_answer.*
import org.jetbrains.anko.startActivity

@Route(name = "新版fl天天赚主页面", path = "/moduleMine/WelfareAnswerActivity")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    override fun i0(): Int {
        return R.layout.activity_welfare_task_answer
    }

    var answerProgress = 0
    var ddz1Total = 0
    var ddz2Total = 0
    var ddz1Done = 0
    var ddz2Done = 0

    private var answerAdapter = WelfareFastAward2AnswerAdapter(arrayListOf())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())

    var awardCount = 0
    var floatVideoChance = 0
    var answerEnabled = false
    var floatWindowView: View? = null
    var floatingWindow2: FloatingWindow? = null
    private var ddz1Adapter = WelfareFastAwardDdz1AnswerAdapter(arrayListOf())
    private var ddz2Adapter = WelfareFastAwardDdz2AnswerAdapter(arrayListOf())
    private var imgAdapter2 = WelfareFastAwardImgNewAdapter(arrayListOf())

    override fun initData() {
        welfareFrom = 0

        // A missing "obj" extra gives 0, which reports entry from another position; values other
        // than 0, 1 and 2 report nothing. The value is also stored under key_welfare_from.
        welfareFrom = intent.getIntExtra("obj", 0)
        SPUtils.getInstance().put("key_welfare_from", welfareFrom)

        StatusBarUtils.transparencyBar(this, true)

        when (welfareFrom) {
            0 -> {
                ReportManager.reportAction("从其他位置进入${ReplaceLetterUtils.replaceText("fl_f")}${ReplaceLetterUtils.replaceText("fl_l")}天天赚页面")
            }
            1 -> {
                ReportManager.reportAction("从${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}进入${ReplaceLetterUtils.replaceText("fl_f")}${ReplaceLetterUtils.replaceText("fl_l")}天天赚页面")
            }
            2 -> {
                ReportManager.reportAction("从${ReplaceLetterUtils.replaceText("fd_f")}${ReplaceLetterUtils.replaceText("fd_d")}进入${ReplaceLetterUtils.replaceText("fl_f")}${ReplaceLetterUtils.replaceText("fl_l")}天天赚页面")
            }
        }

        // The span count of 3 must match the column count passed to GridItemDecoration, or the
        // 10dp spacing is laid out for the wrong number of columns.
        recycler1.layoutManager = GridLayoutManager(this@WelfareAnswerFastAwardActivity, 3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter = answerAdapter

        recycler2.layoutManager = GridLayoutManager(this@WelfareAnswerFastAwardActivity, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter = imgAdapter

        recycler3.layoutManager = LinearLayoutManager(this@WelfareAnswerFastAwardActivity)
        recycler3.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(5f)))
        recycler3.adapter = ddz1Adapter
        recycler4.layoutManager = GridLayoutManager(this@WelfareAnswerFastAwardActivity, 3)
        recycler4.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler4.adapter = ddz2Adapter

        recycler5.layoutManager = GridLayoutManager(this@WelfareAnswerFastAwardActivity, 3)
        recycler5.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler5.adapter = imgAdapter2

        // Every child click opens AwardActivity2 with "obj" 3, whatever the view or position.
        ddz2Adapter.setOnItemChildClickListener { _, view, position ->
            startActivity<AwardActivity2>("obj" to 3)
        }

        // These per-source amounts (csj, gdt, ks, bd, normal and ddz) are reset to the string "0"
        // every time initData runs.
        SPUtils.getInstance().put("key_fast_award_amount1_csj", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_gdt", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ks", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_bd", "0")

        SPUtils.getInstance().put("key_fast_award_amount1_ddz_csj", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_gdt", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_ks", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_bd", "0")

        requestAdAwardConfig(true, true)

        requestRewardAd()
    }

    companion object {
        /**
         * Kept in the companion, so these are shared by all instances and outlive a single
         * activity instance within the process.
         */
        private var welfareFrom = 0
        private var awardEnabled = false
    }

    var adCount = 0
    var answerCount = 0
    var ddzAdCount = 0
    private var expressRetryCount = 0
    var adMaxRetry = 3
    private var adLimit = 0

    var maxDdz1Show = 10
    var batchSize = 5
    var countdownSeconds = 5
    var delayAccumulator = 0
    /**
     * One delay step between staggered sources. With 800 ms, the second, third and fourth sources
     * start at 800, 1600 and 2400 ms.
     */
    private var delayMillis = 800L

    fun scheduleAdLoading() {
        // Counters and the shared awardEnabled flag are reset on every call, so a new round never
        // inherits the previous round's state.
        expressRetryCount = 0
        adLimit = 0
        awardEnabled = false

        LoadingDialog.show(this@WelfareAnswerFastAwardActivity)

        // Keys 1 to 4 stand for the csj, gdt, ks and bd times. An unset time reads as 0.
        val map = HashMap<Int, Long>()
        map[1] = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        map[2] = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        map[3] = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        map[4] = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        // When no source has a stored time yet, all four loads start at once with no staggering.
        if (SPUtils.getInstance().get("key_ttz_csj_time", 0L) == 0L
                && SPUtils.getInstance().get("key_ttz_gdt_time", 0L) == 0L
                && SPUtils.getInstance().get("key_ttz_ks_time", 0L) == 0L
                && SPUtils.getInstance().get("key_ttz_bd_time", 0L) == 0L) {

            loadInteractionAds2()
            showShortVideoAd()
            loadShortVideoInteraction()
            loadInteractionAds()

        } else {
            // sources sorted by their stored time; each later one starts one more delay step after the first
            val list = map.entries.sortedWith(LongValueComparator()).map { it.key }
            // Only the first source calls its load function directly. The later ones go through
            // runRefresh, refreshAwardState, refreshAds or refreshAdapters instead.
            when (list[0]) {
                1 -> loadInteractionAds2()
                2 -> showShortVideoAd()
                3 -> loadShortVideoInteraction()
                4 -> loadInteractionAds()
            }
            when (list[1]) {
                1 -> postDelayed(delayMillis) {
                    runRefresh(this@WelfareAnswerFastAwardActivity)
                }
                2 -> postDelayed(delayMillis) {
                    refreshAwardState(this@WelfareAnswerFastAwardActivity)
                }
                3 -> postDelayed(delayMillis) {
                    refreshAds(this@WelfareAnswerFastAwardActivity)
                }
                4 -> postDelayed(delayMillis) {
                    refreshAdapters(this@WelfareAnswerFastAwardActivity)
                }
            }
            when (list[2]) {
                1 -> postDelayed(delayMillis * 2) {
                    runRefresh(this@WelfareAnswerFastAwardActivity)
                }
                2 -> postDelayed(delayMillis * 2) {
                    refreshAwardState(this@WelfareAnswerFastAwardActivity)
                }
                3 -> postDelayed(delayMillis * 2) {
                    refreshAds(this@WelfareAnswerFastAwardActivity)
                }
                4 -> postDelayed(delayMillis * 2) {
                    refreshAdapters(this@WelfareAnswerFastAwardActivity)
                }
            }
            // At 3 × 800 = 2400 ms, the fourth source starts after the loading dialog has already
            // been cancelled at 2000 ms.
            when (list[3]) {
                1 -> postDelayed(delayMillis * 3) {
                    runRefresh(this@WelfareAnswerFastAwardActivity)
                }
                2 -> postDelayed(delayMillis * 3) {
                    refreshAwardState(this@WelfareAnswerFastAwardActivity)
                }
                3 -> postDelayed(delayMillis * 3) {
                    refreshAds(this@WelfareAnswerFastAwardActivity)
                }
                4 -> postDelayed(delayMillis * 3) {
                    refreshAdapters(this@WelfareAnswerFastAwardActivity)
                }
            }
        }
        // The dialog closes after a fixed 2000 ms, whether or not any load has finished. Only then
        // is the disposable attached.
        postDelayed(2000L) {
            LoadingDialog.cancel()
            setAdDisposable(this@WelfareAnswerFastAwardActivity, getDisposable2(this@WelfareAnswerFastAwardActivity))
        }
    }
}
