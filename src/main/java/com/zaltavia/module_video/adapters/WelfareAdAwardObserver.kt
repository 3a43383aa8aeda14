/*
 * Turns a token response into a welfare award request, then updates one item's views from the
 * answer. onNext hashes the token into a key, posts a JSON body together with a value derived from
 * that body, and subscribes an inner observer. The inner observer saves extraId in the shared
 * DrawTestAdapter.state and then branches on coin_status. Some statuses reset the shared counting
 * state and ask the adapter for the next reward. Others play a timer animation and open a coin
 * dialog whose completion performs the same reset.
 */
package com.zaltavia.module_video.adapters

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2

import okhttp3.MediaType
import okhttp3.RequestBody

class WelfareAdAwardObserver(private val adapter: DrawTestAdapter, private val iconView: ImageView,
                             private val containerView: FrameLayout, private val coinText: TextView,
                             private val timerView: SVGAImageView, private val rewardView: SVGAImageView,
                             private val rewardLayout: LinearLayout, private val rewardAnimView: SVGAImageView) :
    BaseObserver<RespDTO<SkinTokenData>>() {

	public override fun onNext(t: RespDTO<SkinTokenData>) {
		val token = t.data.busData.token
		// Hashes the token and keeps characters 10 to 39, then hashes those 30 characters and
		// keeps characters 10 to 49; substring throws if a hash is shorter than 40 or 50
		// characters.
		val token1 = MD5Coder.getSHA256StrJava(token).substring(10, 40)
		val token2 = MD5Coder.getSHA256StrJava(token1).substring(10, 50)
		val requestBodyJsonString =
			RetrofitManager.getInstance().getParams(WelfareNewAwardReq("5", "1", "", token2, 0, 1))
		val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestBodyJsonString)
		// getWelfareAdAward receives MD5Coder.encode of the JSON followed by its length, so a
		// 120-character body is encoded with "120" appended; any change to the body changes this
		// value.
		val url = requestBodyJsonString.let { MD5Coder.encode(it + it.length) }
		RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getWelfareAdAward(url, requestBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareResultInfoData>>())
            .subscribe(object :
                BaseObserver<RespDTO<WelfareResultInfoData>>() {
                public override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                    // extraId is saved before the switch, so it is stored for every coin_status;
                    // values other than -3, -2, 0 and -1 change nothing else.
                    DrawTestAdapter.state.setExtraId(t.data.busData.extraId)
                    when (t.data.busData.coin_status) {
                        -3 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                            // This is the same reset as in the -1 branch and the dialog's
                            // complete. Ready and running become true and count and progress
                            // become 0, and the ticker filter in WelfareInfoObserver needs both
                            // flags true before it counts again.
                            DrawTestAdapter.state.setReady(true)
                            DrawTestAdapter.state.setCount(0)
                            DrawTestAdapter.state.setKanKanRunning(true)
                            DrawTestAdapter.state.setProgress(0)
                            adapter.showNextReward(rewardView, rewardLayout, rewardAnimView)
                        }
                        -2, 0 -> {
                            // Statuses -2 and 0 hide the icon and container, show the coin amount
                            // and play the timer animation once in their place.
                            val parser = SVGAParser(DrawTestAdapter.provideContext(adapter))
                            iconView.visibility = View.GONE
                            containerView.visibility = View.GONE
                            coinText.text = t.data.busData.coin
                            timerView.visibility = View.VISIBLE
                            // Because the view is not cleared after stop, the final frame stays
                            // until onFinished hides it; onError does nothing, so a failed decode
                            // leaves the timer view visible and the icon and container hidden.
                            timerView.clearsAfterStop = false
                            timerView.loops = 1
                            parser.decodeFromAssets("timer_reward.svga", object : SVGAParser.ParseCompletion {
                                override fun onComplete(videoItem: SVGAVideoEntity) {
                                    timerView?.run {
                                        setVideoItem(videoItem)
                                        stepToFrame(0, true)
                                    }
                                }

                                override fun onError() {}
                            })
                            timerView.callback = object : SVGACallback {
                                override fun onFinished() {
                                    // One second after the animation ends, the icon and container
                                    // return and the timer view is hidden again.
                                    postDelayed(1000L) {
                                        iconView.visibility = View.VISIBLE
                                        containerView.visibility = View.VISIBLE
                                        timerView.visibility = View.GONE
                                    }
                                }

                                override fun onPause() {}
                                override fun onRepeat() {}
                                override fun onStep(frame: Int, percentage: Double) {}
                            }
                            // The dialog opens on the current activity with the coin amount; its
                            // complete callback runs the same state reset and then shows the next
                            // reward.
                            AccountDialog3_2.show(
                                ActivityManager.getInstance().currentActivity(),
                                1,
                                t.data.busData.coin,
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun complete() {
                                        DrawTestAdapter.state.setReady(true)
                                        DrawTestAdapter.state.setCount(0)
                                        DrawTestAdapter.state.setKanKanRunning(true)
                                        DrawTestAdapter.state.setProgress(0)
                                        adapter.showNextReward(rewardView, rewardLayout, rewardAnimView)
                                    }

                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        // The dialog's four frames are passed to
                                        // DrawTestAdapter.showNativeExpress together with this
                                        // item's adapter.
                                        DrawTestAdapter.showNativeExpress(
                                            adapter,
                                            fl_layout,
                                            fl_container,
                                            fl_layout_csj,
                                            fl_container_csj
                                        )
                                    }
                                })
                        }
                        -1 -> {
                            ToastUtil.showToast("未配置")
                            DrawTestAdapter.state.setReady(true)
                            DrawTestAdapter.state.setCount(0)
                            DrawTestAdapter.state.setKanKanRunning(true)
                            DrawTestAdapter.state.setProgress(0)
                            adapter.showNextReward(rewardView, rewardLayout, rewardAnimView)
                        }
                        else -> {}
                    }
                }
            })
	}
}
