package com.yj.zbsdk.module.zb

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.MyFrageStatePagerAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.data.zb_tabs.ZbTaskRedDotNewData
import com.yj.zbsdk.module.zb.fragment.Zb_SystemMessageFragment
import com.yj.zbsdk.module.zb.fragment.Zb_SystemNoticeFragment

import lib.common.core.ContextHolder
import app.task.api.DataManager
import app.runtime.AppConfig as ConfigManager
import lib.common.core.support.http.HttpManager
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import lib.common.core.support.util.JsonUtil

import org.json.JSONObject

class ZB_SystemInformActivity : BaseActivity() {

    /**
     * Paint flag changes do not trigger a redraw by themselves, hence the invalidate; a null view
     * is ignored and any failure leaves the text as it was.
     */
    private fun applyFakeBold(tv: TextView?, value: Boolean) {
        if (tv == null) return
        try {
            tv.paint?.isFakeBoldText = value
            tv.postInvalidate()
        } catch (e: Exception) {
        }
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.zb_activity_system_inform
    }

    override fun initData() {
        // Loads the red-dot flags shown on the two tabs
        HttpManager.newRequest(ContextHolder.getContext()).addHeader("authorization", ConfigManager.getInstance().getAuthorization()).addParam("system_info", DataManager.getInstance().getSystemInfo()).execute(object : ResponseCallback<String>() {
            override fun onSuccess(response: HttpResponse<String, String>) {
                // A body that is not valid JSON makes the JSONObject constructor throw, and a
                // missing "data" key makes optJSONObject return null.
                val value = JsonUtil.fromJson<ZbTaskRedDotNewData>(JSONObject(response.body()).optJSONObject("data"), ZbTaskRedDotNewData::class.java)
                // Each flag drives only its own tab's red dot; both are set on every response, so
                // a false flag hides a dot left from before.
                if (value.systemInfo) {
                    findViewById<View>(R.id.iv_tab_red1).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.iv_tab_red1).visibility = View.GONE
                }
                if (value.proclamation) {
                    findViewById<View>(R.id.iv_tab_red2).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.iv_tab_red2).visibility = View.GONE
                }
            }
        })
    }

    override fun initListener() {
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View) {
                finish()
            }
        })
        // These updates repeat those in onPageSelected, because selecting the page that is already
        // current does not fire that listener.
        findViewById<TextView>(R.id.tv_title1).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View) {
                applyFakeBold(findViewById<TextView>(R.id.tv_title1), true)
                applyFakeBold(findViewById<TextView>(R.id.tv_title2), false)
                findViewById<View>(R.id.line1).visibility = View.VISIBLE
                findViewById<View>(R.id.line2).visibility = View.GONE
                // The dot is cleared once the tab is opened and stays hidden until the next
                // initData response shows it again.
                findViewById<View>(R.id.iv_tab_red1).visibility = View.GONE
                findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, true)
            }
        })
        findViewById<TextView>(R.id.tv_title2).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View) {
                applyFakeBold(findViewById<TextView>(R.id.tv_title1), false)
                applyFakeBold(findViewById<TextView>(R.id.tv_title2), true)
                findViewById<View>(R.id.line1).visibility = View.GONE
                findViewById<View>(R.id.line2).visibility = View.VISIBLE
                findViewById<View>(R.id.iv_tab_red2).visibility = View.GONE
                findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1, true)
            }
        })
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // Swiping reaches this path as well as tapping a title, so both keep the tab styling
            // in sync with the page.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    applyFakeBold(findViewById<TextView>(R.id.tv_title1), true)
                    applyFakeBold(findViewById<TextView>(R.id.tv_title2), false)
                    findViewById<View>(R.id.line1).visibility = View.VISIBLE
                    findViewById<View>(R.id.line2).visibility = View.GONE
                    findViewById<View>(R.id.iv_tab_red1).visibility = View.GONE
                } else {
                    applyFakeBold(findViewById<TextView>(R.id.tv_title1), false)
                    applyFakeBold(findViewById<TextView>(R.id.tv_title2), true)
                    findViewById<View>(R.id.line1).visibility = View.GONE
                    findViewById<View>(R.id.line2).visibility = View.VISIBLE
                    findViewById<View>(R.id.iv_tab_red2).visibility = View.GONE
                }
            }
        })
        findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, true)
    }

    override fun initView() {
        val items = ArrayList<Fragment>()
        items.add(Zb_SystemMessageFragment.newInstance())
        items.add(Zb_SystemNoticeFragment.newInstance())
        // Limit equals page count (2), so both fragments stay attached and keep their state while
        // the user switches tabs.
        findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(items.size)
        findViewById<ViewPager>(R.id.viewpager).setAdapter(MyFrageStatePagerAdapter(getSupportFragmentManager(), items))
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
