package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

class ProfileClickListener constructor(val fragment: MainMarketFragment) : View.OnClickListener {

    /**
     * 点击后获取用户基础信息
     * @param v View
     */
    override fun onClick(v: View) {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getUserBaseInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserBaseInfoObserver(this))
    }
}
