package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask3FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody

class UserInfoClickListener(val fragment: OperationHomeSkin3Fragment) : PublishTask3FloatWnd.ClickListener {

    override fun click() {

        val json: String? = RetrofitManager.getInstance().getParams(null)

        val body =
            RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                json
            )

        // request sign: MD5 of the params followed by their length
        val sign = MD5Coder.encode(json + json!!.length)

        RetrofitManager.getInstance().commonService
            .getUserBaseInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserInfoSubscriber(this))
    }
}
