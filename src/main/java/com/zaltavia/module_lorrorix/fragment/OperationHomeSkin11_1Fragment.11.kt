package com.zaltavia.module_lorrorix.fragment

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.task.api.ZbSdk
import com.zaltavia.module_lorrorix.fragment.ClientSampleTaskCallback
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.google.gson.JsonObject
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.Utils
import kotlin.jvm.JvmStatic

class OperationHomeSkin11_1Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var adapter: OperationFastAwardSkinAdapter? = null

    private var adCount = 0

    private var adWidth = 0

    private var isPaused = false

    private var countdownSeconds = 0

    private var adStep = 0

    private var bonusCount = 0

    private var clickCount = 0

    private var adLoaded2 = false

    private var autoPlay = true

    private val titles: Array<String>

    companion object {

        // This lives in the companion object, so every instance of this fragment shares one value.
        var currentTab = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin11_1Fragment {
            return OperationHomeSkin11_1Fragment()
        }

    }

    // ---- methods from base ----

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onBindViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        val activity: Activity = requireActivity()
        val application: Application = activity.application
        // The !! throws NullPointerException if the factory lookup returns null.
        return HomeModelFactory.getInstance(application)!!
    }

    /**
     * Loads the task list when the device has an OAID or a device id.
     */
    @Throws(MokuException::class)
    fun loadTaskList() {
        // TextUtils.isEmpty counts null as empty, so the request goes out when either identifier
        // is present and is skipped only when both are missing.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            var taskResultMap: MutableMap<String, Any>? = null
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100, object : ClientSampleTaskCallback() {
                override fun onSuccess(result: MutableMap<String, Any>?) {
                    // Success and failure both store their map in the same local, so the value
                    // alone does not tell which outcome arrived.
                    taskResultMap = result
                }

                override fun onFailed(result: MutableMap<String, Any>?) {
                    taskResultMap = result
                }

            })
        }
    }

    override fun initListener() {
    }

    // Expose auto scroll flags
    fun setAutoScroll(autoScroll: Boolean) {
        this.adLoaded2 = autoScroll
    }

    fun setEnabled(enabled: Boolean) {
        this.autoPlay = enabled
    }

    fun setStage(stage: Int) {
        this.clickCount = stage
    }

    fun setDayIndex(index: Int) {
        this.bonusCount = index
    }

    fun setSelectedIndex(item: Int) {
        this.adWidth = item
    }

    /**
     * 账号信息上传
     */
    fun reportUserInfo() {
        // The token is set from the OAID before the user info upload, and the same OAID is also
        // sent in the "oaid" field.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val headJson = JsonObject()
        headJson.addProperty("userid", TokenManager.useID)
        headJson.addProperty("name", TokenManager.getNickname())
        headJson.addProperty("head_img", TokenManager.getHeadimgurl())
        headJson.addProperty("oaid", DeviceIdUtils.getOaid())
        headJson.addProperty("openid", TokenManager.getOpenid())
        // The callback is empty, so the upload result, including any failure, is dropped here.
        ZbSdk.getInstance().loadUserInfoWithCallback(headJson.toString()) { }
    }

    fun setItemCount(itemCount: Int) {
        this.adCount = itemCount
    }

    fun setRewardAmount(rewardAmount: Int) {
        this.adStep = rewardAmount
    }

    /**
     * Returns isPaused, which no code in this class assigns, so it stays false.
     */
    fun isLoggedIn(): Boolean {
        return isPaused
    }

    fun setCountdownSeconds(seconds: Int) {
        this.countdownSeconds = seconds
    }

}
