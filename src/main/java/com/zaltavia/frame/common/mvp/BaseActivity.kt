package com.zaltavia.frame.common.mvp

import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseActivity as MvvmBaseActivity
import com.zaltavia.frame.common.mvvm.EdgeSwipeBack
import org.greenrobot.eventbus.EventBus

/**
 * Base of the plain (presenter-less) screens: the activity joins [ActivityManager]'s stack, shows
 * the layout [getLayoutId] under a title bar titled with the activity's label while
 * [enableToolbar], then runs [initView], [initData] and [initListener]. A swipe from the left edge
 * closes it while [isSwipeBackEnabled]. A screen with @Subscribe methods is registered on EventBus
 * until it is destroyed.
 */
abstract class BaseActivity : AppCompatActivity() {

    private val swipeBack by lazy { EdgeSwipeBack(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.getInstance().addActivity(this)
        val content = layoutInflater.inflate(getLayoutId(), null, false)
        if (enableToolbar()) {
            val root = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(Toolbar(this@BaseActivity).apply { title = this@BaseActivity.title },
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            }
            setContentView(root)
        } else {
            setContentView(content)
        }
        initView()
        initData()
        initListener()
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(this) && MvvmBaseActivity.hasSubscriberMethods(javaClass)) {
            bus.register(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        ActivityManager.getInstance().removeActivity(this)
        super.onDestroy()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isSwipeBackEnabled && swipeBack.onTouch(ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    open fun enableToolbar(): Boolean = true

    open val isSwipeBackEnabled: Boolean
        get() = true
}
