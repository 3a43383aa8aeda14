package com.zaltavia.frame.common.mvp

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseActivity as MvvmBaseActivity
import org.greenrobot.eventbus.EventBus

/**
 * Base of the presenter screens ([P] is the screen's presenter type). onCreate: the activity joins
 * [ActivityManager]'s stack, shows the layout [attachLayoutRes], lets the screen set up its
 * presenter in [injectComponent], then runs [initView] and [initData]. While [useEventBus], a
 * screen with @Subscribe methods is registered on EventBus until it is destroyed.
 */
abstract class BaseMvpActivity<P : IPresenter<*>> : AppCompatActivity() {

    lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        ActivityManager.getInstance().addActivity(this)
        setContentView(attachLayoutRes())
        injectComponent()
        initView()
        initData()
        val bus = EventBus.getDefault()
        if (useEventBus() && !bus.isRegistered(this) && MvvmBaseActivity.hasSubscriberMethods(javaClass)) {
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

    abstract fun attachLayoutRes(): Int

    open fun injectComponent() {}

    open fun initView() {}

    open fun initData() {}

    open fun useEventBus(): Boolean = true
}
