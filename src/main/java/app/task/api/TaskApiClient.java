/*
 * Talks to the task server for task lists, task details and task status reports, and builds JSON
 * snapshots of the device for those requests. Two request styles are used. Report calls (submit,
 * complete, verify, ad URL, screenshots, CPA list) wrap buildBaseParams output in an encrypted
 * body and send the appKey header. Browse calls (ASO, CPL and list or detail fetches) send plain
 * params with an authorization header taken from AppConfig.getImei(). Every call is asynchronous
 * through HttpClient's enqueue, and each outcome reaches the caller only through a callback: null,
 * an empty list, or false on any failure. encryptParams refreshes the shared appKey field that
 * later header calls read, so it must run before each such header is built.
 */
package app.task.api;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yj.zbsdk.cpa.CpaTaskInfo;
import com.yj.zbsdk.data.TaskResponseResult;
import com.yj.zbsdk.data.ZbTaskInfoImpl;
import com.yj.zbsdk.data.aso_home.AsoTaskInfoImpl;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsImpl;
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsImpl;
import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsImpl;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskImpl;
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsImpl;

import app.task.api.core.annotation.Keep;
import app.runtime.ActivityStack;
import app.runtime.AppConfig;
import app.task.api.lib.http.request.GetRequest;
import app.task.api.core.http.request.ResponseCallback;
import app.task.api.core.http.request.HttpResponse;
import app.task.api.lib.http.request.HttpRequest;
import app.task.api.core.http.HttpClient;
import app.http.EncryptedBody;
import app.util.NetworkUtil;
import app.util.AccessibilityUtil;
import lib.task.sdk.core.util.phone.PhoneInfoUtil;
import app.util.RootDetector;
import app.util.CryptoUtil;
import app.util.Logger;
import app.util.TimeUtil;
import app.util.AppContext;
import app.util.DeviceUtil;
import app.util.BatteryUtil;
import app.util.SimulatorUtil;
import app.util.GpuUtil;
import app.util.JsonMapper;
import app.util.AppLogger;
import app.util.AppInfoUtils2;
import app.task.model.CpaTask;
import app.ui.RomUtil;
import app.ui.ScreenUtil;
import app.ui.SystemStatus;
import app.cuid.CuidUtil;
import app.utdid.UtdidUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务API客户端
 * <p>
 * 功能描述：封装与服务器交互的网络请求
 * 主要职责：
 * 1. 构建API请求参数
 * 2. 处理加密
 * 3. 解析服务器响应
 * 4. 提供回调接口
 */

public class TaskApiClient {
    /**
     * Shared instance returned by getInstance; it is created on the first call and reused
     * afterwards, so the appKey and secretKey fields below are shared by every caller.
     */
    private static TaskApiClient instance;// 单例实例

    /**
     * Set only inside encryptParams from the developer app key; the encrypted requests read it for
     * their appKey header, so it stays null until the first encryptParams call has run.
     */
    private String appKey=null;
    /**
     * Session token copied in by encryptParams; only its last four characters feed the encryption
     * key.
     */
    private String secretKey=null;

    /**
     * Returns the shared client, creating it the first time. The check-then-assign has no locking,
     * so the first calls should come from one thread.
     */
    @Keep
    public static TaskApiClient getInstance() {
        if (instance == null) {
            instance = new TaskApiClient();
        }
        return instance;
    }


    /**
     * Reports a task id as submitted. It sends {base params, BusParam:{TaskId}} encrypted to the
     * submit URL and calls onFlagResult(true) only when the reply parses to a TaskResponseResult
     * whose isSuccess() is true. Every other path, whether a network error, a non-success HTTP
     * status, a parse failure, a server refusal or an exception while building the request, gives
     * false. A null callback is allowed and is just skipped.
     */
    public void submitTask(int taskId, ZbSdk.FlagCallback callback) {
        try {
            JSONObject jsonBody = buildBaseParams();
            JSONObject busParam = new JSONObject();
            busParam.put("TaskId", taskId);
            jsonBody.put("BusParam", busParam);

            // Must run before the header call below, because encryptParams is what loads the
            // current developer key into the appKey field that the header sends.
            String encryptStr = encryptParams(jsonBody.toString());
            GetRequest.Builder getRequest = HttpClient.get(ApiConfig.getSubmitTaskUrl())
                    .body(new EncryptedBody(encryptStr))
                    .header("appKey", appKey);
            // onError handles transport failures, and onResponse handles any reply that arrived.
            // Both end in exactly one onFlagResult call.
            getRequest.enqueue(new ResponseCallback<String>() {
                @Override
                public void onError(Exception e) {
                    Logger.getInstance().error("失败3:"+ApiConfig.getSubmitTaskUrl());
                    if (callback != null) {
                        callback.onFlagResult(false);
                    }
                }

                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    // Starts as false, so every branch that does not reach the success check
                    // reports failure without extra code.
                    Boolean resultFlag = false;
                    if (!response.isSuccessful()) {
                        // 处理请求级错误
                        Logger.getInstance().error("失败1:"+ApiConfig.getSubmitTaskUrl());
                    } else {
                        try {
                            // The numbered log prefixes used throughout follow one pattern: 1 is a
                            // non-successful HTTP response, 2 is a parse exception, 3 is onError,
                            // and 4 is an exception before the request was queued.
                            TaskResponseResult resp = JsonMapper.fromJson(response.body(), TaskResponseResult.class);
                            if (resp != null && resp.isSuccess()) {
                                resultFlag = true;
                            }
                        } catch (Exception e) {
                            Logger.getInstance().error("失败2:"+ApiConfig.getSubmitTaskUrl());
                        }
                    }

                    if (callback != null) {
                        callback.onFlagResult(resultFlag);
                    }
                }
            });
        } catch (Exception e) {
            // Catches JSONException from building BusParam, exceptions from encryptParams such as
            // a too-short key or token, and errors from the request builder, so the caller still
            // gets its single false.
            if (callback != null) {
                callback.onFlagResult(false);
            }
            Logger.getInstance().error("失败4:"+ ApiConfig.getTaskUrl());
        }
    }

    /**
     * Builds the per-request key and encrypts jsonStr with CryptoUtil. Both the developer app key
     * and the session token are reread on every call and kept in the fields, which also refreshes
     * the appKey header value. Both must be at least 4 characters long, otherwise substring throws
     * and the caller's outer catch reports failure.
     */
    public String encryptParams(String jsonStr) {
        appKey=AppConfig.getInstance().getDeveloperAppKey();
        secretKey=AppConfig.getInstance().getSessionToken();
            //appKey的前4位 + 口令的后4位
        String str =appKey.substring(0,4)+secretKey.substring(secretKey.length()-4,secretKey.length());
        // The key is the first four characters of appKey followed by the last four of the token.
        // For example, appKey "abcd1234" and token "xyzw9876" give "abcd9876".
        return CryptoUtil.encrypt(jsonStr, str);
    }


    /**
     * Loads one ASO task's details and passes an AsoTaskDetailsImpl built from the reply's "data"
     * object, or null on any failure. type and price go as form params. The callback is used
     * without a null check, so callers must supply one.
     */
    public void fetchAsoTaskDetails(String taskId,boolean payFlag,int statusType,int type,String price,ZbSdk.AsoDetailsCallback callback) {
        try {
            String url ;
            // payFlag takes precedence over statusType: any paid request uses the paid-details
            // URL. Otherwise statusType 0 picks the plain ASO URL and every other value picks the
            // status URL. For example, payFlag false with statusType 3 gives the status URL
            // followed by taskId.
            if (payFlag){
                url=ApiConfig.getPaidTaskDetailsUrl() + taskId;
            }else {
                if (statusType==0){
                    url=ApiConfig.getAsoTaskDetailsUrl() + taskId;
                }else {
                    url=ApiConfig.getAsoStatusTaskDetailsUrl() + taskId;
                }
            }
            // Sent as a POST with the authorization header, unlike the encrypted report calls,
            // which send an appKey header.
            HttpClient.post(url)
                    .header("authorization", AppConfig.getInstance().getImei())
                    .intParam("type",type)
                    .param("price",price)
                    .enqueue(new ResponseCallback<String>() {
                        @Override
                        public void onError(Exception e) {
                            callback.onAsoDetailsLoaded(null);
                        }

                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            if (!response.isSuccessful()) {
                                callback.onAsoDetailsLoaded(null);
                            } else {
                                try {
                                    TaskResponseResult resp = JsonMapper.fromJson(response.body(), TaskResponseResult.class);
                                    // The reply is read twice. It is first parsed into
                                    // TaskResponseResult only to test isSuccess(), then parsed
                                    // again as raw JSON to take the "data" object. A success reply
                                    // without "data" gives optJSONObject null, which is passed to
                                    // the constructor.
                                    if (resp != null && resp.isSuccess()) {
                                        JSONObject json = new JSONObject(response.body());
                                        JSONObject dataObj = json.optJSONObject("data");
                                        AsoTaskDetailsImpl asoTaskDetails=new AsoTaskDetailsImpl(dataObj);
                                        callback.onAsoDetailsLoaded(asoTaskDetails);
                                    }else {
                                        callback.onAsoDetailsLoaded(null);
                                    }
                                } catch (Exception e) {
                                    callback.onAsoDetailsLoaded(null);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception while choosing the URL or building the request still ends in a single
            // null delivery.
            callback.onAsoDetailsLoaded(null);
        }
    }


    /**
     * Fetches one page of ASO tasks filtered by keywords and passes an AsoTaskInfoImpl built from
     * "data", or null. The callback has no null check.
     */
    public void fetchAsoTaskList(int page,String keywords,ZbSdk.AsoTaskCallback callback) {
        try {
            // system_info carries the full buildDeviceInfo JSON string on every page request. Any
            // runtime exception raised while building it lands in the outer catch, which passes
            // null.
            GetRequest.Builder getRequest = HttpClient.get(ApiConfig.getAsoTaskListUrl())
                    .intParam("page", page)
                    .param("keywords", keywords)
                    .param("system_info", TaskApiClient.getInstance().buildDeviceInfo())
                    .header("authorization", AppConfig.getInstance().getImei());

            getRequest.enqueue(new ResponseCallback<String>() {
                @Override
                public void onError(Exception e) {
                    Logger.getInstance().error("失败3:"+ApiConfig.getZbTaskListUrl());
                    callback.onAsoTaskLoaded(null);
                }

                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        callback.onAsoTaskLoaded(null);
                        Logger.getInstance().error("失败1:"+ApiConfig.getAsoTaskListUrl());
                    } else {
                        try {
                            TaskResponseResult resp = JsonMapper.fromJson(response.body(), TaskResponseResult.class);
                            if (resp != null && resp.isSuccess()) {
                                // The reply is parsed again as raw JSON because TaskResponseResult
                                // is used here only for the success flag.
                                JSONObject json = new JSONObject(response.body());
                                JSONObject dataObj = json.optJSONObject("data");
                                AsoTaskInfoImpl asoTaskInfo=new AsoTaskInfoImpl(dataObj);
                                callback.onAsoTaskLoaded(asoTaskInfo);
                            }else {
                                callback.onAsoTaskLoaded(null);
                                // When the server refuses the request, its message is logged at
                                // info level. A reply that could not be mapped at all (resp null)
                                // logs nothing here.
                                if (resp != null) Logger.getInstance().info(resp.getMsg());
                            }
                        } catch (Exception e) {
                            callback.onAsoTaskLoaded(null);
                            Logger.getInstance().error("失败2:"+ApiConfig.getZbTaskListUrl());
                        }
                    }
                }
                    });
        } catch (Exception e) {
            callback.onAsoTaskLoaded(null);
            Logger.getInstance().error("失败4:"+ ApiConfig.getZbTaskListUrl());
        }
    }

    /**
     * Builds the common envelope that every encrypted request starts from: developer key,
     * developer user id, device number, request timestamp and a fixed Version. Callers add their
     * own BusParam object to it before encrypting. A JSONException is passed on to the caller.
     */
    public JSONObject buildBaseParams() throws JSONException {
        JSONObject dataObj = new JSONObject();
        dataObj.put("DeveloperAppKey",AppConfig.getInstance().getDeveloperAppKey());
        dataObj.put("DeveloperUserId",AppConfig.getInstance().getDeveloperUserId());
        dataObj.put("DeviceNo", DeviceUtil.getDeviceNo());
        // Timestamp format is whatever TimeUtil.getTimestamp returns. The same source is used for
        // ReqTime in buildDeviceInfo.
        dataObj.put("ReqTime", TimeUtil.getTimestamp());
        // The fixed Version value is also sent in buildDeviceInfo, so both must change together.
        dataObj.put("Version", 308);
        return dataObj;
    }


    /**
     * Fetches CPA task details with a GET and delivers a CpaTaskDetailsImpl from "data", or null
     * on any failure. type and price are query params. The callback has no null check.
     */
    public void fetchCpaTaskDetails(String taskId,int payFlag,int type,String price,ZbSdk.CpaDetailsCallback callback ) {
        try {
            // Only payFlag 0 selects the unpaid CPA URL. Any other value, including negatives,
            // selects the paid one. For example, payFlag 1 with taskId "42" gives the paid URL
            // followed by "42".
            String url = (payFlag == 0) ?( ApiConfig.getCpaTaskDetailsUrl()+ taskId) : (ApiConfig.getPaidCpaTaskDetailsUrl() + taskId);
            GetRequest.Builder getRequest = HttpClient.get(url)
                    .header("authorization", AppConfig.getInstance().getImei())
                    .intParam("type",type)
                    .param("price",price);

            getRequest.enqueue(new ResponseCallback<String>() {
                @Override
                public void onError(Exception e) {
                    callback.onCpaDetailsLoaded(null);
                }

                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        callback.onCpaDetailsLoaded(null);
                    } else {
                        try {
                            TaskResponseResult resp = JsonMapper.fromJson(response.body(), TaskResponseResult.class);
                            // A reply can be HTTP-successful yet carry a failure status, and that
                            // case also passes null.
                            if (resp != null && resp.isSuccess()) {
                                JSONObject json = new JSONObject(response.body());
                                JSONObject dataObj = json.optJSONObject("data");
                                CpaTaskDetailsImpl cpaTaskDetails=new CpaTaskDetailsImpl(dataObj);
                                callback.onCpaDetailsLoaded(cpaTaskDetails);
                            }else {
                                callback.onCpaDetailsLoaded(null);
                            }
                        } catch (Exception e) {
                            callback.onCpaDetailsLoaded(null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            callback.onCpaDetailsLoaded(null);
        }
    }

    /**
     * 获取CPA任务列表
     * <p>
     * 功能说明：
     * 1. 构建请求参数
     * 2. 加密请求数据
     * 3. 发送请求到服务器
     * 4. 处理响应结果：解析JSON、过滤已安装且未进行中的任务
     * 5. 回调给调用者
     * <p>
     * 注意：这是异步方法，结果通过回调返回
     *
     * @param callback 回调接口，用于返回结果
     */


    public void fetchCpaTaskList(ZbSdk.CpaListCallback callback) {
        // 初始化空任务列表，用于存储最终结果
        ArrayList<CpaTaskInfo> tasList = new ArrayList<>();
        // The list created just above is captured by the anonymous callback, and the same instance
        // is handed over on every path. Failures therefore show up as an empty list, never as
        // null.
        try {
            // 1. 构建请求参数（包含设备信息、时间戳等）
            JSONObject jsonBody = buildBaseParams();
            // 2. 加密请求数据（用于安全传输）
            String encryptStr = encryptParams(jsonBody.toString());
            // The appKey header reads the field that encryptParams just refreshed two lines
            // earlier.
            GetRequest.Builder getRequest = HttpClient.get(ApiConfig.getCpaTaskListUrl())
                    .body(new EncryptedBody(encryptStr))
                    .header("appKey", appKey);

            getRequest.enqueue(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    // 处理获取列表失败响应
                    if (!response.isSuccessful()) {
                        // 处理请求级错误
                        Logger.getInstance().error("失败1:"+ApiConfig.getCpaTaskListUrl());
                        // An HTTP failure passes the still-empty list.
                        callback.onCpaListLoaded(tasList);
                    }else {
                        try {
                            TaskResponseResult resp = JsonMapper.fromJson(response.body(), TaskResponseResult.class);
                            if (resp!=null&&resp.isSuccess()){
                                JSONObject json = new JSONObject(response.body());
                                // The list here sits under "BusParam" in the reply, not under
                                // "data" as in the other fetches. A missing or non-array value
                                // gives null, and the loop guard then skips parsing.
                                JSONArray dataArray = json.optJSONArray("BusParam");
                                // Each element is wrapped in a CpaTask in server order. A
                                // non-object element gives null from optJSONObject, which is
                                // passed to the constructor as is.
                                for (int l = 0; dataArray != null && l < dataArray.length(); l++) {
                                    CpaTask cpaTask = new CpaTask(dataArray.optJSONObject(l));
                                    tasList.add(cpaTask);
                                }
                                //已经安装需要过滤掉的包名
                                int i=0;
                                // Removes tasks whose package is already installed, unless the
                                // task is underway. For example, with [A installed and idle, B
                                // installed and underway, C not installed], A is removed while i
                                // stays 0, B is kept (i becomes 1), and C is kept, leaving [B, C].
                                while (i<tasList.size()){
                                    if (AppInfoUtils2.isInstalled(tasList.get(i).getPackageName())&&
                                            !tasList.get(i).isUnderway()){
                                        // i is not advanced after a removal because the next
                                        // element has shifted into slot i. Advancing would skip
                                        // it.
                                        tasList.remove(i);
                                    }else {
                                        i++;
                                    }
                                }

                            }else{
                                // A refused reply leaves the list empty, and the finally block
                                // still delivers it.
                                Logger.getInstance().error("失败"+" : "+ApiConfig.getCpaTaskListUrl());
                            }
                        }catch (JSONException e){
                            Logger.getInstance().error("失败2:"+ApiConfig.getCpaTaskListUrl());
                        }finally {
                            // Runs whether parsing succeeded, threw JSONException or threw
                            // anything else, so this branch always delivers the list once. A
                            // non-JSON exception still propagates after the delivery.
                            callback.onCpaListLoaded(tasList);
                        }
                    }
                }
                                @Override
                                public void onError(Exception e) {
                                    Logger.getInstance().error("失败3:"+ApiConfig.getCpaTaskListUrl());
                                    // A transport failure passes the same list, which is still
                                    // empty because nothing was added.
                                    callback.onCpaListLoaded(tasList);
                                }
                            });

        } catch (Exception e) {
            // Reached when building or encrypting the request fails. The list is empty at that
            // point.
            callback.onCpaListLoaded(tasList);
            Logger.getInstance().error("失败4:"+ApiConfig.getCpaTaskListUrl());
        }
    }


    /**
     * Fetches CPL task details with the device number as a query param and delivers
     * CplTaskDetailsImpl from "data", or null. The callback has no null check.
     */
    public void fetchCplTaskDetails(String taskId,int payFlag,ZbSdk.CplDetailsCallback callback ) {
        try {
            // Only one details URL is used; the URL is built from taskId alone.
            String url = ApiConfig.getCplTaskDetailsUrl() + taskId;
            GetRequest.Builder getRequest = HttpClient.get(url)
                    .header("authorization", AppConfig.getInstance().getImei())
                    .param("device_no", DeviceUtil.getDeviceNo());

            getRequest.enqueue(new ResponseCallback<String>() {
                @Override
                public void onError(Exception e) {
                    callback.onCplDetailsLoaded(null);
                }

                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        callback.onCplDetailsLoaded(null);
                    } else {
                        try {
                            TaskResponseResult resp = JsonMapper.fromJson(response.body(), TaskResponseResult.class);
                            // Same two-step read as the other detail calls: the success flag comes
                            // from TaskResponseResult and the payload from the raw "data" object.
                            if (resp != null && resp.isSuccess()) {
                                JSONObject json = new JSONObject(response.body());
                                JSONObject dataObj = json.optJSONObject("data");
                                CplTaskDetailsImpl cplTaskDetails=new CplTaskDetailsImpl(dataObj);
                                callback.onCplDetailsLoaded(cplTaskDetails);
                            }else {
                                callback.onCplDetailsLoaded(null);
                            }
                        } catch (Exception e) {
                            callback.onCplDetailsLoaded(null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            callback.onCplDetailsLoaded(null);
        }
    }

    /**
     * 获取我的任务列表
     * <p>
     * 功能说明：
     * 1. 构建请求参数
     * 2. 发送请求到服务器
     * 3. 处理响应结果：解析JSON
     * 4. 回调给调用者
     * <p>
     * 注意：这是异步方法，结果通过回调返回
     *
     * @param callback 回调接口，用于返回结果
     */
    public <T> void fetchMyTasks(int page,String status,ZbSdk.ZbMyTaskCallback callback) {
        // Posts page and status with the authorization header. The type parameter T is not used by
        // the method.
        try {
            HttpRequest.Builder postRequest = HttpClient.post(ApiConfig.getMyTaskListUrl())
                    .intParam("page", page)
                    .param("status", status)
                    .header("authorization", AppConfig.getInstance().getImei());

            postRequest.enqueue(new ResponseCallback<String>() {
                @Override
                public void onError(Exception e) {
                    Logger.getInstance().error("失败3:"+ApiConfig.getZbTaskDetailsUrl());
                    callback.onZbMyTaskLoaded(null);
                }

                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        // 处理请求级错误
                        callback.onZbMyTaskLoaded(null);
                        Logger.getInstance().error("失败1:"+ApiConfig.getZbTaskDetailsUrl());
                    } else {
                        try {
                            // Unlike the other fetches, this one does not check isSuccess() and
                            // does not extract "data". The whole reply object goes to
                            // ZbMyTaskImpl, so any parseable JSON counts as a result, and only
                            // non-JSON text or a constructor exception gives null.
                            JSONObject jsonObject = new JSONObject(response.body());
                            ZbMyTaskImpl zbMyTask=new ZbMyTaskImpl(jsonObject);
                            callback.onZbMyTaskLoaded(zbMyTask);
                        }catch (Exception e) {
                            callback.onZbMyTaskLoaded(null);
                            Logger.getInstance().error("失败2:"+ApiConfig.getZbTaskDetailsUrl());
                        }
                    }
                }
            });
        } catch (Exception e){
            // Exceptions while building the request deliver null. The callback has no null check.
            callback.onZbMyTaskLoaded(null);
            Logger.getInstance().error("失败4:"+ ApiConfig.getZbTaskDetailsUrl());
        }
    }


    /**
     * Builds a flat JSON object with one key per device, app or session attribute and returns it
     * as a string; fetchAsoTaskList sends it as system_info. Each key is written in its own try,
     * whose catch retries the key with an empty string, or with a list or "UNKNOWN" for two keys,
     * so one failed put does not stop the rest. Only JSONException is caught. Any other exception
     * from a getter, such as a null string before toLowerCase, leaves the method.
     */
    public String buildDeviceInfo() {
        JSONObject dataObj = new JSONObject();
        // Context from ActivityStack is used by the Cuid, Utdid, telephony, phone and
        // accessibility lookups below. The package-name key fetches it again directly.
        Context context = ActivityStack.getContext();
        try {
            // This try and fallback pattern repeats for every key. JSONObject.put throws
            // JSONException mainly for a null key or a non-finite double, so the fallback branch
            // rarely runs.
            dataObj.put("DeveloperAppKey", AppConfig.getInstance().getDeveloperAppKey());
        } catch (JSONException ex) {
            try {
                dataObj.put("DeveloperAppKey", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("DeveloperUserId", AppConfig.getInstance().getDeveloperUserId());
        } catch (JSONException ex) {
            try {
                dataObj.put("DeveloperUserId", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // getCuid is called twice, once for the emptiness test and once for the value. The
            // stored value is lower-cased, and a null or empty id is sent as "".
            if (!TextUtils.isEmpty(CuidUtil.getCuid(context))) {
                dataObj.put("Cuid", CuidUtil.getCuid(context).toLowerCase());
            }else {
                dataObj.put("Cuid", "");
            }

        } catch (JSONException ex) {
            try {
                dataObj.put("Cuid", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            if (!TextUtils.isEmpty(DeviceUtil.getDeviceNo())) {
                // The "Imei" key is filled from DeviceUtil.getDeviceNo, the same source as
                // DeviceNo in buildBaseParams, lower-cased, or "" when empty.
                dataObj.put("Imei", DeviceUtil.getDeviceNo().toLowerCase());
            }else {
                dataObj.put("Imei", "");
            }
        } catch (JSONException ex) {
            try {
                dataObj.put("Imei", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            if (!TextUtils.isEmpty(UtdidUtil.getUtdid(context))) {
                dataObj.put("Utdid", UtdidUtil.getUtdid(context).toLowerCase());
            } else {
                dataObj.put("Utdid", "");
            }
        } catch (JSONException ex) {
            try {
                dataObj.put("Utdid", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // ReqTime is taken when this JSON is built, which can differ from the ReqTime in
            // buildBaseParams for the same action.
            dataObj.put("ReqTime", TimeUtil.getTimestamp());
        } catch (JSONException ex) {
            try {
                dataObj.put("ReqTime", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("Version", 308);
        } catch (JSONException ex) {
            try {
                dataObj.put("Version", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("DeviceOsVer", Build.VERSION.RELEASE);
        } catch (JSONException ex) {
            try {
                dataObj.put("DeviceOsVer", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("DeviceBrand", Build.BRAND);
        } catch (JSONException ex) {
            try {
                dataObj.put("DeviceBrand", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // Encoded as 1 on Wi-Fi and 2 for any other connection, including none. NetTypeNew
            // below carries PhoneInfoUtil's own type value.
            dataObj.put("NetType", NetworkUtil.isWifi() ? 1 : 2);
        } catch (JSONException ex) {
            try {
                dataObj.put("NetType", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // BSSID is always sent as an empty string. The fallback writes the same value.
            dataObj.put("BSSID", "");
        } catch (JSONException ex) {
            try {
                dataObj.put("BSSID", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // DeviceMsg carries the integer API level, not a text message. For example, an Android
            // 13 device sends 33.
            dataObj.put("DeviceMsg", Build.VERSION.SDK_INT);
        } catch (JSONException ex) {
            try {
                dataObj.put("DeviceMsg", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // IsSimulator and IsRoot carry whatever boolean the helpers return, and are not
            // recomputed here.
            dataObj.put("IsSimulator", SimulatorUtil.isSimulator());
        } catch (JSONException ex) {
            try {
                dataObj.put("IsSimulator", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("IsRoot", RootDetector.isRooted());
        } catch (JSONException ex) {
            try {
                dataObj.put("IsRoot", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("CpuInfo", BatteryUtil.getCpuInfo());
        } catch (JSONException ex) {
            try {
                dataObj.put("CpuInfo", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("DeviceManufacturer", Build.MANUFACTURER);
        } catch (JSONException ex) {
            try {
                dataObj.put("DeviceManufacturer", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("IsSim", BatteryUtil.hasSim());
        } catch (JSONException ex) {
            try {
                dataObj.put("IsSim", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // Reads the host app's package name from the application info of the current context.
            dataObj.put("DeveloperAppPackName", ActivityStack.getContext().getApplicationInfo().packageName);
        } catch (JSONException ex) {
            try {
                dataObj.put("DeveloperAppPackName", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("DeviceTypeName", Build.MODEL);
        } catch (JSONException ex) {
            try {
                dataObj.put("DeviceTypeName", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("DeviceSystemRom", RomUtil.getRomName());
        } catch (JSONException ex) {
            try {
                dataObj.put("DeviceSystemRom", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // TamperStatus is a fixed false, not a computed check.
            dataObj.put("TamperStatus", false);
        } catch (JSONException ex) {
            try {
                dataObj.put("TamperStatus", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // The stored value is the inverse of BatteryUtil.isInfoMatching, so true here means
            // the information did not match.
            dataObj.put("InfoMismatchingStatus", !BatteryUtil.isInfoMatching());
        } catch (JSONException ex) {
            try {
                dataObj.put("InfoMismatchingStatus", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("BootTimeStatus", SystemStatus.getBootTimeStatus());
        } catch (JSONException ex) {
            try {
                dataObj.put("BootTimeStatus", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // LimitMismatchingStatus and Morethan12HoursStatus below are also fixed false values.
            dataObj.put("LimitMismatchingStatus", false);
        } catch (JSONException ex) {
            try {
                dataObj.put("LimitMismatchingStatus", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // True only while charging with a battery level above 90, as computed by
            // isBatteryAbnormal.
            dataObj.put("BatteryAbnormalStatus", isBatteryAbnormal());
        } catch (JSONException ex) {
            try {
                dataObj.put("BatteryAbnormalStatus", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        try {
            dataObj.put("Morethan12HoursStatus", false);
        } catch (JSONException ex) {
            try {
                dataObj.put("Morethan12HoursStatus", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // Whole seconds since boot, including deep sleep, truncated. For example, 7,265,900 ms
            // gives 7265.
            dataObj.put("BootTime", SystemClock.elapsedRealtime() / 1000);
        } catch (JSONException ex) {
            try {
                dataObj.put("BootTime", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("IsCharging", BatteryUtil.isCharging());
        } catch (JSONException ex) {
            try {
                dataObj.put("IsCharging", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("RemainingBattery", BatteryUtil.getBatteryLevel());
        } catch (JSONException ex) {
            try {
                dataObj.put("RemainingBattery", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // ScreenActivation is a fixed constant, not a measured value.
            dataObj.put("ScreenActivation", 3600);
        } catch (JSONException ex) {
            try {
                dataObj.put("ScreenActivation", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // Both the ADB flag and the developer-options flag use AppContext.get() rather than
            // the ActivityStack context used elsewhere.
            dataObj.put("DeviceEnableAdb", SystemStatus.isAdbEnabled(AppContext.get()));
        } catch (JSONException ex) {
            try {
                dataObj.put("DeviceEnableAdb", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("DevelopmentEnable", SystemStatus.isDevelopmentEnabled(AppContext.get()));
        } catch (JSONException ex) {
            try {
                dataObj.put("DevelopmentEnable", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // Fingerprint, Serial and Product are lower-cased Build fields, so the server sees
            // "Pixel" as "pixel".
            dataObj.put("Fingerprint", android.os.Build.FINGERPRINT.toLowerCase());
        } catch (JSONException ex) {
            try {
                dataObj.put("Fingerprint", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("Serial", android.os.Build.SERIAL.toLowerCase());
        } catch (JSONException ex) {
            try {
                dataObj.put("Serial", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("Product", android.os.Build.PRODUCT.toLowerCase());
        } catch (JSONException ex) {
            try {
                dataObj.put("Product", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // The operator name is lower-cased. getSystemService or getNetworkOperatorName
            // returning null would throw a NullPointerException, which this catch does not handle.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager.getNetworkOperatorName();
            dataObj.put("NetworkOperatorName", name.toLowerCase());
        } catch (JSONException ex) {
            try {
                dataObj.put("NetworkOperatorName", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // CallPhone is whatever PhoneInfoUtil.getCallPhone returns for this context, passed
            // through unchanged.
            dataObj.put("CallPhone", PhoneInfoUtil.getCallPhone(context));
        } catch (JSONException ex) {
            try {
                dataObj.put("CallPhone", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // Inverted, so true means a baseband value was found.
            dataObj.put("HasBaseBand", !PhoneInfoUtil.isBasebandEmpty());
        } catch (JSONException ex) {
            try {
                dataObj.put("HasBaseBand", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("Ram", PhoneInfoUtil.getRam());
        } catch (JSONException ex) {
            try {
                dataObj.put("Ram", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("Rom", PhoneInfoUtil.getRom());
        } catch (JSONException ex) {
            try {
                dataObj.put("Rom", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // Sent as "width*height" in pixels, for example "1080*2400". It holds the resolution,
            // not a density value.
            dataObj.put("Density", ScreenUtil.getScreenWidth() + "*" + ScreenUtil.getScreenHeight());
        } catch (JSONException ex) {
            try {
                dataObj.put("Density", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // The fallback is an empty list rather than an empty string, to keep the value
            // list-shaped.
            dataObj.put("AccessibilityServiceList", AccessibilityUtil.getServiceList(context));
        } catch (JSONException ex) {
            try {
                dataObj.put("AccessibilityServiceList", new ArrayList<>());
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("NetTypeNew", PhoneInfoUtil.getNetworkType());
        } catch (JSONException ex) {
            try {
                // The fallback here is "UNKNOWN", not the empty string the other keys use.
                dataObj.put("NetTypeNew", "UNKNOWN");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        // Returned as a compact JSON string, so callers embed it as a single text param.
        return dataObj.toString();
    }

    //当前位置信息
    public String buildLocationInfo(ArrayList<String> arrayList, String simStrength,String fileData) {

        // Builds the location and radio payload. GPS X and Y come from positions 0 and 1 of
        // arrayList, so the list must hold at least two entries; an IndexOutOfBoundsException is
        // not caught and leaves the method. simStrength and fileData are stored unchanged.
        JSONObject data = new JSONObject();
        ActivityStack.getContext();
        try {
            // Reads the static GpuUtil.gpuInfo field as it stands, so it holds whatever was stored
            // there last.
            data.put("Gpu", GpuUtil.gpuInfo);
        } catch (JSONException ex) {
            try {
                data.put("Gpu", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // Position 0 becomes GpsPositionX and position 1 becomes GpsPositionY. Both are sent
            // as the strings given.
            data.put("GpsPositionX", arrayList.get(0));
        } catch (JSONException ex) {
            try {
                data.put("GpsPositionX", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            data.put("GpsPositionY", arrayList.get(1));
        } catch (JSONException ex) {
            try {
                data.put("GpsPositionY", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // Uses the same PhoneInfoUtil network type as NetTypeNew in buildDeviceInfo, with ""
            // rather than "UNKNOWN" as the fallback.
            data.put("NetTypeNew", PhoneInfoUtil.getNetworkType());
        } catch (JSONException ex) {
            try {
                data.put("NetTypeNew", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            data.put("SimStrength", simStrength);
        } catch (JSONException ex) {
            try {
                data.put("SimStrength", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        try {
            // fileData is copied as is, whatever size it has.
            data.put("FileData", fileData);
        } catch (JSONException ex) {
            try {
                data.put("FileData", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        // Returned as a JSON string for callers to embed.
        return data.toString();
    }



    //设备信息
    public String buildDeviceBrief() {
        // Builds a shorter device summary: Build fields, CPU, RAM and ROM, uptime, resolution,
        // network type and operator, using the same per-key try and fallback as buildDeviceInfo.
        // Some keys differ in name from buildDeviceInfo's, such as DeviceModel against
        // DeviceTypeName.
        JSONObject dataObj = new JSONObject();
        Context context = ActivityStack.getContext();

        try {
            dataObj.put("DeviceBrand", Build.BRAND);
        } catch (JSONException ex) {
            try {
                dataObj.put("DeviceBrand", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("DeviceOsVer", Build.VERSION.RELEASE);
        } catch (JSONException ex) {
            try {
                dataObj.put("DeviceOsVer", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("DeviceManufacturer", Build.MANUFACTURER);
        } catch (JSONException ex) {
            try {
                dataObj.put("DeviceManufacturer", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("DeviceModel", Build.MODEL);
        } catch (JSONException ex) {
            try {
                dataObj.put("DeviceModel", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("DeviceFingerprint", android.os.Build.FINGERPRINT.toLowerCase());
        } catch (JSONException ex) {
            try {
                dataObj.put("DeviceFingerprint", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("DeviceSerial", android.os.Build.SERIAL.toLowerCase());
        } catch (JSONException ex) {
            try {
                dataObj.put("DeviceSerial", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("DeviceProduct", android.os.Build.PRODUCT.toLowerCase());
        } catch (JSONException ex) {
            try {
                dataObj.put("DeviceProduct", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("CpuInfo", BatteryUtil.getCpuInfo());
        } catch (JSONException ex) {
            try {
                dataObj.put("CpuInfo", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("Ram", PhoneInfoUtil.getRam());
        } catch (JSONException ex) {
            try {
                dataObj.put("Ram", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            dataObj.put("Rom", PhoneInfoUtil.getRom());
        } catch (JSONException ex) {
            try {
                dataObj.put("Rom", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }


        try {
            // Stores seconds since boot under this Chinese-named key, computed the same way as
            // BootTime in buildDeviceInfo.
            dataObj.put("开机后时间", SystemClock.elapsedRealtime() / 1000);
        } catch (JSONException ex) {
            try {
                dataObj.put("开机后时间", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }


        try {
            // Stores the "width*height" screen resolution under this Chinese-named key.
            dataObj.put("分辨率", ScreenUtil.getScreenWidth() + "*" + ScreenUtil.getScreenHeight());
        } catch (JSONException ex) {
            try {
                dataObj.put("分辨率", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        try {
            // Here NetType holds PhoneInfoUtil's network type, while in buildDeviceInfo the same
            // key name holds the 1 or 2 Wi-Fi code.
            dataObj.put("NetType", PhoneInfoUtil.getNetworkType()); //手机网络
        } catch (JSONException ex) {
            try {
                dataObj.put("NetType", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }


        try {
            // A null TelephonyManager or operator name throws outside the JSONException catch,
            // just as in buildDeviceInfo.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager.getNetworkOperatorName();
            dataObj.put("NetworkName", name.toLowerCase());
        } catch (JSONException ex) {
            try {
                dataObj.put("NetworkName", "");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        // The context read at the top is used only by the telephony lookup.
        return dataObj.toString();
    }

    /**
     * 获取赚吧任务列表
     * <p>
     * 功能说明：
     * 1. 构建请求参数
     * 2. 发送请求到服务器
     * 3. 处理响应结果：解析JSON、提取任务数据
     * 4. 回调给调用者
     * <p>
     * 注意：这是异步方法，结果通过回调返回
     *
     * @param callback 回调接口，用于返回结果
     */
    public void fetchZbTaskList(int page,String keywords,ZbSdk.ZbTaskCallback callback) {
        // Posts page and keywords with the authorization header and delivers ZbTaskInfoImpl from
        // "data", or null. The callback has no null check.
        try {
            HttpRequest.Builder postRequest = HttpClient.post(ApiConfig.getZbTaskListUrl())
                    .intParam("page", page)
                    .param("keywords", keywords)
                    .header("authorization", AppConfig.getInstance().getImei());

            postRequest.enqueue(new ResponseCallback<String>() {
                @Override
                public void onError(Exception e) {
                    Logger.getInstance().error("失败3:"+ApiConfig.getZbTaskListUrl());
                    callback.onZbTaskLoaded(null);
                }

                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        // 处理请求级错误
                        callback.onZbTaskLoaded(null);
                        Logger.getInstance().error("失败1:"+ApiConfig.getAsoTaskListUrl());
                    } else {
                        try {
                        // The raw reply is passed to AppLogger before it is parsed.
                        AppLogger.log(response.body());
                        TaskResponseResult resp = JsonMapper.fromJson(response.body(), TaskResponseResult.class);
                        if (resp!= null&&resp.isSuccess()) {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A success reply without "data" hands null to ZbTaskInfoImpl, and the
                            // constructor decides what happens next.
                            ZbTaskInfoImpl taskInfo=new ZbTaskInfoImpl(jsonObject.optJSONObject("data"));
                            callback.onZbTaskLoaded(taskInfo);
                        }else {
                            callback.onZbTaskLoaded(null);
                            if (resp != null) Logger.getInstance().info(resp.getMsg());
                        }
                        }catch (Exception e) {
                            callback.onZbTaskLoaded(null);
                            Logger.getInstance().error("失败2:"+ApiConfig.getZbTaskListUrl());
                        }
                                            }
                }
            });
        } catch (Exception e){
            callback.onZbTaskLoaded(null);
            Logger.getInstance().error("失败4:"+ ApiConfig.getZbTaskListUrl());
        }
    }


    /**
     * Picks the details URL, then posts type and price and delivers ZbTaskDetailsImpl from "data",
     * or null. The URL is chosen before the try, so an exception from ApiConfig there is not
     * turned into a callback.
     */
    public void fetchZbTaskDetails(String taskId,boolean payFlag,int statusType, int type,String price,ZbSdk.ZbDetailsCallback callback) {
        String url ;
        // Same selection as fetchAsoTaskDetails: paid wins, then statusType 0 picks the plain URL
        // and any other value picks the status URL. For example, payFlag false with statusType 0
        // gives the plain URL followed by taskId.
        if (payFlag){
            url=ApiConfig.getPaidTaskDetailsUrl() + taskId ;
        }else {
            if (statusType==0){
                url=ApiConfig.getZbTaskDetailsUrl() + taskId ;
            }else {
                url=ApiConfig.getZbStatusTaskDetailsUrl() + taskId ;
            }
        }
        try {
            HttpRequest.Builder postRequest = HttpClient.post(url)
                    .header("authorization", AppConfig.getInstance().getImei())
                    .intParam("type", type)
                    .param("price", price);
            postRequest.enqueue(new ResponseCallback<String>() {
                @Override
                public void onError(Exception e) {
                    Logger.getInstance().error("失败3:"+ApiConfig.getZbTaskDetailsUrl());
                    callback.onZbDetailsLoaded(null);
                }

                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        // 处理请求级错误
                        callback.onZbDetailsLoaded(null);
                        Logger.getInstance().error("失败1:"+ApiConfig.getZbTaskDetailsUrl());
                    } else {
                        try {
                            AppLogger.log(response.body());
                        TaskResponseResult resp = JsonMapper.fromJson(response.body(), TaskResponseResult.class);

                        // A refusal passes null and logs the server message; a null resp logs
                        // nothing.
                        if (resp!=null&&resp.isSuccess()){
                            JSONObject jsonObject = new JSONObject(response.body());
                            ZbTaskDetailsImpl zbTaskDetails=new ZbTaskDetailsImpl(jsonObject.optJSONObject("data"));
                            callback.onZbDetailsLoaded(zbTaskDetails);
                        }else {
                            callback.onZbDetailsLoaded(null);
                            if (resp != null) Logger.getInstance().info(resp.getMsg());
                        }
                        }catch (Exception e) {
                            callback.onZbDetailsLoaded(null);
                            Logger.getInstance().error("失败2:"+ApiConfig.getZbTaskDetailsUrl());
                        }
                    }
                }
            });
        } catch (Exception e){
            callback.onZbDetailsLoaded(null);
            Logger.getInstance().error("失败4:"+ ApiConfig.getZbTaskDetailsUrl());
        }
    }

    /**
     * 检查电池状态是否异常
     * <p>
     * 功能说明：
     * 1. 检查设备是否正在充电
     * 2. 检查电池电量是否超过90%
     * 3. 返回是否异常
     * <p>
     * 判断标准：充电状态下 && 电池电量 > 90%
     * 使用场景：标识电池可能存在异常情况
     *
     * @return true-电池状态异常（充电且电量>90%）, false-正常
     */
    public boolean isBatteryAbnormal() {
        // The level must be strictly above 90. Charging at 95 gives true, charging at exactly 90
        // gives false, and not charging gives false at any level.
        return BatteryUtil.isCharging()
                && BatteryUtil.getBatteryLevel() > 90;
    }


    /**
     * 上报任务完成状态
     * <p>
     * 功能说明：
     * 1. 构建请求参数（包含taskId）
     * 2. 加密请求数据
     * 3. 发送请求到服务器
     * 4. 处理响应结果：判断是否成功
     * 5. 回调给调用者
     * <p>
     * 注意：这是异步方法，结果通过回调返回
     *
     * @param taskId 任务ID
     * @param callback 回调接口，用于返回结果
     */
    public void reportTaskComplete(int taskId, ZbSdk.FlagCallback callback) {
        // Sends the same encrypted {base params, BusParam:{TaskId}} shape as submitTask, but to
        // the completion URL.
        try {
            // 1. 构建请求参数
            JSONObject jsonBody = buildBaseParams();
            // 构建任务参数
            JSONObject busParam = new JSONObject();
            busParam.put("TaskId", taskId);
            jsonBody.put("BusParam", busParam);
            // 2. 加密请求数据
            String encryptStr = encryptParams(jsonBody.toString());
            // The appKey header again depends on the encryptParams call just before it.
            GetRequest.Builder getRequest = HttpClient.get(ApiConfig.getReportTaskCompleteUrl())
                    .body(new EncryptedBody(encryptStr))
                    .header("appKey", appKey);
            getRequest.enqueue(new ResponseCallback<String>() {

                @Override
                public void onError(Exception e) {
                    Logger.getInstance().error("失败3:"+ApiConfig.getReportTaskCompleteUrl());
                    if (callback != null) {
                        callback.onFlagResult(false);
                    }
                }

                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    // Defaults to false; only a parsed success reply changes it.
                    Boolean resultFlag = false;
                    // 4. 处理响应结果：判断成功/失败
                    if (!response.isSuccessful()) {
                        // 处理请求级错误
                        Logger.getInstance().error("失败1:"+ApiConfig.getReportTaskCompleteUrl());
                    } else {
                        try {
                            TaskResponseResult resp = JsonMapper.fromJson(response.body(), TaskResponseResult.class);
                            if (resp != null && resp.isSuccess()) {
                                resultFlag = true;
                            }
                        } catch (Exception e) {
                            Logger.getInstance().error("失败2:" +ApiConfig.getReportTaskCompleteUrl());
                        }
                    }
                    if (callback != null) {
                        callback.onFlagResult(resultFlag);
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onFlagResult(false);
            }
            // Building-stage failures report false to a non-null callback.
            Logger.getInstance().error("失败4:"+ ApiConfig.getVerifyTaskUrl());
        }
    }


    /**
     * 提交广告链接上报
     * <p>
     * 功能说明：
     * 1. 构建请求参数（包含advertisingURL）
     * 2. 加密请求数据
     * 3. 发送请求到服务器
     * 4. 处理响应结果：判断是否成功
     * 5. 回调给调用者
     * <p>
     * 注意：这是异步方法，结果通过回调返回
     *
     * @param advertisingURL 广告链接
     * @param callback 回调接口，用于返回结果
     */
    public void submitAdUrl(String advertisingURL, ZbSdk.BooleanResultCallback callback) {
        // Reports an ad URL. The string goes into BusParam as AdUrl inside the encrypted envelope,
        // and the result arrives through onBoolResult, not onFlagResult.
        try {
            // 1. 构建请求参数
            JSONObject jsonBody = buildBaseParams();
            // 构建任务参数
            JSONObject busParam = new JSONObject();
            // The URL is stored unchanged. A null value ends up as whatever JSONObject.put does
            // with null.
            busParam.put("AdUrl", advertisingURL);
            jsonBody.put("BusParam", busParam);
            // 2. 加密请求数据
            String encryptStr = encryptParams(jsonBody.toString());
            GetRequest.Builder getRequest = HttpClient.get(ApiConfig.getAdUrlReportUrl())
                    .body(new EncryptedBody(encryptStr))
                    .header("appKey", appKey);
            getRequest.enqueue(new ResponseCallback<String>() {
                @Override
                public void onError(Exception e) {
                    Logger.getInstance().error("失败3:"+ApiConfig.getAdUrlReportUrl());
                    if (callback != null) {
                        // As with the flag methods, a null callback is allowed and skipped.
                        callback.onBoolResult(false);
                    }
                }

                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    Boolean resultFlag = false;
                    // 4. 处理响应结果：判断成功/失败
                    if (!response.isSuccessful()) {
                        // 处理请求级错误
                        Logger.getInstance().error("失败1:"+ApiConfig.getAdUrlReportUrl());
                    } else {
                        try {
                            TaskResponseResult resp = JsonMapper.fromJson(response.body(), TaskResponseResult.class);
                            if (resp != null && resp.isSuccess()) {
                                resultFlag = true;
                            }
                        } catch (Exception e) {
                            Logger.getInstance().error("失败2:"+ApiConfig.getAdUrlReportUrl());
                        }
                    }
                    if (callback != null) {
                        callback.onBoolResult(resultFlag);
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onBoolResult(false);
            }
            Logger.getInstance().error("失败4:"+ ApiConfig.getAdUrlReportUrl());
        }
    }
    /**
     * Uploads screenshot paths for one task step. BusParam holds BoostStep, TaskId and a
     * ScreenshotPaths array, encrypted like the other reports. The outcome arrives through this
     * class's BoolCallback, and a null callback is skipped.
     */
    public void submitScreenshots(int taskId, int stepNum, ArrayList<String> imgList, BoolCallback callback) {
        try {
            // 1. 构建请求参数
            JSONObject jsonBody = buildBaseParams();
            // 构建任务参数
            JSONObject busParam = new JSONObject();
            busParam.put("BoostStep", stepNum);
            busParam.put("TaskId", taskId);
             JSONArray jsonArray = new JSONArray();
             // A null imgList gives an empty ScreenshotPaths array rather than an error, so a step
             // can be reported with no images.
             if (imgList!=null) {
                 for (int l = 0; l < imgList.size(); l++) {
                     // put with an explicit index keeps the array in list order. For example,
                     // ["a.png", "b.png"] gives slots 0 and 1 in that order.
                     jsonArray.put(l, imgList.get(l));
                 }
             }
            // The array is attached after it is filled, so the encrypted text includes every path.
            busParam.put("ScreenshotPaths", jsonArray);
            jsonBody.put("BusParam", busParam);

            // 2. 加密请求数据
            String encryptStr = encryptParams(jsonBody.toString());
            AppLogger.log(jsonBody.toString());
            GetRequest.Builder getRequest = HttpClient.get( ApiConfig.getScreenshotsUrl())
                    .body(new EncryptedBody(encryptStr))
                    .header("appKey", appKey);
            getRequest.enqueue(new ResponseCallback<String>() {

                @Override
                public void onError(Exception e) {
                    Logger.getInstance().error("失败3:" + ApiConfig.getAsoTaskListUrl());
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }

                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    Boolean resultFlag = false;
                    // 4. 处理响应结果：判断成功/失败
                    if (!response.isSuccessful()) {
                        // 处理请求级错误
                        Logger.getInstance().error("失败1:" + ApiConfig.getAsoTaskListUrl());
                    } else {
                        try {
                            TaskResponseResult resp = JsonMapper.fromJson(response.body(), TaskResponseResult.class);
                            if (resp != null && resp.isSuccess()) {
                                resultFlag = true;
                            }else {
                                // Logs the server's message and code for a refused reply. Any
                                // exception here is caught below and still gives false.
                                Logger.getInstance().error("失败" + " : " + resp.getMsg()+ " "+resp.getCode());
                            }
                        } catch (Exception e) {
                            Logger.getInstance().error("失败2:" + ApiConfig.getAsoTaskListUrl());
                        }
                    }
                    if (callback != null) {
                        callback.onResult(resultFlag);
                    }
                }
            });
        } catch (Exception e){
            Logger.getInstance().error("失败4:"+ ApiConfig.getAsoTaskListUrl());
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * 提交任务校验
     * <p>
     * 功能说明：
     * 1. 构建请求参数（包含taskId）
     * 2. 加密请求数据
     * 3. 发送请求到服务器
     * 4. 处理响应结果：判断是否成功
     * 5. 回调给调用者
     * <p>
     *
     * @param callback 回调接口，用于返回结果
     */
    public void verifyTask(int taskId, ZbSdk.FlagCallback callback) {
        // Asks the server to verify a task. It uses the same encrypted TaskId envelope and
        // false-by-default result handling as submitTask and reportTaskComplete, only the URL
        // differs.
        try {
            // 1. 构建请求参数
            JSONObject jsonBody = buildBaseParams();
            // 构建任务参数
            JSONObject busParam = new JSONObject();
            busParam.put("TaskId", taskId);
            jsonBody.put("BusParam", busParam);
            // 2. 加密请求数据
            String encryptStr = encryptParams(jsonBody.toString());
            // The appKey header depends on the encryptParams call just before it.
            GetRequest.Builder getRequest = HttpClient.get( ApiConfig.getVerifyTaskUrl())
                    .body(new EncryptedBody(encryptStr))
                    .header("appKey", appKey);
            getRequest.enqueue(new ResponseCallback<String>() {

                @Override
                public void onError(Exception e) {
                    Logger.getInstance().error("失败3:" + ApiConfig.getVerifyTaskUrl());
                    if (callback != null) {
                        callback.onFlagResult(false);
                    }
                }

                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    Boolean resultFlag = false;
                    // 4. 处理响应结果：判断成功/失败
                    if (!response.isSuccessful()) {
                        // 处理请求级错误
                        Logger.getInstance().error("失败1:" + ApiConfig.getVerifyTaskUrl());
                    } else {
                        try {
                            TaskResponseResult resp = JsonMapper.fromJson(response.body(), TaskResponseResult.class);
                            if (resp != null && resp.isSuccess()) {
                                resultFlag = true;
                            }
                        } catch (Exception e) {
                            Logger.getInstance().error("失败2:" + ApiConfig.getVerifyTaskUrl());
                        }
                    }
                    if (callback != null) {
                        callback.onFlagResult(resultFlag);
                    }
                }
            });
        } catch (Exception e){
            if (callback != null) {
                callback.onFlagResult(false);
            }
            Logger.getInstance().error("失败4:"+ ApiConfig.getVerifyTaskUrl());
        }
    }

    /**
     * Single-method result callback used only by submitScreenshots. true means the server replied
     * with a success status.
     */
    public interface BoolCallback{
        /**
         * Called once per submitScreenshots call that has a non-null callback, on success,
         * refusal, transport error or an exception while building the request.
         */
        void onResult(boolean b);
    }
}
