/*
 * Starts from a tap on the profile entry and requests the user's base info. Depending on the
 * reply, it sends the user to real-name verification, to the publishing-notice dialog, to WeChat
 * binding, or to login through the mine view model. Control passes from onClick to
 * UserBaseInfoObserver, which picks exactly one of these outcomes. For the binding branch,
 * WechatAuthListener posts the bind request and hands the reply to BindWechatCodeObserver. Each
 * nested class keeps a back reference to its creator, and the fragment is reached through that
 * chain. The fragment must still be attached when these callbacks run, because requireActivity and
 * requireContext throw otherwise.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.frame.common.observer.BaseObserver
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.dto.BindWechatCodeReq

class ProfileClickListener constructor(val fragment: MainMarketFragment) : View.OnClickListener {

    /**
     * 点击后获取用户基础信息
     * @param v View
     */
    override fun onClick(v: View) {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign header is MD5Coder.encode of the request text with its character count
        // appended, so a text of "{}" is signed as "{}2". The same text is also sent as the body.
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getUserBaseInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserBaseInfoObserver(this))
    }

    /**
     * Runs on the reply to the base-info request and decides the next step from the auth value, a
     * local flag and the union_id.
     */
    class UserBaseInfoObserver constructor(val listener: ProfileClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
        /**
         * 回调下一步
         * @param data T 数据对象
         */

        override fun onNext(data: RespDTO<UserBaseInfoRsp>) {
            val user = data.data.busData
            val auth = data.data.busData.auth
            val fragment = listener.fragment
            // Only an auth value of exactly 1 continues toward login. Any other value shows the
            // real-name tips dialog, whose jump opens verification.
            if (auth == 1) {
                //是否查看过发文注意事项
                val is_look_publish_note = SPUtils.getInstance().get("is_look_publish_note", false)
                if (is_look_publish_note) {
                    // An empty union_id means WeChat is not bound yet. Authorization runs first,
                    // and login happens later in BindWechatCodeObserver if the server does not ask
                    // for a reload.
                    if (user.union_id.isEmpty()) { // 未绑定微信
                        ShareHelper.authorize(fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this, user.id, user.nickname))
                    } else {
                        fragment.getMineViewModel().login(user.id.toInt(), user.nickname, ZbConfigManager.getZbAppId(), user.headimgurl, YjDeviceUtils.getAndroidId(fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(fragment.context), MD5Coder.loginSign(user.id.toInt(), ZbConfigManager.getZbAppId(), ZbConfigManager.getZbAppkey()), user.openid)
                    }
                } else {
                    // Nothing here writes the flag. Completing the dialog only reloads user info
                    // through the view model, rather than repeating this request.
                    PublishNoticeDialog.show(fragment.requireContext(), PublishNoticeCompleteListener(this))
                }
            }else{
                //显示实名认证弹窗
                RealNameTipsDialog.show(fragment.requireContext(), RealNameTipsJumpListener())
            }


        }

        /**
         * Links the notice dialog's completion back to the fragment that owns this observer.
         */
        class PublishNoticeCompleteListener constructor(private val observer: UserBaseInfoObserver) : PublishNoticeDialog.CompleteListener {
            /**
             * 重新获取用户基础信息
             */
            override fun complete() {
                observer.listener.fragment.getMineViewModel()?.loadUserBaseInfo()
            }
        }

        /**
         * Keeps the server-side id and nickname so that BindWechatCodeObserver can log in with
         * them once the bind reply arrives.
         */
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
                // This local nickname is the WeChat name and shadows the property. Only the bind
                // request uses it, while login later uses the stored server nickname.
                val nickname = result["name"]
                val avatar = result["profile_image_url"]
                // A gender value of "男" gives 1, and any other value, including a missing key,
                // gives 2.
                val sex = if (result["gender"] == "男") 1 else 2
                val unionid = result["unionid"]
                // Any key missing from the result map puts a null field into the request.
                val reqDto = BindWechatCodeReq(openid, nickname, avatar, sex, unionid)
                val params = RetrofitManager.getInstance().getParams(reqDto)
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                // Signed the same way as the base-info request in onClick, with the character
                // count appended before encoding.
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
    }
}
