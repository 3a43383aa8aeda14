package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * A click fetches the user's base info, and UserInfoObserver decides the next step.
 */
class FloatWndClickListener(val fragment: SkinHomePage11_1Fragment) : PublishTask2FloatWnd.ClickListener {
    override fun click() {
        val jsonStr: String = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            jsonStr
        )
        // The sign is MD5 of the JSON plus its length, the same scheme as the bind request.
        val sign = MD5Coder.encode(jsonStr + (jsonStr.length))
        RetrofitManager.getInstance().commonService.getUserBaseInfo(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserInfoObserver(this))
    }
}
