package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseWebActivity

/** /moduleMine/WebViewActivity: the web page of the "url" extra (the mine pages' about, privacy, agreement and help links). */
@Route(path = "/moduleMine/WebViewActivity")
class WebViewActivity : BaseWebActivity()
