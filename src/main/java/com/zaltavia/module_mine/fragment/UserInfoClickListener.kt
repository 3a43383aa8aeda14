/*
 * Handles a tap on the publish-task floating window by requesting the user's basic info and
 * handing the reply to a UserInfoSubscriber built with this listener. The request body and its
 * api_token both come from the same JSON string.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 点击发布任务悬浮窗后的交互
 */
class UserInfoClickListener(val fragment: SkinHomePage2Fragment) : PublishTask2FloatWnd.ClickListener {

    override fun click() {
        // 请求用户基础信息
        val json = RetrofitManager.getInstance().getParams(null)
        //参数及其长度的MD5值, 作为api_token
        val api_token = MD5Coder.encode(json + json.length)
        //创建一个RequestBody(参数1: 数据类型 参数2:String类型的json数据)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val commonService = RetrofitManager.getInstance().commonService
        // Thread switching and server-result preprocessing run before UserInfoSubscriber sees the
        // reply.
        commonService.getUserBaseInfo(api_token, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer()) //对服务器返回的结果预处理
                .subscribe(UserInfoSubscriber(this))
    }

}
