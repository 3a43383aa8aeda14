package com.zaltavia.module_mine.activity

import android.app.Activity
import android.content.Context
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.alibaba.android.arouter.facade.annotation.Route
import app.core.base.common.net.BaseObserver
import app.core.ad.reward.AdLoader
import app.report.ReportManager
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Fast-award variant of the welfare answer screen.
 */
@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    private var expressRetryCount = 0
    private var adLimit = 0
    private var adEnabled = true

    private fun startScaleAnimation(iv: ImageView) {
        // Pivot type 1 with 0.5 scales around the view's own centre, shrinking to 90% over 800 ms.
        // It then reverses back and repeats forever, and fillAfter keeps the last frame if the
        // animation is cancelled.
        val scaleAnimation = ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, 1, 0.5f, 1, 0.5f)
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }

    private fun startTextScaleAnimation(iv: TextView) {
        // Same pulse as the ImageView version, applied to a TextView.
        val scaleAnimation = ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, 1, 0.5f, 1, 0.5f)
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }

    private fun showRewardAd(context: Context?) {
        // Reset on each call and captured by the listener below, so a reward from an earlier ad
        // never carries into this one. Close handlers request the award only when a reward
        // callback set it first.
        var isReward = false
        LoadingDialog.show(context)

        // The context must be an Activity; the cast throws for any other Context, including null.
        val load = AdLoader(context as Activity)
        load.setLoadCallback(AdLoadCallback())
        load.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                // Only the Sigmob path depends on the info it receives. The other networks' reward
                // callbacks set the flag unconditionally.
                isReward = windRewardInfo?.isReward()!!
            }

            override fun onGdtReward() {
                isReward = true
            }

            override fun onKsReward() {
                isReward = true
            }

            override fun onBaiduReward() {
                isReward = true
            }

            override fun onCsjReward() {
                // The Csj reward callback also closes the dialog, which the other reward callbacks
                // leave alone.
                LoadingDialog.cancel()
                isReward = true
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
                // Every show callback closes the loading dialog and reloads the page once the ad
                // is on screen.
                reloadPage(this@WelfareAnswerFastAwardActivity)

            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
                reloadPage(this@WelfareAnswerFastAwardActivity)
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
                reloadPage(this@WelfareAnswerFastAwardActivity)
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
                reloadPage(this@WelfareAnswerFastAwardActivity)
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
                reloadPage(this@WelfareAnswerFastAwardActivity)
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                val viewGroup = getDdzAdContainer(this@WelfareAnswerFastAwardActivity)
                if (viewGroup != null) {
                    viewGroup.removeView(getDdzAdView(this@WelfareAnswerFastAwardActivity))
                }
                // The award is requested only after a reward callback fired before close. The last
                // argument is 1 only when getHasShownAd() and isFinishedFlag() are both true,
                // otherwise 0.
                if(isReward){
                    // Each close handler uses one code string for both reportAdComplete and the
                    // second argument of requestAward, and always passes "1" as the first
                    // argument. Keep the pair in step when adding a network.
                    ReportManager.reportAdComplete("1", 1)
                    if (getHasShownAd()) {
                        if (isFinishedFlag()) {
                            requestAward(this@WelfareAnswerFastAwardActivity, "1", "1", 1)
                        } else {
                            requestAward(this@WelfareAnswerFastAwardActivity, "1", "1", 0)
                        }
                    } else {
                        requestAward(this@WelfareAnswerFastAwardActivity, "1", "1", 0)
                    }
                }
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                val viewGroup = getDdzAdContainer(this@WelfareAnswerFastAwardActivity)
                if (viewGroup != null) {
                    viewGroup.removeView(getDdzAdView(this@WelfareAnswerFastAwardActivity))
                }
                if(isReward){
                    ReportManager.reportAdComplete("3", 1)
                    if (getHasShownAd()) {
                        if (isFinishedFlag()) {
                            requestAward(this@WelfareAnswerFastAwardActivity, "1", "3", 1)
                        } else {
                            requestAward(this@WelfareAnswerFastAwardActivity, "1", "3", 0)
                        }
                    } else {
                        requestAward(this@WelfareAnswerFastAwardActivity, "1", "3", 0)
                    }
                }
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                val viewGroup = getDdzAdContainer(this@WelfareAnswerFastAwardActivity)
                if (viewGroup != null) {
                    viewGroup.removeView(getDdzAdView(this@WelfareAnswerFastAwardActivity))
                }
                if(isReward){
                    ReportManager.reportAdComplete("2", 1)
                    if (getHasShownAd()) {
                        if (isFinishedFlag()) {
                            requestAward(this@WelfareAnswerFastAwardActivity, "1", "2", 1)
                        } else {
                            requestAward(this@WelfareAnswerFastAwardActivity, "1", "2", 0)
                        }
                    } else {
                        requestAward(this@WelfareAnswerFastAwardActivity, "1", "2", 0)
                    }
                }
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                val viewGroup = getDdzAdContainer(this@WelfareAnswerFastAwardActivity)
                if (viewGroup != null) {
                    viewGroup.removeView(getDdzAdView(this@WelfareAnswerFastAwardActivity))
                }
                if(isReward){
                    ReportManager.reportAdComplete("5", 1)
                    if (getHasShownAd()) {
                        if (isFinishedFlag()) {
                            requestAward(this@WelfareAnswerFastAwardActivity, "1", "5", 1)
                        } else {
                            requestAward(this@WelfareAnswerFastAwardActivity, "1", "5", 0)
                        }
                    } else {
                        requestAward(this@WelfareAnswerFastAwardActivity, "1", "5", 0)
                    }
                }
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                val viewGroup = getDdzAdContainer(this@WelfareAnswerFastAwardActivity)
                if (viewGroup != null) {
                    viewGroup.removeView(getDdzAdView(this@WelfareAnswerFastAwardActivity))
                }
                if(isReward){
                    ReportManager.reportAdComplete("6", 1)
                    if (getHasShownAd()) {
                        if (isFinishedFlag()) {
                            requestAward(this@WelfareAnswerFastAwardActivity, "1", "6", 1)
                        } else {
                            requestAward(this@WelfareAnswerFastAwardActivity, "1", "6", 0)
                        }
                    } else {
                        requestAward(this@WelfareAnswerFastAwardActivity, "1", "6", 0)
                    }
                }
            }

            override fun onCsjVideoClick() {
                // A click on any network marks the video as clicked and detaches the view from its
                // container. A null container is skipped.
                setVideoClicked(true)
                val viewGroup = getDdzAdContainer(this@WelfareAnswerFastAwardActivity)
                if (viewGroup != null) {
                    viewGroup.removeView(getDdzAdView(this@WelfareAnswerFastAwardActivity))
                }
            }

            override fun onGdtVideoClick() {
                setVideoClicked(true)
                val viewGroup = getDdzAdContainer(this@WelfareAnswerFastAwardActivity)
                if (viewGroup != null) {
                    viewGroup.removeView(getDdzAdView(this@WelfareAnswerFastAwardActivity))
                }
            }

            override fun onKsVideoClick() {
                setVideoClicked(true)
                val viewGroup = getDdzAdContainer(this@WelfareAnswerFastAwardActivity)
                if (viewGroup != null) {
                    viewGroup.removeView(getDdzAdView(this@WelfareAnswerFastAwardActivity))
                }
            }

            override fun onBaiduVideoClick() {
                setVideoClicked(true)
                val viewGroup = getDdzAdContainer(this@WelfareAnswerFastAwardActivity)
                if (viewGroup != null) {
                    viewGroup.removeView(getDdzAdView(this@WelfareAnswerFastAwardActivity))
                }
            }

            override fun onSigmobClick() {
                setVideoClicked(true)
                val viewGroup = getDdzAdContainer(this@WelfareAnswerFastAwardActivity)
                if (viewGroup != null) {
                    viewGroup.removeView(getDdzAdView(this@WelfareAnswerFastAwardActivity))
                }
            }

            override fun onCsjVideoComplete() {
                // Only the Csj completion callback has an effect. The other networks' completion
                // callbacks do nothing.
                LoadingDialog.cancel()
            }

            override fun onSigmobComplete() {

            }

            override fun onGdtVideoComplete() {

            }

            override fun onKsVideoComplete() {

            }

            override fun onBaiduVideoComplete() {

            }

            // On failure the loading dialog is closed and a toast is shown. isReward stays false,
            // so no award follows.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }
        })
        load.loadAd()
    }

    private fun requestAdAwardConfig(showLoading: Boolean, loadHyperReward: Boolean) {
        // These are cleared before the request is sent, so a failed request leaves them at their
        // reset values instead of the previous config's.
        expressRetryCount = 0
        adLimit = 0
        awardEnabled = false
        val body = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
        // The sign is the MD5 of the body followed by its length in decimal, e.g. body "{}" is
        // signed as "{}2". It must be computed from the exact string sent in requestBody.
        val headSign = MD5Coder.encode(body + body.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getAdAwardNewConfig(headSign, requestBody)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                    override fun onNext(respDTO: RespDTO<WelfareInfoData>) {
                        // Every field comes from getBusData().getBasic_config() of the same
                        // response. Any null level on that path throws inside onNext, and none of
                        // the setters after the failing one run.
                        setClickRate(respDTO.data.getBusData().getBasic_config().getShi_pin_zhuan().getClick_rate())
                        setCurrentRound(respDTO.data.getBusData().getBasic_config().getDian_dian_zhuan().getDuration())
                        setProgressStep(respDTO.data.getBusData().getBasic_config().getDian_dian_zhuan().getInterval())
                        setSecondCounter(respDTO.data.getBusData().getBasic_config().getTan_tan_zhuan().getDuration_per())
                        setCurrentAdIndex(this@WelfareAnswerFastAwardActivity,respDTO.data.getBusData().getBasic_config().getTan_tan_zhuan().getDuration_per())
                        setSelectedPosition(this@WelfareAnswerFastAwardActivity,respDTO.data.getBusData().getBasic_config().getTan_tan_zhuan().getComplete_count())
                        // The stored amount is a product, e.g. duration_per 30 with complete_count
                        // 5 stores 150.
                        setAwardAmount(respDTO.data.getBusData().getBasic_config().getKan_kan_zhuan().getDuration_per() * respDTO.data.getBusData().getBasic_config().getKan_kan_zhuan().getComplete_count())

                        // This runs before setMaxRounds further down in this same response. Moving
                        // that call above this line changes which value is displayed.
                        findViewById<TextView>(R.id.ddz_duration).text = getMaxRounds().toString()

                        // Each reward entry is matched on its (type_id, ad_id) pair, and entries
                        // that match nothing are ignored. If a pair repeats, the later entry
                        // overwrites both the stored coin and the flag. For most pairs the flag is
                        // true exactly when can is 0.
                        for (i in respDTO.data.getBusData().getRewards()) {
                            if (i.getType_id() == 2 && i.getAd_id() == 1) {

                                setFirstLoad2(this@WelfareAnswerFastAwardActivity, i.getCan() == 0)
                                // The coin is stored under one preference key per ad_id, so later
                                // readers pick it up by key, not from this response.
                                SPUtils.getInstance().put("key_fast_award_amount1_csj", i.getCoin())

                            }

                            if (i.getType_id() == 2 && i.getAd_id() == 2) {
                                setKsEnabled(this@WelfareAnswerFastAwardActivity, i.getCan() == 0)
                                SPUtils.getInstance().put("key_fast_award_amount1_gdt", i.getCoin())

                            }
                            if (i.getType_id() == 2 && i.getAd_id() == 3) {
                                setCountingDown(this@WelfareAnswerFastAwardActivity, i.getCan() == 0)
                                SPUtils.getInstance().put("key_fast_award_amount1_ks", i.getCoin())
                            }
                            if (i.getType_id() == 2 && i.getAd_id() == 4) {
                                setCanShowAd(this@WelfareAnswerFastAwardActivity, i.getCan() == 0)
                                SPUtils.getInstance().put("key_fast_award_amount1_bd", i.getCoin())
                            }

                            if (i.getType_id() == 1 && i.getAd_id() == 1) {
                                findViewById<TextView>(R.id.tv_spz_coin).text = i.getCoin()
                            }

                            if (i.getType_id() == 4 && i.getAd_id() == 1) {
                                findViewById<TextView>(R.id.tv_ttz_coin).text = i.getCoin()
                            }

                            if (i.getType_id() == 5 && i.getAd_id() == 1) {
                                findViewById<TextView>(R.id.tv_kkz_coin).text = i.getCoin()
                            }


                            if (i.getType_id() == 3 && i.getAd_id() == 1) {
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_csj", i.getCoin())
                                setDdz1Loaded(this@WelfareAnswerFastAwardActivity, i.getCan() == 0)

                            }

                            if (i.getType_id() == 3 && i.getAd_id() == 2) {
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_gdt", i.getCoin())
                                setGdtEnabled(this@WelfareAnswerFastAwardActivity, i.getCan() == 0)
                            }

                            if (i.getType_id() == 3 && i.getAd_id() == 3) {
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_ks", i.getCoin())
                                // This pair writes the field on this class rather than going
                                // through a setter like its siblings.
                                adEnabled = i.getCan() == 0
                            }
                            if (i.getType_id() == 3 && i.getAd_id() == 4) {
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_bd", i.getCoin())

                                // For can values 0, 1 and 3 the flag is true, and for 2 it is
                                // false. Any other value leaves the previous setting untouched.
                                when (i.getCan()) {

                                    0 -> {
                                        setFirstLoad(this@WelfareAnswerFastAwardActivity, true)
                                    }
                                    1 -> {
                                        setFirstLoad(this@WelfareAnswerFastAwardActivity, true)
                                    }
                                    2 -> {
                                        setFirstLoad(this@WelfareAnswerFastAwardActivity, false)
                                    }
                                    3 -> {
                                        setFirstLoad(this@WelfareAnswerFastAwardActivity, true)
                                    }
                                }
                            }
                        }

                        val basicConfig = respDTO.data.getBusData().getBasic_config()
                        setQuestionLimit(basicConfig.getHyper_reward().getChuanShanJia_request_count())
                        setBatchSize(basicConfig.getHyper_reward().getGuangDianTong_request_count())
                        setMaxRetries(basicConfig.getHyper_reward().getKuaiShou_request_count())
                        setAnswerLimit(basicConfig.getHyper_reward().getBaiDu_request_count())
                        setRetryCount(basicConfig.getHyper_reward().getInterval())
                        // The award index is always reset to 1 on each config load.
                        setAwardIndex(1)
                        setStartDelay(basicConfig.getDian_dian_zhuan().getChuanShanJia_request_count())
                        setMaxRounds(basicConfig.getDian_dian_zhuan().getGuangDianTong_request_count())
                        setHoldSeconds(basicConfig.getDian_dian_zhuan().getKuaiShou_request_count())
                        setCountdownSeconds(basicConfig.getDian_dian_zhuan().getBaiDu_request_count())

                        // The dialog is shown whenever showLoading is true, but continueLoad runs
                        // only when loadHyperReward is also true.
                        if (showLoading) {
                            LoadingDialog.show(this@WelfareAnswerFastAwardActivity)
                            if (loadHyperReward) {
                                continueLoad(this@WelfareAnswerFastAwardActivity, true, 1, basicConfig.getHyper_reward().getSort_res())
                            }
                        }

                        // Listeners are replaced on every successful response. Each one captures
                        // that response's basicConfig, so a refresh always uses the latest
                        // sort_res.
                        findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
                            LoadingDialog.show(this@WelfareAnswerFastAwardActivity)
                            continueLoad(this@WelfareAnswerFastAwardActivity, true, 1, basicConfig.getHyper_reward().getSort_res())

                        }

                        findViewById<TextView>(R.id.tv_refresh_ddz).setOnClickListener {
                            LoadingDialog.show(this@WelfareAnswerFastAwardActivity)
                            updateItems(this@WelfareAnswerFastAwardActivity, true, 1, basicConfig.getDian_dian_zhuan().getSort_res())
                        }

                    }


                })

    }
}
