package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.common.net.rx.observer.BaseObserver
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import i.b.a.a.e.b.d_2
import okhttp3.MediaType
import okhttp3.RequestBody

@d_2(name = "新版fl天天赚主页面", path = "/moduleMine/WelfareNewActivity")
class WelfareFastAwardNewActivity : BaseActivity() {

    /**
     * Fetches the reward configuration and applies it to this screen. Nothing on screen changes
     * unless a response reaches onNext. isFirstLoad only decides whether the loading dialog and
     * continueLoading run afterwards.
     */
    private fun loadAdAwardConfig(isFirstLoad: Boolean) {
        val jsonString = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            jsonString
        )
        // The signature is the MD5 of the exact body string followed by its decimal length. For a
        // 10-character body, "10" is appended before hashing. The body and the signature must come
        // from the same string, or the signature will not match the body.
        val signStr = jsonString + jsonString.length
        val encode = MD5Coder.encode(signStr)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getAdAwardNewConfig(
            encode,
            requestBody
        ).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                // Rewards are handled in list order. If an entry with the same type_id and ad_id
                // appears twice, the later one wins. Its coin overwrites the stored value and the
                // text, and for type_id 1 its countdown restarts the timer.
                override fun onNext(t: RespDTO<WelfareInfoData>) {
                    setAwardIndex(t.data.busData.basic_config.shi_pin_zhuan.click_rate)
                    //广告奖励
                    t.data.busData.rewards.forEach {
                        //恭喜获得红包奖励(广告源)(穿山甲广告广告源处理)
                        if (it.type_id == 2 && it.ad_id == 1) {
                            // The flag is true only when can is 0. The coin for this source is
                            // stored whether or not the flag is set.
                            setFirstLoadFlag(this@WelfareFastAwardNewActivity, it.can == 0)
                            //保存数据
                            SPUtils.getInstance().put(
                                "key_fast_award_amount1_csj",
                                it.coin
                            )
                        }
                        //恭喜获得红包奖励(广告源)(广点通广告源处理)
                        if (it.type_id == 2 && it.ad_id == 2) {
                            setRecyclerOneFlag(this@WelfareFastAwardNewActivity, it.can == 0)
                            //保存数据
                            SPUtils.getInstance().put(
                                "key_fast_award_amount1_gdt",
                                it.coin
                            )
                        }
                        //恭喜获得红包奖励(广告源)(快手广告广告源处理)
                        if (it.type_id == 2 && it.ad_id == 3) {
                            setRecyclerTwoFlag(this@WelfareFastAwardNewActivity, it.can == 0)
                            //保存数据
                            SPUtils.getInstance().put(
                                "key_fast_award_amount1_ks",
                                it.coin
                            )
                        }
                        //恭喜获得红包奖励(广告源)(百度广告广告源处理)
                        if (it.type_id == 2 && it.ad_id == 4) {
                            setImageFlag(this@WelfareFastAwardNewActivity, it.can == 0)
                            //保存数据
                            SPUtils.getInstance().put(
                                "key_fast_award_amount1_bd",
                                it.coin
                            )
                        }
                        // The type_id 4 and 5 entries only set a coin label, and only for ad_id 1.
                        if (it.type_id == 4 && it.ad_id == 1) {
                            findViewById<TextView>(R.id.tv_ttz_coin).text = it.coin
                        }
                        if (it.type_id == 5 && it.ad_id == 1) {
                            findViewById<TextView>(R.id.tv_kkz_coin).text = it.coin
                        }

                        //-----------------------------视频广告-----------------------------//
                        //倒计时未结束时重新启动计时器并隐藏领取入口，否则显示领取入口
                        if (it.type_id == 1 && it.ad_id == 1) {
                            findViewById<TextView>(R.id.tv_video_coin1).text = it.coin
                            // count_down is in seconds. A value of 30 becomes a 30000 ms timer
                            // that ticks every 1000 ms. Zero or negative values show the claim
                            // entry instead, and an already running timer for this slot is left as
                            // it is.
                            if (it.count_down > 0) {
                                if (rewardTimer1 == null) {
                                    rewardTimer1 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L, 1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down1),
                                        findViewById<LinearLayout>(R.id.ll_video_coin1),
                                        findViewById<TextView>(R.id.tv_video_acquire1),
                                        findViewById<View>(R.id.view1)
                                    )
                                    rewardTimer1?.start()
                                } else {
                                    // The old timer is cancelled before its field is reassigned,
                                    // since afterwards nothing could reach it to stop it. The same
                                    // views would then be driven by two timers.
                                    rewardTimer1?.cancel()
                                    rewardTimer1 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down1),
                                        findViewById<LinearLayout>(R.id.ll_video_coin1),
                                        findViewById<TextView>(R.id.tv_video_acquire1),
                                        findViewById<View>(R.id.view1)
                                    )
                                    rewardTimer1?.start()
                                }

                                // While counting down, only the countdown text is visible. The
                                // acquire view is passed to the timer but not changed here.
                                findViewById<TextView>(R.id.tv_count_down1).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_video_coin1).visibility = View.GONE
                                findViewById<View>(R.id.view1).visibility = View.GONE
                            } else {
                                // With no countdown left, the coin row and its view come back and
                                // the countdown text is hidden.
                                findViewById<TextView>(R.id.tv_count_down1).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_video_coin1).visibility = View.VISIBLE
                                findViewById<View>(R.id.view1).visibility = View.VISIBLE

                            }
                        }
                        if (it.type_id == 1 && it.ad_id == 2) {
                            findViewById<TextView>(R.id.tv_video_coin2).text = it.coin
                            // This block follows the same cancel, replace and start rules as ad_id
                            // 1, using the "2" views.
                            if (it.count_down > 0) {
                                if (rewardTimer2 == null) {
                                    rewardTimer2 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down2),
                                        findViewById<LinearLayout>(R.id.ll_video_coin2),
                                        findViewById<TextView>(R.id.tv_video_acquire2),
                                        findViewById<View>(R.id.view2)
                                    )
                                    rewardTimer2?.start()
                                } else {
                                    rewardTimer2?.cancel()
                                    rewardTimer2 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down2),
                                        findViewById<LinearLayout>(R.id.ll_video_coin2),
                                        findViewById<TextView>(R.id.tv_video_acquire2),
                                        findViewById<View>(R.id.view2)
                                    )
                                    rewardTimer2?.start()
                                }
                                findViewById<TextView>(R.id.tv_count_down2).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_video_coin2).visibility = View.GONE
                                findViewById<View>(R.id.view2).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tv_count_down2).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_video_coin2).visibility = View.VISIBLE
                                findViewById<View>(R.id.view2).visibility = View.VISIBLE

                            }
                        }
                        if (it.type_id == 1 && it.ad_id == 3) {
                            findViewById<TextView>(R.id.tv_video_coin5).text = it.coin
                            // This block follows the same rules as ad_id 1, but uses rewardTimer5
                            // and the "5" views.
                            if (it.count_down > 0) {
                                if (rewardTimer5 == null) {
                                    rewardTimer5 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down5),
                                        findViewById<LinearLayout>(R.id.ll_video_coin5),
                                        findViewById<TextView>(R.id.tv_video_acquire5),
                                        findViewById<View>(R.id.view5)
                                    )
                                    rewardTimer5?.start()
                                } else {
                                    rewardTimer5?.cancel()
                                    rewardTimer5 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down5),
                                        findViewById<LinearLayout>(R.id.ll_video_coin5),
                                        findViewById<TextView>(R.id.tv_video_acquire5),
                                        findViewById<View>(R.id.view5)
                                    )
                                    rewardTimer5?.start()
                                }
                                findViewById<TextView>(R.id.tv_count_down5).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_video_coin5).visibility = View.GONE
                                findViewById<View>(R.id.view5).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tv_count_down5).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_video_coin5).visibility = View.VISIBLE
                                findViewById<View>(R.id.view5).visibility = View.VISIBLE

                            }
                        }

                        if (it.type_id == 1 && it.ad_id == 5) {
                            findViewById<TextView>(R.id.tv_video_coin3).text = it.coin
                            // This block follows the same rules as ad_id 1, but uses rewardTimer3
                            // and the "3" views.
                            if (it.count_down > 0) {
                                if (rewardTimer3 == null) {
                                    rewardTimer3 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down3),
                                        findViewById<LinearLayout>(R.id.ll_video_coin3),
                                        findViewById<TextView>(R.id.tv_video_acquire3),
                                        findViewById<View>(R.id.view3)
                                    )
                                    rewardTimer3?.start()
                                } else {
                                    rewardTimer3?.cancel()
                                    rewardTimer3 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down3),
                                        findViewById<LinearLayout>(R.id.ll_video_coin3),
                                        findViewById<TextView>(R.id.tv_video_acquire3),
                                        findViewById<View>(R.id.view3)
                                    )
                                    rewardTimer3?.start()
                                }
                                findViewById<TextView>(R.id.tv_count_down3).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_video_coin3).visibility = View.GONE
                                findViewById<View>(R.id.view3).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tv_count_down3).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_video_coin3).visibility = View.VISIBLE
                                findViewById<View>(R.id.view3).visibility = View.VISIBLE

                            }
                        }

                        if (it.type_id == 1 && it.ad_id == 6) {
                            findViewById<TextView>(R.id.tv_video_coin4).text = it.coin
                            // This block follows the same rules as ad_id 1, but uses rewardTimer4
                            // and the "4" views.
                            if (it.count_down > 0) {
                                if (rewardTimer4 == null) {
                                    rewardTimer4 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down4),
                                        findViewById<LinearLayout>(R.id.ll_video_coin4),
                                        findViewById<TextView>(R.id.tv_video_acquire4),
                                        findViewById<View>(R.id.view4)
                                    )
                                    rewardTimer4?.start()
                                } else {
                                    rewardTimer4?.cancel()
                                    rewardTimer4 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down4),
                                        findViewById<LinearLayout>(R.id.ll_video_coin4),
                                        findViewById<TextView>(R.id.tv_video_acquire4),
                                        findViewById<View>(R.id.view4)
                                    )
                                    rewardTimer4?.start()
                                }
                                findViewById<TextView>(R.id.tv_count_down4).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_video_coin4).visibility = View.GONE
                                findViewById<View>(R.id.view4).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tv_count_down4).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_video_coin4).visibility = View.VISIBLE
                                findViewById<View>(R.id.view4).visibility = View.VISIBLE

                            }
                        }
                        if (it.type_id == 1) {
                            it.ad_id
                        }
                    }

                    //点点赚 展示金币
                    val busData = t.data.busData
                    val basicConfig = busData.basic_config
                    // show_coin is converted with toString, unlike the reward coins, which are
                    // assigned to the labels directly.
                    findViewById<TextView>(R.id.tv_ddz_coin).text = basicConfig.dian_dian_zhuan.show_coin.toString()
                    // These three setters take the request counts from hyper_reward in this order.
                    // They run after the reward loop and on every response, not only the first.
                    setVideoLimit(basicConfig.hyper_reward.ChuanShanJia_request_count)
                    setCountdownSeconds(basicConfig.hyper_reward.GuangDianTong_request_count)
                    setAwardRounds(basicConfig.hyper_reward.KuaiShou_request_count)

                    // The loading dialog and continueLoading run only on the first load. They
                    // start with true, 1 and the sort_res order from the same response.
                    if (isFirstLoad) {
                        //显示loading
                        LoadingDialog.show(this@WelfareFastAwardNewActivity)
                        continueLoading(this@WelfareFastAwardNewActivity, true, 1, basicConfig.hyper_reward.sort_res)
                    }

                    //手动刷新
                    findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
                        refreshAwardConfig(this@WelfareFastAwardNewActivity, true)
                    }
                }
            })
    }

}
