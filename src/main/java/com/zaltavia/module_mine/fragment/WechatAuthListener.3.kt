package com.zaltavia.module_mine.fragment

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

class WechatAuthListener constructor(val observer: UserBaseInfoObserver, val userId: Long, val nickname: String) : UMAuthListener {
    /**
     * 授权开始的回调
     * @param platform 授权平台，具体标示正在授权的平台
     */
    override fun onStart(platform: SHARE_MEDIA?) {
    }

    /**
     * 授权完成的回调
     * @param platform 平台名称，具体标示授权的平台
     * @param action 行为序号，用于行为分类
     * @param result 用于返回授权后回调内容
     */
    override fun onComplete(platform: SHARE_MEDIA?, action: Int, result: MutableMap<String, String>) {
        val openid = result["openid"]
        val nickname = result["name"]
        val avatar = result["profile_image_url"]
        val sex = if (result["gender"] == "男") 1 else 2
        val unionid = result["unionid"]
        val reqDto = BindWechatCodeReq(openid, nickname, avatar, sex, unionid)
        val params = RetrofitManager.getInstance().getParams(reqDto)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .bindWxCode(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(BindWechatCodeObserver(this, avatar, openid))
    }

    /**
     * 授权取消的回调
     * @param platform 平台名称，具体标示授权的平台
     * @param action 行为序号，用于行为分类
     */
    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
    }

    /**
     * 授权发生错误的回调
     * @param platform 平台名称，具体标示授权的平台
     * @param action 行为序号，用于行为分类
     * @param t 错误原因
     */
    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
    }
}
