/*
 * Runs a keyword search over tasks, keeping a search history and showing paged results in a
 * refresh layout. search() checks the input, updates and saves the history, rebuilds the history
 * chips, sets keyword and then starts a refresh. onRefresh loads page 1 and replaces the adapter's
 * list, and onLoadMore appends later pages. Both callbacks share page and keyword, so keyword must
 * be set before autoRefresh is called. History chips rerun the search with their word, and the
 * clear button wipes the history both in storage and in memory.
 */
package com.yj.zbsdk.module.zb

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.ZbTaskInfo
import com.yj.zbsdk.data.ZbTaskInfoData

import app.task.api.ZbSdk
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.LoadListener
import app.task.api.core.refresh.listener.OnRefreshListener
import app.task.api.core.refresh.util.DpUtils
import app.util.LogUtils2
import app.util.ToastUtils
import app.order.OrderSource
import app.ui.JsonStore
import app.task.api.ui.UiResources

import kotlinx.android.synthetic.main.zb_activity_search.*

import org.json.JSONArray

class ZB_SearchActivity : BaseActivity(), LoadListener, OnRefreshListener {
    val sdkManager: JsonStore by lazy {
        JsonStore.of(this)
    }
    /**
     * Defaults to 0 when the intent has no "obj" extra. A value of 1 makes onRefresh show only the
     * empty view.
     */
    val objExtra: Int by lazy {
        intent.getIntExtra("obj", 0)
    }

    // Search history is stored as a JSON array keyed by this class name
    val searchHistory: MutableList<String> by lazy {
        val list = mutableListOf<String>()
        val historyJson =
            sdkManager.getString(ZB_SearchActivity::class.java.canonicalName)

        // A missing or empty stored string leaves the list empty. A stored string that is not
        // valid JSON makes the JSONArray constructor throw a JSONException.
        if (!TextUtils.isEmpty(historyJson)) {
            val jsonArray = JSONArray(historyJson)
            for (i in 0 until jsonArray.length()) {
                val word = jsonArray.getString(i)
                list.add(word)
            }
        }
        list
    }

    /**
     * Starts empty. onRefresh fills it with setList and onLoadMore adds to it with appendItems.
     */
    val adapter by lazy {
        val list = mutableListOf<Any>()
        ZB_TaskAllListAdapter(this, list).apply {
            listener = TaskItemClickListener()
        }
    }
    /**
     * Holds the next page to request. A successful refresh resets it to 1 and then raises it to 2,
     * so the first load-more asks for page 2.
     */
    var page = 1
    var keyword = ""

    override fun getLayoutId(): Int {
        return R.layout.zb_activity_search
    }

    /**
     * Only ZbTaskInfoData items act on a click, and their id is passed to releaseDefaultTask.
     * Items of any other type are ignored.
     */
    class TaskItemClickListener : ZB_TaskAllListAdapter.ItemClickListener {
        override fun <T> onItemClick(data: T, position: Int) {
            if (data is ZbTaskInfoData) {
                ZbSdk.getInstance().releaseDefaultTask(data.id, OrderSource.ORDER.source, 0, "0")
            }
        }
    }

    override fun initData() {
        mRecyclerView.setAdapter(adapter)

        // The focus request and the forced keyboard run one second after initData returns, posted
        // on the main looper, not during setup.
        Handler(Looper.getMainLooper()).postDelayed({
            etSearch.isFocusable = true
            etSearch.isFocusableInTouchMode = true
            etSearch.requestFocus()

            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED)
        }, 1000)
    }

    override fun initListener() {
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)


        // Removes the stored history key and clears the in-memory list. initView then rebuilds the
        // chip area, which ends up empty.
        btnDel.setOnClickListener {
            sdkManager.remove(ZB_SearchActivity::class.java.canonicalName)
            searchHistory.clear()
            initView()
        }

        btnMyBack.setOnClickListener {
            finish()
        }

        // Clearing the text fires afterTextChanged, which hides the results and the cancel button.
        btnCancel.setOnClickListener {
            etSearch.setText("")
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The results stay hidden until a load callback sets the refresh layout visible again.
            // The cancel button shows only while there is text.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    mRefreshLayout.setVisibility(View.GONE)
                }

                btnCancel.setVisibility(if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE)
            }
        })

        //监听回车
        etSearch.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Enter sends both ACTION_DOWN and ACTION_UP. Searching only on ACTION_UP runs the
                // search once per key press, and returning false for every other event lets it
                // through.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        search()
                        return true
                    }
                }
                return false
            }
        })

        btnSearch.setOnClickListener {
            search()
        }


    }

    /**
     * Example of the history order: with ["a","b"], searching "b" gives ["b","a"], and then
     * searching "c" gives ["b","a","c"].
     */
    fun search() {
        if (TextUtils.isEmpty(etSearch.text.toString())) {
            ToastUtils.show("请输入搜索内容！")
            return
        }

        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(etSearch.applicationWindowToken, 0)

        val sameWords = searchHistory.find { it == etSearch.text.toString() }
        // sameWords is non-null only when an equal word is already in the list. The empty check
        // above ensures such a word is never empty.
        if (!TextUtils.isEmpty(sameWords)) {
            searchHistory.remove(sameWords!!)
            searchHistory.add(0, sameWords)
        } else {
            searchHistory.add(etSearch.text.toString())
        }

        // The whole list is serialised again on every search and replaces the stored value under
        // the class name key.
        val jsonArray = org.json.JSONArray()
        for (i in 0 until searchHistory.size)
            jsonArray.put(searchHistory[i])

        sdkManager.putString(ZB_SearchActivity::class.java.canonicalName, jsonArray.toString())


        // keyword is assigned before autoRefresh because onRefresh reads it to build the request.
        initView()
        keyword = etSearch.text.toString()
        mRefreshLayout.autoRefresh()
    }

    /**
     * Clears the flow layout first so that repeated calls do not duplicate chips. One LayoutParams
     * object with 15dp top and right margins is shared by every chip.
     */
    override fun initView() {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, DpUtils.dp2px(15.0f), DpUtils.dp2px(15.0f), 0)

        flowLayout.removeAllViews()
        for (i in searchHistory.indices) {
            val view = TextView(this)
            view.setTextSize(14.0f)
            view.setPadding(DpUtils.dp2px(10.0f), DpUtils.dp2px(8.0f), DpUtils.dp2px(10.0f), DpUtils.dp2px(8.0f))
            view.setText(searchHistory[i])
            view.setMaxEms(10)
            view.setSingleLine()
            view.setBackgroundResource(R.drawable.zb_bg_25dp_white)
            view.setTextColor(UiResources.getColor(R.color.zb_black))
            view.setLayoutParams(params)

            // This path skips search(), so the history is neither reordered nor saved again.
            // Setting the text fires afterTextChanged with a non-empty value, which shows the
            // cancel button.
            view.setOnClickListener {
                keyword = searchHistory[i]
                etSearch.setText(keyword)
                mRefreshLayout.autoRefresh()
            }

            flowLayout.addView(view, params)
        }
    }

    override fun useDefaultSetting(): Boolean {
        return false
    }

    /**
     * Hides the soft keyboard whenever the screen is paused, including a keyboard forced open by
     * initData.
     */
    override fun onPause() {
        super.onPause()

        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(etSearch.applicationWindowToken, 0)
    }

    /**
     * Pull-to-refresh is disabled while a page loads, so a refresh cannot reset page mid-request.
     * It is enabled again in the callback on both the null and non-null paths.
     */
    override fun onLoadMore(refreshLayout: RefreshController) {
        mRefreshLayout.setEnableRefresh(false)
        ZbSdk.getInstance().getZbTaskList(page, keyword, object : ZbSdk.ZbTaskCallback {
            override fun onZbTaskLoaded(info: ZbTaskInfo?) {
                mRefreshLayout.setVisibility(View.VISIBLE)
                // A null result ends the load as failed and leaves page unchanged, so the next
                // load-more asks for the same page.
                if (info == null) {
                    mRefreshLayout.finishLoadMore(false)
                } else {
                    adapter.appendItems(info.getZbTaskInfoData().toMutableList())

                    // Example: currentPage 2 with totalPage 3 allows another load-more and sets
                    // page to 3, while currentPage 3 with totalPage 3 marks that no more data
                    // exists.
                    if (info.currentPage < info.totalPage) {
                        mRefreshLayout.finishLoadMore(true)
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }

                    page++

                }
                mRefreshLayout.setEnableRefresh(true)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshController) {
        // With "obj" == 1 only the empty view is shown, nothing is loaded
        if (objExtra == 1) {
            mRefreshLayout.setEnableLoadMore(false)
            mRefreshLayout.setVisibility(View.VISIBLE)
            mRefreshLayout.finishRefresh()

            ll_no_data.setVisibility(View.VISIBLE)
            return
        }

        page = 1
        // Load-more stays off until the first page arrives. The callback enables it again whether
        // or not info is null.
        mRefreshLayout.setEnableLoadMore(false)
        LogUtils2.e("onRefresh", page.toString() + " ==0.0== " + keyword)

        ZbSdk.getInstance().getZbTaskList(page, keyword, object : ZbSdk.ZbTaskCallback {
            override fun onZbTaskLoaded(info: ZbTaskInfo?) {
                mRefreshLayout.setVisibility(View.VISIBLE)

                // A null result leaves the list, the empty view and page as they were, but the
                // refresh still finishes.
                if (info != null) {
                    if (info.zbTaskInfoData.isEmpty()) {
                        ll_no_data.setVisibility(View.VISIBLE)
                    } else {
                        ll_no_data.setVisibility(View.GONE)
                    }
                    adapter.setList(info.getZbTaskInfoData().toMutableList())

                    // Example: currentPage 1 with totalPage 1 marks no more data, so page 2 is
                    // never requested.
                    if (info.currentPage >= info.totalPage) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }

                    page++
                }

                mRefreshLayout.setEnableLoadMore(true)
                mRefreshLayout.finishRefresh(1000)
            }
        })

    }
}
