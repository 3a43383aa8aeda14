/*
 * Starts the publish flow when a float is clicked by requesting the user's base info with a signed
 * request. The reply goes to UserBaseInfoSubscriber, which keeps this listener so that it can
 * reach the fragment.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask1FloatWnd
import com.zaltavia.view.floatView.PublishTask4FloatWnd
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import okhttp3.MediaType
import okhttp3.RequestBody

/** The publish float's click on a home skin (skin 2's and skin 4's floats). */
class PublishTaskClickListener(val fragment: BaseMvvmFragment<*, HomeViewModel>) :
    PublishTask1FloatWnd.ClickListener, PublishTask4FloatWnd.ClickListener {

    override fun click() {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign is the MD5 of the JSON params with their length appended; for example, params
        // of 20 characters are hashed as params followed by "20".
        val sign = MD5Coder.encode(params + params.length)
        // The two RxAdapter transformers are applied in order, and then the call is subscribed.
        RetrofitManager.getInstance().commonService.getUserBaseInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserBaseInfoSubscriber(this))
    }

}
