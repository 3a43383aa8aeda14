package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseWebActivity

/** /moduleMine/WebViewNewActivity: the web page of the "url" extra (the login page's privacy policy and user agreement). */
@Route(path = "/moduleMine/WebViewNewActivity")
class WebViewNewActivity : BaseWebActivity()
