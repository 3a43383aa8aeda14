/*
 * Shows a swipeable list of images that starts at a given position, with a "current/total" page
 * counter, and closes the host activity on a tap. newInstance puts the list and the start index
 * into the arguments. imageList and currentIndex read them back lazily. initData runs setupViews
 * before it sets currentItem, so the pager already has its adapter when the start index is
 * applied. onPageSelected keeps the counter in step with swipes.
 */
package com.yj.zbsdk.module.zb.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_ImageViewerAdapter
import com.yj.zbsdk.core.base.BaseFragment
import java.io.Serializable
import kotlin.math.absoluteValue

class Zb_StepImgTextFragment : BaseFragment(), ViewPager.OnPageChangeListener {
    override fun getLayoutId() = R.layout.zb_fragment_step_img_text

    /**
     * Read back under "param1" and cast to a MutableList. The arguments must come from
     * newInstance; a null arguments bundle throws at the `!!`.
     */
    val imageList: List<String> by lazy { arguments!!.getSerializable("param1") as MutableList<String> }
    /**
     * Zero-based start index. If "param2" is absent, Bundle.getInt returns 0.
     */
    val currentIndex: Int by lazy { arguments!!.getInt("param2") }

    companion object {
        @JvmStatic
        fun newInstance(list: List<String>, currentIndex: Int): Zb_StepImgTextFragment {
            val fragment = Zb_StepImgTextFragment()
            val args = Bundle()
            args.putSerializable("param1", list as Serializable)
            args.putInt("param2", currentIndex)
            fragment.arguments = args
            return fragment
        }
    }

    override fun isLazyLoad() = true

    override fun initData() {
        setupViews()
        requireView().findViewById<ViewPager>(R.id.imgViewPager).currentItem = currentIndex
    }

    private fun setupViews() {
        // The counter is one-based: index 0 shows "1", and with five images tvSumPage shows "/5",
        // so the screen reads "1/5".
        requireView().findViewById<TextView>(R.id.tvCurrentPage).text = (currentIndex + 1).toString()
        requireView().findViewById<TextView>(R.id.tvSumPage).text = "/${imageList.size}"
        // Registering this fragment as the page listener lets onPageSelected update the counter
        // when the user swipes.
        requireView().findViewById<ViewPager>(R.id.imgViewPager).addOnPageChangeListener(this)
        requireView().findViewById<ViewPager>(R.id.imgViewPager).adapter = ZB_ImageViewerAdapter(activity, imageList)
        requireView().findViewById<ViewPager>(R.id.imgViewPager).setOnTouchListener(object : View.OnTouchListener {
            // Raw screen coordinates of the latest down and up events, kept in the listener object
            // between calls.
            var downX = 0f
            var downY = 0f
            var upX = 0f
            var upY = 0f

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.rawX
                        downY = event.rawY
                    }
                    MotionEvent.ACTION_UP -> {
                        upX = event.rawX
                        upY = event.rawY
                        // 点击（未滑动）时关闭页面
                        if ((upX - downX).absoluteValue < 1f && (upY - downY).absoluteValue < 1f) {
                            activity!!.finish()
                        }
                    }
                }
                // Returning false leaves the events unconsumed, so the ViewPager still receives
                // them and can scroll.
                return false
            }
        })
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // position is zero-based, so page 2 of the adapter shows "3".
        requireView().findViewById<TextView>(R.id.tvCurrentPage).text = (position + 1).toString()
    }

}
