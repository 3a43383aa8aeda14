/*
 * Builds the bottom tab bar from the navigation config JSON, sorted by each item's sort value,
 * with one equally weighted TextView per item. Tapping a tab or receiving a matching EventBus
 * event calls select. select hides the current tab's fragment and then shows the target's
 * fragment, or creates it on first use. Fragments are tagged by tab index, and tabs are never
 * removed, so each tab keeps its page state. The items list, the tab views and the fragment tags
 * all share the same index.
 */
package com.zaltavia.core.main

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.provider.ITaskCenterProvider
import com.zaltavia.utils.json.JsonUtils
import frame.provider.ModuleFragmentProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页：底部栏目来自导航配置（ConfigManager.config_navigation），每个栏目的页面由其路由的 provider 创建。
 * 不进 ActivityManager 的栈，finishAll 之后仍在，并按事件切换栏目：
 * 6014 → master_id 85，12001 → 75，13001 → 84。
 */
@Route(path = "/zaltavia/MainActivity", name = "主页")
class MainActivity : AppCompatActivity() {

    /**
     * Position in this list equals the tab view's child index and the number in the fragment tag.
     */
    private val items = ArrayList<NavigationData.Item>()
    private lateinit var tabBar: LinearLayout
    /**
     * -1 means no tab is selected yet. On the first select the lookup for tag main_tab_-1 finds
     * nothing, so nothing is hidden.
     */
    private var current = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabBar = findViewById(R.id.main_tab_bar)
        // Items are sorted ascending by sort. The sort is stable, so items with equal sort values
        // keep their order from the JSON.
        items += JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java).sortedBy { it.sort }
        items.forEachIndexed { index, item ->
            tabBar.addView(TextView(this).apply {
                text = item.name
                gravity = Gravity.CENTER
                setOnClickListener { select(index) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        // An empty config leaves an empty bar and no page.
        if (items.isNotEmpty()) select(0)
        // Registration comes after items and tabs are built, so an event is never matched against
        // an empty list.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread because the handler changes fragments and tab views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage<*>) {
        // Any other event code returns here without effect.
        val masterId = when (event.code) {
            6014 -> 85
            12001 -> 75
            13001 -> 84
            else -> return
        }
        // The first tab whose master_id matches wins. If no tab matches, for example when the
        // config lacks master_id 85, the event is ignored.
        val index = items.indexOfFirst { it.master_id == masterId }
        if (index >= 0) select(index)
    }

    private fun select(index: Int) {
        // Tapping the tab that is already selected does nothing.
        if (index == current) return
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Hiding instead of removing keeps the previous tab's fragment alive with its state.
        fm.findFragmentByTag(TAB_TAG + current)?.let { transaction.hide(it) }
        val shown = fm.findFragmentByTag(TAB_TAG + index)
        if (shown != null) {
            transaction.show(shown)
        } else {
            // If no fragment can be made for this tab, nothing is added. current still moves to
            // this index, so the container shows no page.
            createFragment(items[index], index)?.let { transaction.add(R.id.main_container, it, TAB_TAG + index) }
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, for example on an event that arrives while it is in the background.
        transaction.commitAllowingStateLoss()
        current = index
        // The cast relies on tabBar holding only the TextViews added in onCreate. The selected tab
        // is drawn in #FF5722 and all others in #666666.
        for (i in 0 until tabBar.childCount) {
            (tabBar.getChildAt(i) as TextView).setTextColor(if (i == index) Color.parseColor("#FF5722") else Color.parseColor("#666666"))
        }
    }

    /** The tab's page from the provider its route names. */
    private fun createFragment(item: NavigationData.Item, index: Int): Fragment? =
        when (val provider = ARouter.getInstance().build(item.route).navigation(this)) {
            // The provider is resolved by route. Known provider types are asked directly. Any
            // other type is called through reflection on a public no-argument createFragment,
            // which throws if that method is missing or returns something that is not a Fragment.
            null -> null
            is ModuleFragmentProvider -> provider.createFragment(index)
            is ITaskCenterProvider -> provider.getFragment()
            else -> provider.javaClass.getMethod("createFragment").invoke(provider) as Fragment
        }

    /**
     * The tag for tab 2, for example, is "main_tab_2".
     */
    companion object {
        private const val TAB_TAG = "main_tab_"
    }
}
