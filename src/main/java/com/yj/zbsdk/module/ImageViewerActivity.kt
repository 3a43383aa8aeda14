/*
 * Shows the image paths passed in the launching intent as a swipeable ViewPager, with a caption, a
 * current/total page counter and left/right arrow buttons. initData reads the extras and wires the
 * clicks, then initPager installs the adapter and registers this activity as page listener, and
 * only then does updatePageIndicator jump to the starting index. Later swipes and arrow clicks
 * come back through onPageSelected into updatePageIndicator, which keeps the counter and arrows in
 * step.
 */
package com.yj.zbsdk.module

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_ImageViewerAdapter
import com.yj.zbsdk.core.base.BaseActivity

class ImageViewerActivity : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {
    var imagePaths = ArrayList<String>()
    var stepDesc = ""

    @SuppressLint("ClickableViewAccessibility")
    private fun initPager() {
        // The total is written once, since imagePaths is not changed after initData.
        findViewById<TextView>(R.id.tv_sum_page).text = "${imagePaths.size}"
        findViewById<ViewPager>(R.id.viewPager).adapter = ZB_ImageViewerAdapter(this, imagePaths)
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(this)
    }

    private fun updatePageIndicator(page: Int) {

        // The counter is 1-based: page 0 shows "1".
        findViewById<TextView>(R.id.tv_current_page).text = "${page + 1}"
        findViewById<ViewPager>(R.id.viewPager).currentItem = page

        // With 3 images, page 0 hides the left arrow, page 2 hides the right one and page 1 shows
        // both; with 0 or 1 image both stay hidden.
        if (imagePaths.size > 1) {
            findViewById<ImageView>(R.id.iv_left).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
            if (page == 0) {
                findViewById<ImageView>(R.id.iv_left).visibility = View.GONE
            } else if (page == imagePaths.size - 1) {
                findViewById<ImageView>(R.id.iv_right).visibility = View.GONE
            }
        } else {
            findViewById<ImageView>(R.id.iv_left).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_right).visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.zb_activity_image_viewer
    }

    override fun initData() {
        // Both extras are force-unwrapped, so a launch without "data" or "step_desc" throws here;
        // "index" falls back to 0.
        imagePaths = intent.getStringArrayListExtra("data")!!
        stepDesc = intent.getStringExtra("step_desc")!!

        findViewById<TextView>(R.id.tv_notes).text = stepDesc
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)

        // The pager gets its adapter and listener before the starting page is set, so the jump
        // lands on a populated pager.
        initPager();
        updatePageIndicator(intent.getIntExtra("index", 0));
    }

    override fun onClick(v: View) {
        val i: Int = v.id
        if (i == R.id.ll_back) {
            finish()
        }
        // The arrows are hidden at the ends, so a visible arrow moves exactly one page.
        if (i == R.id.iv_left) {
            findViewById<ViewPager>(R.id.viewPager).currentItem =
                findViewById<ViewPager>(R.id.viewPager).currentItem - 1
        }
        if (i == R.id.iv_right) {
            findViewById<ViewPager>(R.id.viewPager).currentItem =
                findViewById<ViewPager>(R.id.viewPager).currentItem + 1
        }
    }

    override fun isOptionEnabled(): Boolean {
        return false
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Reached for swipes and for the arrow clicks that change currentItem, so the counter
        // follows both.
        updatePageIndicator(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
