/*
 * Starts the user-info flow when the PublishTask2FloatWnd is clicked. It builds the request params
 * with no extra fields, signs the JSON with MD5Coder.encode over the string plus its length, and
 * posts it to getUserBaseInfo. The subscriber holds this listener, which gives it and the later
 * callbacks access to the fragment.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody

class UserInfoClickListener(val fragment: OperationHomeSkin11_1Fragment) : PublishTask2FloatWnd.ClickListener {
    override fun click() {
        val param = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val sign = MD5Coder.encode(param + param.length)
        RetrofitManager.getInstance().commonService.getUserBaseInfo(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoCallback(this))
    }
}
