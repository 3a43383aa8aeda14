/*
 * When the publish float window is clicked, requests the user's base info with no request object
 * and hands the reply to UserInfoObserver. That observer keeps this listener to reach the
 * fragment.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask3FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody

class UserInfoClickListener(
    val fragment: SkinHomePage3Fragment
) : PublishTask3FloatWnd.ClickListener {

    override fun click() {
        val params: String = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Signed as MD5 of params followed by its length, the same scheme the other requests here
        // use.
        val signed = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().commonService.getUserBaseInfo(signed, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserInfoObserver(this))
    }
}
