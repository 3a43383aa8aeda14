/*
 * Builds a LoginZbReq from the profile that TokenManager stores plus the device ids.
 * RetrofitManagerZb turns it into JSON, which is sent to CommonService.loginZb as the body and
 * hashed again as a header value. The subscription is kept so that a destroy of the owner cancels
 * it. Only onNext writes the LiveData.
 */
package com.zaltavia.frame.api.http

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ad.duoyou.ZbConfigManager
import app.common.util.device.YjDeviceUtils
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.dto.LoginZbReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * One ZB (crowdsourcing) login for the signed-in user, as [TokenManager.openObserver] starts it:
 * the stored user id and WeChat profile, the device ids and the ZB app id, signed with
 * MD5Coder.loginSign. The answer is posted to [token]; a failed login posts nothing.
 */
class ZbLoginObserver(private val context: Context, private val owner: LifecycleOwner) {

    /**
     * This holder is private, so only this class can set a value. Observers see it through the
     * read-only token.
     */
    private val tokenData = MutableLiveData<LoginZbData>()

    val token: LiveData<LoginZbData>
        get() = tokenData

    /**
     * Set in onSubscribe. If the owner is destroyed before that, there is nothing to dispose.
     */
    private var disposable: Disposable? = null

    internal fun start() {
        val userId = TokenManager.getUseID()
        val appId = ZbConfigManager.getZbAppId()
        // The arguments are positional and fill LoginZbReq in declaration order, from user_id to
        // openid. device_info keeps its null default.
        val req = LoginZbReq(
            userId,
            TokenManager.getNickname(),
            appId,
            TokenManager.getHeadimgurl(),
            YjDeviceUtils.getAndroidId(context),
            DeviceIdUtils.getOaid(),
            UTDevice.getUtdid(context),
            MD5Coder.loginSign(userId, appId, ZbConfigManager.getZbAppkey()),
            TokenManager.getOpenid()
        )
        val params = RetrofitManagerZb.getInstance().getParamsZb(req)
        val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
        // start must run on the main thread, because LifecycleRegistry checks that addObserver is
        // called there.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposable?.dispose()
            }
        })
        // The hash covers the JSON with its length appended as text. For example, a 120-character
        // body is hashed as the JSON followed by "120".
        RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
            .loginZb(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : Observer<RespDTO<LoginZbData>> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: RespDTO<LoginZbData>) {
                    // observeOn delivers this on the main thread, so setting value directly is
                    // allowed. t.data stays null when the answer has no payload.
                    tokenData.value = t.data
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }
}
