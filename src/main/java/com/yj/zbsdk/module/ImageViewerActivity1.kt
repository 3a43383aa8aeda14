/*
 * Displays a list of image paths from the intent in a ViewPager backed by ZB_ImageViewerAdapter1,
 * along with step notes, a page counter and arrow buttons for paging. initData must run first: it
 * loads the "data", "step_desc" and "index" extras, sets the click listeners, and calls initPager
 * to attach the adapter and page listener before moving to the requested page. From then on,
 * onPageSelected sends each newly selected page to updatePageIndicator, which refreshes the
 * counter and shows or hides each arrow.
 */
package com.yj.zbsdk.module

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_ImageViewerAdapter1
import com.yj.zbsdk.core.base.BaseActivity

class ImageViewerActivity1 : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {
    var imagePaths = ArrayList<String>()
    var stepDesc = ""

    @SuppressLint("ClickableViewAccessibility")
    private fun initPager() {
        // Set once as the list size; only the current page number changes afterwards.
        findViewById<TextView>(R.id.tv_sum_page).text = "${imagePaths.size}"
        findViewById<ViewPager>(R.id.viewPager).adapter = ZB_ImageViewerAdapter1(this, imagePaths)
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(this)
    }

    private fun updatePageIndicator(page: Int) {

        // Shown 1-based, so position 4 reads "5".
        findViewById<TextView>(R.id.tv_current_page).text = "${page + 1}"
        findViewById<ViewPager>(R.id.viewPager).currentItem = page

        // With 4 images the left arrow is gone on page 0, the right arrow on page 3, and both show
        // on pages 1 and 2; a single image or an empty list hides both.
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
        // A missing "data" or "step_desc" extra throws through the !! here, before any view is set
        // up.
        imagePaths = intent.getStringArrayListExtra("data")!!
        stepDesc = intent.getStringExtra("step_desc")!!

        findViewById<TextView>(R.id.tv_notes).text = stepDesc
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)

        // Order matters: the adapter and listener are attached before updatePageIndicator moves to
        // the starting index.
        initPager();
        updatePageIndicator(intent.getIntExtra("index", 0));
    }

    override fun onClick(v: View) {
        val i: Int = v.id
        if (i == R.id.ll_back) {
            finish()
        }
        // Each arrow shifts currentItem by one; the pager then reports the change to
        // onPageSelected.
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
        updatePageIndicator(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
