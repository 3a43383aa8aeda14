package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseWebActivity

/** /moduleMine/WebViewVideoActivity: the web page of the "url" extra (the video task links of the task pages). */
@Route(path = "/moduleMine/WebViewVideoActivity")
class WebViewVideoActivity : BaseWebActivity()
