package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.report.ReportManager
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import i.b.a.a.e.b.d_2

@d_2(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {
    /**
     * Companion fields are shared by every instance of this activity, so a new instance starts
     * with whatever the previous one left until the values are reset.
     */
    companion object {
        private var isRequesting = false
        private var fromSource = 0
    }

    var headerCount = 5
        private set
    var itemsPerRow = 5
    private var awardQuotaA = 0
    private var awardQuotaB = 0
    var awardQuotaC = 0
    var ddzCsjCount = 0
    private var ddz1Count = 0
    private var ddzCount2 = 0
    private val adapter = WelfareFastAward2Adapter(ArrayList())
    private val imgAdapter = WelfareFastAwardImgNewAdapter(ArrayList())
    private val imgAdapter2 = WelfareFastAwardImgNewAdapter(ArrayList())
    var durationPer = 3
        private set
    var completeCount = 10
        private set
    private val ddz1Adapter = WelfareFastAwardDdz1Adapter(ArrayList())
    private val ddz2Adapter = WelfareFastAwardDdz2Adapter(ArrayList())
    var floatingWindow3: FloatingWindow? = null
        private set
    var bannerView: View? = null
        private set
    /**
     * Step between staggered ad loads in startLoadingSequence. The second, third and fourth
     * sources start 800, 1600 and 2400 ms after the first.
     */
    private var countDownIntervalMs = 800L
    private var csjCount = 0
    private var awardRetryCount = 0
    private var adShownT = false
    var bannerBatchOffset = 0
    private var adIndexX0 = 0
    private var adIndexY0 = 0

    private var clickLimit = 0
    private var adLimit = 0
    fun setCurrentPage(v: Int) {
        awardRetryCount = v
    }

    fun setAdShownT(b: Boolean) {
        adShownT = b
    }

    fun setProgressA(i: Int) {
        adIndexX0 = i
    }

    fun setProgressB(i: Int) {
        adIndexY0 = i
    }

    fun getDdzGdtCount(): Int {
        return ddz1Count
    }

    fun setDdzGdtCount(i: Int) {
        ddz1Count = i
    }

    fun setDdzCount2(i: Int) {
        ddzCount2 = i
    }

    fun setGdtCount(i: Int) {
        awardQuotaA = i
    }

    fun setAwardQuotaB(i: Int) {
        awardQuotaB = i
    }

    fun getCsjCount(): Int {
        return csjCount
    }

    fun setCsjCount(i: Int) {
        csjCount = i
    }

    fun startLoadingSequence() {
        // Clears the per-run limits and the shared isRequesting flag so each sequence starts from
        // zero.
        clickLimit = 0
        adLimit = 0
        isRequesting = false
        LoadingDialog.show(this)
        // Keys 1 to 4 hold the csj, gdt, ks and bd timestamps. The when blocks below map key 1 to
        // loadShortVideoAds4, 2 to loadShortVideoAds2, 3 to loadShortVideoAds and 4 to
        // loadShortVideoAds3.
        val map = HashMap<Int, Long>().apply {
            put(1, SPUtils.getInstance().get("key_ttz_csj_time", 0L))
            put(2, SPUtils.getInstance().get("key_ttz_gdt_time", 0L))
            put(3, SPUtils.getInstance().get("key_ttz_ks_time", 0L))
            put(4, SPUtils.getInstance().get("key_ttz_bd_time", 0L))
        }

        val csjTime = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        val gdtTime = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        val ksTime = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        val bdTime = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        // With no stored timestamp at all, every source loads at once in the fixed order 1, 2, 3,
        // 4, with no delay between them.
        if (
            csjTime == 0L &&
            gdtTime == 0L &&
            ksTime == 0L &&
            bdTime == 0L
        ) {
            loadShortVideoAds4()
            loadShortVideoAds2()
            loadShortVideoAds()
            loadShortVideoAds3()
        } else {
            // Newest timestamp first. sortedByDescending is stable and associate keeps insertion
            // order, so equal timestamps keep key order 1 to 4. This includes zeros when only some
            // are set. Example: csj=5, gdt=9, ks=0, bd=9 gives keys [2, 4, 1, 3].
            val sortedMap = map.entries.sortedByDescending { it.value }.associate { it.key to it.value }
            // The map always has exactly four entries, so keys[0] to keys[3] always exist.
            val keys = sortedMap.toList().map { it.first }
            Log.e("XXXXXXXXX", keys.toString())
            // 从高到低，优先请求高权重的
            when (keys[0]) {
                1 -> {
                    loadShortVideoAds4()
                }

                2 -> {
                    loadShortVideoAds2()
                }

                3 -> {
                    loadShortVideoAds()
                }

                4 -> {
                    loadShortVideoAds3()
                }
            }
            // The second-ranked source waits one interval, the third two intervals and the fourth
            // three.
            when (keys[1]) {
                1 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs) {
                        loadShortVideoAds4()
                    }
                }

                2 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs) {
                        loadShortVideoAds2()
                    }
                }

                3 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs) {
                        loadShortVideoAds()
                    }
                }

                4 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs) {
                        loadShortVideoAds3()
                    }
                }
            }

            when (keys[2]) {
                1 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 2) {
                        loadShortVideoAds4()
                    }
                }

                2 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 2) {
                        loadShortVideoAds2()
                    }
                }

                3 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 2) {
                        loadShortVideoAds()
                    }
                }

                4 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 2) {
                        loadShortVideoAds3()
                    }
                }
            }

            when (keys[3]) {
                1 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 3) {
                        loadShortVideoAds4()
                    }
                }

                2 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 3) {
                        loadShortVideoAds2()
                    }
                }

                3 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 3) {
                        loadShortVideoAds()
                    }
                }

                4 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 3) {
                        loadShortVideoAds3()
                    }
                }
            }
        }
        // The dialog closes and getDisposable3 runs at a fixed 2000 ms, independent of the ad
        // loads. With the 800 ms interval, the fourth staggered load (2400 ms) has not started yet
        // at this point.
        LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, 2000) {
            LoadingDialog.cancel()
            requestDisposable = getDisposable3()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_welfare_task2
    }

    override fun initData() {
        // fromSource lives in the companion, so it is cleared before reading. A missing "obj"
        // extra yields 0, the "entered from elsewhere" report case.
        fromSource = 0
        fromSource = intent.getIntExtra("obj", 0)
    SPUtils.getInstance().put("key_welfare_from",fromSource)
        StatusBarUtils.transparencyBar(this, true)
        // Values other than 0, 1 and 2 are stored but report nothing.
        when (fromSource) {
            0 -> ReportManager.reportAction("从其他位置进入" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚页面")
            1 -> ReportManager.reportAction("从" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "进入" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚页面")
            2 -> ReportManager.reportAction("从" + ReplaceLetterUtils.replaceText("fd_f") + ReplaceLetterUtils.replaceText("fd_d") + "进入" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚页面")
        }
        findViewById<RecyclerView>(R.id.recycler1).apply {
            // The grid's 3 columns match the span count of 3 given to GridItemDecoration. The same
            // pairing is used for recycler2, recycler4 and recycler5.
            layoutManager = GridLayoutManager(this@WelfareFastAward2Activity, 3)
            findViewById<RecyclerView>(R.id.recycler1).addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
            findViewById<RecyclerView>(R.id.recycler1).adapter = adapter
        }

        findViewById<RecyclerView>(R.id.recycler2).apply {
            layoutManager = GridLayoutManager(this@WelfareFastAward2Activity, 3)
            findViewById<RecyclerView>(R.id.recycler2).addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
            findViewById<RecyclerView>(R.id.recycler2).adapter = imgAdapter
        }
        findViewById<RecyclerView>(R.id.recycler3).apply {
            // recycler3 is the only vertical list; it uses IncomeItemDecoration instead of the
            // grid decoration.
            layoutManager = LinearLayoutManager(this@WelfareFastAward2Activity)
            findViewById<RecyclerView>(R.id.recycler3).addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(5f)))
            findViewById<RecyclerView>(R.id.recycler3).adapter = ddz1Adapter
        }
        findViewById<RecyclerView>(R.id.recycler4).apply {
            layoutManager = GridLayoutManager(this@WelfareFastAward2Activity, 3)
            findViewById<RecyclerView>(R.id.recycler4).addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
            findViewById<RecyclerView>(R.id.recycler4).adapter = ddz2Adapter
        }
        findViewById<RecyclerView>(R.id.recycler5).apply {
            layoutManager = GridLayoutManager(this@WelfareFastAward2Activity, 3)
            findViewById<RecyclerView>(R.id.recycler5).addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
            findViewById<RecyclerView>(R.id.recycler5).adapter = imgAdapter2
        }

        // Only the ddz2 list gets a child click listener. The other adapters have none attached
        // here.
        ddz2Adapter.setOnItemChildClickListener(FastAwardClickListener(this))

        // All eight award amounts, four plain and four ddz, are reset to the string "0" every time
        // the page initialises. This happens before requestAwardConfig runs.
        SPUtils.getInstance().put("key_fast_award_amount1_csj", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_gdt", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ks", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_bd", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_csj", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_gdt", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_ks", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_bd", "0")


        requestAwardConfig(true, true)

        loadFloatingAd()
    }

}
