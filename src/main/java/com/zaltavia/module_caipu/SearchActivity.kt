/*
 * Recipe search screen: a typed keyword or a tapped history or hot-word tag goes through search()
 * as a CategoryReq to SearchViewModel, and the observed category data fills a two-column staggered
 * list, with ads inserted between recipes. Search history lives in historyList, newest first and
 * capped at 15, and is saved to the local database under the current user id. The keyboard state
 * switches modes: showing it clears and hides the results, while a launch extra "obj" opens
 * straight into results. Ad objects held by list items are released when the screen is destroyed,
 * and also before new data arrives when pageType is 1.
 */
package com.zaltavia.module_caipu

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.ad.banner.AdBannerLoader
import com.zaltavia.ad.manager.AdInsertManager
import com.zaltavia.ad.manager.CategoryController
import com.zaltavia.binding.BR
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.module_ad.data.AdType
import com.zaltavia.module_caipu.adapter.HomeAdapter
import com.zaltavia.module_caipu.databinding.ActivitySearchBinding
import com.zaltavia.module_caipu.decoration.HomeItemDecoration
import com.zaltavia.module_caipu.mvvm.factory.HomeModelFactory
import com.zaltavia.module_caipu.mvvm.viewmodel.SearchViewModel
import com.zaltavia.module_caipu.req.CategoryReq
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_db.entity.Search
import com.zaltavia.module_db.entity.User
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.SoftInputUtil
import com.zaltavia.utils.SoftKeyBoardListener
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.activity_search_title.*

/**
 * 菜谱搜索页面
 */
@Route(path = "/moduleHome/SearchActivity", name = "菜谱搜索页面")
class SearchActivity :
    BaseMvvmRefreshActivity<ActivitySearchBinding, SearchViewModel>() {

    // Set in initView to the stored record for the current user id, or to a new User when none
    // exists; it carries the search history that is saved.
    private var user: User? = null

    private var greenDaoManager: GreenDaoManager? = null

    private var historyAdapter: TagAdapter<Search>? = null

    private var hotAdapter: TagAdapter<String>? = null

    // Backs historyAdapter, newest entry at index 0, at most 15 entries; every change needs
    // historyAdapter.notifyDataChanged() to show.
    private val historyList = arrayListOf<Search>()

    // Backs hotAdapter; its contents are replaced each time hotLiveData emits.
    private var hotList = arrayListOf<String>()

    private var categoryController: CategoryController? = null

    // 广告插入管理器，负责将广告插入到列表中
    var adInsertManager: AdInsertManager? = null

    // True whenever the launching intent carries any extras bundle, even an empty one.
    override fun hasLaunchExtras() = intent.extras != null

    // Applies one page of search results: it releases old ad objects, hands the recipes to
    // setListData, then builds an AdInsertManager that inserts ads into the list and refreshes
    // changed rows.
    fun applyCategoryData(categoryData: CategoryData) {
        // Ad cleanup runs only when the view model's pageType is 1.
        if (viewModel.pageType == 1) {
            (adapter as HomeAdapter).data.forEach {
                if (it.isAd) {
                    // Items whose ad data or type is null are skipped; type "1" destroys the held
                    // csj object, and the other types only show a toast or do nothing.
                    when (it.adData?.type ?: return@forEach) {
                        "1" -> it.adData?.csj?.destroy()
                        "2" -> {
                        }
                        "3" -> ToastUtil.showToast("加载快手信息流")
                        "4" -> ToastUtil.showToast("加载搜狗信息流")
                    }
                }
            }
            (adapter as HomeAdapter).getAdViewLists().clear()
        }
        if (categoryData.busData.isNullOrEmpty()) {
            setListData(categoryData.busData, false)
        } else {
            setListData(categoryData.busData, false)
        }

        val list = (adapter as HomeAdapter).data
        // 菜谱数据中间插入广告
        AdInsertManager(this).apply {
            // The current item count, taken after setListData, and the size of the new page are
            // passed to the manager.
            listPosition(list.size)
            rowSize(categoryData.busData.size)
            inserListener(object : AdInsertManager.InsertListener {
                override fun onInsert(ad: AdType) {
                    // The ad is wrapped as a BusData with isAd set, so it shares the list with
                    // recipes and the release loops can find it.
                    val agentAd = CategoryData.BusData(isAd = true, adData = ad)
                    // An ad is inserted only if its position is inside the current list; with 10
                    // items, an ad at position 10 or 12 is dropped.
                    if (adapter.data.size > ad.position) {
                        // 插入广告
                        adapter.addData(ad.position, agentAd)
                    }
                }
            })
            changeListener(object : AdInsertManager.ChangeListener {
                override fun onChange(index: Int) {
                    // Redraws one row when the manager reports a change, for example once an ad
                    // view is ready.
                    adapter?.notifyItemChanged(index)
                }
            })
            build()
        }
    }

    override fun onBindLayout() = R.layout.activity_search

    override fun onBindTitleLayout() = R.layout.activity_search_title

    override fun onBindVariableId() = BR.viewModel

    override fun onBindViewModel() = SearchViewModel::class.java

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        val application = application
        // Throws if the factory returns null.
        return HomeModelFactory.getInstance(application)!!
    }

    override fun onBindAdapter() = HomeAdapter(arrayListOf())

    override fun getRefreshLayout() = refview

    // The view model is reset only when the results list is showing; recommendations are loaded
    // every time.
    override fun initData() {
        if (refview.visibility == View.VISIBLE) {
            viewModel.reset()
        }

        viewModel.loadRecommend()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        // 监听键盘的状态，当键盘弹出和收起时，监听回调
        SoftKeyBoardListener(this)
            .setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                // Focusability is removed so the field does not keep focus after the keyboard
                // closes; the touch listener below restores it.
                override fun keyBoardHide(height: Int) {
                    etSearch.clearFocus()
                    etSearch.isFocusable = false
                }

                override fun keyBoardShow(height: Int) {
                    etSearch.isFocusable = true
                    etSearch.isFocusableInTouchMode = true
                    etSearch.requestFocus()

                    // Opening the keyboard drops the current results and hides the list, which
                    // brings back the history and hot-word view.
                    adapter.setNewInstance(null)
                    refview.visibility = View.GONE
                }
            })

        // Returning false lets the EditText still handle the touch (cursor, keyboard); this only
        // makes it focusable again.
        etSearch.setOnTouchListener { _, _ ->
            etSearch.isFocusable = true
            etSearch.isFocusableInTouchMode = true
            etSearch.requestFocus()
            false
        }

        // Only the key-up of Enter searches and is consumed; the key-down and all other keys fall
        // through to default handling.
        etSearch.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                search(v, etSearch.text.toString())

                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }

        // 历史记录点击
        flowHistory.setOnTagClickListener { v, position, parent ->
            val name = historyList[position].name
            search(v, name)

            true
        }

        // 热搜词点击
        flowHot.setOnTagClickListener { v, position, parent ->
            search(v, hotList[position])

            true
        }

        // 设置空的点击监听
        adapter.setOnItemClickListener(EmptyItemClickListener)

        // The activity is the listener for all four views, and onClick tells them apart by
        // identity.
        listOf(btnBack, tvGoClassfy, btnSearch, btnDel).forEach { it.setOnClickListener(this) }
    }

    override fun initView() {
        // The banner spans the screen width minus 30 dp, with height at a 45:300 ratio; for
        // example, a 1080 px screen at 3x gives 990 px wide and 990*45/300 = 148 px high (integer
        // division).
        val dWidth = resources.displayMetrics.widthPixels - DensityUtils.dp2px(30F)
        val dHeigh = dWidth * 45 / 300

        fl_banner.apply {
            layoutParams = layoutParams.apply {
                width = dWidth
                height = dHeigh
            }
        }

        // The ad SDK takes dp sizes, so the pixel size is converted back.
        AdBannerLoader.loadBanner(
            this,
            fl_banner,
            DensityUtils.px2dp(dWidth),
            DensityUtils.px2dp(dHeigh),
            object : AdBannerLoader.AdBannerListener {
                // The banner container is shown only after an ad loads, and hidden on error.
                override fun onSuccess(ad: TTNativeExpressAd?) {
                    fl_banner.visibility = View.VISIBLE
                }

                override fun onError() {
                    fl_banner.visibility = View.GONE
                }
            }
        )

        adInsertManager = AdInsertManager(this)

        // Opened with a CategoryReq under "obj", the page searches at once and shows results.
        // Otherwise (a route gives an empty extras bundle) it starts in typing mode.
        if (intent.extras?.containsKey("obj") == true)  {
            // The "obj" extra must be a CategoryReq; any other type makes this cast throw.
            viewModel.requestSearch(intent.extras?.getSerializable("obj") as CategoryReq)
            refview.visibility = View.VISIBLE
        } else {
            // Focus is set after the field is attached, and the keyboard is opened 200 ms later on
            // the main thread, so the field already has focus.
            etSearch.post {
                etSearch.requestFocus()
                etSearch.isFocusable = true
                etSearch.isFocusableInTouchMode = true
            }
            Handler(Looper.getMainLooper()).postDelayed({
                SoftInputUtil.showSoftInput(etSearch)
            }, 200)
        }

        StatusBarUtils.transparencyBar(this, true)

        // 初始化DB对象
        greenDaoManager = GreenDaoManager.getInstance(this)
        // Only the first user returned for the current id is used.
        val users = greenDaoManager!!.queryUserById(TokenManager.useID.toString())
        if (users.isNotEmpty()) {
            user = users[0]
            val searchList = user!!.searchList
            // History stays hidden when the stored list is null or empty, or when its first entry
            // is null.
            if (searchList == null || searchList.size < 1 || searchList[0] == null) {
                // 历史记录为空
                historyGroup.visibility = View.GONE
            } else {
                historyList.addAll(searchList)
                historyGroup.visibility = View.VISIBLE
            }
        } else {
            // A fresh User gets its user_id and history only on the first search, when it is
            // saved.
            user = User()
            historyGroup.visibility = View.GONE
        }

        // 初始化历史记录
        historyAdapter = object : TagAdapter<Search>(historyList) {
            override fun getView(parent: FlowLayout, position: Int, s: Search?): View? {
                val view = layoutInflater.inflate(
                    R.layout.flowlayout_search, flowHistory, false
                ) as TextView

                view.text = s?.name

                return view
            }
        }
        flowHistory.adapter = historyAdapter

        // 初始化热搜
        hotAdapter = object : TagAdapter<String>(hotList) {
            override fun getView(
                parent: FlowLayout,
                position: Int,
                s: String
            ): View? {
                val view = layoutInflater.inflate(
                    R.layout.flowlayout_search, flowHistory, false
                ) as TextView
                view.text = s

                return view
            }
        }
        flowHot.adapter = hotAdapter

        // 列表添加默认样式
        val layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        // Span assignments are recomputed on every scroll state change, so items of uneven height
        // do not leave gaps between the two columns.
        recview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                layoutManager.invalidateSpanAssignments()
            }
        })
        // With no item animator, the notifyItemChanged calls from ad updates redraw rows without
        // change animations.
        recview.itemAnimator = null
        recview.setHasFixedSize(true)
        recview.layoutManager = layoutManager
        // The decoration gets the same column count, 2, as the layout manager, plus an 8 dp value.
        recview.addItemDecoration(
            HomeItemDecoration(
                2,
                DensityUtils.dp2px(8F)
            )
        )
        recview.adapter = adapter

        // 添加列表头部
        adapter.addHeaderView(
            layoutInflater.inflate(
                R.layout.header_search_result,
                recview.parent as ViewGroup,
                false
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        // Each search result either shows a "not found" line with recommendations (isRecommend) or
        // hides both texts; the data is applied to the list in both cases.
        viewModel.categoryLiveData().observe(this, Observer {
            if (it.isRecommend) {
                tvNoContent.visibility = View.VISIBLE
                tvRecommend.visibility = View.VISIBLE
                // The not-found text names the current category's title, or its categoryName when
                // the title is empty.
                val name = if (TextUtils.isEmpty(viewModel.currentCategory().title)) {
                    viewModel.currentCategory().categoryName
                } else {
                    viewModel.currentCategory().title
                }
                tvNoContent.text = "未搜索到"  + name + "的内容"
                // recommendTag is rendered as HTML markup.
                tvRecommend.text = Html.fromHtml(it.recommendTag)
            } else {
                tvNoContent.visibility = View.GONE
                tvRecommend.visibility = View.GONE
            }

            applyCategoryData(it)
        })
        viewModel.hotLiveData().observe(this, Observer {
            hotList.clear()
            hotList.addAll(it.busData)
            hotAdapter?.notifyDataChanged()
        })
    }

    // Shared by Enter, the search button and tag taps; an empty or null keyword only shows a toast
    // and sends no request.
    private fun search(v: View?, search: String?) {
        if (TextUtils.isEmpty(search)) {
            ToastUtil.showToast("搜索内容不能为空!")
        } else {
            // The field is filled so that tag taps show the chosen word; the history entry below
            // is built from this text.
            etSearch.setText(search)

            // 请求搜索
            viewModel.requestSearch(CategoryReq(keyWord = search))

            // 重新加载菜谱数据
            enableRefresh(true)
            // Refresh is enabled and triggered after the request is set, so the refresh loads the
            // new keyword.
            refview.autoRefresh()

            // 收起键盘
            SoftInputUtil.hideSoftInput(v)

            refview.visibility = View.VISIBLE
            historyGroup.visibility = View.VISIBLE

            // 添加历史搜索记录
            if (historyList.none { it.name == etSearch.text.toString() }) {
                // At 15 entries the oldest, at the end, is removed before the new one goes to
                // index 0: 15 → 14 → 15.
                if (historyList.size == 15) {
                    historyList.removeAt(historyList.size - 1)
                }
                historyList.add(0, Search(etSearch.text.toString()))
                historyAdapter!!.notifyDataChanged()

                // 保存历史记录到本地数据库
                user!!.user_id = TokenManager.useID.toString()
                user!!.searchList = historyList
                greenDaoManager!!.saveUser(user!!)
            }
        }
    }

    // Back first hides a visible results list and only closes the page on the next press; going to
    // the classify page also closes this one.
    override fun onClick(v: View) {
        when (v) {
            btnBack -> {
                if (refview.visibility == View.VISIBLE) {
                    refview.visibility = View.GONE
                } else {
                    closePage()
                }
            }
            tvGoClassfy -> {
                RouteNavigator.navigate(this, ClassifyActivity::class.java)
                closePage()
            }
            btnSearch -> {
                search(v, etSearch.text.toString())
            }
            // History is cleared in memory and in the database (an empty list, not null), then its
            // section is hidden.
            btnDel -> {
                historyList.clear()
                historyAdapter?.notifyDataChanged()

                // 保存历史记录到本地数据库
                user!!.searchList = ArrayList()
                greenDaoManager!!.saveUser(user!!)

                historyGroup.visibility = View.GONE
            }
        }
    }

    // Releases ad objects the same way applyCategoryData does, but without the pageType check,
    // then empties the adapter's ad view list.
    override fun onDestroy() {
        super.onDestroy()

        categoryController?.destroy()
        (adapter as HomeAdapter).data.forEach {
            if (it.isAd) {
                when (it.adData?.type ?: return@forEach) {
                    "1" -> it.adData?.csj?.destroy()
                    "2" -> {
                    }
                    "3" -> ToastUtil.showToast("加载快手信息流")
                    "4" -> ToastUtil.showToast("加载搜狗信息流")
                }
            }
        }
        (adapter as HomeAdapter).getAdViewLists().clear()
    }
}
