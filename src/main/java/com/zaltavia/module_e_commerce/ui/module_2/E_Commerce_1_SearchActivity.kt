/*
 * Runs a product search screen with two tag clouds, saved search history and hot searches, above a
 * paged result list inside rfs_search. The history comes from the local GreenDao user record for
 * the current token's user id, and the hot terms come from SearchViewModel through
 * observeViewModel. Pressing Enter, pressing btnSearch or tapping a tag all go through search().
 * It sets the view model's key, refreshes the results and puts the new term at the front of the
 * history, which is then saved back to the database. search() and btnDel dereference user,
 * greenDaoManager and habitualHotAdapter with !!, so initView must have assigned them before any
 * of these run.
 */
package com.zaltavia.module_e_commerce.ui.module_2

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.os.HandlerCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.router.RouteNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_db.entity.Search
import com.zaltavia.module_db.entity.User
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_1_SearchAdapter
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.SearchViewModel
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceClassfyActivity
import com.zaltavia.utils.SoftInputUtil
import com.zaltavia.utils.SoftKeyBoardListener
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_ecommerce_search_1.*
import kotlinx.android.synthetic.main.e_commerce_activity_search_title_1.*

/**
 * 电商搜索首页1
 */
@Route(path = "/moduleCoreE_Commerce/E_Commerce_1_SearchActivity", name = "电商搜索首页1")
class E_Commerce_1_SearchActivity : BaseMvvmRefreshActivity<ViewDataBinding, SearchViewModel>() {
    // Either the first stored user row for the current token id or a new User() when none exists;
    // its searchList is where history is saved.
    private var user: User? = null
    private var greenDaoManager: GreenDaoManager? = null
    private var habitualHotAdapter: TagAdapter<Search>? = null
    private var hostAdapter: TagAdapter<String>? = null
    // History terms shown by flowHistory, newest first, because search() inserts at index 0.
    private val hotLabelList = ArrayList<Search>()
    // Hot terms shown by flowHot; the observer appends to it, so every emission adds to the
    // entries already present.
    private var currentHotList = ArrayList<String>()
    private var recyclerAdapter = E_C_1_SearchAdapter(arrayListOf())

    // True only when the screen was opened with a non-empty "obj" extra, the same test initView
    // uses.
    override fun hasSearchExtra(): Boolean {
        return !TextUtils.isEmpty(intent.getStringExtra("obj"))
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_ecommerce_search_1
    }

    // Results are fetched on open only when initView made rfs_search visible, which happens only
    // with an "obj" extra; hot searches always load.
    override fun initData() {
        if (rfs_search.visibility == View.VISIBLE) {
            viewModel.refreshData()
        }
        viewModel.loadHotSearch()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        // While the keyboard is up, the result adapter is emptied and mRefreshLayout hidden, so
        // the tag clouds show; hiding the keyboard drops focus.
        SoftKeyBoardListener(this).setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                //键盘显示
                etSearch.isFocusable = true
                etSearch.isFocusableInTouchMode = true
                etSearch.requestFocus()
                mAdapter.setNewInstance(null)
                mRefreshLayout.visibility = View.GONE
            }

            override fun keyBoardHide(height: Int) {
                etSearch.clearFocus()
                etSearch.isFocusable = false
            }
        })
        // Restores focusability that keyBoardHide removed; returning false lets the default touch
        // handling continue.
        etSearch.setOnTouchListener { v, event ->
            etSearch.isFocusable = true
            etSearch.isFocusableInTouchMode = true
            etSearch.requestFocus()
            false
        }
        // Reacts only on ACTION_UP, so one Enter press starts one search instead of one for down
        // and one for up.
        etSearch.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                search(v, etSearch.text.toString())
                true
            } else {
                false
            }
        }
        // The position indexes hotLabelList, the same list the history adapter displays.
        flowHistory.setOnTagClickListener { view, position, parent ->
            val searchKey = hotLabelList[position].name
            search(view, searchKey)
            true
        }
        flowHot.setOnTagClickListener { view, position, parent ->
            val searchKey = currentHotList[position]
            search(view, searchKey)
            true
        }
        recyclerAdapter.setOnItemClickListener { adapter, view, position ->
            RouteNavigator.navigateWithId("/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity", recyclerAdapter.data[position].id)
        }
        // These four views are handled in onClick below.
        listOf(btnBack, tvGoClassfy, btnSearch, btnDel).forEach { it.setOnClickListener(this) }
    }

    // An empty term only shows a toast. Otherwise the term is copied into etSearch, so a tapped
    // tag appears in the box, and a refresh starts. A term already in the history is neither added
    // again nor moved. For example, with [a, b], searching b leaves the list unchanged, while
    // searching c gives [c, a, b].
    private fun search(v: View?, search: String) {
        if (TextUtils.isEmpty(search)) {
            ToastUtil.showToast("搜索内容不能为空!")
        } else {
            etSearch.setText(search)
            viewModel.setSearchKey(search)
            setRefreshing(true)
            viewModel.refreshData()
            SoftInputUtil.hideSoftInput(v)
            mRefreshLayout.visibility = View.VISIBLE
            historyGroup.visibility = View.VISIBLE
            // After the setText above, etSearch's text equals search.
            if (!hotLabelList.any { hotLabel -> hotLabel.name == etSearch.text.toString() }) {
                // With exactly 15 entries the last one, the oldest, is dropped before the new one
                // is inserted, so the count stays at 15.
                if (hotLabelList.size == 15) {
                    hotLabelList.removeAt(hotLabelList.size - 1)
                }
                hotLabelList.add(0, Search(etSearch.text.toString()))
                habitualHotAdapter!!.notifyDataChanged()
                // Sets the id so that a User() created in initView is saved under the current
                // token's user id.
                user!!.user_id = TokenManager.getUseID().toString()
                user!!.searchList = hotLabelList
                greenDaoManager!!.saveUser(user!!)
            }
        }
    }


    override fun initView() {
        // With an "obj" term, the key is set here and initData performs the first refresh. Without
        // one, the box gets focus and the keyboard is shown after a 200 ms delay on the main
        // looper.
        if (!TextUtils.isEmpty(intent.getStringExtra("obj"))) {
            val search = intent.getStringExtra("obj")!!
            viewModel.setSearchKey(search)
            rfs_search.visibility = View.VISIBLE
        } else {
            etSearch.post {
                etSearch.requestFocus()
                etSearch.isFocusable = true
                etSearch.isFocusableInTouchMode = true
            }
            HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {
                SoftInputUtil.showSoftInput(etSearch)
            }, 0, 200)
        }

        StatusBarUtils.transparencyBar(this, true)

        greenDaoManager = GreenDaoManager.getInstance(this)
        val users = greenDaoManager!!.queryUsers(TokenManager.getUseID().toString())
        if (users.isNotEmpty()) {
            this.user = users[0]
            // The history group is hidden when the stored list is null or empty, or when its first
            // element is null.
            if (user!!.searchList == null) {
                historyGroup.visibility = View.GONE
            } else {
                val historyList = user!!.searchList
                if (historyList.size > 0 && historyList[0] != null) {
                    hotLabelList.addAll(historyList)
                    historyGroup.visibility = View.VISIBLE
                } else {
                    historyGroup.visibility = View.GONE
                }
            }

        } else {
            this.user = User()
            historyGroup.visibility = View.GONE
        }
        // Both tag adapters wrap the lists themselves, so later edits show up after
        // notifyDataChanged().
        habitualHotAdapter = object : TagAdapter<Search>(hotLabelList) {

            override fun getView(parent: FlowLayout, position: Int, item: Search?): View {
                val textView = layoutInflater.inflate(R.layout.e_commerce_flowlayout_search, flowHistory,
                        false) as TextView
                textView.text = item?.name
                return textView
            }
        }
        flowHistory.adapter = habitualHotAdapter

        hostAdapter = object : TagAdapter<String>(currentHotList) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {

                val hotView = layoutInflater.inflate(R.layout.e_commerce_flowlayout_search, flowHistory,
                        false) as TextView
                hotView.text = t
                return hotView
            }
        }
        flowHot.adapter = hostAdapter

        rv_search.adapter = recyclerAdapter
    }

    override fun getTitleLayoutId(): Int {
        return R.layout.e_commerce_activity_search_title_1
    }

    // Back first closes a visible result list and leaves the screen only on a second press.
    override fun onClick(v: View) {
        when (v) {
            btnBack -> {
                if (rfs_search.visibility == View.VISIBLE) {
                    rfs_search.visibility = View.GONE
                } else {
                    finishActivity()
                }
            }
            // Opens the category screen and closes this one.
            tvGoClassfy -> {
                RouteNavigator.openActivity(this, E_CommerceClassfyActivity::class.java)
                finishActivity()
            }
            btnSearch -> {
                search(v, etSearch.text.toString())
            }
            btnDel -> // 删除所有历史
            {
                // Clears the in-memory list and saves an empty list, so the history stays empty on
                // the next launch.
                hotLabelList.clear()
                habitualHotAdapter?.notifyDataChanged()
                user!!.searchList = mutableListOf()
                greenDaoManager!!.saveUser(user!!)
                //隐藏
                historyGroup.visibility = View.GONE
            }
            else -> {

            }
        }
    }


    override fun observeViewModel() {
        viewModel.getHotSearchEvent().observe(this, Observer { list ->
            this.currentHotList.addAll(list)
            hostAdapter?.notifyDataChanged()
        })
        // The has-more flag passed to setListData is totalNum > 1 for a refresh and totalNum > 0
        // for a load-more.
        viewModel.getRefreshDataEvent().observe(this, Observer {
            setListData(it.list, it.totalNum > 1)
        })
        viewModel.getLoadMoreDataEvent().observe(this, Observer {
            setListData(it.list, it.totalNum > 0)
        })
    }

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(application)!!
    }

    override fun getRecyclerAdapter(): BaseQuickAdapter<*, *> {
        return recyclerAdapter
    }

    // rfs_search is also the view whose visibility initData and the back button test to decide
    // whether results are showing.
    override fun getRefreshLayout(): SmartRefreshLayout {
        return rfs_search
    }

    override fun getOffsetHeight(): Int {
        return 0
    }


}
