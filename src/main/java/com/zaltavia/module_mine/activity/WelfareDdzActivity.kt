package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.DdzData
import com.zaltavia.utils.AppOpenUtils
import welfare.ad.dialog.FloatingPermissionHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 福利斗地主
 */
class WelfareDdzActivity : AppCompatActivity() {

    /** 权限轮询*/
    private var disposable: Disposable? = null


    private lateinit var awardDdzAdapter: BaseQuickAdapter<DdzData, BaseViewHolder>


    internal class DdzItemChildClickListener(private val activity: WelfareDdzActivity) :
            OnItemChildClickListener {
        override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
        ) {
            when (view.id) {
                R.id.fl_click -> {
                    // The request is made on every click, without first checking whether the
                    // permission is already granted.
                    FloatingPermissionHelper.requestPermission(activity)
                    // Cancel a poll left from an earlier click so only one interval is active at a
                    // time.
                    if (activity.disposable != null && !activity.disposable?.isDisposed!!) {
                        activity.disposable?.dispose()
                    }

                    // Check once per second on the main thread until the permission appears. The
                    // interval never completes by itself.
                    activity.disposable = Observable.interval(1, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(DdzFloatingPermissionPoller(activity, this, view))
                            .doOnComplete(DdzCompleteLogAction)
                            .doOnError(DdzErrorLogConsumer)
                            .subscribe()
                }
            }
        }

        // On the first tick where the floating permission is granted, flags every row, refreshes
        // the list and disposes the current poll. Earlier ticks do nothing.
        internal class DdzFloatingPermissionPoller(private val activity: WelfareDdzActivity, private val listener: DdzItemChildClickListener, private val view: View) : Consumer<Any> {
            @Throws(Exception::class)
            override fun accept(t: Any) {
                // interval ticks are Long counts, so the cast holds.
                checkFloatingPermission(t as Long)
            }

            private fun checkFloatingPermission(l: Long) {
                if (AppOpenUtils.hasFloatingPermission(listener.activity)) {
                    activity.awardDdzAdapter.data.forEach {
                        it.hasFloatPermission = true
                    }
                    activity.awardDdzAdapter.notifyDataSetChanged()
                    activity.disposable?.dispose()
                }
            }
        }

        internal object DdzCompleteLogAction : Action {
            @Throws(Exception::class)
            override fun run() {
                Log.e("XXXXXX", "complete")
            }
        }

        internal object DdzErrorLogConsumer : Consumer<Throwable> {
            @Throws(Exception::class)
            override fun accept(throwable: Throwable?) {
                Log.e("XXXXXX", "throw")
            }
        }
    }

}
