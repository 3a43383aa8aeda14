/*
 * Implements pull-to-refresh and pull-to-load-more by intercepting vertical drags on the first
 * non-spinner child. It moves that child by half the finger distance and starts a refresh or load
 * once the child has moved at least 60dp. The refreshing and loading flags block new drags and
 * repeat starts until the caller ends them through the RefreshController finish methods.
 * noMoreData stops load-more drags until the next refresh or setNoMoreData. The spinners are added
 * on first inflate or first start and only shown or hidden after that.
 */
package com.yj.zbsdk.core.smartrefresh

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.LoadListener
import app.task.api.core.refresh.listener.OnRefreshListener

/**
 * The task SDK's pull-to-refresh layout around one scrolling child (a RecyclerView or scroll
 * view). Pulling down at the top starts a refresh ([OnRefreshListener]); pulling up at the
 * bottom loads more ([LoadListener]) until the list reports no more data. A spinner shows at
 * the top or bottom while either runs.
 */
class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshController {

    private var refreshListener: OnRefreshListener? = null
    private var loadListener: LoadListener? = null
    private var enableRefresh = true
    private var enableLoadMore = true
    private var loadWhenNotFull = true
    /**
     * Set by finishLoadMoreWithNoMoreData or setNoMoreData, and cleared at the start of every
     * refresh.
     */
    private var noMoreData = false
    private var refreshing = false
    private var loading = false

    /**
     * Finger travel at or below the platform touch slop is not taken as a pull.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Offset the child must reach. Since it follows at half speed, that takes 120dp of finger
     * travel: at density 3 the offset is 180px and the finger moves 360px.
     */
    private val trigger = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, resources.displayMetrics)
    private var downY = 0f
    private var pull = 0 // 1 down (refresh), -1 up (load more)

    private val headerSpinner = ProgressBar(context).apply { visibility = View.GONE }
    private val footerSpinner = ProgressBar(context).apply { visibility = View.GONE }

    override fun onFinishInflate() {
        super.onFinishInflate()
        addSpinners()
    }

    private fun addSpinners() {
        // Guarded so the spinners are added once, whether from onFinishInflate or from a start on
        // a layout built in code.
        if (headerSpinner.parent != null) return
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, resources.displayMetrics).toInt()
        addView(headerSpinner, LayoutParams(size, size, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        addView(footerSpinner, LayoutParams(size, size, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    /**
     * The content is the first child that is not a spinner; any later children play no part in
     * pulls.
     */
    private fun content(): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== headerSpinner && it !== footerSpinner }

    fun setOnRefreshListener(listener: OnRefreshListener?): SmartRefreshLayout {
        refreshListener = listener
        return this
    }

    fun setOnLoadMoreListener(listener: LoadListener?): SmartRefreshLayout {
        loadListener = listener
        return this
    }

    fun setLoadListener(listener: LoadListener?): SmartRefreshLayout = setOnLoadMoreListener(listener)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While refreshing or loading no new pull is intercepted, so the list scrolls normally.
        if (refreshing || loading) return super.onInterceptTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                pull = 0
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                val child = content() ?: return false
                // A downward pull counts only when the child is already at its top.
                if (dy > touchSlop && enableRefresh && !child.canScrollVertically(-1)) {
                    pull = 1
                    return true
                }
                if (dy < -touchSlop && canLoadMore(child)) {
                    pull = -1
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val child = content() ?: return super.onTouchEvent(event)
        // When no pull was intercepted the event goes to the usual FrameLayout handling.
        if (pull == 0) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Halving damps the drag, and the bound keeps the child from moving against the
                // pull. A refresh pull whose finger returns above the down point leaves the child
                // at 0.
                val dy = (event.y - downY) / 2
                child.translationY = if (pull > 0) dy.coerceAtLeast(0f) else dy.coerceAtMost(0f)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val moved = child.translationY
                // The child always springs back; a running refresh or load is shown by its
                // spinner, not by holding the offset.
                child.animate().translationY(0f).setDuration(200).start()
                // Cancel only resets. A start needs a real up with the offset past trigger: at
                // density 2 the trigger is 120px, i.e. 240px or more of finger travel.
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    if (pull > 0 && moved >= trigger) startRefresh()
                    if (pull < 0 && -moved >= trigger) startLoadMore()
                }
                pull = 0
            }
        }
        return true
    }

    private fun canLoadMore(child: View): Boolean {
        if (!enableLoadMore || noMoreData || child.canScrollVertically(1)) return false
        val notFull = !child.canScrollVertically(-1)
        // Reached only when the child cannot scroll further down. notFull means it cannot scroll
        // up either, so the content fits on screen; that blocks loading only when loadWhenNotFull
        // is off.
        return loadWhenNotFull || !notFull
    }

    private fun startRefresh() {
        if (refreshing) return
        refreshing = true
        // A new refresh makes loading more possible again.
        noMoreData = false
        addSpinners()
        headerSpinner.visibility = View.VISIBLE
        refreshListener?.onRefresh(this)
    }

    private fun startLoadMore() {
        if (loading) return
        loading = true
        addSpinners()
        footerSpinner.visibility = View.VISIBLE
        loadListener?.onLoadMore(this)
    }

    override fun autoRefresh(): Boolean {
        if (refreshing || !enableRefresh) return false
        // Posted, so the start runs on a later message. True only means a refresh was scheduled.
        post { startRefresh() }
        return true
    }

    override fun finishRefresh(): RefreshController = finishRefresh(0)

    override fun finishRefresh(delayMillis: Int): RefreshController {
        // refreshing stays true until the delay passes, so pulls stay blocked until then.
        // finishRefresh() with no delay still resets on a later message.
        postDelayed({
            refreshing = false
            headerSpinner.visibility = View.GONE
        }, delayMillis.toLong())
        return this
    }

    override fun finishLoadMore(): RefreshController = finishLoadMore(true)

    override fun finishLoadMore(success: Boolean): RefreshController {
        // Resets at once, whatever success is, unlike finishRefresh, which posts its reset.
        loading = false
        footerSpinner.visibility = View.GONE
        return this
    }

    override fun finishLoadMoreWithNoMoreData(): RefreshController {
        finishLoadMore(true)
        // Set after the load is closed, so the finished load also stops further ones.
        noMoreData = true
        return this
    }

    override fun setNoMoreData(noMoreData: Boolean): RefreshController {
        this.noMoreData = noMoreData
        return this
    }

    override fun setEnableRefresh(enabled: Boolean): RefreshController {
        enableRefresh = enabled
        return this
    }

    override fun setEnableLoadMore(enabled: Boolean): RefreshController {
        enableLoadMore = enabled
        return this
    }

    override fun setEnableLoadMoreWhenContentNotFull(enabled: Boolean): RefreshController {
        loadWhenNotFull = enabled
        return this
    }
}
