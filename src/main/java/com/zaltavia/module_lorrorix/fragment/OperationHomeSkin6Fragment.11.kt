package com.zaltavia.module_lorrorix.fragment

import android.text.TextUtils
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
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
import app.task.api.ZbSdk
import kotlin.jvm.JvmStatic

class OperationHomeSkin6Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {

        // Shared index, kept on the class rather than on an instance
        var currentIndex: Int = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin6Fragment = OperationHomeSkin6Fragment()
    }

    private var rewardType = 0
    private var cashBonusState = 0
    private var doubleCardStep = 0
    private var fourthIndex = 0
    private var fifthIndex = 0
    private var awardIndex = 0
    private var active = true

    private var awardClickable = false

    fun setActive(value: Boolean) {
        active = value
    }
    override fun getLayoutId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is not attached, and the !! throws if no factory
        // comes back.
        val factory = HomeModelFactory.getInstance(requireActivity().application)!!
        return factory
    }

    override fun initListener() {
    }

    /**
     * Writes rewardType; each numbered setter writes one field, so setThirdIndex sets
     * cashBonusState and setSixthIndex sets doubleCardStep.
     */
    fun setSecondIndex(index: Int) {
        this.rewardType = index
    }

    fun setAwardIndex(index: Int) {
        this.awardIndex = index

    }

    /**
     * Writes hasShownDialog, the only setter for that flag.
     */
    fun setSkinEnabled(value: Boolean) {
        hasShownDialog = value
    }

    fun isAwardClickable() = awardClickable

    fun setSixthIndex(index: Int) {
        doubleCardStep = index
    }

    fun setFifthIndex(index: Int) {
        fifthIndex = index
    }

    fun setFourthIndex(index: Int) {
        fourthIndex = index
    }

    fun setThirdIndex(index: Int) {
        cashBonusState = index
    }


    private var hasShownDialog = false

    private var adapter: OperationFastAwardSkinAdapter? = null

    private lateinit var labels: Array<String>

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun openOfferWall() {

        // The OAID is read separately here and for the oaid property below.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid());
        val jsonObject = JsonObject();

        jsonObject.addProperty("userid", TokenManager.useID);

        jsonObject.addProperty("name", TokenManager.nickname);

        jsonObject.addProperty("head_img", TokenManager.headimgurl);

        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid());

        jsonObject.addProperty("openid", TokenManager.openid);

        // Empty callback, so the outcome of loading user info is ignored.
        ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString()) { }

    }
    /**
     * Declared for Java callers, which must then handle MokuException as a checked exception.
     */
    @Throws(MokuException::class)
    fun loadTaskList(){

        // TextUtils.isEmpty treats null as empty, so the request runs when either identifier is
        // present and is skipped without notice when both are missing.
        if (!TextUtils.isEmpty( DeviceIdUtils.getOaid())
            ||!TextUtils.isEmpty( DeviceUtils.getDeviceId())) {
            // Filled in by the callback once the task list arrives
            var taskList: TaskListResponse? = null
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(
                Utils.getAppContext(),
                1,
                100,

                object : ResultListener<TaskListResponse> {
                    override fun onSuccess(data: TaskListResponse?) {
                        taskList = data
                    }

                    // Errors are dropped here, so taskList stays null.
                    override fun onError(throwable: Throwable?) {
                    }

                }

            )
        }
    }
}
