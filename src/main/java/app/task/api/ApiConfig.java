/*
 * Holds the task platform's two fixed hosts and builds each endpoint address by appending a path
 * to the BASE_URL constant, so each endpoint getter returns the same value on every call. Among
 * the address getters, only getBaseUrl and the image-host group read mutable fields. The
 * image-host group passes imageBaseUrl through HostInterceptor.rewrite at call time. The class
 * also keeps the last known position as two strings that setLatLng replaces together. It has no
 * instances and needs no call order; its only state is its static fields.
 */
package app.task.api;

import com.zaltavia.frame.api.http.HostInterceptor;

/**
 * Addresses of the crowdsourcing task platform that TaskApiClient and the com.yj.zbsdk screens
 * call: one API/web host plus a resource (image) host. Request URLs are moved to the configured
 * server by the HTTP client's HostInterceptor; the image addresses, which Glide loads directly,
 * are rewritten here with {@link HostInterceptor#rewrite(String)}.
 *
 * Written in Java because Kotlin callers read both the static fields (ApiConfig.baseUrl,
 * ApiConfig.imageBaseUrl) and the getters (ApiConfig.getBaseUrl(), ApiConfig.imageBaseUrl()).
 */
public final class ApiConfig {

    /** API and web host, ending in '/'. */
    public static final String BASE_URL = "http://zbsdk.api.backend.example/";
    /** Host of uploaded images and static art, ending in '/'. */
    public static final String RESOURCE_URL = "http://zbsdk.res.backend.example/";

    /** Event key: switch the task home to a tab (value: tab index). */
    public static final String ZB_MAIN_SWITCH_TAB = "ZB_MAIN_SWITCH_TAB";

    /**
     * Starts equal to BASE_URL and is read only by getBaseUrl. Every endpoint getter below
     * concatenates the BASE_URL constant instead, so assigning a new value here changes getBaseUrl
     * alone, not the endpoint addresses.
     */
    public static String baseUrl = BASE_URL;
    /**
     * Starts equal to RESOURCE_URL and is never returned as-is by a getter here. The image getters
     * rewrite it on each call, so a new value takes effect on the next read.
     */
    public static String imageBaseUrl = RESOURCE_URL;

    /**
     * Both coordinates default to "0". They are stored and returned as the given strings, with no
     * parsing or range check, so whatever setLatLng receives, null included, is what the getters
     * hand back.
     */
    private static String latitude = "0";
    private static String longitude = "0";

    /**
     * Private so the class is used only through its static members.
     */
    private ApiConfig() {
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The rewrite runs on every call rather than once at class load, so a change to the
     * HostInterceptor server setting shows up in image addresses without restarting.
     */
    public static String getImageBaseUrl() {
        return HostInterceptor.rewrite(imageBaseUrl);
    }

    /**
     * This method, getImageHost, getResourceHost and getResourceBaseUrl all delegate to
     * getImageBaseUrl, so changing it changes all four.
     */
    public static String imageBaseUrl() {
        return getImageBaseUrl();
    }

    public static String getImageHost() {
        return getImageBaseUrl();
    }

    public static String getResourceHost() {
        return getImageBaseUrl();
    }

    public static String getResourceBaseUrl() {
        return getImageBaseUrl();
    }

    /** Tag of the order-list requests, for cancelling them. */
    public static String getRequestTag() {
        // Returns the full my-task-list address. HttpClient.cancel compares each call's tag with
        // this value, and requests are tagged with their URL by default, so it matches list
        // requests built with exactly this URL and no other tag.
        return getMyTaskListUrl();
    }

    /** Last known position, sent with the CPA task requests ("0","0" without location permission). */
    public static void setLatLng(String lat, String lng) {
        // The two values are replaced together, so a reader between two setLatLng calls sees one
        // coordinate pair rather than a mix of old and new.
        latitude = lat;
        longitude = lng;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static String getLongitude() {
        return longitude;
    }

    /** Registers the host's user and returns the platform token (ZbSdk.loadUserInfoWithCallback). */
    public static String getUserLoginUrl() {
        return BASE_URL + "api/user/login";
    }

    /** Task home tabs and entry icons (HomeMainPresenter.loadTabs). */
    public static String getTaskTabsUrl() {
        return BASE_URL + "api/task/tabs";
    }

    /** Red-dot counts of the order tabs and the appeal button (HomeMainPresenter.refreshRedDot). */
    public static String getOrderRedDotUrl() {
        return BASE_URL + "api/user/task/red_dot";
    }

    /** Rating an employer after a finished task (ZB_EvaluationPresenter). */
    public static String getEvaluationUrl() {
        return BASE_URL + "api/task/evaluate";
    }

    /** Reporting a task or user (ZB_FeedBackPresenter.submitReport). */
    public static String getSubmitReportUrl() {
        return BASE_URL + "api/report/submit";
    }

    /**
     * Returns the appeal list path, under the same "api/appeal/" prefix as getSubmitUrl,
     * getQueryStatusUrl and getWithdrawUrl.
     */
    public static String getApiUrl() {
        return BASE_URL + "api/appeal/list";
    }

    public static String getTaskUrl() {
        // Has no trailing slash, so appending an id without a separator would merge it into the
        // last segment, unlike the detail getters below.
        return BASE_URL + "api/task";
    }

    public static String getTaskListUrl() {
        return BASE_URL + "api/task/list";
    }

    /**
     * Returns the same address as getTaskListUrl.
     */
    public static String taskListUrl() {
        return BASE_URL + "api/task/list";
    }

    public static String getZbTaskListUrl() {
        return BASE_URL + "api/zb/task/list";
    }

    public static String getZbTaskDetailsUrl() {
        return BASE_URL + "api/zb/task/detail/";
    }

    public static String getZbStatusTaskDetailsUrl() {
        return BASE_URL + "api/zb/task/status_detail/";
    }

    public static String getPaidTaskDetailsUrl() {
        return BASE_URL + "api/task/paid_detail/";
    }

    public static String getAsoTaskListUrl() {
        return BASE_URL + "api/aso/task/list";
    }

    public static String getAsoTaskDetailsUrl() {
        return BASE_URL + "api/aso/task/detail/";
    }

    public static String getAsoStatusTaskDetailsUrl() {
        return BASE_URL + "api/aso/task/status_detail/";
    }

    public static String getCpaTaskListUrl() {
        return BASE_URL + "api/cpa/task/list";
    }

    public static String getCpaTaskDetailsUrl() {
        return BASE_URL + "api/cpa/task/detail/";
    }

    public static String getPaidCpaTaskDetailsUrl() {
        return BASE_URL + "api/cpa/task/paid_detail/";
    }

    public static String getCplTaskDetailsUrl() {
        return BASE_URL + "api/cpl/task/detail/";
    }

    /**
     * getRequestTag returns this address, so changing this path also changes which requests that
     * tag cancels.
     */
    public static String getMyTaskListUrl() {
        return BASE_URL + "api/user/task/list";
    }

    public static String getSubmitTaskUrl() {
        return BASE_URL + "api/task/submit";
    }

    public static String getVerifyTaskUrl() {
        return BASE_URL + "api/task/verify";
    }

    public static String getReportTaskCompleteUrl() {
        return BASE_URL + "api/task/complete";
    }

    public static String getAdUrlReportUrl() {
        return BASE_URL + "api/task/ad_url";
    }

    public static String getScreenshotsUrl() {
        return BASE_URL + "api/task/screenshots";
    }

    public static String getCheckAppUrl() {
        return BASE_URL + "api/risk/check_app";
    }

    public static String getTaskTipsUrl() {
        return BASE_URL + "api/task/tips";
    }

    public static String getTipsUrl() {
        return BASE_URL + "api/task/unfinished_tips";
    }

    public static String getUnfinishedTaskUrl() {
        return BASE_URL + "api/task/unfinished";
    }

    public static String getApplyUrl() {
        // Ends in '/' like the detail getters, so any appended value becomes the last path
        // segment.
        return BASE_URL + "api/task/apply/";
    }

    public static String getDeviceApplyUrl() {
        return BASE_URL + "api/task/device_apply/";
    }

    public static String getReportUrl() {
        return BASE_URL + "api/task/report/";
    }

    public static String getUploadUrl() {
        // Returns the same address as uploadImageUrl, while uploadFileUrl uses a separate
        // "api/upload/file" path.
        return BASE_URL + "api/upload/image";
    }

    public static String getUploadPathUrl() {
        return BASE_URL + "api/upload/path";
    }

    public static String uploadImageUrl() {
        return BASE_URL + "api/upload/image";
    }

    public static String uploadFileUrl() {
        return BASE_URL + "api/upload/file";
    }

    public static String getCpaProofUrl() {
        return BASE_URL + "api/cpa/task/proof";
    }

    public static String getCplProofUrl() {
        return BASE_URL + "api/cpl/task/proof";
    }

    public static String getDocumentUrl() {
        return BASE_URL + "api/task/document/";
    }

    public static String getDocumentUrlBackup() {
        return BASE_URL + "api/task/document_backup/";
    }

    public static String getSystemInfoUrl() {
        // Ends in '/' while the other "api/system" style getters do not, so callers must add no
        // leading slash to what they append.
        return BASE_URL + "api/system/info/";
    }

    public static String getSubmitUrl() {
        return BASE_URL + "api/appeal/submit";
    }

    public static String getSubmitDetailsUrl() {
        return BASE_URL + "api/appeal/submit_details";
    }

    public static String getQueryStatusUrl() {
        // Both appeal status and withdraw end in '/', so the appended value becomes the last
        // segment, unlike getSubmitUrl and getSubmitDetailsUrl.
        return BASE_URL + "api/appeal/status/";
    }

    public static String getWithdrawUrl() {
        return BASE_URL + "api/appeal/withdraw/";
    }

    public static String appealDetailUrl() {
        return BASE_URL + "api/appeal/detail";
    }

    public static String appealedListUrl() {
        return BASE_URL + "api/appeal/appealed_list";
    }

    public static String getRejectDetailsUrl() {
        return BASE_URL + "api/task/reject_detail/";
    }

    public static String myComplaintListUrl() {
        return BASE_URL + "api/complaint/list";
    }

    public static String getMyReportedListUrl() {
        return BASE_URL + "api/report/reported_list";
    }

    public static String getReportDetailUrl() {
        // Ends in '/' while getMyReportedListUrl does not, so only the detail address takes an
        // appended segment.
        return BASE_URL + "api/report/detail/";
    }

    public static String getRedDotUrl() {
        return BASE_URL + "api/complaint/red_dot";
    }

    public static String getSystemMessageUrl() {
        return BASE_URL + "api/message/system";
    }

    public static String getSystemNoticeUrl() {
        return BASE_URL + "api/message/notice";
    }

    public static String officialMessageUrl() {
        return BASE_URL + "api/message/official";
    }

    public static String messageHistoryUrl() {
        return BASE_URL + "api/chat/official/history";
    }

    public static String commonQuestionUrl() {
        return BASE_URL + "api/chat/official/common_question";
    }

    public static String questionDetailUrl() {
        return BASE_URL + "api/chat/official/question_detail";
    }

    public static String newQuestionUrl() {
        return BASE_URL + "api/chat/official/new_question";
    }

    public static String sendMessageUrl() {
        return BASE_URL + "api/chat/official/send";
    }

    public static String chatHistoryUrl() {
        return BASE_URL + "api/chat/user/history";
    }

    public static String chatRoomListUrl() {
        return BASE_URL + "api/chat/user/rooms";
    }

    public static String newChatUrl() {
        return BASE_URL + "api/chat/user/new";
    }

    public static String sendChatUrl() {
        return BASE_URL + "api/chat/user/send";
    }

    public static String getAttentionUrl() {
        return BASE_URL + "api/user/attention";
    }

    public static String myFansUrl() {
        return BASE_URL + "api/user/fans";
    }

    public static String getRankCurrentUrl() {
        return BASE_URL + "api/rank/current";
    }

    public static String getLastRankUrl() {
        return BASE_URL + "api/rank/last";
    }

    public static String getRankRewardUrl() {
        return BASE_URL + "api/rank/reward";
    }

    public static String getVipInfoUrl() {
        return BASE_URL + "api/vip/info";
    }

    public static String getSendVipInfoUrl() {
        return BASE_URL + "api/vip/send_info";
    }

    public static String getCreateOrderUrl() {
        return BASE_URL + "api/vip/order";
    }

    public static String getReceiveVipUrl() {
        return BASE_URL + "api/vip/receive";
    }

    public static String getWebUrl() {
        // Returns the same address as getEmployerHomeUrl. Both end in '/', so an appended value
        // becomes a path segment under "h5/employer/".
        return BASE_URL + "h5/employer/";
    }

    public static String userHomeUrl() {
        // Ends in '/' like the employer home, so an appended value becomes the user segment.
        return BASE_URL + "h5/user/";
    }

    public static String getEmployerHomeUrl() {
        return BASE_URL + "h5/employer/";
    }

    public static String getNewbieUrl() {
        // The "h5/" getters point at web pages rather than JSON endpoints, and these pages have no
        // trailing slash.
        return BASE_URL + "h5/newbie";
    }

    public static String getStatementUrl() {
        return BASE_URL + "h5/statement";
    }

    public static String getTakeRulesUrl() {
        // ZbSdk.openAuditWebView passes this address as the "url" extra of the SDK web screen,
        // with a fixed title.
        return BASE_URL + "h5/take_rules";
    }

    public static String getTakeOrdersRuleUrl() {
        return BASE_URL + "h5/take_orders_rule";
    }

    public static String getNewOrdersInstructionsUrl() {
        return BASE_URL + "h5/new_orders_instructions";
    }
}
