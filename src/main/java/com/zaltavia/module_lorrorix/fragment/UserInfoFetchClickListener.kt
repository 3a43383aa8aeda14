/*
 * On click, requests the user's base info with signed parameters and hands the response to
 * UserInfoObserver.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask9FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody

class UserInfoFetchClickListener(val fragment: OperationHomeSkin9Fragment) : PublishTask9FloatWnd.ClickListener {
	override fun click() {
		val paramDesc = RetrofitManager.getInstance().getParams(null)
		val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramDesc)
		// The signature is the MD5 of the parameter string followed by its length; for example, a
		// 20-character string is hashed with "20" appended.
		val sign: String = MD5Coder.encode(paramDesc + paramDesc.length)

		RetrofitManager.getInstance().commonService.getUserBaseInfo(sign, body)
			.compose(RxAdapter.schedulersTransformer())
			.compose(RxAdapter.exceptionTransformer())
			.subscribe(UserInfoObserver(this))
	}
}
