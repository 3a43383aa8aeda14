/*
 * Runs a task home screen with two icon entries, up to five tab rows and a pull-to-refresh task
 * list. initData asks the presenter for the tabs, and onTabsLoaded binds the icons and rows,
 * stores each tab id in its row's tag, sets the first id as the presenter's task id and starts a
 * refresh. onRefresh and selectTab go through requestData, which resets the list to page 1, and
 * onLoadMore appends further pages. The presenter holds the shared page and task id, the adapter
 * holds the rows, and HeaderAndFooterWrapper is what the RecyclerView actually shows.
 */
package com.yj.zbsdk.module

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.task.api.ApiConfig
import app.task.api.core.http.HttpClient
import app.task.api.core.image.loader.ImageLoader
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.LoadListener
import app.task.api.core.refresh.listener.OnRefreshListener
import app.runtime.ActivityStack
import app.util.EventBus
import app.util.Logger
import app.ui.DensityUtil

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskAllList1Adapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.data.ZbTaskInfoData
import com.yj.zbsdk.data.ZbTaskInfoImpl
import com.yj.zbsdk.data.zb_tabs.ZbTabsData
import com.yj.zbsdk.decoration.CommonItem2Decoration
import com.yj.zbsdk.module.presenter.HomeMainPresenter
import com.yj.zbsdk.module.zb.ZB_ChatOfficialActivity
import com.yj.zbsdk.module.zb.ZB_MyWaitDisposeActivity
import com.yj.zbsdk.module.zb.ZB_SearchActivity
import com.yj.zbsdk.view.HeaderAndFooterWrapper

class TaskHomeNewActivity: BaseActivity(), LoadListener, OnRefreshListener,
    HomeMainPresenter.TabsListener {

    override fun getLayoutId(): Int {
        return  R.layout.zb_activity_home_new
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    override fun isFullScreen(): Boolean {
        return false
    }


    /**
     * Holds the task rows and starts empty; requestData replaces its contents with setList and
     * onLoadMore appends with addDatas.
     */
    val adapter by lazy { ZB_TaskAllList1Adapter(this, ArrayList<Any>()) }

    /**
     * The RecyclerView is given this wrapper rather than the adapter, so data changes are
     * announced on the wrapper after the adapter's list is updated.
     */
    val headerWrapper by lazy { HeaderAndFooterWrapper(adapter) }

    /**
     * Shared by the refresh, load-more and tab-switch paths, which read and change its current
     * page and task id.
     */
    val presenter by lazy { HomeMainPresenter(this) }

    /**
     * Any post on the key ZB_HOME_REFRESH_KEY triggers autoRefresh, which ends in onRefresh and
     * reloads page 1 for the current task id; bind(this) attaches the observer to this activity.
     */
    private fun subscribeRefresh() {
        EventBus.getDefault().observe("ZB_HOME_REFRESH_KEY", String(), object: EventBus.EventListener<String> {
            override fun invoke(value: String) {
                findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
            }
        }).bind(this)
    }


    override fun initData() {

        // The result comes back through onTabsLoaded, and that callback starts the first task list
        // load.
        presenter.loadTabs(this)

    }

    override fun initListener() {

        subscribeRefresh()

        // Load more does not fire while the list is shorter than the screen.
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMoreWhenContentNotFull(false)
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(this)

        // Each row passes its fixed position 1 to 5, which selectTab maps to the matching views
        // and tag.
        findViewById<LinearLayout>(R.id.ll_tab1).setOnClickListener{
            selectTab(1)
        }
        findViewById<LinearLayout>(R.id.ll_tab2).setOnClickListener{
            selectTab(2)
        }
        findViewById<LinearLayout>(R.id.ll_tab3).setOnClickListener{
            selectTab(3)
        }
        findViewById<LinearLayout>(R.id.ll_tab4).setOnClickListener{
            selectTab(4)
        }
        findViewById<LinearLayout>(R.id.ll_tab5).setOnClickListener{
            selectTab(5)
        }

        // The back button closes this screen.
        findViewById<MyImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.btnSearch).setOnClickListener {
            ActivityStack.startActivity(ZB_SearchActivity::class.java)
        }
        findViewById<ImageView>(R.id.btnKf).setOnClickListener {
            ActivityStack.startActivity(ZB_ChatOfficialActivity::class.java)
        }

        findViewById<ImageView>(R.id.iv_icon3).setOnClickListener{
        }

        findViewById<ImageView>(R.id.iv_icon4).setOnClickListener{
            ActivityStack.startActivity(ZB_MyWaitDisposeActivity::class.java)
        }
    }

    override fun initView() {
        val manager = LinearLayoutManager(this)
        // A LinearLayoutManager with only a context lays the rows out vertically.
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = manager
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = headerWrapper
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Stops the presenter's outstanding requests when the screen is destroyed.
        presenter.cancelRequests()
    }

    /**
     * 加载更多数据
     */
    override fun onLoadMore(refreshLayout: RefreshController) {
        // Refresh is switched off while a page is appended, because a refresh resets the page to 1
        // and replaces the list under the running load; onFinish switches it back on.
        refreshLayout.setEnableRefresh(false)
        // isShow is false here and in pull-to-refresh; only selectTab passes true.
        presenter.loadTaskInfo(false, object : HomeMainPresenter.TaskInfoListener{
            override fun onFinish() {
                refreshLayout.setEnableRefresh(true)
                refreshLayout.finishLoadMore()
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(data: ZbTaskInfoImpl, isHave: Boolean) {
                // The page is appended. isHave true leaves load more available, and false marks
                // that no more data remains, so the footer stops asking.
                adapter.addDatas(data.zbTaskInfoData.toMutableList())
                headerWrapper.notifyDataSetChanged()
                if (isHave) {
                    refreshLayout.finishLoadMore(true)
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

        })
    }

    /**
     * 刷新数据
     */
    override fun onRefresh(refreshLayout: RefreshController) {
        // A pull always restarts from page 1 through requestData without the isShow flag.
        requestData(refreshLayout, false)
    }

    /**
     * Reloads from the first page for the presenter's current task id. It clears the no-more-data
     * flag, disables load more until onFinish and sets the page to 1. For example, after three
     * pages have been appended, a refresh asks for page 1 and setList drops the other rows.
     */
    fun requestData(refreshLayout: RefreshController, isShow: Boolean) {
        refreshLayout.setNoMoreData(false)
        refreshLayout.setEnableLoadMore(false)
        presenter.setCurrentPage(1)
        presenter.loadTaskInfo(isShow,object : HomeMainPresenter.TaskInfoListener{
            override fun onFinish() {
                // Load more stays off from the start of the request until here, so a load more
                // cannot append to a list that is about to be replaced.
                findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()

            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(data: ZbTaskInfoImpl, isHave: Boolean) {
                // Unlike onLoadMore, this replaces the whole list; isHave still decides whether
                // load more is offered or the end is marked.
                adapter.setList(data.zbTaskInfoData.toMutableList())
                headerWrapper.notifyDataSetChanged()
                if (!isHave) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout.finishLoadMore(true)
                }
            }

        })
    }

    var tabIndex = 0//首页tab索引

    /**
     * Switches the task list to tab index, where index runs from 1 to 5 for ll_tab1 to ll_tab5.
     * All rows are reset first and then only the chosen one is restyled, so exactly one row looks
     * checked when index is 1 to 5. Any other index leaves every row in the default style, keeps
     * the previous task id and still reloads.
     */
    fun selectTab(index:Int){

        // Default style for every row: default background, indicator hidden, grey text at 13sp
        // (setTextSize(float) uses sp).
        findViewById<FrameLayout>(R.id.fl_tab1).setBackgroundResource(R.drawable.zb_bg_8dp_default)
        findViewById<ImageView>(R.id.iv_tab1).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tab1).setTextColor(Color.parseColor("#737373"))
        findViewById<TextView>(R.id.tv_tab1).textSize = 13f

        findViewById<FrameLayout>(R.id.fl_tab2).setBackgroundResource(R.drawable.zb_bg_8dp_default)
        findViewById<ImageView>(R.id.iv_tab2).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tab2).setTextColor(Color.parseColor("#737373"))
        findViewById<TextView>(R.id.tv_tab2).textSize = 13f


        findViewById<FrameLayout>(R.id.fl_tab3).setBackgroundResource(R.drawable.zb_bg_8dp_default)
        findViewById<ImageView>(R.id.iv_tab3).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tab3).setTextColor(Color.parseColor("#737373"))
        findViewById<TextView>(R.id.tv_tab3).textSize = 13f


        findViewById<FrameLayout>(R.id.fl_tab4).setBackgroundResource(R.drawable.zb_bg_8dp_default)
        findViewById<ImageView>(R.id.iv_tab4).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tab4).setTextColor(Color.parseColor("#737373"))
        findViewById<TextView>(R.id.tv_tab4).textSize = 13f


        findViewById<FrameLayout>(R.id.fl_tab5).setBackgroundResource(R.drawable.zb_bg_8dp_default)
        findViewById<ImageView>(R.id.iv_tab5).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tab5).setTextColor(Color.parseColor("#737373"))
        findViewById<TextView>(R.id.tv_tab5).textSize = 13f

        // Checked style for the chosen row: checked background, indicator shown, white text at
        // 15sp, and its tag becomes the presenter's task id.
        when(index){
            1->{

                findViewById<FrameLayout>(R.id.fl_tab1).setBackgroundResource(R.drawable.zb_bg_8dp_checked)
                findViewById<ImageView>(R.id.iv_tab1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tab1).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.tv_tab1).textSize = 15f

                // The tag must hold the Int tab id written by onTabsLoaded, because the cast
                // throws for a null or non-Int tag.
                presenter.setTaskId(findViewById<TextView>(R.id.tv_tab1).tag as Int)
            }
            2->{

                findViewById<FrameLayout>(R.id.fl_tab2).setBackgroundResource(R.drawable.zb_bg_8dp_checked)
                findViewById<ImageView>(R.id.iv_tab2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tab2).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.tv_tab2).textSize = 15f

                presenter.setTaskId(findViewById<TextView>(R.id.tv_tab2).tag as Int)
            }
            3->{

                findViewById<FrameLayout>(R.id.fl_tab3).setBackgroundResource(R.drawable.zb_bg_8dp_checked)
                findViewById<ImageView>(R.id.iv_tab3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tab3).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.tv_tab3).textSize = 15f

                presenter.setTaskId(findViewById<TextView>(R.id.tv_tab3).tag as Int)
            }
            4->{

                findViewById<FrameLayout>(R.id.fl_tab4).setBackgroundResource(R.drawable.zb_bg_8dp_checked)
                findViewById<ImageView>(R.id.iv_tab4).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tab4).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.tv_tab4).textSize = 15f

                presenter.setTaskId(findViewById<TextView>(R.id.tv_tab4).tag as Int)
            }
            5->{

                findViewById<FrameLayout>(R.id.fl_tab5).setBackgroundResource(R.drawable.zb_bg_8dp_checked)
                findViewById<ImageView>(R.id.iv_tab5).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tab5).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.tv_tab5).textSize = 15f

                presenter.setTaskId(findViewById<TextView>(R.id.tv_tab5).tag as Int)
            }
        }
        // Any in-flight request to the task list URL is cancelled before reloading, so a late
        // response for the previously selected tab cannot overwrite the new tab's list.
        HttpClient.cancel(ApiConfig.taskListUrl())

        // This is the only caller that passes isShow as true.
        requestData(findViewById<SmartRefreshLayout>(R.id.refresh),true)

    }

    /**
     * Binds the tab data to the screen. The two icons load from the image base URL joined directly
     * to each entry's img path, with no separator added. Clicks branch on jump_id: "0" does
     * nothing, "1" opens RankCurrentActivity, "2" only logs, and any other value is passed to
     * WebViewActivity.start with an empty second argument. The rows are then rebuilt from tabs.
     */
    override fun onTabsLoaded(tabsData: ZbTabsData) {
        tabsData.priority

        ImageLoader.getInstance().load(ApiConfig.imageBaseUrl() + tabsData.entry1.img, findViewById<ImageView>(R.id.iv_icon1))
        ImageLoader.getInstance().load(ApiConfig.imageBaseUrl() + tabsData.entry2.img, findViewById<ImageView>(R.id.iv_icon2))

        // The click handlers capture this tabsData, so a later onTabsLoaded call replaces them
        // with handlers for the new entries.
        findViewById<ImageView>(R.id.iv_icon1).setOnClickListener {

            when(tabsData.entry1.jump_id){
                "0"->{}
                "1"->{
                    ActivityStack.startActivity(RankCurrentActivity::class.java)
                }
                "2"->{
                    Logger.getInstance().log("未加功能")
                }
                else->WebViewActivity.start(this@TaskHomeNewActivity, "", tabsData.entry1.jump_id)
            }

        }
        findViewById<ImageView>(R.id.iv_icon2).setOnClickListener {
            when(tabsData.entry2.jump_id){
                "0"->{}
                "1"->{
                    ActivityStack.startActivity(RankCurrentActivity::class.java)
                }
                "2"->{
                    Logger.getInstance().log("未加功能")
                }
                else->WebViewActivity.start(this@TaskHomeNewActivity, "", tabsData.entry2.jump_id)
            }

        }

        // All five rows are hidden first so rows left over from an earlier, larger tab set do not
        // stay visible; INVISIBLE keeps their space in the layout, unlike GONE.
        findViewById<LinearLayout>(R.id.ll_tab1).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_tab2).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_tab3).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_tab4).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_tab5).visibility = View.INVISIBLE

        // Handles only 1 to 5 tabs. With 0 or more than 5, every row stays invisible; with more
        // than 5, tabs[0] is still used below.
        when(tabsData.tabs.size){
            1->{
                // With a single tab, boxTabCenter is removed and the list gets an item decoration
                // of 8dp converted to pixels by DensityUtil.
                findViewById<LinearLayout>(R.id.boxTabCenter).visibility = View.GONE
                findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
                    CommonItem2Decoration(DensityUtil.dp2px(8f)))
                findViewById<LinearLayout>(R.id.ll_tab1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tab1).text = tabsData.tabs[0].name
                // The tab id stored in the tag is what selectTab later reads back and sends to the
                // presenter.
                findViewById<TextView>(R.id.tv_tab1).tag = tabsData.tabs[0].id

            }
            // Each case fills the first n rows in order, with tabs[i] going to row i+1. With three
            // tabs, for example, ll_tab1 to ll_tab3 become visible and ll_tab4 and ll_tab5 stay
            // invisible.
            2->{
                findViewById<LinearLayout>(R.id.ll_tab1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_tab2).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_tab1).text = tabsData.tabs[0].name
                findViewById<TextView>(R.id.tv_tab1).tag = tabsData.tabs[0].id
                findViewById<TextView>(R.id.tv_tab2).text = tabsData.tabs[1].name
                findViewById<TextView>(R.id.tv_tab2).tag = tabsData.tabs[1].id
            }
            3->{
                findViewById<LinearLayout>(R.id.ll_tab1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_tab2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_tab3).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_tab1).text = tabsData.tabs[0].name
                findViewById<TextView>(R.id.tv_tab1).tag = tabsData.tabs[0].id
                findViewById<TextView>(R.id.tv_tab2).text = tabsData.tabs[1].name
                findViewById<TextView>(R.id.tv_tab2).tag = tabsData.tabs[1].id
                findViewById<TextView>(R.id.tv_tab3).text = tabsData.tabs[2].name
                findViewById<TextView>(R.id.tv_tab3).tag = tabsData.tabs[2].id
            }
            4->{
                findViewById<LinearLayout>(R.id.ll_tab1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_tab2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_tab3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_tab4).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_tab1).text = tabsData.tabs[0].name
                findViewById<TextView>(R.id.tv_tab1).tag = tabsData.tabs[0].id
                findViewById<TextView>(R.id.tv_tab2).text = tabsData.tabs[1].name
                findViewById<TextView>(R.id.tv_tab2).tag = tabsData.tabs[1].id
                findViewById<TextView>(R.id.tv_tab3).text = tabsData.tabs[2].name
                findViewById<TextView>(R.id.tv_tab3).tag = tabsData.tabs[2].id
                findViewById<TextView>(R.id.tv_tab4).text = tabsData.tabs[3].name
                findViewById<TextView>(R.id.tv_tab4).tag = tabsData.tabs[3].id
            }
            5->{
                findViewById<LinearLayout>(R.id.ll_tab1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_tab2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_tab3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_tab4).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_tab5).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_tab1).text = tabsData.tabs[0].name
                findViewById<TextView>(R.id.tv_tab1).tag = tabsData.tabs[0].id
                findViewById<TextView>(R.id.tv_tab2).text = tabsData.tabs[1].name
                findViewById<TextView>(R.id.tv_tab2).tag = tabsData.tabs[1].id
                findViewById<TextView>(R.id.tv_tab3).text = tabsData.tabs[2].name
                findViewById<TextView>(R.id.tv_tab3).tag = tabsData.tabs[2].id
                findViewById<TextView>(R.id.tv_tab4).text = tabsData.tabs[3].name
                findViewById<TextView>(R.id.tv_tab4).tag = tabsData.tabs[3].id
                findViewById<TextView>(R.id.tv_tab5).text = tabsData.tabs[4].name
                findViewById<TextView>(R.id.tv_tab5).tag = tabsData.tabs[4].id
            }
        }


        // An empty tabs list sets no task id and loads nothing. Otherwise the
        // first tab's id becomes the task id without calling selectTab, so no row gets the checked
        // style until one is tapped. The autoRefresh below then calls refresh(), which loads page
        // 1 for that id.
        if (tabsData.tabs.isEmpty()) return
        // Uses the first tab's id directly, without selectTab, so no cancel of earlier task list
        // requests happens on this path.
        presenter.setTaskId(tabsData.tabs[0].id)
        findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
    }

}
