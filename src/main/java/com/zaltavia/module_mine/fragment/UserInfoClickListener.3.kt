/*
 * On a float-window click, posts a signed user base-info request and hands the reply to
 * UserInfoObserver, which keeps this listener to reach the fragment.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask5FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody

class UserInfoClickListener(val fragment: SkinHomePage5Fragment) :
    PublishTask5FloatWnd.ClickListener {

    override fun click() {
        // A null body is turned into params; the sign is then the MD5 encoding of params with its
        // own length appended.
        val params =
            RetrofitManager.getInstance().getParams(null)
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().commonService.getUserBaseInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserInfoObserver(this))
    }


}
