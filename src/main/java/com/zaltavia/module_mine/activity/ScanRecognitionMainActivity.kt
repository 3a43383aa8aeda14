/*
 * Shows one saved image in four orientations and lets the user tap through them. A recognition tap
 * then asks the server whether an ad must come first. Data flows from initView, which fills
 * objValue, to initData, which builds the four bitmaps, to initListener, which wires the rotate
 * and recognition buttons. If an ad is required, the welfare helper's onWelfare can start a
 * rewarded video. Closing that video after a reward runs requestAdAward, a token request followed
 * by an award request. Its result picks a toast or a coin dialog, and the dialog can host a native
 * express ad. rotateIndex and objValue are the only state kept between these steps.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.FileUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog

import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import app.core.ad.reward.FloatingWindow4
import app.core.view.dialog.WelfareAdHelper

import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleMine/ScanRecognitionActivity", name = "识别主页面")
class ScanRecognitionMainActivity : BaseActivity() {
    /**
     * Index of the visible orientation, 0 to 3; it pairs with iv_bg1 to iv_bg4, and the rotate
     * click handler moves it forward.
     */
    var rotateIndex: Int = 0
    /**
     * Holds the saved file decoded as-is and shown in iv_bg1; the three fields below hold the same
     * file turned by 90, 180 and 270 degrees.
     */
    var originalBitmap: Bitmap? = null
    var rotated90Bitmap: Bitmap? = null
    var rotated180Bitmap: Bitmap? = null
    var rotated270Bitmap: Bitmap? = null
    /**
     * Route argument passed to the result screen; initView sets it from the "obj" intent extra,
     * falling back to "0".
     */
    var objValue: String = ""
    override fun isImmersive() = true

    override fun getLayoutId() = R.layout.activity_scan_recognition

    /**
     * Returns a single space instead of an empty string, so the page shows a blank title.
     */
    override fun getPageTitle(): String {
        return " "
    }

    /**
     * Decodes the same saved file four times, so each rotation starts from its own fresh bitmap
     * and not from an already rotated one. It loads one bitmap into each of the four stacked image
     * views, then leaves only the unrotated view visible.
     */
    override fun initData() {
        val saveFile = FileUtil.getSaveFile(Utils.getAppContext())
        val path = saveFile.absolutePath
        originalBitmap = BitmapFactory.decodeFile(path)
        rotated90Bitmap =
            BitmapUtils.rotateBitmapByDegree(BitmapFactory.decodeFile(path), 90)
        rotated180Bitmap = BitmapUtils.rotateBitmapByDegree(BitmapFactory.decodeFile(path), 180)
        rotated270Bitmap = BitmapUtils.rotateBitmapByDegree(BitmapFactory.decodeFile(path), 270)
        Glide.with(this)
            .load(originalBitmap)
            .into(findViewById<ImageView>(R.id.iv_bg1))
        Glide.with(this)
            .load(rotated90Bitmap)
            .into(findViewById<ImageView>(R.id.iv_bg2))
        Glide.with(this)
            .load(rotated180Bitmap)
            .into(findViewById<ImageView>(R.id.iv_bg3))
        Glide.with(this)
            .load(rotated270Bitmap)
            .into(findViewById<ImageView>(R.id.iv_bg4))
        // Starting visibility matches rotateIndex's starting value of 0, so the first rotate tap
        // moves to iv_bg2.
        findViewById<ImageView>(R.id.iv_bg1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_bg2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_bg3).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_bg4).visibility = View.GONE
    }

    override fun initListener() {
        // 依次切换显示四个旋转角度的图片
        findViewById<LinearLayout>(R.id.ll_rotate).setOnClickListener {
            // Each tap shows exactly one view and hides the other three. The index goes 0 to 1, 1
            // to 2, 2 to 3, then 3 back to 0. For example, three taps from the start show the 270
            // degree image, and a fourth tap returns to the original.
            when (rotateIndex) {
                0 -> {
                    findViewById<ImageView>(R.id.iv_bg1).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_bg2).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_bg3).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_bg4).visibility = View.GONE
                    rotateIndex++
                }
                1 -> {
                    findViewById<ImageView>(R.id.iv_bg1).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_bg2).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_bg3).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_bg4).visibility = View.GONE
                    rotateIndex++
                }
                2 -> {
                    findViewById<ImageView>(R.id.iv_bg1).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_bg2).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_bg3).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_bg4).visibility = View.VISIBLE
                    rotateIndex++
                }
                // This branch resets rotateIndex to 0 instead of incrementing it, which keeps the
                // index within 0 to 3 for the when above.
                3 -> {
                    findViewById<ImageView>(R.id.iv_bg1).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_bg2).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_bg3).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_bg4).visibility = View.GONE
                    rotateIndex = 0
                }
            }
        }
        // Asks the server for the scan config before leaving the page; no navigation happens until
        // the response arrives.
        findViewById<TextView>(R.id.tv_recognition).setOnClickListener {
            // Builds the JSON request body from default parameters, since no extra object is
            // passed.
            val params = RetrofitManagerZjz.getInstance()
                .getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), params)
            // The first argument signs the request: the MD5 of the params string with its own
            // length appended. For example, params "{}" is signed as MD5 of "{}2".
            RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
                .getScanConfig(MD5Coder.encode(params + params.length), body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :
                    BaseObserver<RespDTO<BusDataDTO<ZjzConfigData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<ZjzConfigData>>) {
                        val data = t.data.busData
                        // When show_ad is 0, the app opens the result screen with objValue
                        // straight away and finishes this page. Any other value goes through the
                        // welfare ad helper first.
                        if (data.show_ad == 0) {
                            RouteNavigator.navigate("/moduleMine/ScanRecognitionResultActivity", objValue)
                            finish()
                        } else {
                            WelfareAdHelper.show(this@ScanRecognitionMainActivity,
                                data,
                                object : WelfareAdHelper.Listener {
                                    // Closing the helper leads to the same result navigation as
                                    // the no-ad branch, so the user reaches the result either way.
                                    override fun onClosed() {
                                        RouteNavigator.navigate("/moduleMine/ScanRecognitionResultActivity", objValue)
                                        finish()
                                    }

                                    // The show_flttz flag picks between opening the Welfare2 page
                                    // and playing a rewarded video on this page. Neither choice
                                    // navigates to the result screen.
                                    override fun onWelfare() {
                                        if (data.show_flttz) {
                                            RouteNavigator.navigate("/moduleMine/Welfare2Activity")
                                        } else {
                                            loadRewardVideo(this@ScanRecognitionMainActivity)
                                        }
                                    }
                                })
                        }
                    }
                })
        }
    }

    override fun initView() {
        // The fallback "0" means objValue is never null when the result route receives it.
        objValue = intent.getStringExtra("obj") ?: "0"
    }

    /**
     * Runs two requests in sequence. It first fetches a token, then derives a check string from
     * it, then asks for the welfare award with the reward and position codes it was given.
     */
    private fun requestAdAward(
        rewardType: String,
        adPositionGroupType: String,
    ) {
        val params = RetrofitManager.getInstance()
            .getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(t: RespDTO<SkinTokenData>) {
                    // 由服务端令牌两次 SHA-256 截取得到校验串
                    val sha256StrJava =
                        MD5Coder.getSHA256StrJava(t.data.busData.token)
                    // Keeps characters 10 to 39 of the first hash, 30 characters in all. The
                    // substring call throws if the hash string is shorter than 40 characters.
                    val substring = sha256StrJava.substring(10, 40)
                    val sha256StrJava1 =
                        MD5Coder.getSHA256StrJava(substring)
                    // Keeps characters 10 to 49 of the second hash, 40 characters, as the check
                    // value sent in the award request.
                    val encode = sha256StrJava1.substring(10, 50)
                    // The award request carries the check string in its fourth position and fixed
                    // "" and 0 values elsewhere; it is signed like the other requests, as MD5 of
                    // params plus its length.
                    val params1 = RetrofitManager.getInstance()
                        .getParams(
                            WelfareNewAwardReq(
                                rewardType,
                                adPositionGroupType, "", encode, 0, 0
                            )
                        )
                    val body1 =
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params1)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getWelfareAdAward(MD5Coder.encode(params1 + params1.length), body1)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(it: RespDTO<WelfareResultInfoData>) {
                                // Status -3 and -1 each show only a toast: "all claimed today,
                                // come back tomorrow" and "not configured". Statuses -2 and 0 open
                                // the same coin dialog with the returned coin value. Any other
                                // status does nothing.
                                when (it.data.busData.coin_status) {
                                    -3 -> {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                    }
                                    -2 -> {
                                        // The dialog hands over four frame layouts, which are
                                        // passed unchanged to loadNativeExpressAd. Its complete
                                        // callback is empty.
                                        AccountDialog3_2.show(this@ScanRecognitionMainActivity,
                                            1,
                                            it.data.busData.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    loadNativeExpressAd(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj)
                                                }

                                                override fun complete() {
                                                }
                                            })
                                    }
                                    -1 -> {
                                        ToastUtil.showToast("未配置")
                                    }
                                    0 -> {
                                        AccountDialog3_2.show(this@ScanRecognitionMainActivity,
                                            1,
                                            it.data.busData.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    loadNativeExpressAd(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj)
                                                }

                                                override fun complete() {
                                                }
                                            })
                                    }
                                }
                            }
                        })
                }
            })
    }

    /**
     * Shows a loading dialog and opens a FloatingWindow4 that plays a rewarded video. An award is
     * requested only if a reward callback fired before the ad closed. The context must be an
     * Activity, because the cast on the next lines throws otherwise.
     */
    private fun loadRewardVideo(context: Context) {
        // Local to each call, so a reward earned in one video cannot carry over to a later call.
        var isRewardVideoSkip = false
        LoadingDialog.show(context)
        val floatingWindow = FloatingWindow4(context as Activity)
        floatingWindow.setAdLoadListener(object : FloatingWindow4.AdLoadListener {
            override fun onLoad(adId: String?) {
                // Reports each ad request under the id the window passes in; a null id would throw
                // here.
                ReportManager.reportAdRequest(adId!!, 1)
            }
        })
        floatingWindow.setRewardVideoListener(object : FloatingWindow4.RewardVideoListener {
            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            // Across all five callback families, the reward callback sets the flag and the close
            // callback reads it. A close without a prior reward only dismisses the loading dialog.
            override fun onCsjReward() {
                LoadingDialog.cancel()
                isRewardVideoSkip = true
            }

            // After a rewarded close, each family reports completion with its own code and passes
            // that same code as the second argument of requestAdAward. This family uses "1", and
            // the others use "2", "5", "6" and "3". The first argument is always "1".
            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (isRewardVideoSkip) {
                    ReportManager.reportAdComplete("1", 1)
                    requestAdAward("1", "1")
                }
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoClick() {
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            // Unlike onCsjReward, this handler does not cancel the loading dialog; it is cancelled
            // when the ad is shown or closed.
            override fun onGdtReward() {
                isRewardVideoSkip = true
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (isRewardVideoSkip) {
                    ReportManager.reportAdComplete("2", 1)
                    requestAdAward("1", "2")
                }
            }

            override fun onGdtVideoComplete() {
            }

            override fun onGdtVideoClick() {
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsReward() {
                isRewardVideoSkip = true
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (isRewardVideoSkip) {
                    ReportManager.reportAdComplete("5", 1)
                    requestAdAward("1", "5")
                }
            }

            override fun onKsVideoComplete() {
            }

            override fun onKsVideoClick() {
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduReward() {
                isRewardVideoSkip = true
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (isRewardVideoSkip) {
                    ReportManager.reportAdComplete("6", 1)
                    requestAdAward("1", "6")
                }
            }

            override fun onBaiduVideoComplete() {
            }

            override fun onBaiduVideoClick() {
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            // This family takes the flag from the reward info's isReward instead of setting it to
            // true, so a reward callback that reports no reward blocks the award. A null
            // windRewardInfo throws.
            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                isRewardVideoSkip = windRewardInfo?.isReward!!
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (isRewardVideoSkip) {
                    ReportManager.reportAdComplete("3", 1)
                    requestAdAward("1", "3")
                }
            }

            override fun onSigmobClick() {
            }

            override fun onSigmobComplete() {
            }

            // Failure only dismisses the loading dialog and shows a retry toast; no award is
            // requested.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

        })
        // show is called only after both listeners are set, so no early load or reward callback is
        // missed.
        floatingWindow.show()
    }

    /**
     * Fills the coin dialog's ad slots with a native express ad. All of its load and result
     * callbacks are empty, so success and failure have no effect here.
     */
    private fun loadNativeExpressAd(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        // Uses whatever activity ActivityManager reports as current, not necessarily this one, as
        // the ad manager's host.
        val activity = ActivityManager.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(activity)
        manager.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(adId: String?) {
            }
        })
        manager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
            }

            override fun onGdtSuccess() {
            }

            override fun fail() {
            }
        })
        // Passes all four containers; which ones receive the ad is decided inside
        // DialogNativeExpressManager.
        manager.show(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }
}
