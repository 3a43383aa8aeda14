/*
 * Shows a paged task list that loads only after storage and phone-state permissions are granted.
 * Each load first needs a device id. It then signs the request fields with SHA-256, fetches a
 * token, and uses that token to request one page of 100 tasks. The shared `page` counter links
 * pull-to-refresh, which resets it to 1, with the adapter's load-more, which requests the current
 * page. The counter advances after every successful list response. The empty view and the list
 * swap visibility depending on how many items the adapter holds.
 */
package com.zaltavia.module_lorrorix

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.ZjswTaskListData
import com.zaltavia.frame.api.bean.ZjswTokenData
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_lorrorix.adapter.ZjswListAdapter
import com.zaltavia.module_lorrorix.decoration.LorrorixSearchItemDecoration
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeZbASOViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.coder.MD5Coder
import com.alibaba.android.arouter.facade.annotation.Route
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.common.observer.BaseObserver
import ad.duoyou.AppInfoProvider
import kotlinx.android.synthetic.main.activity_zjsw.*

@Route(path = "/moduleCoreLorrorix/ZjswTaskActivity", name = "指尖主页面")

class ZjswTaskActivity : BaseMvvmActivity<ViewDataBinding, HomeZbASOViewModel>() {
    override fun initViewObservable() {

    }

    override fun onBindVariableId(): Int {
        return 0
    }

    // `loadTaskList` runs only when RxPermissions reports that all of these permissions are
    // granted.
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    override fun onBindViewModel(): Class<HomeZbASOViewModel> {
        return HomeZbASOViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(application)!!
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun onBindLayout(): Int {
        return R.layout.activity_zjsw
    }

    override fun initView() {

    }

    override fun initListener() {

    }

    // The adapter starts empty. Its accumulated data decides whether the empty view or the list is
    // shown.
    private var adapter = ZjswListAdapter(ArrayList())

    @SuppressLint("CheckResult")
    override fun initData() {

        StatusBarUtils.transparencyBar(this, true)

        mRecylerview.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecylerview.addItemDecoration(LorrorixSearchItemDecoration(DensityUtils.dp2px(8f)))
        mRecylerview.adapter = adapter
        // Load-more does not fire on its own when the first page is too short to fill the screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadTaskList()
        }

        iv_back.setOnClickListener { finish() }

        refresh.setOnRefreshListener {
            // Resetting to 1 makes the next response replace the list instead of appending to it.
            page = 1
            loadTaskList()
        }
        // The refresh layout's own load-more is turned off because paging is handled by the
        // adapter's load-more module.
        refresh.setEnableLoadMore(false)
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .request(*permissions)
            .subscribe { aBoolean ->
                if (aBoolean) {
                    loadTaskList()
                }
            }
    }

    // The number of the next page to request. It starts at 1, goes up after each list response,
    // and returns to 1 on pull-to-refresh.
    var page = 1

    override fun onResume() {
        super.onResume()
    }


    private fun loadTaskList() {

        var deviceId = DeviceIdUtils.getDeviceId1(this)
        // Without a device id no request is sent. The refresh spinner is stopped and the empty
        // view is shown instead of the list.
        if (TextUtils.isEmpty(deviceId)) {

            refresh.finishRefresh()
            fl_empty.visibility = View.VISIBLE
            mRecylerview.visibility = View.GONE
            return
        }
        //指尖世界

        val mRetrofit = RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java)
        deviceId = DeviceIdUtils.getDeviceId1(this)
        var model = Build.MODEL
        var packageId = AppInfoProvider.getPackageId()
        var userId = TokenManager.getUseID().toString()
        val type = 2
        var system = Build.VERSION.RELEASE
        var versionCode = AppInfoProvider.getVersionCode()
        // The signature joins the fields with & in this fixed order: device id, model, package id,
        // user id, type 2, OS release, version code. It is then hashed with SHA-256. The same
        // values are sent to `getZjToken`, but in a different argument order.
        var encrypt = "$deviceId&$model&$packageId&$userId&$type&$system&$versionCode"
        encrypt = MD5Coder.getSHA256StrJava(encrypt)


        // A fresh token is fetched on every page load, and the list request is only made inside
        // this success callback.
        mRetrofit.getZjToken(
            AppInfoProvider.getPackageId(),
            DeviceIdUtils.getDeviceId1(this),
            TokenManager.getUseID().toString(),
            model,
            system,
            type, encrypt
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<ZjswTokenData>() {
                override fun onNext(t: ZjswTokenData) {

                    val token = t.payload.token

                    // The page size of 100 must stay equal to the 100 checked below, or the end of
                    // the list is detected wrongly.
                    mRetrofit.getZjTaskList(
                        token, page,
                        100
                    )
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<ZjswTaskListData>() {
                            override fun onNext(t: ZjswTaskListData) {

                                refresh.finishRefresh()

                                val data = t.payload.data
                                if (!data.isEmpty()) {
                                    // Page 1 replaces the adapter contents, and later pages are
                                    // appended to them.
                                    if (page == 1) {
                                        adapter.setList(data)
                                    } else {
                                        adapter.addData(data)
                                    }
                                    // A short page marks the end of the list. For example, 100
                                    // items calls `loadMoreComplete`, while 37 items calls
                                    // `loadMoreEnd`.
                                    if (data.size < 100) {
                                        adapter.loadMoreModule.loadMoreEnd()
                                    } else {
                                        adapter.loadMoreModule.loadMoreComplete()
                                    }
                                } else {
                                    // An empty first page clears the old rows. An empty later page
                                    // keeps them and only ends loading.
                                    if (page == 1) {
                                        adapter.setList(data)
                                    }
                                    adapter.loadMoreModule.loadMoreEnd()
                                }


                                if (adapter.data.size == 0) {
                                    fl_empty.visibility = View.VISIBLE
                                    mRecylerview.visibility = View.GONE
                                } else {
                                    fl_empty.visibility = View.GONE
                                    mRecylerview.visibility = View.VISIBLE
                                }
                                // The page advances even after an empty response.
                                page++

                            }
                        })
                }
            })

    }

}
