/*
 * Declares the Retrofit endpoints the app calls for withdrawals, home and make-money pages, ad and
 * luck-bag rewards, audit lists, skins, crowdsourcing tasks and several outside task walls. Each
 * method returns an RxJava Observable that sends nothing until it is subscribed. Every annotation
 * carries an absolute URL, so Retrofit ignores whatever base URL the instance was built with, and
 * each call goes to the host written here. Every call to the app's own backend takes a sign header
 * and a ready-made RequestBody, so callers must build and sign the payload first. Replies mostly
 * arrive wrapped in RespDTO, often with BusDataDTO inside, while most outside services and one
 * crowdsourcing call return their own types unwrapped.
 */
package app.api

import com.zaltavia.frame.api.bean.CurBindInfoRsp
import com.zaltavia.frame.api.bean.ExistMoguExchangeData
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.bean.ZbASOTaskStatusInfoData
import com.zaltavia.frame.api.bean.ZbMyWaitDisposeData
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.MrzdListData
import com.zaltavia.frame.api.dto.MrzdMyListData
import com.zaltavia.frame.api.dto.MrzdTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_common.data.CategoryData1
import com.zaltavia.module_lorrorix.data.AuditAylData
import com.zaltavia.module_lorrorix.data.AuditMoguData
import com.zaltavia.module_lorrorix.data.AuditYuWanData
import com.zaltavia.module_lorrorix.data.CrowdsourcingClassfyData
import com.zaltavia.module_lorrorix.data.DemoTaskData
import com.zaltavia.module_lorrorix.data.DyTaskData
import com.zaltavia.module_lorrorix.data.GdtFastAwardData
import com.zaltavia.module_lorrorix.data.IndexV3Data
import com.zaltavia.module_lorrorix.data.LuckBagData
import com.zaltavia.module_lorrorix.data.LuckBagSuccessData
import com.zaltavia.module_lorrorix.data.OfficialWechatInfoData
import com.zaltavia.module_lorrorix.data.ShouZhuanData
import com.zaltavia.module_lorrorix.data.ShouZhuanHomeData
import com.zaltavia.module_lorrorix.data.WithdrawInfoData
import com.zaltavia.module_lorrorix.data.XwFaskTaskData
import com.zaltavia.module_lorrorix.data.ZqlSearchData
import io.reactivex.Observable
import java.util.ArrayList
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Has no implementation here; a Retrofit instance supplies one, and that instance needs the RxJava
 * call adapter installed for the Observable return types to work.
 */
interface AppApi {
    /**
     * The payload sits two levels deep, inside RespDTO and then BusDataDTO. Moving the user.api
     * host means editing every annotation that names it, because no base URL is used.
     */
    @POST("http://user.api.backend.example/index/withdraw/v4")
    fun getWithdrawInfo(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<WithdrawInfoData>>>

    // 该微信 openid 已绑定的账号
    @POST("http://user.api.backend.example/user/queryBindWechat")
    fun queryBindWechat(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<CurBindInfoRsp>>

    // 把微信绑定到 user_id 的账号（BindWxReq）
    @POST("http://user.api.backend.example/user/bindWx")
    fun bindWx(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<Any>>

    /**
     * Typed as RespDTO<Any>, so callers only see the envelope fields; the reply body is never
     * mapped to a model.
     */
    @POST("http://user.api.backend.example/withdraw/uploadAction")
    fun uploadWithdrawAction(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<Any>>

    /**
     * OfficialWechatInfoData arrives inside BusDataDTO, using the same signed-body pattern as the
     * other user.api calls.
     */
    @POST("http://user.api.backend.example/companyWechat")
    fun getOfficialWechatInfo(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<OfficialWechatInfoData>>>

    /**
     * getShouZhuan posts to this same path, so changing the path here leaves getShouZhuan on the
     * old one.
     */
    @POST("http://user.api.backend.example/config/makeMoney")
    fun getMakeMoneyConfig(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<ShouZhuanData>>>

    /**
     * An outside task wall reached with GET, where every argument becomes a query parameter under
     * its annotated key and xwversion is sent as a decimal Int. There is no sign header, and the
     * reply is read straight into XwFaskTaskData with no RespDTO envelope.
     */
    @GET("https://h5.17xianwan.com/adwall/api/quickEarnList")
    fun getQuickEarnList(
        @Query("ptype") ptype: String, @Query("androidosv") androidosv: String, @Query("msaoaid") msaoaid: String,
        @Query("appid") appid: String, @Query("deviceid") deviceid: String, @Query("appsign") appsign: String
        , @Query("keycode") keycode: String, @Query("xwversion") xwversion: Int
    ): Observable<XwFaskTaskData>

    /**
     * Pages with an Int page parameter, and sign travels as a query parameter rather than a
     * header. The reply maps directly to DyTaskData.
     */
    @GET("https://api.ads66.com/api/fast_earn")
    fun getFastEarn(
        @Query("device_ids") device_ids: String,
        @Query("device_type") device_type: String,
        @Query("media_id") media_id: String,
        @Query("user_id") user_id: String,
        @Query("page") page: Int,
        @Query("sign") sign: String
    ): Observable<DyTaskData>

    /**
     * getIndexV4 decodes into the same IndexV3Data, so both paths must keep a JSON shape that
     * class can read.
     */
    @POST("http://user.api.backend.example/indexV3")
    fun getIndexV3(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<IndexV3Data>>>

    /**
     * Like the other RespDTO<Any> calls here, the result carries no typed payload, only the
     * envelope.
     */
    @POST("http://user.api.backend.example/completeAd")
    fun completeAd(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<Any>>

    /**
     * getShouZhuanHome hits this same path, and a path change made here is not carried over to it.
     */
    @POST("http://user.api.backend.example/makeMoneyNewUserTask/View")
    fun getNewUserTaskView(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<ShouZhuanHomeData>>>

    // 手赚页（LorrorixViewModel.requestShouZhuan 的叫法，同 getMakeMoneyConfig）
    @POST("http://user.api.backend.example/config/makeMoney")
    fun getShouZhuan(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<ShouZhuanData>>>

    // 手赚首页（LorrorixViewModel.requestShouZhuanHome 的叫法，同 getNewUserTaskView）
    @POST("http://user.api.backend.example/makeMoneyNewUserTask/View")
    fun getShouZhuanHome(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<ShouZhuanHomeData>>>

    /**
     * Returns only the envelope, so callers can learn whether the step was accepted but get no
     * data back.
     */
    @POST("http://user.api.backend.example/makeMoneyNewUserTask/completeStep")
    fun completeNewUserStep(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<Any>>

    /**
     * The path is task/completeHyperReward, while the method name and payload type use
     * GdtFastAward, so search by either name when tracing this call.
     */
    @POST("http://user.api.backend.example/task/completeHyperReward")
    fun getGdtFastAward(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<GdtFastAwardData>>>

    /**
     * Takes the same inputs and returns the same type as getIndexV3; the two differ only in path.
     */
    @POST("http://user.api.backend.example/indexV4")
    fun getIndexV4(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<IndexV3Data>>>

    /**
     * The three cpaCpl/Order list calls share one shape, a List inside BusDataDTO, but each
     * decodes its items into its own class, so they cannot be swapped.
     */
    @POST("http://user.api.backend.example/cpaCpl/Order/yuwan")
    fun getYuWanAuditList(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<List<AuditYuWanData>>>>

    /**
     * Items decode as AuditMoguData.
     */
    @POST("http://user.api.backend.example/cpaCpl/Order/mogu")
    fun getMoguAuditList(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<List<AuditMoguData>>>>

    /**
     * Items decode as AuditAylData.
     */
    @POST("http://user.api.backend.example/cpaCpl/Order/aiYingLi")
    fun getAiYingLiAuditList(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<List<AuditAylData>>>>

    /**
     * Shows the luck bag, with its state inside BusDataDTO as LuckBagData.
     */
    @POST("http://user.api.backend.example/fudai/show")
    fun getLuckBagHomeData(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<LuckBagData>>>

    /**
     * Unlike uploadLuckBag, the completion reply carries a LuckBagSuccessData payload inside
     * BusDataDTO.
     */
    @POST("http://user.api.backend.example/fudai/complete")
    fun completeLuckBag(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<LuckBagSuccessData>>>

    /**
     * Returns only the envelope, with no payload.
     */
    @POST("http://user.api.backend.example/fudai/upload")
    fun uploadLuckBag(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<Any>>


    /**
     * Posts to the same skin/caipu/list path as getSkinCaipuList1 and reads the reply as
     * CategoryData directly in RespDTO, with no BusDataDTO layer.
     */
    @POST("http://user.api.backend.example/skin/caipu/list")
    fun getSkinCaipuList(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<CategoryData>>


    /**
     * Same request as getSkinCaipuList; the only difference is that the reply decodes as
     * CategoryData1.
     */
    @POST("http://user.api.backend.example/skin/caipu/list")
    fun getSkinCaipuList1(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<CategoryData1>>


    /**
     * The platform argument is sent under the query key getAllData, and page travels as a String.
     * Unlike most outside GET calls here, the reply is read as a RespDTO holding a List of
     * DemoTaskData.
     */
    @GET("https://yuwanapi.xinliangxiang.com/v2/cpa-advert-list/index")
    fun getCpaAdvertList(
        @Query("getAllData") platform: String,
        @Query("appId") appId: String,
        @Query("mediaUserId") mediaUserId: String,
        @Query("sign") sign: String,
        @Query("deviceIdentity") deviceIdentity: String,
        @Query("page") page: String
    ): Observable<RespDTO<List<DemoTaskData>>>

    /**
     * Goes to the zhongbao host at user/initApp and returns only the envelope.
     */
    @POST("http://zhongbao.user.api.backend.example/user/initApp")
    fun putApps(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<Any>>

    /**
     * ExistMoguExchangeData sits directly in RespDTO, with no BusDataDTO layer, unlike the
     * cpaCpl/Order list calls on the same host.
     */
    @POST("http://user.api.backend.example/cpaCpl/Order/hasNewMoguTask")
    fun getHasNewMoguTask(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<ExistMoguExchangeData>>

    //众包任务列表
    @POST("http://zhongbao.user.api.backend.example/task/up_list/v2")
    fun getTaskUpList(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<ZbTaskInfoData>>

    //众包任务列表
    @POST("http://zhongbao.user.api.backend.example/task/dating_up_list/v2")
    fun getDatingTaskUpList(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<ZbTaskInfoData>>

    //竞价任务列表
    @POST("http://zhongbao.user.api.backend.example/user/bidding/tasks")
    fun getZbBiddingTaskList(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<ArrayList<ZbTaskInfoData.Data>>>

    // 抢单配置项
    @POST("http://zhongbao.user.api.backend.example/task_types")
    fun getCrowdsourcingClassifyList(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<ArrayList<CrowdsourcingClassfyData>>>

    // aso抢单任务信息
    @POST("http://zhongbao.user.api.backend.example/task/aso_up_list/v4")
    fun getZbASOTaskList(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<ZbASOTaskInfoData>>

    // 任务状态列表
    @POST("http://zhongbao.user.api.backend.example/task/task_list/v4")
    fun getZbAsoTaskStatusList(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<ZbASOTaskStatusInfoData>


    //待处理
    @POST("http://zhongbao.user.api.backend.example/common/waitDo")
    fun getZbWaitDisposeList(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<ZbMyWaitDisposeData>>

    // 众包会员信息
    @POST("http://zhongbao.user.api.backend.example/user/vip_info")
    fun getZbUserVipInfo(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<ZbUserVipInfoData>>

    // 申请状态
    @POST("http://zhongbao.user.api.backend.example/task/apply_status_task")
    fun getApplyStatus(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<ZbTaskApplyStatusData>>

    /**
     * SkinConfigData comes directly inside RespDTO.
     */
    @POST("http://user.api.backend.example/config/skin/home")
    fun getSkinHomeConfig(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<RespDTO<SkinConfigData>>

    /**
     * A POST that sends appId, appSecret, userType as an Int, thirdUserId and params as query
     * parameters, alongside the sign header and a body. The reply maps straight to MrzdTokenData.
     */
    @POST("https://sdkgateway.guconggroup.com/api/gateway/getToken")
    fun getMrzdToken(
        @Query("appId") appid: String, @Query("appSecret") appSecret: String,
        @Query("userType") userType: Int, @Query("thirdUserId") thirdUserId: String,
        @Query("params") param: String,
        @Header("sign") sign: String, @Body params: RequestBody
    ): Observable<MrzdTokenData>

    /**
     * Uses the same gateway host as getMrzdToken, under order/api, and the reply maps straight to
     * MrzdListData with no RespDTO envelope.
     */
    @POST("http://sdkgateway.guconggroup.com/order/api/order/general-order/apiOrderList")
    fun getMrzdOrderList(@Header("sign") sign: String, @Body params: RequestBody
    ): Observable<MrzdListData>

    /**
     * Pages through the size and current query parameters, which are sent alongside the signed
     * body.
     */
    @POST("http://sdkgateway.guconggroup.com/order/api/mission/mission-record/myRecordList")
    fun getMrzdMyRecordList(@Query("size") size: Int, @Query("current") current: Int, @Header("sign") sign: String, @Body params: RequestBody
    ): Observable<MrzdMyListData>

    /**
     * The only call here with neither a sign header nor query parameters; everything goes in the
     * body, and the reply is read as a RespDTO of ZqlSearchData.
     */
    @POST("https://www.yapinweb.xyz/task/api/search")
    fun mxlemonSearch(@Body params: RequestBody
    ): Observable<RespDTO<ZqlSearchData>>

}
