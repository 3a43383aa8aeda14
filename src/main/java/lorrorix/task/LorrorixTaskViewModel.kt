/*
 * Fetches task lists from two reward sources and reads, reports and completes lucky-card tasks on
 * the main backend, all through one AppApi client. The two reward-source calls send plain
 * arguments with a sign built locally. One sign comes from a parameter map plus the Duoyou secret,
 * the other from an encoded concatenation of device and user values plus the Xw secret. The three
 * main-backend calls use the JSON body whose sign is the encoded body followed by its length.
 * Every Observable passes through the scheduling transformer and then the exception transformer.
 */
package lorrorix.task

import android.app.Application
import android.os.Build
import ad.duoyou.DuoyouAdManager
import ad.duoyou.RewardTaskHelper
import app.api.AppApi
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.data.DyTaskData
import com.zaltavia.module_lorrorix.data.LuckBagData
import com.zaltavia.module_lorrorix.data.LuckBagSuccessData
import com.zaltavia.module_lorrorix.data.XwFaskTaskData
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.coder.MD5Coder
import frame.mvvm.viewmodel.BaseViewModel2
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * 发现模块任务栏
 */
class LorrorixTaskViewModel(application: Application?) : BaseViewModel2(application) {
    var service: AppApi? = RetrofitManager.getInstance().mRetrofit.create(AppApi::class.java)

    /**
     *多游极速赚
     */
    fun fetchDyTasks(): Observable<DyTaskData> {
        // The map is used only to compute the sign, while the request sends the same values as
        // separate arguments, so every value put here must equal what getFastEarn receives.
        val map: MutableMap<String, String> = HashMap()
        //调用广告接口参数
        //设备号及设备号类型
        val deviceIds = JSONObject()
        // The JSON object is turned into a string twice, once for the map and once for pram, and
        // both uses must give the same text, so it must not be changed in between.
        deviceIds.put("1", DeviceIdUtils.getDeviceId())
        deviceIds.put("7", DeviceIdUtils.getOaid())
        val device_ids = deviceIds.toString()
        map["device_ids"] = device_ids
        val device_type = "2"
        map["device_type"] = device_type
        //多游媒体id
        val media_id = DuoyouAdManager.getDuoyouAppId()
        map["media_id"] = media_id
        //平台用户id
        val user_id = TokenManager.getUseID().toString()
        map["user_id"] = user_id
        //参数签名
        val sign = MD5Coder.generateSignature(map, DuoyouAdManager.getDuoyouAppSecret())
        val pram = deviceIds.toString()
        val device = device_type
        // Only device_ids, device_type, media_id and user_id are signed; the trailing 1 is sent
        // without being in the map.
        return service!!.getFastEarn(pram, device, DuoyouAdManager.getDuoyouAppId(), TokenManager.getUseID().toString(), 1, sign)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 好运卡片
     */
    fun fetchLuckBagHome(): Observable<RespDTO<BusDataDTO<LuckBagData>>> {
        val param = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val sign = MD5Coder.encode("" + param + param.length)
        return service!!.getLuckBagHomeData(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 香网急速赚
     */
    fun fetchXwFaskTask():Observable<XwFaskTaskData>{
        // These locals feed the request, but the sign below reads each value again from its
        // source, so each source must return the same value both times or the sign will not match
        // the arguments.
        val sdkVersion: String = Build.VERSION.SDK_INT.toString()
        val oaid = DeviceIdUtils.getOaid()
        val appId = RewardTaskHelper.getXwAppId()
        val deviceId = DeviceUtils.getDeviceId()
        val userId = TokenManager.getUseID().toString()
       // sign=MD5（app_id+device_id+oaid+os_version+device_type+user_id+secret）
        val sign= MD5Coder.encode("" + RewardTaskHelper.getXwAppId()+DeviceUtils.getDeviceId()+DeviceIdUtils.getOaid()
                +Build.VERSION.SDK_INT+"2"+ TokenManager.getUseID()+ RewardTaskHelper.getXwAppSecret())

        // Arguments are positional: the first "2" must equal the "2" inside the sign, while the
        // trailing 2 is sent unsigned.
        return service!!.getQuickEarnList("2",sdkVersion,oaid,appId,deviceId,userId,sign,2).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
    }


    /**
     * 上报数据
     */
    fun <T> uploadData(data: T): Observable<RespDTO<Any>> {
        // Any data object is accepted; getParams serializes it into the body, and the sign covers
        // that string plus its length.
        val param = RetrofitManager.getInstance().getParams(data)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val sign = MD5Coder.encode("" + param + param.length)
        return service!!.uploadLuckBag(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 通知后台完成好运卡片任务
     */
    fun <T> completeTask(data: T): Observable<RespDTO<BusDataDTO<LuckBagSuccessData>>> {
        // Takes the same body-and-sign path as uploadData, but the reply carries
        // LuckBagSuccessData inside BusDataDTO.
        val param = RetrofitManager.getInstance().getParams(data)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val sign = MD5Coder.encode("" + param + param.length)
        return service!!.completeLuckBag(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }
}
