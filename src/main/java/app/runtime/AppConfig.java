/*
 * Holds process-wide SDK settings in one instance: plain values the host sets, defaults from the
 * private constructor, and several identifiers that are also written to UserStore when set. When
 * one of those identifier fields is null or empty, its getter answers from UserStore instead. The
 * developer key pair and the IP check interval setters reject null or empty input, so their
 * defaults survive bad values. The volatile flags can be switched from any thread.
 */
package app.runtime;

import android.text.TextUtils;

import app.task.api.core.annotation.Keep;
import app.runtime.UserStore;

/**
 * Instances come only from Holder, through getInstance, since the constructor is private.
 */
@Keep
public class AppConfig {
    private String userId;
    private String deviceId;
    /**
     * Stays "-1" until setSdkType is called.
     */
    private String sdkType = "-1";
    /**
     * The constructor sets these Boolean fields, but their setters accept null, so the getters can
     * return null.
     */
    private Boolean debugMode;
    private Boolean autoInit;
    private String extraInfo;
    private String pushToken;
    private Boolean enabled;
    private String advertiserId;
    private String refreshInterval;
    private String androidId;
    private String macAddress;
    private String serialNumber;
    private String sessionToken;
    private String imei;
    private String channelCode;
    private String deviceToken;
    /**
     * The host app's identity on the task platform ("developerUserId&developerAppKey" given to
     * ZbSdk.setZbSdkCallBack), sent with the signed task requests.
     */
    private String developerAppKey = "";
    private String developerUserId = "";
    /** Whether the platform lets the ASO screens use GPS; set from the user login answer. */
    private boolean canGps;
    /** Seconds between the ASO screens' IP checks, as the platform sends it. */
    private String ipDuration = "30";
    /**
     * Volatile, unlike the other fields, so a change made on one thread is seen by readers on
     * others.
     */
    private volatile boolean logEnabled;
    private volatile boolean reportEnabled;

    public static AppConfig getInstance() {
        return Holder.getInstance();
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
        // Like the androidId, macAddress, serialNumber, imei and channelCode setters, this also
        // writes the value through UserStore.
        UserStore.setHeadImg(this.advertiserId);
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public void setRefreshInterval(String refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
        UserStore.setUserName(this.androidId);
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        UserStore.setOaid(this.macAddress);
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        UserStore.setOaid(this.serialNumber);
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setImei(String imei) {
        this.imei = imei;
        UserStore.setToken(this.imei);
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
        UserStore.setUserId(this.channelCode);
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSdkType() {
        return sdkType;
    }

    public Boolean getDebugMode() {
        return debugMode;
    }

    public Boolean getAutoInit() {
        return autoInit;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getPushToken() {
        return pushToken;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    // Empty values fall back to the ones kept in UserStore.
    public String getAdvertiserId() {
        // TextUtils.isEmpty is true for null and for "", so a field that was never set and one set
        // to "" both read the UserStore value.
        if (TextUtils.isEmpty(advertiserId)) {
            return UserStore.getHeadImg();
        }
        return advertiserId;
    }

    public String getRefreshInterval() {
        return refreshInterval;
    }

    public String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            return UserStore.getUserName();
        }
        return androidId;
    }

    public String getMacAddress() {
        if (TextUtils.isEmpty(macAddress)) {
            return UserStore.getOaid();
        }
        return macAddress;
    }

    public String getSerialNumber() {
        if (TextUtils.isEmpty(serialNumber)) {
            return UserStore.getOpenid();
        }
        return serialNumber;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getImei() {
        if (TextUtils.isEmpty(imei)) {
            return UserStore.getToken();
        }
        return imei;
    }

    public String getChannelCode() {
        if (TextUtils.isEmpty(channelCode)) {
            return UserStore.getUserId();
        }
        return channelCode;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public void setDebugMode(Boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setAutoInit(Boolean autoInit) {
        this.autoInit = autoInit;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public String getDeveloperAppKey() {
        return developerAppKey;
    }

    public void setDeveloperAppKey(String developerAppKey) {
        // Null becomes "", so this getter and getDeveloperUserId never return null.
        this.developerAppKey = developerAppKey == null ? "" : developerAppKey;
    }

    public String getDeveloperUserId() {
        return developerUserId;
    }

    public void setDeveloperUserId(String developerUserId) {
        this.developerUserId = developerUserId == null ? "" : developerUserId;
    }

    /** The platform token sent as the "authorization" header; the same value as getImei(). */
    public String getToken() {
        return getImei();
    }

    /**
     * Another alias of getImei, like getAuthorization below, so it also falls back to
     * UserStore.getToken() when imei is empty.
     */
    public String getUserToken() {
        return getImei();
    }

    public String getAuthorization() {
        return getImei();
    }

    public boolean getCanGps() {
        return canGps;
    }

    public void setCanGps(boolean canGps) {
        this.canGps = canGps;
    }

    public String getIp_duration() {
        return ipDuration;
    }

    public void setIp_duration(String ipDuration) {
        // Null or empty input is ignored and keeps the previous value, initially "30".
        if (!TextUtils.isEmpty(ipDuration)) {
            this.ipDuration = ipDuration;
        }
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Defaults applied once, when Holder creates the instance: enabled, auto init and reporting
     * on, debug and logging off, refresh interval "30".
     */
    private AppConfig() {
        this.enabled = true;
        this.debugMode = false;
        this.autoInit = true;
        this.refreshInterval = "30";
        this.logEnabled = false;
        this.reportEnabled = true;
    }

    public static class Holder {
        private static AppConfig instance;

        static {
            // Runs once, in Holder's static initializer, which the JVM executes on first use under
            // its class-initialization lock.
            instance = new AppConfig();
        }

        public static AppConfig getInstance() {
            return instance;
        }

        private Holder() {
        }
    }
}
