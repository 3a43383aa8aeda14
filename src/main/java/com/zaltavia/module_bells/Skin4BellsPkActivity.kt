/*
 * Runs a ten-question sound quiz shown as a head-to-head match against a second player. initData
 * fills in the user's name and avatar from a signed request. Tapping the match button reveals the
 * answer panel after a short scripted delay and starts loadQuestion. Each question plays a sound,
 * offers three answers and runs a ten-second countdown in `timer`. Either a tap on an answer or
 * the countdown running out marks the result and then loads the next question, or after the tenth
 * question shows a high-score or low-score dialog whose close button finishes the activity.
 */
package com.zaltavia.module_bells

import android.annotation.SuppressLint
import android.net.Uri
import android.util.Log
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.app.ring.dialog.PkHighScoreDialog
import com.app.ring.dialog.PkLowScoreDialog
import com.app.ring.player.RingPlayer
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bells.data.Skin4RingData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.file.AssetUtils
import com.zaltavia.utils.picture.GlideEngine

import com.media.player.PlayStateListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_skin4_ring_pk.*

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Registered with ARouter under this path, so other modules open the screen through the router
 * rather than by class name.
 */
@Route(path = "/moduleCoreBells/Skin4BellsPkActivity",name = "PK")
class Skin4BellsPkActivity : BaseActivity() {

    /**
     * Swipe-back is turned off, so the match can only be left through the back button or a result
     * dialog.
     */
    override fun isSwipeBackEnabled() = false

    override fun getLayoutId() = R.layout.activity_skin4_ring_pk

    /**
     * Correct option for the current question, 1 to 3, copied from the question data by
     * loadQuestion; any other value falls through to option 3 when the countdown reveals the
     * answer.
     */
    var rightAnswer = 0

    /**
     * Option the user tapped last; it is only read right after it is set in the same click
     * handler.
     */
    var selectedAnswer = 0

    /**
     * Number of questions loaded so far, counted up in loadQuestion, so it is already 1 while the
     * first question is showing and 10 during the last one.
     */
    var questionCount = 0

    /**
     * The user's points, 10 for each correct tap, so the highest possible total is 100.
     */
    var score = 0

    @SuppressLint("CheckResult")
    override fun initData() {
        // The request body and its signature header are built from the same params string, so the
        // two must be derived from one value.
        val params = RetrofitManager.getInstance().getParams(null)
        val extras = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The header is the MD5 of the params text followed by its length; for example, a
        // 20-character body is hashed as that text followed by "20".
        val Header = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().commonService.getUserBaseInfo(Header, extras)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : Consumer<RespDTO<UserBaseInfoRsp>> {
                override fun accept(response: RespDTO<UserBaseInfoRsp>) {
                    // Runs after the transformer chain, which the header and avatar load rely on
                    // to deliver results on the main thread, since they touch views.
                    tv_name.text = response.data.busData.nickname
                    GlideEngine.createGlideEngine().loadImage(this@Skin4BellsPkActivity,response.data.busData.headimgurl,iv_head)
                }
            })
    }



    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        // Disabling the button first stops a second tap from starting another set of delayed steps
        // while the first match is being set up.
        fl_random.setOnClickListener {
            fl_random.isEnabled = false
            tv_random.text = "匹配中 1s..."
            postDelayed(1000) {
                tv_random.text = "匹配成功，2s后开始答题"
                // Fixed name and avatar for the second player, with the score reset to zero before
                // the first question.
                tv_name1.text = "AU3578"
                GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/1009/36b3d0527533823901516af6.png",iv_head1)
                tv_random_icon.visibility = View.GONE
                tv_sum2.text = "0"
                // Both of these steps are scheduled from inside the first delayed block, so they
                // run 1s and 2s after it rather than one after the other.
                postDelayed(1000) {
                    tv_random.text = "匹配成功，1s后开始答题"
                }
                postDelayed(2000) {
                    fl_random.visibility = View.GONE
                    ll_answer.visibility = View.VISIBLE
                    // The ring counts whole seconds of the ten-second countdown, so its maximum
                    // matches the tick limit in loadQuestion.
                    progress.max = 10//设置圆环的最大进度值
                    progress.progress = 0//设置圆环的进度值
                    loadQuestion() // 重新开启一题
                }
            }
        }
    }

    /**
     * Resets the match counters and loads the background and the three unselected answer frames
     * before any question is shown.
     */
    override fun initView() {
        questionCount = 0
        score = 0
        StatusBarUtils.transparencyBar(this,true)
        GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-PK.png",iv_bg)
        GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk1.png",iv_answer1)
        GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk1.png",iv_answer2)
        GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk1.png",iv_answer3)
        GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/20221118.png",iv_random)

    }


    /**
     * Stops the sound and the countdown so neither keeps running after the screen is gone;
     * disposing an RxJava Disposable a second time does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        RingPlayer.getInstance().stop()
        timer?.dispose()
    }

    override fun onPause() {
        super.onPause()
        // When the activity is finishing, the sound and timer are stopped here already instead of
        // waiting for onDestroy.
        if (isFinishing) {
            RingPlayer.getInstance().stop()
            timer?.dispose()
        }
    }

    /**
     * Countdown subscription for the current question; the answer handlers check whether it is
     * disposed to tell if the question is still open.
     */
    private var timer: Disposable? = null

    /**
     * Logs stream errors from the countdown. The private constructor limits use to the single
     * shared instance.
     */
    class ErrorLogger<T> private constructor() : Consumer<Throwable> {

        override fun accept(e: Throwable?) {
            Log.e("XXXXXX", "throw:$e")
        }
        companion object {
            val instance = ErrorLogger<Any>()
        }
    }

    /**
     * Sets up one question: picks a random entry, resets the answer frames and marks, starts its
     * sound and a new countdown, and rebinds the three answer handlers.
     */
    private fun loadQuestion() {

        // The question list is read and parsed from the asset file again on every call.
        val gson = GsonUtil.GsonToList(AssetUtils.getJson("skin4_ring.json"),
            Skin4RingData::class.java)
        // Picks any entry, so the same question can come up more than once in a match; an empty
        // list makes random() throw.
        val index = (0 until gson.size).random()
        // Counted before the answers are shown, so the checks for 10 further down mean "this is
        // the last question".
        questionCount++
        rightAnswer = gson[index].right
        tv_answer1.text = gson[index].answer1
        tv_answer2.text = gson[index].answer2
        tv_answer3.text = gson[index].answer3
        GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk1.png",iv_answer1)
        GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk1.png",iv_answer2)
        GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk1.png",iv_answer3)
        iv_right1.visibility = View.GONE
        iv_error1.visibility = View.GONE
        iv_right2.visibility = View.GONE
        iv_error2.visibility = View.GONE
        iv_right3.visibility = View.GONE
        iv_error3.visibility = View.GONE
        // Playback events go to PlayStateLogger, which only logs them, so the quiz does not wait
        // for the sound to finish.
        RingPlayer.getInstance().play(context, Uri.parse(gson[index].ring), PlayStateLogger())
        progress.progress = 0
        tv_count_down.text = "10"
        tv_count_down.visibility = View.VISIBLE
        // Stops a countdown that is still running, so only one interval updates the ring and the
        // countdown text.
        if (timer != null && !timer!!.isDisposed) {
            timer?.dispose()
        }
        // Local to this call and captured by the interval lambda, so each question counts from 0
        // again.
        var tick = 0
        // Ticks every second on the io scheduler and handles each tick on the main thread, so the
        // code below can change views.
        timer = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                tick++
                if (tick == 10) {
                    timer?.dispose()
                    // On the last question a timeout ends the match at once; otherwise the next
                    // question loads one second later.
                    if(questionCount == 10) {
                        RingPlayer.getInstance().stop()
                        if(rightAnswer == 1) {
                            GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk2.png",iv_answer1)
                            iv_right1.visibility = View.VISIBLE
                            iv_error1.visibility = View.GONE
                        } else if(rightAnswer == 2){
                            GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk2.png",iv_answer2)
                            iv_right2.visibility = View.VISIBLE
                            iv_error2.visibility = View.GONE
                        } else {
                            GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk2.png",iv_answer3)
                            iv_right3.visibility = View.VISIBLE
                            iv_error3.visibility = View.GONE
                        }

                        // Since each correct answer is worth 10, a score of 90 or more means at
                        // most one of the ten questions was missed or left unanswered.
                        if(score >= 90 ) {
                            PkHighScoreDialog().show(this@Skin4BellsPkActivity,object : PkHighScoreDialog.CloseListener() {

                                override fun close() {
                                    finish()
                                }
                            })
                        } else {
                            PkLowScoreDialog().show(this@Skin4BellsPkActivity,object : PkLowScoreDialog.CloseListener() {

                                override fun close() {
                                    finish()
                                }
                            })
                        }

                    } else {
                        if(rightAnswer == 1) {
                            GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk2.png",iv_answer1)
                            iv_right1.visibility = View.VISIBLE
                            iv_error1.visibility = View.GONE
                        } else if(rightAnswer == 2){
                            GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk2.png",iv_answer2)
                            iv_right2.visibility = View.VISIBLE
                            iv_error2.visibility = View.GONE
                        } else {
                            GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk2.png",iv_answer3)
                            iv_right3.visibility = View.VISIBLE
                            iv_error3.visibility = View.GONE
                        }

                        if(questionCount < 10) {
                            // The other player's total grows by 10 for each finished question
                            // whatever happens, so it reads 30 after the third question.
                            tv_sum2.text = "${questionCount * 10}"
                        }
                        postDelayed(1000) {
                            loadQuestion()
                        }

                    }
                }
                // Runs on every tick, including the tenth; for example, tick 3 sets the ring to 3
                // and the text to "7", and tick 10 sets "0".
                progress.progress = tick
                tv_count_down.text = (10 - tick).toString()
            }.doOnComplete { }
            .doOnError(ErrorLogger.instance).subscribe()
        // Handlers are bound again for each question; setOnClickListener replaces the previous
        // one, so only one handler per option is active.
        fl_answer1.setOnClickListener {
            // A disposed timer means this question was already answered or timed out, so later
            // taps are ignored until the next loadQuestion starts a new countdown.
            if (timer?.isDisposed == true) return@setOnClickListener
            // Disposing stops the countdown, so the timeout branch cannot also score or advance
            // this question.
            timer?.dispose()
            selectedAnswer = 1
            // A correct tap shows the green frame and tick and adds 10 points; a wrong tap shows
            // only the error mark on the tapped option and does not reveal the right one.
            if(selectedAnswer == rightAnswer) {
                GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk2.png",iv_answer1)
                iv_right1.visibility = View.VISIBLE
                iv_error1.visibility = View.GONE
                score += 10
                tv_sum1.text = "$score"
                // After the tenth question the sound is stopped and the result dialog is shown
                // instead of loading another question.
                if(questionCount == 10) {

                    RingPlayer.getInstance().stop()
                    if(score >= 90 ) {
                        PkHighScoreDialog().show(this@Skin4BellsPkActivity,object : PkHighScoreDialog.CloseListener() {

                            override fun close() {
                                finish()
                            }
                        })
                    } else {
                        PkLowScoreDialog().show(this@Skin4BellsPkActivity,object : PkLowScoreDialog.CloseListener() {

                            override fun close() {
                                finish()
                            }
                        })
                    }

                } else {
                    // Since questionCount is 10 only in the branch above, this check always holds
                    // here.
                    if(questionCount < 10) {
                        tv_sum2.text = "${questionCount * 10}"
                    }
                    // Waits 1.5 seconds so the mark stays visible before loadQuestion replaces the
                    // frames and hides the marks.
                    postDelayed(1500) {
                        loadQuestion()
                    }
                }

            } else {
                // The red frame marks the wrong choice; the score stays the same.
                GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk3.png",iv_answer1)
                iv_right1.visibility = View.GONE
                iv_error1.visibility = View.VISIBLE
                if(questionCount == 10) {
                    RingPlayer.getInstance().stop()
                    if(score >= 90 ) {
                        PkHighScoreDialog().show(this@Skin4BellsPkActivity,object : PkHighScoreDialog.CloseListener() {

                            override fun close() {
                                finish()
                            }
                        })
                    } else {
                        PkLowScoreDialog().show(this@Skin4BellsPkActivity,object : PkLowScoreDialog.CloseListener() {

                            override fun close() {
                                finish()
                            }
                        })
                    }
                } else {
                    if(questionCount < 10) {
                        tv_sum2.text = "${questionCount * 10}"
                    }
                    postDelayed(1500) {
                        loadQuestion()
                    }
                }

            }
        }
        // Same flow as option 1, for the second answer.
        fl_answer2.setOnClickListener {
            if (timer?.isDisposed == true) return@setOnClickListener
            timer?.dispose()
            selectedAnswer = 2
            if(selectedAnswer == rightAnswer) {
                GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk2.png",iv_answer2)
                iv_right2.visibility = View.VISIBLE
                iv_error2.visibility = View.GONE
                score += 10
                tv_sum1.text = "$score"
                if(questionCount == 10) {
                    RingPlayer.getInstance().stop()
                    if(score >= 90 ) {
                        PkHighScoreDialog().show(this@Skin4BellsPkActivity,object : PkHighScoreDialog.CloseListener() {

                            override fun close() {
                                finish()
                            }
                        })
                    } else {
                        PkLowScoreDialog().show(this@Skin4BellsPkActivity,object : PkLowScoreDialog.CloseListener() {

                            override fun close() {
                                finish()
                            }
                        })
                    }
                } else {
                    if(questionCount < 10) {
                        tv_sum2.text = "${questionCount * 10}"
                    }
                    postDelayed(1500) {
                        loadQuestion()
                    }
                }

            } else {
                GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk3.png",iv_answer2)
                iv_right2.visibility = View.GONE
                iv_error2.visibility = View.VISIBLE
                if(questionCount == 10) {
                    RingPlayer.getInstance().stop()
                    if(score >= 90 ) {
                        PkHighScoreDialog().show(this@Skin4BellsPkActivity,object : PkHighScoreDialog.CloseListener() {

                            override fun close() {
                                finish()
                            }
                        })
                    } else {
                        PkLowScoreDialog().show(this@Skin4BellsPkActivity,object : PkLowScoreDialog.CloseListener() {

                            override fun close() {
                                finish()
                            }
                        })
                    }

                } else {
                    if(questionCount < 10) {
                        tv_sum2.text = "${questionCount * 10}"
                    }
                    postDelayed(1500) {
                        loadQuestion()
                    }
                }

            }
        }
        // Same flow as option 1, for the third answer.
        fl_answer3.setOnClickListener {
            if (timer?.isDisposed == true) return@setOnClickListener
            timer?.dispose()
            selectedAnswer = 3
            if(selectedAnswer == rightAnswer) {
                GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk2.png",iv_answer3)
                iv_right3.visibility = View.VISIBLE
                iv_error3.visibility = View.GONE
                score += 10
                tv_sum1.text = "$score"
                if(questionCount == 10) {
                    RingPlayer.getInstance().stop()
                    if(score >= 90 ) {
                        PkHighScoreDialog().show(this@Skin4BellsPkActivity,object : PkHighScoreDialog.CloseListener() {

                            override fun close() {
                                finish()
                            }
                        })
                    } else {
                        PkLowScoreDialog().show(this@Skin4BellsPkActivity,object : PkLowScoreDialog.CloseListener() {

                            override fun close() {
                                finish()
                            }
                        })
                    }
                } else {
                    if(questionCount < 10) {
                        tv_sum2.text = "${questionCount * 10}"
                    }
                    postDelayed(1500) {
                        loadQuestion()
                    }
                }

            } else {
                GlideEngine.createGlideEngine().loadImage(this,"http://cdn.example/files/platform/xpf/2-pkxzk3.png",iv_answer3)
                iv_right3.visibility = View.GONE
                iv_error3.visibility = View.VISIBLE
                if(questionCount == 10) {
                    RingPlayer.getInstance().stop()
                    if(score >= 90 ) {
                        PkHighScoreDialog().show(this@Skin4BellsPkActivity,object : PkHighScoreDialog.CloseListener() {

                            override fun close() {
                                finish()
                            }
                        })
                    } else {
                        PkLowScoreDialog().show(this@Skin4BellsPkActivity,object : PkLowScoreDialog.CloseListener() {

                            override fun close() {
                                finish()
                            }
                        })
                    }
                } else {
                    if(questionCount < 10) {
                        tv_sum2.text = "${questionCount * 10}"
                    }
                    postDelayed(1500) {
                        loadQuestion()
                    }
                }

            }
        }

    }

    /**
     * Playback listener that only writes a log line for start, stop and completion; it does not
     * change the quiz state.
     */
    private class PlayStateLogger : PlayStateListener {
        override fun onStop(url: Uri?) {
            LogUtils.e("startPlay","onStop")
        }

        override fun onComplete(url: Uri?) {
            LogUtils.e("startPlay","onComplete")
        }

        override fun onStart(url: Uri?) {
            LogUtils.e("startPlay","onStart")
        }
    }

}
