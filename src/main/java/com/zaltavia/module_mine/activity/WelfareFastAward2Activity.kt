package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2Adapter
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.module_mine.dialog.PptDialog
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import app.lib.base.net.observer.BaseObserver
import app.lib.ad.helper.AdDisplayHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import welfare.ad.dialog.FloatingPermissionHelper
import welfare.ad.dialog.UsageStatsPermissionHelper
import java.util.concurrent.TimeUnit

/**
 * Second fast-award screen. Its SP keys end in 2 and are separate from those
 * WelfareFastAwardActivity uses, so each screen keeps its own flag, time and counters.
 */
@Route(path = RoutIes.MODULE_MINE_WELFAREFASTAWARD2ACTIVITY)
class WelfareFastAward2Activity : BaseMvpActivity<IPresenter<IView>>(), View.OnClickListener, PptDialog.JumpListener {

    private val layoutId: Int
        get() = R.layout.mine_activity_welfare_fast_award2

    private var list: ArrayList<Ddz2Data>? = null

    /**
     * Holds the one permission poll that may be running. Each tap replaces it, and it is disposed
     * once the permission is seen or the activity is destroyed.
     */
    private var disposable: Disposable? = null

    private lateinit var mAdapter: WelfareFastAward2Adapter

    override fun useEventBus(): Boolean = false
    private lateinit var tt_mTTAdNative: TTAdNative

    //声明 ks 相关信息
    private var mBMBannerAd: KsNativeAd? = null

    @SuppressLint("CheckResult")
    override fun initData() {
        mTvUnlock.setText("奖励已领取")
        mTvUnlock.setTextColor(Color.parseColor("#666666"))
        // The remaining count is 15 minus the stored count, so a stored 4 shows "11". A stored
        // count above 15 shows a negative number.
        mTvRemain.text = (15 - SPUtils.getInstance().getInt(SPKeyGlobal.OTTO_NUM_AWARD_COUNT1)).toString()
        mTvTips.text = "次"

        mRecyclerView.layoutManager = GridLayoutManager(this@WelfareFastAward2Activity, 2)
        mRecyclerView.adapter = mAdapter.apply {
            setList(list)
            spanSizeLookup = object : BaseQuickAdapter.SpanSizeLookup {
                override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
                    // THR_AD rows span both columns of the 2-column grid. Every other row takes
                    // one cell.
                    return if (getItemViewType(position) == LayoutUtils.THR_AD) 2 else 1
                }
            }

            setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    when (view.id) {
                        R.id.fl_click -> {
                            // Usage-stats access is asked for first. The floating permission is
                            // only asked for once usage stats is granted, so one tap opens at most
                            // one settings screen.
                            if (!AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity)) {
                                UsageStatsPermissionHelper.LoginRouter.open(this@WelfareFastAward2Activity)
                                // 检查权限状态的循环
                                if (disposable != null && !disposable!!.isDisposed) {
                                    // A poll left over from an earlier tap is stopped before a new
                                    // one is stored. Otherwise the field would drop the old
                                    // subscription while it keeps ticking.
                                    disposable!!.dispose()
                                }

                                // 每隔 1 秒检查一次权限
                                disposable = Observable.interval(1, TimeUnit.SECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnNext(object : Consumer<Long> {
                                            override fun accept(aLong: Long) {
                                                // Runs on the main thread because of observeOn. Once
                                                // access is granted, every item is flagged and all
                                                // rows rebind, then the poll disposes itself.
                                                if (AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity)) {
                                                    mAdapter.data.forEach {
                                                        it.hasUsageStatsPermission = true
                                                    }
                                                    mAdapter.notifyDataSetChanged()
                                                    disposable?.dispose()
                                                }
                                            }
                                        })
                                        .doOnComplete(object : Action {
                                            override fun run() {}
                                        })
                                        .doOnError(object : Consumer<Throwable> {
                                            override fun accept(throwable: Throwable?) {}
                                        })
                                        .subscribe()
                            } else if (!AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity)) {
                                FloatingPermissionHelper.FloatingPermissionSettings.open(this@WelfareFastAward2Activity)
                                // 检查权限状态的循环
                                if (disposable != null && !disposable!!.isDisposed) {
                                    disposable!!.dispose()
                                }

                                    // 每隔 1 秒检查一次权限
                                disposable = Observable.interval(1, TimeUnit.SECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnNext(object : Consumer<Long> {
                                            override fun accept(aLong: Long) {
                                                // Same as the usage-stats poll, but it sets
                                                // hasFloatPermission.
                                                if (AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity)) {
                                                    mAdapter.data.forEach {
                                                        it.hasFloatPermission = true
                                                    }
                                                    mAdapter.notifyDataSetChanged()
                                                    disposable?.dispose()
                                                }
                                            }
                                        })
                                        .doOnComplete(object : Action {
                                            override fun run() {}
                                        })
                                        .doOnError(object : Consumer<Throwable> {
                                            override fun accept(throwable: Throwable?) {}
                                        })
                                        .subscribe()
                            }
                        }
                    }
                }
            })
        }

        // 是否已经领取
        if (SPUtils.getInstance().getBoolean(SPKeyGlobal.DDZ_HAS_FAST_AWARD2)) {
            // Both branches pass slot 6 and share mAdCsjList and mDialogAdShowList.
            MiddleAdUtils.showCsjDetailFlow2(mContext, tt_mTTAdNative, mAdCsjList,
                    this@WelfareFastAward2Activity, 6, AdLoadListener(), DialogAdCallback(), mDialogAdShowList)

            // 判断是否配置 ks 广告
            if (KsConfigManager.getInstance().getAdswitch(ConstantsAdIdDefault.AD_KS_CONFIG) == 1) {
                // The ks ad is requested only when the switch equals 1 and the show index contains
                // "2". contains is a substring test, so an index such as "12" also matches.
                if (KsConfigManager.getInstance().getShowindex(ConstantsAdIdDefault.AD_KS_CONFIG).contains("2")) {
                    mllKsAdTemplate.isVisible = true
                    val scene = KsScene.Builder(ConstantsAdIdDefault.AD_KS_DETAIL_FLOW2).build() //此类有更多的设置项
                    KsAdSDK.getLoadManager().loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                        override fun onError(i: Int, s: String?) {
                            Log.e("sunshine", "ks onError $i   $s")
                        }

                        override fun onNativeAdLoad(list: List<KsNativeAd?>?) {
                            if (null != list) {
                                // Only the first returned ad is used. A null list leaves
                                // mBMBannerAd unchanged.
                                mBMBannerAd = list[0]
                                showAdTemplate()
                            }
                        }
                    })
                }
            }


        } else {
            MiddleAdUtils.requestCsjAd(mContext, tt_mTTAdNative, mAdCsjList,
                    this@WelfareFastAward2Activity, 6, AdLoadListener(), DialogAdCallback(), mDialogAdShowList)
        }

        // 获取金币
        RetrofitManager.getInstance().Apis().welfareInfo(SPUtils.getInstance().getString(SPKeyGlobal.ACCESS_TOKEN))
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(WelfareInfoSubscriber(mAdapter, list!!))
    }

    private fun showAdTemplate() {
        var bannerView = mBMBannerAd?.getNativeAdView(object : KsNativeAd.AdInteractionListener {
            //广告点击事件
            override fun onAdClicked(view: View?, adInfo : AdInfo?) {
                Log.e("sunshine","ks onAdClicked ")
            }

            //广告展示事件
            override fun onAdShowStart() {
                Log.e("sunshine","ks onAdShow ")
            }

            //广告展示错误
            override fun onAdShowError(errorCode: Int, errorMsg: String) {
                Log.e("sunshine","ks onAdError $errorCode | $errorMsg")
            }

            //广告视频播放事件
            override fun onVideoPlay() {

            }

            override fun onDislikeClicked() {

            }

            override fun onDrawAdShowError(p0: Int, p1: String?) {
            }

            override fun onAdShowEnd() {
            }

        })
        // Old views are removed before adding, so repeated loads leave a single ad view in
        // mllKsAd.
        mllKsAd.removeAllViews()
        mllKsAd.addView(bannerView)

    }

    override fun jump() {
    }

    class DialogAdCallback : DialogNativeExpressManager.ExpressAdCallback {
        override fun fail() {}

        override fun onGdtSuccess() {}

        override fun onCsjSuccess(ad: TTNativeExpressAd?) {
        }
    }

    class AdLoadListener : DialogNativeExpressManager.AdLoadCallback {
        override fun onLoad(ad_id: String?) {
        }
    }

    /**
     * Nested, not inner, so the adapter and list are passed in instead of being read from the
     * activity.
     */
    class WelfareInfoSubscriber(private val adapter: WelfareFastAward2Adapter, private val list: ArrayList<Ddz2Data>) : BaseObserver<RespDTO<WelfareInfoData>>() {
        override fun onNext(t: RespDTO<WelfareInfoData>) {
            // 福利数据
            t.data.busData.rewards.forEach {
                // Only rewards with type_id 2 are stored, and ad_id 1 to 4 go to the csj, gdt, ks
                // and bd keys. A later duplicate overwrites an earlier one, and other ids are
                // ignored.
                if (it.type_id == 2 && it.ad_id == 1) {
                    SPUtils.getInstance().put("key_fast_award_amount1_csj", it.coin)
                }

                if (it.type_id == 2 && it.ad_id == 2) {
                    SPUtils.getInstance().put("key_fast_award_amount1_gdt", it.coin)
                }

                if (it.type_id == 2 && it.ad_id == 3) {
                    SPUtils.getInstance().put("key_fast_award_amount1_ks", it.coin)
                }

                if (it.type_id == 2 && it.ad_id == 4) {
                    SPUtils.getInstance().put("key_fast_award_amount1_bd", it.coin)
                }
            }

            // Runs only after every coin amount has been saved.
            adapter.setList(list)
        }
    }

    // 用 token 两次 SHA256 截取后的校验串领取福利奖励
    class WelfareTokenSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(t: RespDTO<SkinTokenData>) {
            // The check value is a SHA-256 of the server token, then characters 10..39 (30 chars)
            // of that, hashed again, then characters 10..49 (40 chars) of the second hash. Each
            // hash string must be at least 40 and 50 characters long, or substring throws.
            var sha256StrJava = MD5Coder.getSHA256StrJava(t.data.busData.token)
            var tk = sha256StrJava.substring(10, 40)

            var sha256StrJava2 = MD5Coder.getSHA256StrJava(tk)
            var tk2 = sha256StrJava2.substring(10, 50)
            val params = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("6", "1", "", tk2, 0, getAdId()))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The signature hashes the JSON with its length appended. For params {"a":1}, which is
            // 7 chars, the input is {"a":1}7. It must come from the same params string sent in
            // body.
            val md5 = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getWelfareAdAward(md5, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(WelfareAwardResultSubscriber())
        }

        class WelfareAwardResultSubscriber : BaseObserver<RespDTO<WelfareResultInfoData>>() {
            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                // Only -3 and -1 show a toast. Any other status is silent.
                when (t.data.busData.coin_status) {
                    -3 -> {
                        ToastUtil.showToast("今日已抢完，请明日再来")
                    }

                    -1 -> {
                        ToastUtil.showToast("未配置")
                    }
                }
            }
        }
    }

    class AdStateListener : AdDisplayHelper.AdCallback {
        override fun onAdShow() {
        }

        override fun onCloseAd() {
        }

        override fun onFail() {
        }
    }

    // 按 Map.Entry 的 Long 值升序比较
    class EntryValueComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Both arguments are cast to Map.Entry with a Long value, and anything else throws
            // ClassCastException. compareValues orders null before any value.
            return compareValues((o1 as Map.Entry<*, *>).value as Long?, (o2 as Map.Entry<*, *>).value as Long?)
        }
    }

    class LogCompleteAction : Action {
        override fun run() {
            Log.e("XXXXXX", "complete")
        }
    }

    class LogErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            Log.e("XXXXXX", "throw:$throwable")
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            mLlFast -> {
                PptDialog(this@WelfareFastAward2Activity, getAdId(), getType(), this@WelfareFastAward2Activity).show()
            }
        }
    }

    companion object {
        /**
         * In the companion so the nested subscriber classes, which hold no activity, can call it.
         * Stored 1 to 4 map to 7 to 10, and any other stored value gives 7.
         */
        private fun getAdId(): Int {
            val fast_award_ad_id = SPUtils.getInstance().getInt(SPKeyGlobal.DDZ_FAST_AWARD_ADID2)
            return when (fast_award_ad_id) {
                1 -> 7
                2 -> 8
                3 -> 9
                4 -> 10
                else -> 7
            }
        }
    }

    private fun getType(): Int {
        // A stored 2 gives 11. Every other value gives 5.
        val fast_award_type = SPUtils.getInstance().getInt(SPKeyGlobal.DDZ_FAST_AWARD_TYPE2)
        return when (fast_award_type) {
            1 -> 5
            2 -> 11
            else -> 5
        }
    }

    private var mAdCsjList = mutableListOf<TTNativeExpressAd>()
    private var mDialogAdShowList = mutableListOf<Int>()

    /**
     * list, mAdapter and tt_mTTAdNative are assigned here. initData reads them, and reading an
     * unassigned lateinit throws.
     */
    override fun initView() {
        StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(mContext, R.color.colorPrimary))
        setNavigationBarStatusBarTranslucent(this, colorPrimary)

        RxToolbar.addBackIcon(mToolbar, R.drawable.seld_cursor_return_left_1, this)

        list = ArrayList()
        mAdapter = WelfareFastAward2Adapter(R.layout.mine_item_welfare_fast_award2_positon14561, null)
        tt_mTTAdNative = RetrofitManager.getInstance().getTTAdNative()

        // throttleFirst passes the first click and drops the rest for 2 seconds, so rapid taps
        // open one PptDialog.
        RxView.clicks(mLlFast).throttleFirst(2, TimeUnit.SECONDS).subscribe(this@WelfareFastAward2Activity)

        // On the first visit the flag and the time are saved at once, so every later visit takes
        // the else branch.
        if (!SPUtils.getInstance().getBoolean(SPKeyGlobal.DDZ_HAS_FAST_AWARD2, false)) {
            mRlReward.isVisible = true
            mRlDate.isVisible = false
            SPUtils.getInstance().put(SPKeyGlobal.DDZ_HAS_FAST_AWARD2, true)
            SPUtils.getInstance().put(SPKeyGlobal.DDZ_FAST_AWARD_TIME2, LayoutUtils.getCurTime())
        } else {
            // A changed time string resets both counters to 0 and shows mLlFast again. An
            // unchanged one keeps mLlFast hidden.
            if (SPUtils.getInstance().getString(SPKeyGlobal.DDZ_FAST_AWARD_TIME2) != LayoutUtils.getCurTime()) {
                SPUtils.getInstance().put(SPKeyGlobal.DDZ_FAST_AWARD_TIME2, LayoutUtils.getCurTime())
                SPUtils.getInstance().put(SPKeyGlobal.OTTO_NUM_AWARD_COUNT2, 0)
                SPUtils.getInstance().put(SPKeyGlobal.OTTO_GET_FAST_AWARD_NUM2, 0)
                mLlFast.isVisible = true
                mRlDate.isVisible = true
                mRlReward.isVisible = false
            } else {
                mLlFast.isVisible = false
                mRlDate.isVisible = true
                mRlReward.isVisible = false
            }
        }
    }

    override fun attachLayoutRes(): Int = layoutId

    override fun injectComponent() {

    }

    override fun onStart() {
        super.onStart()
        if (disposable != null) {
            disposable?.dispose()
        }
    }

    /**
     * Stops the poll so it no longer touches mAdapter after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null) {
            disposable?.dispose()
        }
    }
}
