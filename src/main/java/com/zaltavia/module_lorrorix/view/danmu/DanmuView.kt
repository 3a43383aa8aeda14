/*
 * Scrolls Rewards entries from right to left across this view as a chain of DanmuItemView
 * children. enqueueDanMuList fills a queue and starts the first item once the view's width is
 * known. Each item's animator starts the next queued item once it has moved its own width plus
 * 20dp, so items follow one another with a fixed gap. mIsRunning records whether that chain is
 * still going. When an item ends, its entry returns to the queue tail, and if the chain has
 * stopped, the next entry is started from there.
 */
package com.zaltavia.module_lorrorix.view.danmu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.zaltavia.frame.api.bean.YwCashIndexData.Rewards
import com.zaltavia.utils.DensityUtils

import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class DanmuView @JvmOverloads constructor(
    context: Context,attrs: AttributeSet? = null,defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Width of this view in px, set in onMeasure or in the first global layout. While it is 0,
     * enqueueDanMuList waits for layout before starting.
     */
    private var mWidth = 0
    /**
     * Queue of entries waiting to scroll. Entries are polled from the head, and finished entries
     * rejoin at the tail.
     */
    private val mDanMuList : LinkedList<Rewards> = LinkedList()
    /**
     * Entries currently on screen. An entry is added when its item is created and removed when its
     * animation ends.
     */
    private val mVisibleDanMuList : LinkedList<Rewards> = LinkedList()
    /**
     * True while the latest item's spacing trigger can still start the next one. It is set false
     * when that trigger finds the queue empty.
     */
    private val mIsRunning = AtomicBoolean(false)

    /**
     * Places each item just past the right edge (leftMargin = mWidth) at its measured size,
     * centred vertically.
     */
    private fun createDanMuItemView(danMu: Rewards) {
        val danMuItemView = DanmuItemView(context)
        danMuItemView.setDanmuEntity(danMu)
        val measuredWidth = danMuItemView.measuredWidth
        val measuredHeight = danMuItemView.measuredHeight
        val layoutParams = LayoutParams(measuredWidth, measuredHeight)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        layoutParams.leftMargin = mWidth
        mIsRunning.set(true)
        startDanMuAnimate(danMuItemView)
        addView(danMuItemView, layoutParams)
    }

    private fun startDanMuAnimate(danMuItemView: DanmuItemView) {
        var isInit = false
        // The item travels mWidth plus its own width, so it ends fully past the left edge.
        // Example: mWidth 1080 and an item 300 wide move -1380 px over 8 s at constant speed.
        danMuItemView.animate().translationXBy((-(mWidth + danMuItemView.measuredWidth)).toFloat())
            .setDuration(8000).setInterpolator(LinearInterpolator())
            .setUpdateListener { animation ->
                if ((mWidth + danMuItemView.measuredWidth)*(animation.animatedValue as Float) >=
                    danMuItemView.measuredWidth+ DensityUtils.dp2px(20f)
                ) {
                    if (!isInit) { //每一个弹幕只会被调用一次
                        isInit = true
                        //从弹幕缓冲列表取出下一条弹幕
                        val danMu : Rewards? = mDanMuList.poll()
                        if (danMu != null) { //显示列表加入该弹幕
                            mVisibleDanMuList.add(danMu)
                            createDanMuItemView(danMu)
                        } else {
                            // With the queue empty, the chain stops here. The next onAnimationEnd
                            // or enqueueDanMuList call starts it again.
                            mIsRunning.set(false)
                        }
                    }
                }
            }.setListener(object : AnimatorListenerAdapter() {
                // The entry goes from the visible list to the tail of the queue, so the same
                // entries cycle for as long as items keep finishing. If the chain has stopped,
                // the next queued entry is started here.
                override fun onAnimationEnd(animation: Animator?) {
                    val danMu : Rewards? = danMuItemView.danmu
                    if (danMu != null) { //从显示列表中删除
                        mVisibleDanMuList.remove(danMu)
                        //加入缓存列表队尾
                        mDanMuList.add(danMu)
                    }
                    removeView(danMuItemView)
                    if (!mIsRunning.get()) {
                        val next : Rewards? = mDanMuList.poll()
                        if (next != null) {
                            mVisibleDanMuList.add(next)
                            createDanMuItemView(next)
                        }
                    }
                }
            }).start()
    }

    /**
     * contains uses equals and checks only the queue, so entries that are on screen at that moment
     * are not treated as duplicates. While mWidth is 0, the start waits for one global layout.
     * Otherwise it starts at once, unless a chain is already running.
     */
    fun enqueueDanMuList(danMuList: ArrayList<Rewards>) {
        for (danmu in danMuList) {
            if (!mDanMuList.contains(danmu)) {
                mDanMuList.add(danmu)
            }
        }
        if (mWidth == 0) {
            // Each call made before the width is known registers its own listener. The first one
            // to start an item sets mIsRunning, so the later ones start nothing.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mWidth = measuredWidth
                    // Removed on its first call, so each registration starts at most one item.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (!mIsRunning.get()) {
                        val danMu : Rewards? = mDanMuList.poll()
                        if(danMu != null){
                            mVisibleDanMuList.add(danMu)
                            createDanMuItemView(danMu)
                        }
                    }
                }
            })
        } else if (!mIsRunning.get()) {
            val danmu: Rewards? = mDanMuList.poll()
            if (danmu != null) {
                mVisibleDanMuList.add(danmu)
                createDanMuItemView(danmu)
            }
        }
    }

    /**
     * Clears both lists and the flag, but child views keep animating. Their end callbacks will
     * still put their entries back into the queue.
     */
    public fun init() {
        mDanMuList.clear()
        mVisibleDanMuList.clear()
        mIsRunning.set(false)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps mWidth current on every measure, so new items start at the latest right edge.
        mWidth = measuredWidth
    }
}
