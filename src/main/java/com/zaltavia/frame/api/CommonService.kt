/*
 * Declares the Retrofit calls used across the app. Each returns an RxJava2 Observable, so nothing
 * is sent until it is subscribed to. Every path is a full URL, which overrides the Retrofit base
 * URL, so one interface reaches several hosts. Most calls send a sign header with a RequestBody
 * and get results wrapped in RespDTO, sometimes with a BusDataDTO inside. Third-party task calls,
 * the crowdsourcing task lists and a few others parse their own types directly. Calls that pass a
 * token header themselves keep it, because the ApiClients interceptor adds its token only when the
 * request has none.
 */
package com.zaltavia.frame.api

import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.api.bean.AnswerUserInfoData
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.EarnCourseConfigData
import com.zaltavia.frame.api.bean.GromoreAwardConfigData
import com.zaltavia.frame.api.bean.InvitationContentData
import com.zaltavia.frame.api.bean.JbqpData
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.Recharge2AutoIncrementData
import com.zaltavia.frame.api.bean.Recharge2GetAutoIncrementData
import com.zaltavia.frame.api.bean.Recharge2IndexData
import com.zaltavia.frame.api.bean.ScanCreateOrderData
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.frame.api.bean.ScanUploadData
import com.zaltavia.frame.api.bean.SkinAwardConfigData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.SkinCpaAwardData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.SkinWalkInfoData
import com.zaltavia.frame.api.bean.StealCoinData
import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.frame.api.bean.TaskCenter4InfoData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.bean.WifiIndexData
import com.zaltavia.frame.api.bean.WifiVideoData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwHasTaskDoData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.bean.ZbRecommendOneInfoData
import com.zaltavia.frame.api.bean.ZfbAuthData
import com.zaltavia.frame.api.bean.ZfbWelfareResultInfoData
import com.zaltavia.frame.api.bean.ZjswTaskListData
import com.zaltavia.frame.api.bean.ZjswTokenData
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.api.bean.ZjzPreviewData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.utils.bean.ZbWxPayBaseData
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app's requests to its own servers (user, crowdsourcing and ID-photo/scan) and the few
 * third-party task APIs the screens call through it. POST bodies are the JSON from
 * RetrofitManager*.getParams(req); the `sign` header is MD5 of that JSON followed by its length.
 */
interface CommonService {

    /** 气泡（悬浮图标）配置 */
    @POST("http://user.api.backend.example/bubble/config")
    fun acquireBubbleConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<BubbleConfigData>>>

    /** 充值页：自动增长金币 */
    @POST("http://user.api.backend.example/recharge2/autoIncrement")
    fun autoInCrement(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<Recharge2AutoIncrementData>>>

    /** 充值页：领取自动增长的金币 */
    @POST("http://user.api.backend.example/recharge2/getAutoIncrement")
    fun getAutoInCrement(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<Recharge2GetAutoIncrementData>>>

    /** 充值页：计算自动增长的金币 */
    @POST("http://user.api.backend.example/recharge2/computeAutoIncrement")
    fun getComputeAutoIncrement(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<Recharge2GetAutoIncrementData>>>

    /** 充值页：金币气泡奖励 */
    @POST("http://user.api.backend.example/recharge2/bubbleAward")
    fun getRecharge2BubbleAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<JbqpData>>>

    /** 充值页首页 */
    @POST("http://user.api.backend.example/recharge2/index")
    fun getRecharge2Index(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<Recharge2IndexData>>>

    /** 填写邀请码绑定上级 */
    @POST("http://user.api.backend.example/invite/bindCode")
    fun bindInviteCode(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<InviteCodeData>>

    /** 填写邀请码（每日赚） */
    @POST("http://user.api.backend.example/invite/bindCodeMdr")
    fun bindInviteCodeMdr(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /** 按设备特征绑定上级 */
    @POST("http://user.api.backend.example/invite/bindParent")
    fun bindParent(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /** 上报剪贴板中的邀请码 */
    @POST("http://user.api.backend.example/invite/uploadCode")
    fun uploadInviteCode(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /** 邀请页内容 */
    @POST("http://user.api.backend.example/invite/content")
    fun getInvitationContent(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<InvitationContentData>>

    /** 绑定微信 */
    @POST("http://user.api.backend.example/user/bindWechat")
    fun bindWxCode(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<BindWechatCodeData>>>

    /** 用户基本信息 */
    @POST("http://user.api.backend.example/user/baseInfo")
    fun getUserBaseInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<UserBaseInfoRsp>>

    /** 注销账号 */
    @POST("http://user.api.backend.example/user/logout")
    fun logout(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<UserBaseInfoRsp>>

    /** 实名认证：发送短信验证码 */
    @POST("http://user.api.backend.example/realName/sendSms")
    fun jmSendSms(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /** 实名认证：提交 */
    @POST("http://user.api.backend.example/realName/verify")
    fun jmRealName(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /** 实名认证（应用市场版本） */
    @POST("http://user.api.backend.example/realName/market")
    fun realNameForMarket(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /** 领奖前获取一次性 token */
    @POST("http://user.api.backend.example/skin/token")
    fun getToken(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinTokenData>>

    /** 抢币：获取领奖 token */
    @POST("http://user.api.backend.example/stealCoin/token")
    fun stealCoinConsumeToken(@Header("android_id") androidId: String, @Header("sign") sign: String, @Query("award_id") awardId: String, @Query("android_id") android_id: String, @Query("oaid") oaid: String, @Query("utdid") utdid: String): Observable<RespDTO<SkinTokenData>>

    /** 抢币 */
    @POST("http://user.api.backend.example/stealCoin/steal")
    fun stealCoin(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<StealCoinData>>

    /** 能否领取奖励 */
    @POST("http://user.api.backend.example/skin/canGetAward")
    fun skinCanGetAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinCanAwardData>>

    /** 领取奖励 */
    @POST("http://user.api.backend.example/skin/getAward")
    fun skinGetAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinAwardData>>

    /** 领取 CPA 任务奖励 */
    @POST("http://user.api.backend.example/skin/getCpaAward")
    fun skinGetCpaAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinCpaAwardData>>

    /** 签到：今日能否领取 */
    @POST("http://user.api.backend.example/skin/sign/canGet")
    fun skinSignCanGet(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinSignData>>

    /** 签到：领取 */
    @POST("http://user.api.backend.example/skin/sign/get")
    fun skinSignGet(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinSignData>>

    /** CPA 体验任务 */
    @POST("http://user.api.backend.example/skin/virtualTask")
    fun getVirtualTask(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinCpaTaskData>>

    /** 皮肤首页配置 */
    @POST("http://user.api.backend.example/config/skin/home")
    fun getSkinHomeConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinConfigData>>

    /** 皮肤奖励配置 */
    @POST("http://user.api.backend.example/skin/rewardConfig")
    fun getSkinRewardConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<SkinAwardConfigData>>>

    /** 看视频领奖励 */
    @POST("http://user.api.backend.example/skin/videoAward")
    fun getVideoAwardForSkinTest(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<WelfareResultInfoData>>

    /** 广告奖励配置 */
    @POST("http://user.api.backend.example/adAward/config")
    fun getAdAwardConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinWalkInfoData>>

    /** 福利页广告奖励配置 */
    @POST("http://user.api.backend.example/adAward/newConfig")
    fun getAdAwardNewConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<WelfareInfoData>>

    /** 福利页广告奖励 */
    @POST("http://user.api.backend.example/adAward/welfare")
    fun getWelfareAdAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<WelfareResultInfoData>>

    /** 支付宝福利广告奖励 */
    @POST("http://user.api.backend.example/adAward/zfbWelfare")
    fun getZfbWelfareAdAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ZfbWelfareResultInfoData>>

    /** 支付宝福利红包配置 */
    @POST("http://user.api.backend.example/zfb/packageConfig")
    fun getZfbPackageConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<WelfareInfoData>>

    /** 支付宝授权信息 */
    @POST("http://user.api.backend.example/zfb/authInfo")
    fun getAuthInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<ZfbAuthData>>>

    /** 支付宝用户信息 */
    @POST("http://user.api.backend.example/zfb/userInfo")
    fun getAliUserInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<ZfbAuthData>>>

    /** 气泡奖励 */
    @POST("http://user.api.backend.example/bubble/complete")
    fun completeBubbleAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<WelfareResultInfoData>>

    /** 聚合广告奖励 */
    @POST("http://user.api.backend.example/gromore/complete")
    fun completeGromoreAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinAwardData>>

    /** 聚合广告奖励配置 */
    @POST("http://user.api.backend.example/gromore/config")
    fun getGromoreAwardConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<GromoreAwardConfigData>>>

    /** 答题奖励 */
    @POST("http://user.api.backend.example/answer/award")
    fun getAnswerAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<AnswerAwardData>>>

    /** 答题预奖励 */
    @POST("http://user.api.backend.example/answer/preAward")
    fun getPreAnswerAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<AnswerAwardData>>>

    /** 答题用户信息 */
    @POST("http://user.api.backend.example/answer/userInfo")
    fun getAnswerUserInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<AnswerUserInfoData>>>

    /** 完成前置任务 */
    @POST("http://user.api.backend.example/yw/completePreTask")
    fun getCompletePreTask(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<YwTodayCashRewardData>>>

    /** 现金任务首页 */
    @POST("http://user.api.backend.example/yw/cashIndex")
    fun getCashIndex(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<YwCashIndexData>>>

    /** 是否有可做的众包任务 */
    @POST("http://zhongbao.user.api.backend.example/task/hasTaskCanDo")
    fun hasTaskCanDo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<YwHasTaskDoData>>

    /** 赚钱教程配置 */
    @POST("http://user.api.backend.example/config/earnCourse")
    fun getEarnCourseConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<EarnCourseConfigData>>>

    /** 福袋 */
    @POST("http://user.api.backend.example/fudai/show")
    fun getLuckBagHomeData(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<LuckBagData>>>

    /** WiFi 首页 */
    @POST("http://user.api.backend.example/wifi/index")
    fun getWifiIndex(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<WifiIndexData>>>

    /** WiFi 视频奖励 */
    @POST("http://user.api.backend.example/wifi/video")
    fun getWifiVideo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<WifiVideoData>>>

    /** 任务中心 3 */
    @POST("http://user.api.backend.example/taskCenter/v3")
    fun getTaskCenter3Info(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<TaskCenter3InfoData>>>

    /** 任务中心 4 */
    @POST("http://user.api.backend.example/taskCenter/v4")
    fun getTaskCenter4Info(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<TaskCenter4InfoData>>>

    /** 新任务中心 */
    @POST("http://user.api.backend.example/taskCenter/new")
    fun getTaskCenterNewInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<TaskCenterInfoNewData>>

    /** 任务中心：开宝箱 */
    @POST("http://user.api.backend.example/taskCenter/completeBox")
    fun completeBoxTask(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<TaskCenterInfoNewData>>

    /** 菜谱列表 */
    @POST("http://user.api.backend.example/skin/caipu/list")
    fun getSkinCaipuList(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<CategoryData>>

    /** 菜谱分类 */
    @POST("http://user.api.backend.example/skin/caipu/category")
    fun getCategoryList(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<CategoryData>>

    /** 多游推荐任务 */
    @GET("https://api.ads66.com/api/recommends")
    fun getDyRecommendList(@Query("device_ids") device: String, @Query("device_type") type: String, @Query("media_id") mediaId: String, @Query("user_id") userId: String, @Query("page") page: Int, @Query("size") size: Int, @Query("sign") sign: String): Observable<DyTaskData>

    /** 多游任务列表 */
    @GET("http://user.api.backend.example/dy/taskList")
    fun dyTaskList(@Query("android_id") androidId: String, @Query("oaid") oaid: String, @Query("token") token: String, @Query("device_id") deviceId: String, @Query("page") page: Int): Observable<DyTaskData>

    /** 赚金试玩：获取 token */
    @GET("http://zjsw.api.example/api/token")
    fun getZjToken(@Query("package_id") packageId: String, @Query("device_id") deviceId: String, @Query("user_id") userId: String, @Query("model") model: String, @Query("system") system: String, @Query("type") type: Int, @Query("sign") sign: String): Observable<ZjswTokenData>

    /** 赚金试玩：任务列表 */
    @GET("http://zjsw.api.example/api/taskList")
    fun getZjTaskList(@Header("token") token: String, @Query("page") page: Int, @Query("size") size: Int): Observable<ZjswTaskListData>

    /** 赚金试玩：设备是否做过该任务 */
    @GET("http://zjsw.api.example/api/deduplicate")
    fun DeduplicateZjTask(@Header("token") token: String, @Query("ad_id") adId: String, @Query("device_id") deviceId: String): Observable<ZjswTokenData>

    /** 众包：微信支付下单 */
    @POST("http://zhongbao.user.api.backend.example/pay/wechat/{id}")
    fun wechatPay(@Path("id") id: Int, @Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ZbWxPayBaseData>>

    /** 众包：推荐一个任务 */
    @POST("http://zhongbao.user.api.backend.example/task/recommendOne")
    fun getRecommendOne(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ZbRecommendOneInfoData>>

    /** 众包：登录 */
    @POST("http://zhongbao.user.api.backend.example/user/login")
    fun loginZb(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<LoginZbData>>

    /** 证件照配置 */
    @POST("http://zjz.api.backend.example/zjz/config")
    fun getZJZConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<ZjzConfigData>>>

    /** 证件照尺寸详情 */
    @POST("http://zjz.api.backend.example/zjz/detail")
    fun getDetailById(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<ZjzConfigData.Child>>>

    /** 证件照预览 */
    @POST("http://zjz.api.backend.example/zjz/preview")
    fun previewZJZ(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<ZjzPreviewData>>>

    /** 扫描配置 */
    @POST("http://zjz.api.backend.example/scan/config")
    fun getScanConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<ZjzConfigData>>>

    /** 扫描订单列表 */
    @POST("http://zjz.api.backend.example/scan/orders")
    fun getScanOrder(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ScanOrderData>>

    /** 扫描：新建识别订单 */
    @POST("http://zjz.api.backend.example/scan/createOrder")
    fun createOrderSmw(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<ScanCreateOrderData>>>

    /** 扫描：删除订单 */
    @POST("http://zjz.api.backend.example/scan/deleteOrder")
    fun deleteScanOrder(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any?>>

    /** 扫描：保存识别内容 */
    @POST("http://zjz.api.backend.example/scan/updateContent")
    fun updateScanContent(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /** 扫描：保存订单状态 */
    @POST("http://zjz.api.backend.example/scan/updateStatus")
    fun updateScanOrderStatus(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /** 扫描：上传图片 */
    @Multipart
    @POST("http://zjz.api.backend.example/scan/upload")
    fun uploadFileSmw(@Header("sign") sign: String, @Part("description") description: RequestBody, @Part file: MultipartBody.Part): Observable<ScanUploadData>

    /** 领奖前获取一次性 token（带 token 头） */
    @POST("http://user.api.backend.example/skin/token")
    fun vqrGetSkinToken(@Header("token") token: String, @Body req: Any): Observable<RespDTO<SkinTokenData>>

    /** 福利页信息（带 token 头） */
    @POST("http://user.api.backend.example/adAward/newConfig")
    fun welfareInfo(@Header("token") token: String): Observable<RespDTO<WelfareInfoData>>

    // The lorrorix home view model's requests (cash skin homes). Bodies are the JSON from
    // RetrofitManager.getParams(req), signed as above.

    /** 皮肤现金首页 */
    @POST("http://user.api.backend.example/yw/cashSkinIndex")
    fun getCashSkinIndex(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<com.zaltavia.frame.api.bean.YwCashSkinIndexData>>>

    /** 看视频变大（body 可带 id：指定的翻倍卡） */
    @POST("http://user.api.backend.example/yw/bigByVideo")
    fun getBigByVideo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<com.zaltavia.frame.api.bean.YwBigByVideoData>>>

    /** 签到看视频变大 */
    @POST("http://user.api.backend.example/yw/bigSignByVideo")
    fun getBigSignByVideo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<com.zaltavia.frame.api.bean.YwBigSignByVideoData>>>

    /** 领取翻倍卡（body: type） */
    @POST("http://user.api.backend.example/yw/getDoubleCard")
    fun getDoubleCard(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<com.zaltavia.frame.api.bean.YwGetDoubleCardData>>>

    /** 使用翻倍卡提现首页（body: id） */
    @POST("http://user.api.backend.example/yw/withdrawDoubleCardIndex")
    fun getWithdrawDoubleCardIndex(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<com.zaltavia.frame.api.bean.YwWithdrawDoubleCardIndexData>>>

    /** 领取今日/明日现金（body: type） */
    @POST("http://user.api.backend.example/yw/todayCashReward")
    fun getTodayCashReward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<YwTodayCashRewardData>>>

    /** 任务详情（body: 任务 id 与设备信息） */
    @POST("http://user.api.backend.example/yw/taskDetail")
    fun getTaskDetail(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.YwTaskDetailData>>

    /** 进入众包/ASO 任务前的检查 */
    @POST("http://user.api.backend.example/yw/enterAso")
    fun enterAso(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<com.zaltavia.frame.api.bean.YwEnterAsoData>>>

    /** 保活任务列表 */
    @POST("http://user.api.backend.example/yw/keepAliveTasks")
    fun getKeepAliveTasks(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ArrayList<com.zaltavia.frame.api.bean.YwKeepAliveTaskData>>>

    /** 签到红包首页 */
    @POST("http://user.api.backend.example/yw/signIndex")
    fun getSignIndex(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<com.zaltavia.frame.api.bean.YwSignIndexData>>>

    /** 看完视频后下单领奖（body: type） */
    @POST("http://user.api.backend.example/yw/createOrder")
    fun createAwardOrder(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<Any>>>

    /** 版本更新信息 */
    @POST("http://user.api.backend.example/config/version")
    fun getUpdateVersion(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.UpdateVersionData>>

    // Requests of the user centre (module_mine's CommonWorkModel / MineModel)

    /** 通用配置 */
    @POST("http://user.api.backend.example/config/general")
    fun getGeneralData(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<Any>>>

    /** 个人中心菜单配置 */
    @POST("http://user.api.backend.example/config/userCenter")
    fun getUserCenterConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<com.zaltavia.module_mine.data.UserCenterConfigData>>>

    /** 历史上的今天 */
    @GET("http://user.api.backend.example/history/today")
    fun getDayHistory(): Observable<com.zaltavia.module_mine.data.DayHistoryData>

    /** 意见反馈 */
    @POST("http://user.api.backend.example/user/suggestion")
    fun submitSuggestion(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /** 金币明细（分页） */
    @POST("http://user.api.backend.example/income/coinList")
    fun getCoinRecordList(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<com.zaltavia.module_mine.data.IncomeRecordListData>>

    /** 金币排行榜 */
    @POST("http://user.api.backend.example/rank/coin")
    fun getCoinRank(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<com.zaltavia.module_mine.data.RankListData>>>

    /** 金币兑换：金币、余额与兑换比例 */
    @POST("http://user.api.backend.example/coin/exchangeInfo")
    fun getExchangeCoinsInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<com.zaltavia.module_mine.data.ExchangeCoinsData>>>

    /** 金币兑换现金 */
    @POST("http://user.api.backend.example/coin/exchange")
    fun exchangeCoins(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<com.zaltavia.module_mine.data.ExchangeCoinsData>>>

    /** 现金明细（分页） */
    @POST("http://user.api.backend.example/income/cashList")
    fun getCashRecordList(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<com.zaltavia.module_mine.data.IncomeRecordListData>>

    /** 签到信息 */
    @POST("http://user.api.backend.example/sign/info")
    fun getSignInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.SignInfoData>>

    /** 答题闯关详情 */
    @POST("http://user.api.backend.example/answer/challengeDetail")
    fun getAnswerChallengeDetail(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<com.zaltavia.frame.api.bean.AnswerChallengeDetailData>>>

    /** 答题闯关完成 */
    @POST("http://user.api.backend.example/answer/challengeComplete")
    fun getAnswerChallengeComplete(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<com.zaltavia.frame.api.bean.AnswerChallengeCompleteData>>>

    /** 答题详情 */
    @POST("http://user.api.backend.example/answer/detail")
    fun getAnswerDetail(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<com.zaltavia.frame.api.bean.AnswerDetailData>>>

    /** 众包：用户信息 */
    @POST("http://zhongbao.user.api.backend.example/user/info")
    fun getZbUser(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.ZbUserData>>

    /** 众包：会员信息 */
    @POST("http://zhongbao.user.api.backend.example/user/vip_info")
    fun getZbUserVipInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.ZbUserVipInfoData>>

    /** 众包：上传头像图片 */
    @Multipart
    @POST("http://zhongbao.user.api.backend.example/user/uploadHeadImage")
    fun uploadZbHeadImage(@Header("sign") sign: String, @Part file: MultipartBody.Part): Observable<RespDTO<com.zaltavia.frame.api.bean.ZbUploadHeadImageData>>

    /** 众包：更新头像 */
    @POST("http://zhongbao.user.api.backend.example/user/updateHeadImage")
    fun updateZbHeadImage(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /** 众包：提现信息 */
    @POST("http://zhongbao.user.api.backend.example/withdraw/info")
    fun getZbWithdrawInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.ZbWithdrawInfoData>>

    /** 众包：余额充值信息 */
    @POST("http://zhongbao.user.api.backend.example/recharge/info")
    fun getZbBalanceRechargeInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.ZbBalanceRechargeInfoData>>

    /** 众包：创建订单 */
    @POST("http://zhongbao.user.api.backend.example/order/create")
    fun createZbOrder(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.ZbOrderData>>

    /** 众包：任务列表（三个列表各走自己的地址） */
    @POST("http://zhongbao.user.api.backend.example/task/list")
    fun getZbTaskList(@Header("sign") sign: String, @Body params: RequestBody): Observable<com.zaltavia.frame.api.bean.ZbTaskListData>

    /**
     * Same sign and body shape as getZbTaskList. The response is parsed straight into
     * ZbTaskListData, with no RespDTO wrapper.
     */
    @POST("http://zhongbao.user.api.backend.example/task/list/page")
    fun getZbTaskListPage(@Header("sign") sign: String, @Body params: RequestBody): Observable<com.zaltavia.frame.api.bean.ZbTaskListData>

    /**
     * Returns the same type as the two other task-list calls. Only the path differs, so a caller
     * can switch lists without changing how it reads the result.
     */
    @POST("http://zhongbao.user.api.backend.example/task/list/extra")
    fun getZbTaskListExtra(@Header("sign") sign: String, @Body params: RequestBody): Observable<com.zaltavia.frame.api.bean.ZbTaskListData>

    /** 众包：广告任务列表（三个列表各走自己的地址） */
    @POST("http://zhongbao.user.api.backend.example/ad/task/list")
    fun getZbAdTaskList(@Header("sign") sign: String, @Body params: RequestBody): Observable<com.zaltavia.frame.api.bean.ZbAdUserTaskListData>

    /**
     * Same sign, body and ZbAdUserTaskListData result as getZbAdTaskList. Only the path differs.
     */
    @POST("http://zhongbao.user.api.backend.example/ad/task/list/second")
    fun getZbAdTaskListSecond(@Header("sign") sign: String, @Body params: RequestBody): Observable<com.zaltavia.frame.api.bean.ZbAdUserTaskListData>

    /**
     * The third ad task list, with the same shape as the two above it.
     */
    @POST("http://zhongbao.user.api.backend.example/ad/task/list/third")
    fun getZbAdTaskListThird(@Header("sign") sign: String, @Body params: RequestBody): Observable<com.zaltavia.frame.api.bean.ZbAdUserTaskListData>

    /** 赚钱盒子：下载信息 */
    @POST("http://user.api.backend.example/zqhz/download")
    fun getZqhzDownloadInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.ZqhzDownloadData>>

    // Reports sent by app.report.ReportManager.
    @POST("http://user.api.backend.example/report/adComplete")
    fun reprotAdComplete(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * The result is RespDTO of Any, so the caller learns only whether the report was accepted. A
     * report is sent only when its Observable is subscribed to.
     */
    @POST("http://user.api.backend.example/report/adRequest")
    fun reprotAdRequest(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * App-open report, with the same sign and body shape as the other reports.
     */
    @POST("http://user.api.backend.example/report/appOpen")
    fun reprotAppOpen(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * Report for a completed GroMore ad on the withdraw flow, with the same sign and body shape.
     */
    @POST("http://user.api.backend.example/report/withdrawAdGromoreComplete")
    fun reportWithdrawAdGromoreComplete(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * Failure report. Its result is untyped, like the other reports.
     */
    @POST("http://user.api.backend.example/report/fail")
    fun uploadFail(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * Action report, the last of the reports in this group.
     */
    @POST("http://user.api.backend.example/report/action")
    fun reportAction(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>
}
