package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask7FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody

class UserInfoClickListener(
  private val fragment: OperationHomeSkin7Fragment,
) : PublishTask7FloatWnd.ClickListener {
  override fun click() {
    // The request carries only the common parameters. The header is the MD5 of the JSON with its
    // length appended, so a 40-character body hashes body + "40".
    val params = RetrofitManager.getInstance().getParams(null)
    val body =
      RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
    RetrofitManager.getInstance()
      .getCommonService()
      .getUserBaseInfo(MD5Coder.encode(params + params.length), body)
      .compose(RxAdapter.schedulersTransformer())
      .compose(RxAdapter.exceptionTransformer())
      .subscribe(UserInfoSubscriber(fragment))
  }
}
