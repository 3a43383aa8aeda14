/*
 * Sets up one item's reward views from the welfare info response, for each reward whose type_id is
 * 5 and ad_id is 1. A can value of 0 starts a one-second ticker, kept in DrawTestAdapter.state,
 * that fills the progress bar while the shared running and ready flags are both true. Each time
 * progress reaches duration_per, the ticker counts a round. Values 1 and 3 start a countdown
 * ticker that shows the remaining time and asks the adapter for the next reward at zero. Value 2
 * shows a fixed message, and other can values change nothing.
 */
package com.zaltavia.module_video.adapters

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dinuscxj.progressbar.CircleProgressBar
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_video.DrawVideoTestActivity
import com.zaltavia.utils.DoubleClick

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * The five nullable views passed with !! to onRewardComplete must be set by the time the last
 * round completes, or the ticker throws.
 */
class WelfareInfoObserver(
	private val adapter: DrawTestAdapter,
	private val claimLayout: LinearLayout?,
	private val progressBar: CircleProgressBar?,
	private val countText: TextView?,
	private val totalText: TextView?,
	private val doneIcon: ImageView?,
	private val completeAnim: SVGAImageView?,
	private val adContainer: FrameLayout?,
	private val statusText: TextView?,
	private val countdownText: TextView?,
	private val kanKanAnim: SVGAImageView,
	private val kanKanLayout: LinearLayout,
	private val kanKanFinger: SVGAImageView
) : BaseObserver<RespDTO<WelfareInfoData>>() {

	override fun onNext(t: RespDTO<WelfareInfoData>) {
		// The floating window is shown on every response, before any reward is checked, and is
		// skipped when it is null.
		DrawVideoTestActivity.floatingWindow?.show()
		val rewards = t.data.busData.rewards
		val basicConfig = t.data.busData.basic_config
		for (i in rewards.indices) {
			if (rewards[i].type_id == 5 && rewards[i].ad_id == 1) {
				when (rewards[i].can) {
					0 -> {
						DrawTestAdapter.state.setStarted(true)
						claimLayout?.visibility = View.VISIBLE
						progressBar?.max = basicConfig.kan_kan_zhuan.duration_per
						countText?.text = DrawTestAdapter.state.getCount().toString()
						totalText?.text = basicConfig.kan_kan_zhuan.complete_count.toString()
						// The previous ticker is disposed first, so two tickers never add to the
						// same shared progress at once.
						if (DrawTestAdapter.state.getKanKanDisposable() != null && !DrawTestAdapter.state.getKanKanDisposable()!!.isDisposed) {
							DrawTestAdapter.state.getKanKanDisposable()?.dispose()
						}
						// interval emits 0, 1, 2 and so on each second; the filter drops ticks
						// while running or ready is false, so the emitted number counts ticks, not
						// progress.
						DrawTestAdapter.state.setKanKanTimer(Observable.interval(1, TimeUnit.SECONDS)
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.filter { DrawTestAdapter.state.isKanKanRunning() && DrawTestAdapter.state.isReady() }
								.doOnNext {
									DrawTestAdapter.state.setProgress(DrawTestAdapter.state.getProgress() + 1)
									// Example: with duration_per 15, progress goes from 14 to 15,
									// the bar fills, count rises, progress returns to 0 and
									// running turns false, holding the ticker until other code
									// sets it true. Because the check is equality, a duration_per
									// of 0 is never reached.
									if (DrawTestAdapter.state.getProgress() == basicConfig.kan_kan_zhuan.duration_per) {
										progressBar?.progress = DrawTestAdapter.state.getProgress()
										DrawTestAdapter.state.setCount(DrawTestAdapter.state.getCount() + 1)
										countText?.text = DrawTestAdapter.state.getCount().toString()
										DrawTestAdapter.state.setProgress(0)
										DrawTestAdapter.state.setKanKanRunning(false)
										// Reaching complete_count ends the reward through
										// onRewardComplete, but only when
										// DoubleClick.isFastClick2() returns true.
										if (DrawTestAdapter.state.getCount() >= basicConfig.kan_kan_zhuan.complete_count) {
											if (DoubleClick.isFastClick2()) {
												DrawTestAdapter.onRewardComplete(adapter, doneIcon!!, completeAnim!!, adContainer!!, statusText!!, countdownText!!, kanKanAnim, kanKanLayout, kanKanFinger)
											}
										} else {
											// finalRound is true when exactly one round remains,
											// for example complete_count 5 and count 4.
											DrawTestAdapter.state.setFinalRound(basicConfig.kan_kan_zhuan.complete_count - DrawTestAdapter.state.getCount() == 1)
											kanKanAnim.visibility = View.VISIBLE
											// The finger animation keeps its last frame, plays
											// three loops and is hidden two seconds after it
											// finishes.
											kanKanAnim.clearsAfterStop = false
											kanKanAnim.loops = 3
											SVGAParser(DrawTestAdapter.provideContext(adapter))
													.decodeFromAssets("finger_scroll.svga", object : SVGAParser.ParseCompletion {
														override fun onComplete(videoItem: SVGAVideoEntity) {
															kanKanAnim?.run {
																setVideoItem(videoItem)
																stepToFrame(0, true)
															}
														}

														override fun onError() {}
													})
											kanKanAnim.callback = object : SVGACallback {
												override fun onFinished() {
													postDelayed(2000L) {
														kanKanAnim.visibility = View.GONE
													}
												}

												override fun onPause() {}
												override fun onRepeat() {}
												override fun onStep(frame: Int, percentage: Double) {}
											}
										}
									} else {
										// Below duration_per, the bar shows the new progress and
										// running stays true for the next tick.
										progressBar?.progress = DrawTestAdapter.state.getProgress()
										DrawTestAdapter.state.setKanKanRunning(true)
									}
									Log.e("XXXXXX", it.toString())
								}
								.doOnComplete { Log.e("XXXXXX", "complete") }
								.doOnError { Log.e("XXXXXX", "throw") }
								.subscribe())
					}
					1, 3 -> {
						claimLayout?.visibility = View.GONE
						doneIcon?.visibility = View.VISIBLE
						adContainer?.visibility = View.GONE
						countdownText?.visibility = View.VISIBLE
						// count_down is decremented before it is shown, so a starting value of 1
						// reaches 0 on the first tick and goes straight to the next reward without
						// any text.
						var countdown = rewards[i].count_down
						var valueCountdown = ""
						DrawTestAdapter.state.setCountdownTimer(Observable
								.interval(1, TimeUnit.SECONDS)
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.doOnNext {
									countdown--
									if (countdown > 0) {
										// Example: 3725 becomes 3724 after the first tick, which
										// gives day 0, hour 1, minute 2, second 4 and the text
										// "1:02:04". Days count into the hours shown before the
										// minutes and seconds.
										val day = countdown / (60 * 60 * 24)
										val hour = (countdown - day * 24 * 60 * 60) / (60 * 60)
										val minute = (countdown - day * 24 * 60 * 60 - hour * 60 * 60) / 60
										val second = countdown - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60
										if (minute >= 10 && second >= 10) {
											valueCountdown = "$minute:$second"
										}
										if (minute >= 10 && second < 10) {
											valueCountdown = "$minute:0$second"
										}
										if (minute < 10 && second >= 10) {
											valueCountdown = "0$minute:$second"
										}
										if (minute < 10 && second < 10) {
											valueCountdown = "0$minute:0$second"
										}
										// Hours are not padded: 90061 seconds gives day 1 and hour
										// 1, so the text becomes "25:01:01".
										if (day > 0 || hour > 0) valueCountdown = (day * 24 + hour).toString() + ":" + valueCountdown
										countdownText?.text = "请休息下" + valueCountdown + "s后再领取"
									} else {
										// The ticker disposes itself through the disposable stored
										// above, and then the adapter shows the next reward with
										// the three kanKan views.
										DrawTestAdapter.state.getCountdownDisposable()?.dispose()
										adapter.showNextReward(kanKanAnim, kanKanLayout, kanKanFinger)
									}
								}
								.doOnComplete { }
								.doOnError { }
								.subscribe()
						)
					}
					// Can 2 starts no timer; it only shows the fixed message along with the done
					// icon.
					2 -> {
						claimLayout?.visibility = View.GONE
						doneIcon?.visibility = View.VISIBLE
						adContainer?.visibility = View.GONE
						countdownText?.visibility = View.VISIBLE
						countdownText?.text = "今日已抢完 请明日再来哟"
					}
				}
			}
		}
	}
}
