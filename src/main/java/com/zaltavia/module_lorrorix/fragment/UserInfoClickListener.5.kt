package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask8FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 用户信息点击监听
 */
internal class UserInfoClickListener(val fragment: OperationHomeSkin8Fragment) : PublishTask8FloatWnd.ClickListener {

    override fun click() {
        val commonService = RetrofitManager.getInstance().commonService
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        commonService.getUserBaseInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserInfoCallback(this))
    }
}
