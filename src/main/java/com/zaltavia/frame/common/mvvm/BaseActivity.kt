package com.zaltavia.frame.common.mvvm

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.dialog.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the app's screens.
 *
 * onCreate: the activity joins [ActivityManager]'s stack, the window is set up (full screen,
 * transparent status bar), the layout is inflated under an optional title bar, then [initView],
 * [initData] and [initListener] run in that order. A screen with @Subscribe methods is registered
 * on EventBus until it is destroyed. Subclasses name their hooks in several ways; every spelling
 * is declared here and read where it matters:
 *  - layout: [getLayoutId], [getLayoutRes], [getLayoutResId], [onBindLayout], [loadLayoutId]
 *    (the first one that is not 0);
 *  - title bar: shown while every one of [enableToolbar], [isTitleBarEnabled], [useDefaultTitleBar],
 *    [shouldShowTitleBar], [isTitleBarVisible], [enableTitleBar], [isTitleBarShown],
 *    [enableBaseFeature], [enableDefaultBehavior], [enableFeature], [isFeatureEnabled] and
 *    [enableDefaultFeature] is true. It is the layout [onBindToolbarLayout] (or its synonyms) when
 *    one is given, otherwise a plain bar titled [getToolbarTitle] (or its synonyms) while
 *    [enableSimpleBar];
 *  - status bar: made transparent (dark icons while [isLightStatusBar] and [isDarkFont]) while
 *    [isStatusBarEnabled], [isImmersiveEnabled], [isTranslucent] and
 *    [isTransparentBar]; the content is then moved down by [getOffsetHeight] while [needsTopOffset];
 *  - full screen: [isFullscreen], [isFullScreen] or [enableFullScreen];
 *  - swipe back: a swipe from the left edge closes the screen while [isSwipeBackEnabled],
 *    [isSwipeEnabled], [supportSwipeBack], [enableSwipeBack] and [isSlideBackEnabled].
 */
abstract class BaseActivity : BaseClickActivity() {

    /** This activity as a Context. */
    lateinit var mContext: Context

    private var immersiveApplied = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        ActivityManager.getInstance().addActivity(this)
        setupWindow()
        setContentView(buildContentView())
        onContentReady()
        initView()
        if (useLazyLoad()) {
            lazyDataPending = true
        } else {
            initData()
        }
        initListener()
        onInitFinished()
        registerEventBus()
    }

    /** True while [initData] waits for the first [onResume] (see [useLazyLoad]). */
    private var lazyDataPending = false

    override fun onResume() {
        super.onResume()
        if (lazyDataPending) {
            lazyDataPending = false
            initData()
        }
    }

    /**
     * Whether [initData] waits until the screen is first shown ([onResume]) instead of running in
     * onCreate (for module_part_time).
     */
    open fun useLazyLoad(): Boolean = false

    /** Runs after the content view is set and before [initView]. */
    internal open fun onContentReady() {
    }

    /** Runs after [initListener]. */
    internal open fun onInitFinished() {
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        ActivityManager.getInstance().removeActivity(this)
        super.onDestroy()
    }

    // ---- hooks ----

    /** Shows the loading spinner over this screen until [dismissDialog]. */
    fun showLoadingDialog() {
        LoadingDialog.show(this)
    }

    fun dismissDialog() {
        LoadingDialog.cancel()
    }

    /** Leaves this screen as the back key does. */
    fun goBack() {
        onBackPressed()
    }

    /** Shows or hides the loading spinner. */
    fun setLoadingVisible(visible: Boolean) {
        if (visible) showLoadingDialog() else dismissDialog()
    }

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    open fun getLayoutId(): Int = 0

    open fun getLayoutRes(): Int = 0

    open fun getLayoutResId(): Int = 0

    open fun onBindLayout(): Int = 0

    open fun loadLayoutId(): Int = 0

    open fun enableToolbar(): Boolean = true

    open fun isTitleBarEnabled(): Boolean = true

    open fun useDefaultTitleBar(): Boolean = true

    open fun shouldShowTitleBar(): Boolean = true

    open fun isTitleBarVisible(): Boolean = true

    open fun enableTitleBar(): Boolean = true

    open fun isTitleBarShown(): Boolean = true

    open fun enableBaseFeature(): Boolean = true

    open fun enableDefaultBehavior(): Boolean = true

    open fun enableFeature(): Boolean = true

    open fun isFeatureEnabled(): Boolean = true

    open fun enableDefaultFeature(): Boolean = true

    open fun enableSimpleBar(): Boolean = true

    open fun onBindToolbarLayout(): Int = 0

    open fun getToolbarLayoutId(): Int = 0

    open fun getTitleLayoutId(): Int = 0

    /** The custom title bar layout, as module_part_time spells it; 0 for none. */
    open fun getTitleBarResId(): Int = 0

    open fun onBindTitleLayout(): Int = 0

    /** The id of the title bar view in the layout; 0 when the layout has none. */
    open fun getToolbarId(): Int = 0

    open fun getTitleBarId(): Int = getToolbarId()

    open fun getToolbarTitle(): String = ""

    open fun getPageTitle(): String = ""

    open fun getTitleText(): String = ""

    /** The page's name: its class name unless a screen names itself. */
    open fun getPageName(): String = javaClass.simpleName

    /** The "obj" extra the screen was opened with, or "" without one. */
    open fun getExtraObj(): String = intent?.getStringExtra("obj") ?: ""

    /** Whether this page needs a signed-in user. */
    open fun isLoginRequired(): Boolean = true

    open fun isStatusBarEnabled(): Boolean = true

    open fun isImmersiveEnabled(): Boolean = true

    open fun isTranslucent(): Boolean = true

    open fun isTransparentBar(): Boolean = true

    open fun isLightStatusBar(): Boolean = true

    open fun isDarkFont(): Boolean = true

    open fun needsTopOffset(): Boolean = true

    /** Space kept above the content for the status bar drawn over it. */
    open fun getTitleBarHeight(): Int = if (immersiveApplied) ScreenUtils.getStatusHeight(this) else 0

    open fun getOffsetHeight(): Int = getTitleBarHeight()

    open fun isFullscreen(): Boolean = false

    open fun isFullScreen(): Boolean = false

    open fun enableFullScreen(): Boolean = false

    open fun isSwipeBackEnabled(): Boolean = true

    open fun isSwipeEnabled(): Boolean = true

    open fun supportSwipeBack(): Boolean = true

    open fun enableSwipeBack(): Boolean = true

    open fun isSlideBackEnabled(): Boolean = true

    /** Closes this screen. */
    open fun finishActivity() {
        finish()
    }

    /** Closes this page. */
    fun closePage() {
        finish()
    }

    fun closeActivity() = closePage()

    // ---- building the screen ----

    /** The layout the hooks name, or 0 when none names one. */
    internal fun layoutIdOrZero(): Int {
        val candidates = intArrayOf(getLayoutId(), getLayoutRes(), getLayoutResId(), onBindLayout(), loadLayoutId())
        return candidates.firstOrNull { it != 0 } ?: 0
    }

    /** The page content below the title bar. */
    internal open fun createContent(): View {
        val layoutId = layoutIdOrZero()
        check(layoutId != 0) { "${javaClass.name} names no layout" }
        return layoutInflater.inflate(layoutId, null, false)
    }

    private fun showTitleBar(): Boolean =
        enableToolbar() && isTitleBarEnabled() && useDefaultTitleBar() && shouldShowTitleBar() &&
            isTitleBarVisible() && enableTitleBar() && isTitleBarShown() && enableBaseFeature() &&
            enableDefaultBehavior() && enableFeature() && isFeatureEnabled() && enableDefaultFeature()

    private fun titleText(): String =
        listOf(getToolbarTitle(), getPageTitle(), getTitleText()).firstOrNull { !TextUtils.isEmpty(it) } ?: ""

    private fun setupWindow() {
        if (isFullscreen() || isFullScreen() || enableFullScreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (isStatusBarEnabled() && isImmersiveEnabled() && isTranslucent() && isTransparentBar()) {
            StatusBarUtils.transparencyBar(this, isLightStatusBar() && isDarkFont())
            immersiveApplied = true
        }
    }

    private fun buildContentView(): View {
        val content = createContent()
        val bar = if (showTitleBar()) buildTitleBar() else null
        val root: View = if (bar == null) {
            content
        } else {
            LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            }
        }
        if (immersiveApplied && needsTopOffset()) {
            root.setPadding(root.paddingLeft, root.paddingTop + getOffsetHeight(), root.paddingRight, root.paddingBottom)
        }
        return root
    }

    private fun buildTitleBar(): View? {
        val custom = intArrayOf(onBindToolbarLayout(), getToolbarLayoutId(), getTitleLayoutId(), onBindTitleLayout(), getTitleBarResId())
            .firstOrNull { it != 0 }
        if (custom != null) {
            return layoutInflater.inflate(custom, null, false)
        }
        if (!enableSimpleBar()) {
            return null
        }
        return Toolbar(this).apply {
            title = titleText()
        }
    }

    // ---- swipe back ----

    private val swipeBack by lazy { EdgeSwipeBack(this) }

    private fun swipeBackEnabled(): Boolean =
        isSwipeBackEnabled() && isSwipeEnabled() && supportSwipeBack() && enableSwipeBack() && isSlideBackEnabled()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (swipeBackEnabled() && swipeBack.onTouch(ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    // ---- EventBus ----

    private fun registerEventBus() {
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(this) && hasSubscriberMethods(javaClass)) {
            bus.register(this)
        }
    }

    companion object {
        /** Whether [cls] declares public @Subscribe methods, which EventBus requires to register. */
        @JvmStatic
        fun hasSubscriberMethods(cls: Class<*>): Boolean =
            cls.methods.any { it.isAnnotationPresent(Subscribe::class.java) }
    }
}
