/*
 * Drives the reward UI of DrawVideoTestActivity from a welfare-info response. It first shows the
 * floating window, then, for each reward with type_id 5 and ad_id 1, picks one of three displays
 * from the reward's can value. The running display and the countdown display each use a one-second
 * RxJava interval, and both hand their disposable to DrawTestAdapter.state. That shared state also
 * tells the progress timer whether a video is playing. A can value other than 0 to 3 changes
 * nothing.
 */
package com.zaltavia.module_video

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dinuscxj.progressbar.CircleProgressBar
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_video.adapters.DrawTestAdapter

import com.zaltavia.frame.common.observer.BaseObserver

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * All views are nullable and every update uses a safe call, so a missing view is skipped instead
 * of failing.
 */
class WelfareInfoObserver(
    private val activity: DrawVideoTestActivity,
    private val layoutProgress: LinearLayout?,
    private val progressBar: CircleProgressBar?,
    private val tvCurrent: TextView?,
    private val tvComplete: TextView?,
    private val imgDone: ImageView?,
    private val svgaFirst: SVGAImageView?,
    private val flContainer: FrameLayout?,
    private val tvStatus: TextView?,
    private val tvCountdown: TextView?,
    private val svgaSecond: SVGAImageView?,
    private val layoutCoin: LinearLayout?,
    private val svgaCoin: SVGAImageView?
) : BaseObserver<RespDTO<WelfareInfoData>>() {

    override fun onNext(t: RespDTO<WelfareInfoData>) {
        DrawVideoTestActivity.floatingWindow?.show()

        val rewards = t.data.busData.rewards
        val basicConfig = t.data.busData.basic_config

        // Matching rewards are handled in list order, so a later match overrides the views set by
        // an earlier one.
        for (reward in rewards) {
            if (reward.type_id == 5 && reward.ad_id == 1) {
                when (reward.can) {
                    0 -> { // 可看看赚
                        DrawTestAdapter.state.setRunning(true)
                        layoutProgress?.visibility = View.VISIBLE
                        progressBar?.max = basicConfig.kan_kan_zhuan.duration_per
                        tvCurrent?.text = DrawTestAdapter.state.getKanCount().toString()
                        tvComplete?.text = basicConfig.kan_kan_zhuan.complete_count.toString()
                        // The earlier timer is stopped first, because two live intervals would
                        // each add a step per second and fill the bar twice as fast.
                        if (DrawTestAdapter.state.disposable != null) {
                            if (DrawTestAdapter.state.disposable!!.isDisposed == false) {
                                DrawTestAdapter.state.disposable?.dispose()
                            }
                        }
                        // Ticks come from an io-scheduler timer but are observed on the main
                        // thread, where view updates must run. The filter drops ticks while
                        // DrawTestAdapter.state reports no playback, so the bar pauses with the
                        // video.
                        val disposable: Disposable =
                            Observable.interval(1L, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .filter { DrawTestAdapter.state.isPlaying() == true }
                                .doOnNext {
                                    // 每秒推进一格进度，满一轮计一次
                                    val progress = (progressBar?.progress ?: 0) + 1
                                    progressBar?.progress = progress
                                    // Example: with duration_per 15, the tick that reaches 15
                                    // resets the bar to 0 and adds one to the kan count shown in
                                    // tvCurrent. With no progressBar the progress is always 1, so
                                    // a round completes on each tick only when duration_per is 1
                                    // or less.
                                    if (progress >= basicConfig.kan_kan_zhuan.duration_per) {
                                        progressBar?.progress = 0
                                        DrawTestAdapter.state.setKanCount(DrawTestAdapter.state.getKanCount() + 1)
                                        tvCurrent?.text = DrawTestAdapter.state.getKanCount().toString()
                                    }
                                }
                                .doOnComplete { }
                                .doOnError { }
                                .subscribe()
                        // Keeping the disposable in the shared state lets the next response
                        // dispose this timer.
                        DrawTestAdapter.state.startKanKanTimer(disposable)

                    }
                    1, 3 -> { // 倒计时
                        layoutProgress?.visibility = View.GONE
                        imgDone?.visibility = View.VISIBLE
                        flContainer?.visibility = View.GONE
                        tvCountdown?.visibility = View.VISIBLE
                        // count starts at count_down and drops by one each second, stopping at
                        // zero. The interval completes once count reaches zero.
                        var count = reward.count_down
                        // count is captured and changed in takeWhile and doOnNext, which both run
                        // after observeOn, so it is only touched on the main thread. Example:
                        // count_down 3 shows 2, 1 and 0 on three ticks, then the fourth tick fails
                        // takeWhile and the interval completes. A count_down of 0 or less
                        // completes on the first tick and leaves tvCountdown's text unchanged.
                        var timeText = ""
                        DrawTestAdapter.state.startCountDown(
                            Observable.interval(1L, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .takeWhile { count > 0 }
                                .doOnNext {
                                    count--
                                    timeText = "${count} 秒后可再来哦"
                                    tvCountdown?.text = timeText
                                }
                                .doOnComplete { }
                                .doOnError { }
                                .subscribe()
                        )
                    }
                    // This uses the same layout as the countdown, but with fixed text and no
                    // timer.
                    2 -> { // 每日次数已用完
                        layoutProgress?.visibility = View.GONE
                        imgDone?.visibility = View.VISIBLE
                        flContainer?.visibility = View.GONE
                        tvCountdown?.visibility = View.VISIBLE
                        tvCountdown?.text = "今日已抢完 请明日再来哟"
                    }
                }
            }
        }
    }
}
