/*
 * On a click, requests the user's base info and hands the reply to UserInfoObserver, which picks
 * the real-name, notice or login step.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask9FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody

class FloatWndClickListener(val fragment: MainMarket2FragmentNew) :
    PublishTask9FloatWnd.ClickListener {

    override fun click() {
        val params = RetrofitManager.getInstance().getParams(null)
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The token is the MD5 of the params text with its length appended; for example, params
        // "abc" is encoded as "abc3".
        val apiToken = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().commonService
            .getUserBaseInfo(apiToken, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserInfoObserver(this))
    }
}
