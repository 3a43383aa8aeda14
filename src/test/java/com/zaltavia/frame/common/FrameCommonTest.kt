/*
 * Exercises three frame pieces under Robolectric: BaseObserver's error path, RouteNavigator's
 * start with an extra, and the order of BaseMvvmActivity's setup hooks. A before-each hook points
 * ARouter's static context at the running test's Application. The navigator test can then read the
 * started intent from that Application's shadow.
 */
package com.zaltavia.frame.common

import android.app.Application
import android.os.Looper
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.zaltavia.core.main.GuideNewActivity
import com.zaltavia.frame.api.http.ExceptionHandle
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ConnectException

/** The frame's observer, navigator and screen base: what the pages rely on them for. */
@RunWith(RobolectricTestRunner::class)
class FrameCommonTest {

    /**
     * An empty ViewModel, enough for the base class to build one.
     */
    class HookViewModel : ViewModel()

    /** Records the hooks BaseMvvmActivity runs, in order. */
    class HookActivity : BaseMvvmActivity<ViewDataBinding, HookViewModel>() {
        /**
         * Each hook appends an entry. initView also records whether the view model already exists
         * when it runs.
         */
        val calls = ArrayList<String>()
        override fun getLayoutId(): Int = android.R.layout.simple_list_item_1
        override fun initView() { calls += "initView(viewModel=${viewModel != null})" }
        override fun initData() { calls += "initData" }
        override fun initListener() { calls += "initListener" }
        override fun initViewObservable() { calls += "observe" }
    }

    /**
     * ARouter initialises once per process and keeps that Application; Robolectric makes a new one
     * per test in the same process, so route starts are pointed at this test's Application.
     */
    @Before
    fun pointRouterAtThisApplication() {
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    }

    @Test
    fun failedRequestReachesOnErrorAndToastsItsMessage() {
        val error = ConnectException()
        var seen: Throwable? = null
        // The override calls super first, so the base handling that the toast check relies on runs
        // before the error is recorded.
        Observable.error<String>(error).subscribe(object : BaseObserver<String>() {
            override fun onNext(t: String) {}
            override fun onError(e: Throwable) {
                super.onError(e)
                seen = e
            }
        })
        // The observer gets the very instance that was thrown, while the toast shows the text
        // ExceptionHandle derives from it.
        assertSame(error, seen)
        assertEquals(ExceptionHandle.handleException(error).message, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun routeWithExtraOpensTheRoutedScreenWithTheValueUnderObj() {
        RouteNavigator.navigate("/zaltavia/GuideNewActivity", "v-1")
        // Idling lets any start the navigator posts to the main looper run before the recorded
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val app = RuntimeEnvironment.getApplication() as Application
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GuideNewActivity::class.java.name, intent.component!!.className)
        assertEquals("v-1", intent.getStringExtra(RouteNavigator.KEY_OBJ))
    }

    @Test
    fun mvvmScreenBuildsItsViewModelThenRunsTheHooksInOrder() {
        val activity = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        // viewModel=true in the first entry shows the view model exists before initView. The other
        // hooks must follow in exactly this order.
        assertEquals(listOf("initView(viewModel=true)", "initData", "initListener", "observe"), activity.calls)
    }
}
