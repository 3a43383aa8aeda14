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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardAdapter
import com.zaltavia.module_mine.dialog.PptDialog
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import app.lib.base.net.observer.BaseObserver
import app.lib.ad.helper.AdDisplayHelper
import welfare.ad.dialog.FloatingPermissionHelper
import welfare.ad.dialog.UsageStatsPermissionHelper
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.concurrent.TimeUnit

/**
 * First fast-award screen. Its SP keys lack the 2 suffix that WelfareFastAward2Activity uses, so
 * the two screens track separate state.
 */
@Route(path = RoutIes.MODULE_MINE_WELFAREFASTAWARDACTIVITY)
class WelfareFastAwardActivity : BaseMvpActivity<IPresenter<IView>>(), View.OnClickListener, PptDialog.JumpListener {

    private val layoutId: Int
        get() = R.layout.mine_activity_welfare_fast_award

    private var list: ArrayList<Any>? = null

    private var disposable: Disposable? = null

    private lateinit var mAdapter: WelfareFastAwardAdapter

    override fun useEventBus(): Boolean = false
    private lateinit var tt_mTTAdNative: TTAdNative

    @SuppressLint("CheckResult")
    override fun initData() {
        mTvUnlock.setText("奖励已领取")
        mTvUnlock.setTextColor(Color.parseColor("#666666"))
        // The remaining count is 15 minus the stored count, so a stored 15 shows "0".
        mTvRemain.text = (15 - SPUtils.getInstance().getInt(SPKeyGlobal.OTTO_NUM_AWARD_COUNT)).toString()
        mTvTips.text = "次"
        list?.add(9999)

        mRecyclerView.layoutManager = GridLayoutManager(this@WelfareFastAwardActivity, 2)
        mRecyclerView.adapter = mAdapter.apply {
            setList(list)
            spanSizeLookup = object : BaseQuickAdapter.SpanSizeLookup {
                override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
                    // THR_AD rows fill both columns of the 2-column grid. Other rows take one
                    // cell.
                    return if (getItemViewType(position) == LayoutUtils.THR_AD) 2 else 1
                }
            }

            setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    // Clicks are routed by item type. Only FastAwardItem0 reacts, and only to
                    // fl_click.
                    when (mAdapter.getItem(position)) {
                        is FastAwardItem0 -> {
                            when (view.id) {
                                R.id.fl_click -> {
                                    // Usage-stats access comes first. The floating permission is
                                    // asked for only after usage stats is granted, so each tap
                                    // opens one settings screen at most.
                                    if (!AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAwardActivity)) {
                                        UsageStatsPermissionHelper.LoginRouter.open(this@WelfareFastAwardActivity)
                                        // 检查权限状态的循环
                                        if (disposable != null && !disposable!!.isDisposed) {
                                            // The previous poll is stopped before the field is
                                            // overwritten, so only one interval runs at a time.
                                            disposable!!.dispose()
                                        }

                                        // 每隔 1 秒检查一次权限
                                        disposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .doOnNext(object : Consumer<Long> {
                                                    override fun accept(aLong: Long) {
                                                        // Runs on the main thread via observeOn. When access
                                                        // appears, all items are flagged and rebound, then
                                                        // the poll disposes itself.
                                                        if (AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAwardActivity)) {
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
                                    } else if (!AppOpenUtils.hasFloatingPermission(this@WelfareFastAwardActivity)) {
                                        FloatingPermissionHelper.FloatingPermissionSettings.open(this@WelfareFastAwardActivity)
                                        // 检查权限状态的循环
                                        if (disposable != null && !disposable!!.isDisposed) {
                                            disposable!!.dispose()
                                        }

                                        // 每隔 1 秒检查一次权限
                                        disposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .doOnNext(object : Consumer<Long> {
                                                    override fun accept(aLong: Long) {
                                                        // Same pattern as the usage-stats poll, for
                                                        // hasFloatPermission.
                                                        if (AppOpenUtils.hasFloatingPermission(this@WelfareFastAwardActivity)) {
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
                    }
                }
            })
        }

        // 是否已经领取
        if (SPUtils.getInstance().getBoolean(SPKeyGlobal.DDZ_HAS_FAST_AWARD)) {
            // Both branches pass slot 5 and share tt_nativeExpressAdList and ad_dialog_show_list.
            MiddleAdUtils.showCsjDetailFlow2(mContext, tt_mTTAdNative, tt_nativeExpressAdList, this@WelfareFastAwardActivity, 5, FastAwardAdLoadListener(), FastAwardDialogAdCallback(), ad_dialog_show_list)

        } else {
            MiddleAdUtils.requestCsjAd(mContext, tt_mTTAdNative, tt_nativeExpressAdList, this@WelfareFastAwardActivity, 5, FastAwardAdLoadListener(), FastAwardDialogAdCallback(), ad_dialog_show_list)

        }


    }

    /**
     * Called by PptDialog through JumpListener. A token is fetched first, and
     * SkinAwardRequestSubscriber then claims the award with it.
     */
    override fun jump() {
        Log.e("XXXXX", "${getAdId()} ${getType()}")

        RetrofitManager.getInstance().Apis().vqrGetSkinToken(SPUtils.getInstance().getString(SPKeyGlobal.ACCESS_TOKEN), SkinMineTokenReq())
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(SkinAwardRequestSubscriber())
    }

    class SkinAwardRequestSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(t: RespDTO<SkinTokenData>) {
            // Same derivation as the second screen. The token's SHA-256 is cut to characters
            // 10..39, hashed again, then cut to characters 10..49. The hash strings must be at
            // least 40 and 50 characters long, or substring throws.
            var sha256StrJava = MD5Coder.getSHA256StrJava(t.data.busData.token)
            var tk = sha256StrJava.substring(10, 40)

            var sha256StrJava2 = MD5Coder.getSHA256StrJava(tk)
            var tk2 = sha256StrJava2.substring(10, 50)
            val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq("ad", 1, tk2, getAdId()))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The signature is the hash of the JSON followed by its length. For a 7-char params
            // {"a":1}, the input is {"a":1}7.
            val md5 = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinGetAward(md5, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(SkinAwardRequestSubscriber.SkinAwardSubscriber())
        }

        class SkinAwardSubscriber : BaseObserver<RespDTO<SkinAwardData>>() {
            override fun onNext(t: RespDTO<SkinAwardData>) {
            }
        }

    }

    class FastAwardDialogAdCallback : DialogNativeExpressManager.ExpressAdCallback {
        override fun onCsjSuccess(ad: TTNativeExpressAd?) {
        }

        override fun fail() {}

        override fun onGdtSuccess() {}
    }

    class FastAwardAdLoadListener : DialogNativeExpressManager.AdLoadCallback {
        override fun onLoad(ad_id: String?) {
        }
    }

    class SkinCanAwardSubscriber : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(t: RespDTO<SkinCanAwardData>) {
            // Only values 1 and 2 show a toast. Others are silent.
            when (t.data.busData.can) {
                1 -> {
                    ToastUtil.showToast("请稍后再来")
                }

                2 -> {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            mLlFast -> {
                PptDialog(this@WelfareFastAwardActivity, getAdId(), getType(), this@WelfareFastAwardActivity).show()
            }
        }
    }

    companion object {
        /**
         * In the companion so nested subscribers without an activity can call it. Stored 1 to 4
         * map to 3 to 6, and any other value gives 3.
         */
        private fun getAdId(): Int {
            val fast_award_ad_id = SPUtils.getInstance().getInt(SPKeyGlobal.DDZ_FAST_AWARD_ADID)
            return when (fast_award_ad_id) {
                1 -> 3
                2 -> 4
                3 -> 5
                4 -> 6
                else -> 3
            }
        }
    }

    private fun getType(): Int {
        // A stored 2 gives 11. Everything else gives 5.
        val fast_award_type = SPUtils.getInstance().getInt(SPKeyGlobal.DDZ_FAST_AWARD_TYPE)
        return when (fast_award_type) {
            1 -> 5
            2 -> 11
            else -> 5
        }
    }

    private var tt_nativeExpressAdList = mutableListOf<TTNativeExpressAd>()
    private var ad_dialog_show_list = mutableListOf<Int>()

    /**
     * list, mAdapter and tt_mTTAdNative are assigned here before initData reads them. An
     * unassigned lateinit throws on read.
     */
    override fun initView() {
        StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(mContext, R.color.colorPrimary))
        setNavigationBarStatusBarTranslucent(this, colorPrimary)

        RxToolbar.addBackIcon(mToolbar, R.drawable.seld_cursor_return_left_1, this)

        list = ArrayList()
        mAdapter = WelfareFastAwardAdapter(R.layout.mine_item_welfare_fast_award_positon14561, null)
        tt_mTTAdNative = RetrofitManager.getInstance().getTTAdNative()

        // Only the first click in any 2-second window opens PptDialog.
        RxView.clicks(mLlFast).throttleFirst(2, TimeUnit.SECONDS).subscribe(this@WelfareFastAwardActivity)

        // The first visit sets the flag and time together, so later visits go to the else branch.
        if (!SPUtils.getInstance().getBoolean(SPKeyGlobal.DDZ_HAS_FAST_AWARD, false)) {
            mRlReward.isVisible = true
            mRlDate.isVisible = false
            SPUtils.getInstance().put(SPKeyGlobal.DDZ_HAS_FAST_AWARD, true)
            SPUtils.getInstance().put(SPKeyGlobal.DDZ_FAST_AWARD_TIME, LayoutUtils.getCurTime())
        } else {
            // A differing time string resets both counters to 0 and re-shows mLlFast. The same
            // time keeps mLlFast hidden.
            if (SPUtils.getInstance().getString(SPKeyGlobal.DDZ_FAST_AWARD_TIME) != LayoutUtils.getCurTime()) {
                SPUtils.getInstance().put(SPKeyGlobal.DDZ_FAST_AWARD_TIME, LayoutUtils.getCurTime())
                SPUtils.getInstance().put(SPKeyGlobal.OTTO_NUM_AWARD_COUNT, 0)
                SPUtils.getInstance().put(SPKeyGlobal.OTTO_GET_FAST_AWARD_NUM, 0)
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

    override fun onDestroy() {
        // Disposing here stops the poll from updating mAdapter after destruction.
        super.onDestroy()
        if (disposable != null) {
            disposable?.dispose()
        }
    }

    class FastAwardAdStateListener : AdDisplayHelper.AdCallback {
        override fun onCloseAd() {
        }

        override fun onFail() {
        }

        override fun onAdShow() {
        }
    }

}
