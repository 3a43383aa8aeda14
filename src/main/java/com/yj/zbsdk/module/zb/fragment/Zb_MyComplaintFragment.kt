/*
 * Shows two complaint lists in a ViewPager under two tab titles, each with an underline and a
 * red-dot badge. Tab clicks and page swipes run the same styling: the chosen title goes fake-bold,
 * its underline shows, the other one hides, and the chosen tab's badge is cleared. initData asks
 * the server once for the badge flags and shows or hides each badge from them. Views are looked up
 * through requireView every time, so each step needs the fragment's view to exist.
 */
package com.yj.zbsdk.module.zb.fragment

import android.text.TextPaint
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.MyFrageStatePagerAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.data.zb_tabs.ZbTaskRedDotNewData

import app.runtime.AppConfig
import app.task.api.ApiConfig
import app.task.api.TaskApiClient
import com.zaltavia.utils.json.JsonUtils
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback

import org.json.JSONObject

class Zb_MyComplaintFragment : BaseFragment() {

    companion object {

        /**
         * Builds the fragment without arguments; nothing is passed in.
         */
        @JvmStatic
        fun newInstance(): Zb_MyComplaintFragment {
            val fragment: Zb_MyComplaintFragment = Zb_MyComplaintFragment()
            return fragment
        }
    }

    /**
     * Toggles the paint's fake-bold flag instead of swapping typefaces, then posts a redraw; a
     * null view is ignored and any exception is swallowed.
     */
    private fun setFakeBold(
        textView: TextView?,
        isBold: Boolean
    ) {
        try {
            if (textView != null) {
                val paint: TextPaint? = textView.paint
                paint?.setFakeBoldText(isBold)
                textView.postInvalidate()
            }
        } catch (e: java.lang.Exception) {
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.zb_fragment_my_complaint_list
    }


    /**
     * Returns true to BaseFragment's lazy-load switch.
     */
    override fun isLazyLoad(): Boolean {
        return true
    }

    override fun initData() {

        // Sends the IMEI from AppConfig as the authorization header and the device info as
        // system_info.
        HttpClient.post(ApiConfig.getRedDotUrl())
            .header("authorization", AppConfig.getInstance().getImei())
            .param("system_info", TaskApiClient.getInstance().buildDeviceInfo())
            .execute(object : ResponseCallback<String>() {
                override fun onSuccess(response: HttpResponse<String, String>) {
                   // Reads the body as a JSON object and takes its "data" object, which
                   // optJSONObject yields as null when absent; a body that is not JSON makes the
                   // JSONObject constructor throw.
                   val jsonObject = JSONObject(response.body())
                    val json =  jsonObject.optJSONObject("data");

                    val redData = JsonUtils.fromJson(json,ZbTaskRedDotNewData::class.java)

                    // report drives the first tab's badge and reported the second's, e.g.
                    // report=true with reported=false shows only iv_tab_red1.
                    if (redData.report) {
                        requireView().findViewById<View>(R.id.iv_tab_red1).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<View>(R.id.iv_tab_red1).visibility = View.GONE
                    }

                    if (redData.reported) {
                        requireView().findViewById<View>(R.id.iv_tab_red2).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<View>(R.id.iv_tab_red2).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Both click handlers and onPageSelected apply the same style rules, so a click and a swipe
     * leave the tabs looking the same.
     */
    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_title1).setOnClickListener(View.OnClickListener {
            setFakeBold(requireView().findViewById<TextView>(R.id.tv_title1),true)
            setFakeBold(requireView().findViewById<TextView>(R.id.tv_title2),false)
            requireView().findViewById<View>(R.id.line1).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.line2).visibility = View.GONE

            // Opening a tab clears its badge only on screen; nothing here tells the server.
            requireView().findViewById<View>(R.id.iv_tab_red1).visibility = View.GONE

            requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, true)
        })

        requireView().findViewById<TextView>(R.id.tv_title2).setOnClickListener(View.OnClickListener {
            setFakeBold(requireView().findViewById<TextView>(R.id.tv_title1),false)
            setFakeBold(requireView().findViewById<TextView>(R.id.tv_title2),true)
            requireView().findViewById<View>(R.id.line1).visibility = View.GONE
            requireView().findViewById<View>(R.id.line2).visibility = View.VISIBLE

            requireView().findViewById<View>(R.id.iv_tab_red2).visibility = View.GONE

            requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1, true)
        })


        requireView().findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Position 0 means the first tab and any other position is treated as the second,
            // which fits the two pages added in initView.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    setFakeBold(requireView().findViewById<TextView>(R.id.tv_title1),true)
                    setFakeBold(requireView().findViewById<TextView>(R.id.tv_title2),false)
                    requireView().findViewById<View>(R.id.line1).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.line2).visibility = View.GONE

                    requireView().findViewById<View>(R.id.iv_tab_red1).visibility = View.GONE
                } else {
                    setFakeBold(requireView().findViewById<TextView>(R.id.tv_title1),false)
                    setFakeBold(requireView().findViewById<TextView>(R.id.tv_title2),true)
                    requireView().findViewById<View>(R.id.line1).visibility = View.GONE
                    requireView().findViewById<View>(R.id.line2).visibility = View.VISIBLE

                    requireView().findViewById<View>(R.id.iv_tab_red2).visibility = View.GONE
                }
            }
        })


        // Starts on the first page with smooth scrolling.
        requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, true)
    }

    override fun initView() {
        val fragments: MutableList<Fragment> = ArrayList<Fragment>()
        fragments.add(Zb_MyComplaintList1Fragment.newInstance())
        fragments.add(Zb_MyComplaintList2Fragment.newInstance())
        // A limit equal to the page count, here 2, keeps both list fragments alive while
        // switching.
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = fragments.size
        // The state pager adapter gets childFragmentManager, so the list fragments are owned by
        // this fragment rather than by the activity.
        val adapter = MyFrageStatePagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = adapter
    }

    /**
     * Adds nothing beyond BaseFragment's own teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
