package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask1FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody

class FloatClickListener(val fragment: SkinHomePage10Fragment) : PublishTask1FloatWnd.ClickListener {
    override fun click() {
        val json = RetrofitManager.getInstance().getParams(null)
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val token = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().commonService
            .getUserBaseInfo(token, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserInfoObserver(this))
    }
}
