package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Click handler that fetches the user's base info and passes the result to UserInfoSubscriber.
 */
class UserInfoClickListener(val fragment: OperationHomeSkin11_2Fragment) : PublishTask2FloatWnd.ClickListener {
    override fun click() {
        //请求接口获取用户基本信息
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The header is the MD5 of the params string with its length appended, so "{}" is hashed
        // as "{}2".
        val header = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
            .commonService.getUserBaseInfo(header, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserInfoSubscriber(this))
    }
}
