/*
 * Runs the product search screen: a keyword box, tags for past searches kept per user in the local
 * database, tags for hot words loaded by the view model, and a result list inside a refresh
 * layout. initView chooses the start state from the "obj" extra. If the extra has text, the screen
 * opens on results. If not, it focuses the input and raises the keyboard. initView also loads the
 * stored history. performSearch is the single path from the keyboard, button and tag taps: it sets
 * the keyword, starts the search, updates historyList and writes it back to the user record.
 * LiveData observers fill the hot-word tags and the result list.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.core.os.HandlerCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_db.entity.Search
import com.zaltavia.module_db.entity.User
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_HomeAdapter
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.SearchViewModel
import com.zaltavia.utils.SoftInputUtil
import com.zaltavia.utils.SoftKeyBoardListener
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import com.zaltavia.frame.common.router.RouteNavigator

import kotlinx.android.synthetic.main.activity_ecommerce_search.*
import kotlinx.android.synthetic.main.e_commerce_activity_search_title.*

import java.util.ArrayList

/**
 * 搜索
 */
@Route(name = "电商搜索首页", path = "/moduleCoreE_Commerce/E_CommerceSearchActivity")
class E_CommerceSearchActivity : BaseMvvmRefreshActivity<ViewDataBinding, SearchViewModel>() {

    /**
     * Set in initView and force-unwrapped in onClick and performSearch, so initView must run
     * before any click or search.
     */
    private var greenDaoManager: GreenDaoManager? = null
    /**
     * Either the first stored row for the current user id or a new User that has not been saved
     * yet; it is saved on the first search or when history is cleared.
     */
    private var user: User? = null
    private var historyAdapter: TagAdapter<Search>? = null
    private var hotAdapter: TagAdapter<String>? = null
    /**
     * Backs historyAdapter, and tag click positions index into it directly, so every change must
     * be followed by notifyDataChanged to keep positions in line.
     */
    private val historyList = ArrayList<Search>()
    /**
     * Only ever appended to, by the hot-words observer.
     */
    private var hotList = ArrayList<String>()
    private var adapter: E_C_HomeAdapter = E_C_HomeAdapter(mutableListOf())


    override fun hasTitle(): Boolean {
        // Uses the same test as initView: a non-empty "obj" extra means the screen opens straight
        // on results.
        return !TextUtils.isEmpty(intent.getStringExtra("obj"))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ecommerce_search
    }

    override fun getTitleLayoutId(): Int {
        return R.layout.e_commerce_activity_search_title
    }

    override fun initView() {

        if (!TextUtils.isEmpty(intent.getStringExtra("obj"))) {
            // The extra becomes the first keyword, and making rfs_search visible is what tells
            // initData to run the search.
            mViewModel.setKeyword(intent.getStringExtra("obj")!!)
            findViewById<SmartRefreshLayout>(R.id.rfs_search).visibility = View.VISIBLE
        } else {
            // Posted so the focus request runs after the view is laid out.
            etSearch.post {
                etSearch.requestFocus()
                etSearch.isFocusable = true
                etSearch.isFocusableInTouchMode = true
            }
            // The keyboard is raised on the main looper 200 ms later, with token 0, to give the
            // focus request time to land.
            HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {
                SoftInputUtil.showSoftInput(etSearch)
            }, 0, 200L)
        }
        StatusBarUtils.transparencyBar(this, true)
        //获取数据库用户信息
        greenDaoManager = GreenDaoManager.getInstance(this)
        // Looks up rows by the current user id as a string, and only the first row is used.
        val data = greenDaoManager!!.queryUserDate(TokenManager.getUseID().toString())
        if (data.isNotEmpty()) {
            user = data[0]
            //查询历史搜索
            if (user!!.searchList != null && user!!.searchList.size > 0 && user!!.searchList[0] != null) {
                historyList.addAll(user!!.searchList)
                //默认显示
                historyGroup.visibility = View.VISIBLE
            } else {
                historyGroup.visibility = View.GONE
            }
        } else {
            //第一次设置数据
            user = User()
            historyGroup.visibility = View.GONE
        }
        //历史搜索TAG
        historyAdapter = object : TagAdapter<Search>(historyList) {
            override fun getView(parent: FlowLayout, position: Int, t: Search?): View {
                val view = layoutInflater.inflate(
                    R.layout.e_commerce_flowlayout_search,
                    flowHistory,
                    false
                ) as TextView
                view.text = t?.name
                return view
            }
        }
        flowHistory.adapter = historyAdapter
        //热门搜索TAG
        hotAdapter = object : TagAdapter<String>(hotList) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                val view = layoutInflater.inflate(
                    R.layout.e_commerce_flowlayout_search,
                    flowHistory,
                    false
                ) as TextView
                view.text = t
                return view
            }
        }
        flowHot.adapter = hotAdapter
        //列表数据
        rv_search.adapter = adapter


    }

    override fun initData() {
        // rfs_search visibility acts as the flag set by initView when a keyword came in through
        // the extra.
        if (rfs_search.visibility == View.VISIBLE) {
            mViewModel.search()
        }
        // Hot words are requested whether or not a search runs.
        mViewModel.loadHotWords()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        // Showing the keyboard clears the results and hides the refresh layout so the tags show
        // while typing; hiding it drops focus from the input.
        SoftKeyBoardListener(this).setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardHide(height: Int) {
                etSearch.clearFocus()
                etSearch.isFocusable = false
            }

            override fun keyBoardShow(height: Int) {
                etSearch.isFocusable = true
                etSearch.isFocusableInTouchMode = true
                etSearch.requestFocus()
                mAdapter.setNewInstance(null)
                mRefreshLayout.visibility = View.GONE
            }
        })

        // Returns false so the EditText still gets its default touch handling after focus is
        // forced on.
        etSearch.setOnTouchListener { v, event ->
            etSearch.isFocusable = true
            etSearch.isFocusableInTouchMode = true
            etSearch.requestFocus()
            false
        }
        // Acts only on key-up, so one Enter press starts one search; returning true consumes the
        // event.
        etSearch.setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                performSearch(view, etSearch.text.toString())
                true
            } else {
                false
            }
        }
        flowHistory.setOnTagClickListener { view, position, parent ->
            val name= historyList[position].name
            performSearch(view, name)
            true
        }
        flowHot.setOnTagClickListener { view, position, parent ->
            val name =  hotList[position]
            performSearch(view, name)
            true
        }

        // this.adapter is needed because the lambda parameter named adapter hides the field.
        adapter.setOnItemClickListener { adapter, view, position ->
            RouteNavigator.navigateWithId(
                "/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity",

                    this.adapter.data[position].id
            )
        }
        listOf(btnBack, tvGoClassfy, btnSearch, btnDel).forEach { it.setOnClickListener(this) }
    }

    override fun onClick(view: View) {
        when (view) {
            btnBack -> {
                // The first back press closes the result panel, and the next one finishes the
                // activity.
                if (rfs_search.visibility == View.VISIBLE) {
                    rfs_search.visibility = View.GONE
                } else {
                    finishActivity()
                }
            }
            tvGoClassfy -> {
                //跳转分类界面
                RouteNavigator.startActivity(this,E_CommerceClassfyActivity::class.java)
                finishActivity()
            }
            btnSearch -> {
                performSearch(view, etSearch.text.toString())
            }
            // Clears the list on screen and also saves an empty list on the user record, so the
            // cleared state stays after a restart.
            btnDel -> {
                //清除历史搜索
                historyList.clear()
                historyAdapter?.notifyDataChanged()
                user!!.searchList = mutableListOf()
                greenDaoManager!!.updateUserDate(user!!)
                historyGroup.visibility = View.GONE
            }
        }
    }

    private fun performSearch(v: View?, search: String) {
        // Only an empty string is rejected; a string of spaces still runs a search.
        if (TextUtils.isEmpty(search)) {
            ToastUtil.showToast(
                "搜索内容不能为空!"
            )
        } else {
            // Written back into the box so the history check below compares the same text that was
            // searched.
            etSearch.setText(search)
            //搜索
            mViewModel.setKeyword(search)
            showLoading(true)
            mViewModel.search()
            //隐藏键盘
            SoftInputUtil.hideSoftInput(v)
            mRefreshLayout.visibility = View.VISIBLE
            //历史搜索包裹布局
            historyGroup.visibility = View.VISIBLE
            // A name already in history is left where it is, not moved to the front. Example: with
            // 15 entries, a new keyword removes index 14 and is inserted at index 0, so the size
            // stays 15.
            if (historyList.none { it.name == etSearch.text.toString() }) {
                if (historyList.size == 15) {
                    //移除最后一个index
                    historyList.removeAt(historyList.size - 1)
                }
                //添加
                historyList.add(0, Search(etSearch.text.toString()))
                //刷新适配器
                historyAdapter!!.notifyDataChanged()
                // Sets the id so that a new User built in initView is stored under the current
                // user.
                user!!.user_id = TokenManager.getUseID().toString()
                user!!.searchList = historyList
                //数据库保存
                greenDaoManager!!.updateUserDate(user!!)
            }
        }
    }

    /**
     * 返回 SmartRefreshLayout
     */
    override fun getRefreshLayout(): SmartRefreshLayout {
        return rfs_search
    }

    /**
     * 监听 LiveData
     */
    override fun initViewObservable() {
        mViewModel.getHotWordsLiveData().observe(this, {
            hotList.addAll(it)
            hotAdapter?.notifyDataChanged()
        })
        mViewModel.getDefaultResultLiveData().observe(this, {
            setListData(it.list, it.totalNum > 1)
        })
        // Search results go to the list, and the second argument is true only when totalNum is
        // positive.
        mViewModel.getSearchResultLiveData().observe(this, {
            setListData(it.list, it.totalNum > 0)
        })
    }

    override fun getListAdapter(): BaseQuickAdapter<*, *> {
        return adapter
    }

    /**
     * Paging for this list starts at page 0.
     */
    override fun getStartPage(): Int {
        return 0
    }

    /**
     * 返回 ViewModelProvider.Factory
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The shared factory instance is force-unwrapped, so a null from getInstance would throw
        // here.
        return HomeModelFactory.getInstance(application)!!
    }

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }
}
