package com.zaltavia.module_lorrorix

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.webview.X5WebView

/**
 * The H5 detail page of a grabbed Ayl (aibianxian) CPA task: CpaTaskManager.openTaskDetail opens it with
 * the task detail URL (task id, type and the user's ayl token) under "obj", and the page loads it.
 */
@Route(path = "/moduleCoreLorrorix/AylDetailActivity", name = "任务详情")
class ListH5FragmentActivity : BaseWebActivity() {

    private var webView: X5WebView? = null

    override fun onBindLayout(): Int = R.layout.activity_zjsw_webview

    override fun enableToolbar(): Boolean = false

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        webView = findViewById(R.id.webView)
    }

    override fun initData() {
        webView?.loadUrl(intent.getStringExtra("obj"))
    }
}
