/*
 * Gives the task SDK's screens one startup path. onCreate checks the login value, applies the
 * window and status bar settings, and inflates the subclass layout, wrapping it under a built
 * title bar when asked. It then calls the three init hooks. The open Boolean hooks form chains in
 * which each default asks the next spelling, so overriding one link changes every spelling that
 * feeds from it. Touch dispatch adds a left-edge swipe that finishes the screen, and activity and
 * permission results are handed on to registered callbacks and to PermissionHelper.
 */
package com.yj.zbsdk.core.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import android.content.Intent
import app.runtime.ActivityStack
import app.sdk.lib.common.result.ActivityResultCallback
import app.task.api.core.activity.result.ActivityResultData
import lib.task.sdk.core.permission.PermissionHelper
import app.runtime.AppConfig
import app.util.ToastUtils

/**
 * Base of the task SDK's screens. Subclasses give [getLayoutId] and fill [initView],
 * [initData] and [initListener], which run in that order after the layout is set.
 *
 * Hooks, each with the spellings the screens use:
 * - title bar (a back arrow and the screen's title above the layout): [hasTitleBar],
 *   [showTitleBar], [isTitleBarEnabled], [isTitleBarVisible], [isShowTitleBar]; on by default;
 * - status bar: [isFullScreen] / [enableImmersiveStatusBar] lay the screen out under a
 *   transparent status bar, [isStatusBarEnabled] / [isStatusBarTinted] tint it white with dark
 *   icons ([isStatusBarDarkFont]);
 * - swipe back from the left edge: [isSwipeEnabled], [isSwipeBackEnabled];
 * - the SDK's default window setting (portrait, white background): [useDefaultSetting],
 *   [useDefaultBehavior], [isOptionEnabled], [isBaseStyleEnabled];
 * - [needsLogin]: the screen closes when the task platform token is missing.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Set only by buildTitleBar, so it stays null when the title bar is off, and onTitleChanged
     * then changes nothing.
     */
    private var titleView: TextView? = null
    /**
     * Callbacks grouped by key. A list grows with each registration, duplicates included, and
     * nothing in this class removes entries.
     */
    private val resultCallbacks = HashMap<String, MutableList<ActivityResultCallback<ActivityResultData>>>()
    /**
     * X where a left-edge drag began, or -1 when no such drag is in progress.
     */
    private var swipeStartX = -1f

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    /**
     * onCreate reads only isShowTitleBar, which defers down this chain to hasTitleBar. Overriding
     * one link decides the answer for every spelling above it: overriding isTitleBarEnabled to
     * return false hides the bar even though hasTitleBar still says true.
     */
    open fun hasTitleBar(): Boolean = true
    open fun showTitleBar(): Boolean = hasTitleBar()
    open fun isTitleBarEnabled(): Boolean = showTitleBar()
    open fun isTitleBarVisible(): Boolean = isTitleBarEnabled()
    open fun isShowTitleBar(): Boolean = isTitleBarVisible()

    /**
     * With these defaults the immersive branch of applyStatusBar wins. isStatusBarTinted only
     * matters once enableImmersiveStatusBar (or isFullScreen under it) returns false.
     */
    open fun isFullScreen(): Boolean = true
    open fun enableImmersiveStatusBar(): Boolean = isFullScreen()
    open fun isStatusBarEnabled(): Boolean = true
    open fun isStatusBarTinted(): Boolean = isStatusBarEnabled()
    open fun isStatusBarDarkFont(): Boolean = true

    open fun isSwipeEnabled(): Boolean = true
    open fun isSwipeBackEnabled(): Boolean = isSwipeEnabled()

    /**
     * onCreate reads isBaseStyleEnabled, the end of this chain, to decide whether to lock portrait
     * and paint the window white.
     */
    open fun useDefaultSetting(): Boolean = true
    open fun useDefaultBehavior(): Boolean = useDefaultSetting()
    open fun isOptionEnabled(): Boolean = useDefaultBehavior()
    open fun isBaseStyleEnabled(): Boolean = isOptionEnabled()

    open fun needsLogin(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the login check, so it is also called for screens that close at once.
        ActivityStack.init(application)
        // Checked before any layout is inflated, so a screen that closes here never calls
        // getLayoutId or the init hooks. A null or empty imei counts as missing.
        if (needsLogin() && TextUtils.isEmpty(AppConfig.getInstance().imei)) {
            ToastUtils.show("请先登录")
            finish()
            return
        }
        if (isBaseStyleEnabled()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            window.setBackgroundDrawableResource(android.R.color.white)
        }
        applyStatusBar()
        // Inflated without a parent so it can go either into the wrapping LinearLayout or straight
        // into the window.
        val content = layoutInflater.inflate(getLayoutId(), null)
        if (isShowTitleBar()) {
            val root = LinearLayout(this)
            root.orientation = LinearLayout.VERTICAL
            // The same hook that lays the window out under the status bar makes this root pad
            // itself below it, so the title bar is not hidden. Without a title bar the bare
            // content is set with no such padding.
            root.fitsSystemWindows = enableImmersiveStatusBar()
            root.addView(buildTitleBar())
            // Height 0 with weight 1 gives the layout all the space left under the 48dp title bar.
            root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            setContentView(root)
        } else {
            setContentView(content)
        }
        // The hooks run only after setContentView, so views can be looked up in initView. initData
        // and then initListener follow in that fixed order.
        initView()
        initData()
        initListener()
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // Keeps the title bar in step with later setTitle calls, since buildTitleBar copies the
        // title only once.
        titleView?.text = title
    }

    private fun applyStatusBar() {
        val window = window
        if (enableImmersiveStatusBar()) {
            // The translucent flag is cleared and the bar background enabled so the transparent
            // statusBarColor takes effect. The layout flags let content extend under the status
            // bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // The dark-icon flag exists from API 23 (M); on older versions the icons keep their
            // default look.
            if (isStatusBarDarkFont() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.decorView.systemUiVisibility = flags
            window.statusBarColor = Color.TRANSPARENT
        } else if (isStatusBarTinted()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.WHITE
            if (isStatusBarDarkFont() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This replaces the whole systemUiVisibility value rather than adding to it.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    private fun buildTitleBar(): View {
        // The back button is a square the bar's height at the start, and the title is centred
        // across the full bar width, not in the space after the button.
        val height = dp(48f)
        val bar = FrameLayout(this)
        bar.setBackgroundColor(Color.WHITE)
        bar.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        val back = ImageView(this)
        back.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        back.setColorFilter(Color.BLACK)
        back.scaleType = ImageView.ScaleType.CENTER
        // The arrow goes through onBackPressed, so any subclass handling of back applies to it
        // too.
        back.setOnClickListener { onBackPressed() }
        bar.addView(back, FrameLayout.LayoutParams(height, height, Gravity.START or Gravity.CENTER_VERTICAL))
        val title = TextView(this)
        title.setTextColor(Color.BLACK)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        title.text = this.title
        bar.addView(title, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        titleView = title
        return bar
    }

    /** A drag that starts at the left edge and crosses a third of the screen closes the screen. */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isSwipeBackEnabled()) {
            when (ev.actionMasked) {
                // A drag counts only if it starts within 24dp of the left edge. At density 3 that
                // is 72px; on a 1080px-wide window a down at 30 and an up at 400 moves 370 > 360
                // and finishes the screen.
                MotionEvent.ACTION_DOWN -> swipeStartX = if (ev.x <= dp(24f)) ev.x else -1f
                MotionEvent.ACTION_UP -> {
                    // Only the distance between down and up counts. The path in between and
                    // vertical movement are ignored, and the children still receive the drag's
                    // events.
                    if (swipeStartX >= 0 && ev.x - swipeStartX > window.decorView.width / 3f) {
                        swipeStartX = -1f
                        finish()
                        // Returning true here keeps the up event from reaching the views under the
                        // finger.
                        return true
                    }
                    swipeStartX = -1f
                }
                MotionEvent.ACTION_CANCEL -> swipeStartX = -1f
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Registers [callback] for this screen's activity results under [key] (one of
     * app.sdk.lib.common.result.ActivityResultHelper's keys). The spellings below all do this.
     */
    fun registerActivityResult(key: String, callback: ActivityResultCallback<ActivityResultData>) {
        resultCallbacks.getOrPut(key) { ArrayList() }.add(callback)
    }

    fun subscribe(key: String, callback: ActivityResultCallback<ActivityResultData>) = registerActivityResult(key, callback)
    fun observeResult(key: String, callback: ActivityResultCallback<ActivityResultData>) = registerActivityResult(key, callback)
    fun registerCallback(key: String, callback: ActivityResultCallback<ActivityResultData>) = registerActivityResult(key, callback)
    fun addActivityResultListener(key: String, callback: ActivityResultCallback<ActivityResultData>) = registerActivityResult(key, callback)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = ActivityResultData(requestCode, resultCode, data)
        // Every callback under every key receives every result; the key only groups registrations,
        // and requestCode is left for the callback to check. Both loops walk copies, so a callback
        // may register another during dispatch without disturbing the iteration.
        for (list in resultCallbacks.values.toList()) {
            for (callback in list.toList()) callback.call(result)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission answer goes to PermissionHelper; this class does no matching of its
        // own.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Truncates toward zero: 48dp at density 2.75 is 132px, and 24dp at density 1.5 is 36px.
     */
    protected fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

}
