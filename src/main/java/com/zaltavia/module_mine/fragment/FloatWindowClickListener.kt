/*
 * Handles a click on the publish-task floating window by fetching the user's base info and
 * deciding how to continue from it. click posts a signed request, and UserInfoSubscriber routes
 * the response. Users whose auth is not 1 are sent to real-name verification. Others may see a
 * notice dialog first, then either log in directly or, when union_id is empty, start WeChat
 * authorization. The WechatAuthListener classes bind the authorized WeChat profile, and
 * BindWechatSubscriber then either clears the token and leaves, or reloads user info and logs in.
 * The fragment is passed down every step to supply the context, activity and view model.
 */
package com.zaltavia.module_mine.fragment

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.floatView.PublishTask4FloatWnd
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import ad.duoyou.ZbConfigManager
import okhttp3.MediaType
import okhttp3.RequestBody

// 发布任务悬浮窗点击：获取用户基础信息
class FloatWindowClickListener(private val fragment: SkinHomePage4Fragment) : PublishTask4FloatWnd.ClickListener{
    /**
     * Builds the request body from the JSON returned by getParams(null), and builds the signature
     * sent with it from that same string.
     */
    override fun click() {

        val resultJson = RetrofitManager.getInstance().getParams(null);
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), resultJson);

        //签名
        var toMD5 = resultJson + resultJson.length;
        // The signature is the MD5 of the JSON with its character count appended, so a 7-character
        // body {"a":1} is hashed as {"a":1}7.
        toMD5 = MD5Coder.encode(toMD5);

        // The response passes through the scheduler transformer and then the exception transformer
        // before UserInfoSubscriber receives it.
        RetrofitManager.getInstance().commonService
            .getUserBaseInfo(toMD5,requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserInfoSubscriber(fragment))

    }

    /**
     * Routes the user by the auth flag and a stored preference; it calls requireContext and
     * requireActivity, so the fragment must still be attached when the response arrives.
     */
    class UserInfoSubscriber(private val fragment: SkinHomePage4Fragment
    ): BaseObserver<RespDTO<UserBaseInfoRsp>>(){
        override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
            // The id, nickname, avatar and openid are captured here and handed to whichever
            // listener continues the flow.
            val busData = t.data.busData
            val id = busData.id
            val nickname = busData.nickname
            val openid = busData.openid
            val headimgurl = busData.headimgurl
            val auth = busData.auth

            // Any auth value other than 1 shows the real-name tips dialog instead.
            if (auth == 1) {//1 实名认证
                // A missing preference reads as false, so a user without the stored flag sees the
                // notice dialog first.
                val isLook = SPUtils.getInstance().get<Boolean>("is_look_publish_note", false)
                if (isLook){

                    // An empty union_id leads to WeChat authorization and binding, with login done
                    // later by the bind handler; otherwise login runs immediately.
                    if (busData.union_id.isEmpty()){
                        // This name resolves to the outer
                        // FloatWindowClickListener.WechatAuthListener.
                        ShareHelper.authorize(fragment.requireActivity(),SHARE_MEDIA.WEIXIN,
                            WechatAuthListener(fragment,id,nickname)
                        )
                    }else{
                        // The login signature comes from loginSign over the id, seed and key;
                        // id.toInt() keeps only the low 32 bits of the Long id.
                        SkinHomePage4Fragment.getViewModel(fragment).login(id.toInt(), nickname, ZbConfigManager.getSeed(), headimgurl,
                            YjDeviceUtils.getAndroidId(fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(fragment.context),
                            MD5Coder.loginSign(id.toInt(), ZbConfigManager.getSeed(), ZbConfigManager.getKey()), openid
                        )
                    }
                }else{
                    // After the dialog reports completion, NoticeCompleteListener repeats the same
                    // union_id check.
                    PublishNoticeDialog.show(fragment.requireContext(),
                        NoticeCompleteListener(fragment,busData,id,nickname,headimgurl,openid)
                    )
                }
            } else {
                RealNameTipsDialog.show(fragment.requireContext(),RealNameJumpListener())
            }

        }

        /**
         * Only navigates to the real-name route; the dialog decides when jump is called.
         */
        class RealNameJumpListener : RealNameTipsDialog.OnClick {
            override fun jump() {
                RouteNavigator.navigate("/moduleMine/RealNameActivity")
            }
        }

        /**
         * Holds the values from the user info response so the flow can continue after the notice
         * dialog without another request.
         */
        class NoticeCompleteListener(private val fragment: SkinHomePage4Fragment,
                                     private val busData:UserBaseInfoRsp.BusData,
                                     private val id:Long,
                                     private val nickname:String?,
                                     private val headimgurl:String?,
                                     private val openid:String?):PublishNoticeDialog.CompleteListener{
            override fun complete() {

                // This is the same branch as in onNext, repeated for the path after the notice;
                // keep the two in step when editing.
                if (busData.union_id.isEmpty()){
                    // This name resolves to the nested NoticeCompleteListener.WechatAuthListener,
                    // not to the outer class of the same name.
                    ShareHelper.authorize(fragment.requireActivity(),SHARE_MEDIA.WEIXIN,
                        WechatAuthListener(fragment,id,nickname)
                    )
                }else{
                    SkinHomePage4Fragment.getViewModel(fragment).login(id.toInt(), nickname, ZbConfigManager.getSeed(), headimgurl,
                        YjDeviceUtils.getAndroidId(fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(fragment.context),
                        MD5Coder.loginSign(id.toInt(), ZbConfigManager.getSeed(), ZbConfigManager.getKey()), openid
                    )

                }

            }

            /**
             * Behaves like the outer WechatAuthListener and is the copy used after the notice
             * dialog.
             */
            class WechatAuthListener(private val fragment: SkinHomePage4Fragment, private val id: Long, private val nickname: String?): UMAuthListener{
                override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>) {
                    // Keys missing from the authorization map give null, which is passed into
                    // BindWechatCodeReq unchanged.
                    val openId = p2.get("openid")
                    val name = p2.get("name")
                    val iconurl = p2.get("profile_image_url")
                    val genderStr = p2.get("gender")
                    // Gender is 1 only for an exact match of that string; any other value,
                    // including null, gives 2.
                    val gender = if ("男" ==genderStr){
                        1
                    }else{
                        2
                    }
                    val unionid = p2.get("unionid")
                    val bindWechatCodeReq = BindWechatCodeReq(openId, name, iconurl, gender, unionid)
                    val resultJson = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), resultJson)
                    //签名
                    var toMD5 = resultJson + resultJson.length
                    // Signed the same way as in click: the MD5 of the JSON followed by its length.
                    toMD5 = MD5Coder.encode(toMD5);
                    // The service is created from the Retrofit instance here; the login that
                    // follows uses the avatar and openid from this authorization, not those from
                    // the user info response.
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .bindWxCode(toMD5, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(BindWechatSubscriber(fragment,id,nickname,iconurl,openId))

                }

                /**
                 * Cancel, error and start do nothing, so the flow stops without a bind or login.
                 */
                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                }

                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                }

                override fun onStart(p0: SHARE_MEDIA?) {
                }

                /**
                 * Completes the bind: a reload flag ends the session, otherwise user info is
                 * refreshed and login runs.
                 */
                class BindWechatSubscriber(
                    private val fragment: SkinHomePage4Fragment,
                    private val id: Long,
                    private val nickname: String?,
                    private val headimgurl: String?,
                    private val openid: String?
                ) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        // When reload is true, the saved token is set to an empty string before
                        // routing to LucencyActivity and finishing the host activity.
                        if (t.data.busData.reload) {
                            //如果需要退出登录
                            TokenManager.saveToken("");
                            RouteNavigator.navigate("/zaltavia/LucencyActivity");
                            fragment.requireActivity().finish();
                        } else {
                            // The user info reload is requested before login, and both go through
                            // the same view model.
                            SkinHomePage4Fragment.getViewModel(fragment).loadUserBaseInfo()
                            // A null avatar or openid from authorization becomes an empty string
                            // here.
                            SkinHomePage4Fragment.getViewModel(fragment).login(id.toInt(), nickname, ZbConfigManager.getSeed(), headimgurl ?: "",
                                YjDeviceUtils.getAndroidId(fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(fragment.context),
                                MD5Coder.loginSign(id.toInt(), ZbConfigManager.getSeed(), ZbConfigManager.getKey()), openid ?: ""
                                )
                        }
                    }
                }
            }

        }

    }

    /**
     * This outer authorization handler is used from UserInfoSubscriber.onNext and turns the WeChat
     * profile into a bind request.
     */
    class WechatAuthListener(private val fragment: SkinHomePage4Fragment,private val id:Long,private val nickname:String?):UMAuthListener{
        override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>) {
            val openId = p2.get("openid")
            val name = p2.get("name")
            val iconurl = p2.get("profile_image_url")
            val genderStr = p2.get("gender")
            // Uses the same gender mapping as the nested copy: 1 for the exact match, otherwise 2.
            val gender = if ("男" ==genderStr){
               1
            }else{
                2
            }
            val unionid = p2.get("unionid")
            val bindWechatCodeReq = BindWechatCodeReq(openId, name, iconurl, gender, unionid)
            val resultJson = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), resultJson)
            //签名
            var toMD5 = resultJson + resultJson.length
            toMD5 = MD5Coder.encode(toMD5);
            // The result goes to this class's own BindWechatSubscriber, which receives the
            // authorized avatar and openid.
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .bindWxCode(toMD5, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(BindWechatSubscriber(fragment,id,nickname,iconurl,openId))
        }

        /**
         * Cancel, error and start are no-ops, so nothing further happens after a failed or
         * abandoned authorization.
         */
        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

        }

        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

        }

        override fun onStart(p0: SHARE_MEDIA?) {

        }

        class BindWechatSubscriber(
            private val fragment: SkinHomePage4Fragment,
            private val id: Long,
            private val nickname: String?,
            private val headimgurl: String?,
            private val openId: String?
        ) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
            /**
             * Follows the same rules as the nested BindWechatSubscriber: reload logs out, and
             * otherwise user info is refreshed before login.
             */
            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                if (t.data.busData.reload) {
                    //如果需要退出登录
                    TokenManager.saveToken("")
                    RouteNavigator.navigate("/zaltavia/LucencyActivity")
                    fragment.requireActivity().finish()
                } else {
                    SkinHomePage4Fragment.getViewModel(fragment).loadUserBaseInfo()
                    //登录接口
                    SkinHomePage4Fragment.getViewModel(fragment).login(
                        id.toInt(),
                        nickname,
                        ZbConfigManager.getSeed(),
                        headimgurl ?: "",
                        YjDeviceUtils.getAndroidId(fragment.context),
                        DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(fragment.context),
                        MD5Coder.loginSign(id.toInt(), ZbConfigManager.getSeed(), ZbConfigManager.getKey()),
                        openId ?: ""
                    )
                }
            }
        }
    }
}
