package com.zaltavia.module_lorrorix.fragment

import android.text.TextUtils
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.task.api.ZbSDKCallback
import app.task.api.ZbSdk
import com.fendasz.moku.planet.entity.TaskListBean
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.interfaces.ApiDataCallback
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

class OperationHomeSkin3Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var adapter: OperationFastAwardSkinAdapter? = null

    private var adCount = 0

    private var autoRefresh = false
    private var pageCount = 0
    private var adCount2 = 0
    private var bonusCoins = 0
    private var floatingOffset = 0

    private var dialogShown = false

    private val permissions = arrayOf<String>()

    private var enabled = true

    private var pageOffset = 0

    override fun initListener() {

    }

    override fun getLayoutId(): Int {
        return 0
    }
    fun setSelectedTab(index: Int) {
        floatingOffset = index
    }

    /**
     * 设置页面索引
     */
    fun setPageNum(pageIndex: Int) {
        this.pageCount = pageIndex
    }

    /**
     * 设置页面最大值
     */
    fun setPageSize(pageSize: Int) {
        this.adCount = pageSize
    }

    fun isAutoRefresh(): Boolean {
        return autoRefresh
    }

    fun setHeaderHeight(height: Int) {
        bonusCoins = height
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setScrollOffset(offset: Int) {
        pageOffset = offset
    }
    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is not attached, and the !! throws if the factory
        // comes back null.
        return HomeModelFactory.create(requireActivity().application)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setSkinVisible(visible: Boolean) {
        this.dialogShown = visible
    }

    fun setItemHeight(height: Int) {
        adCount2 = height
    }

    /**
     * 保存 oaid 并上传用户信息
     */
    fun uploadUserInfo() {
        // The OAID is saved as the SDK token before the user info is sent, and the same value is
        // repeated under the "oaid" key.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val userInfo = JsonObject()
        userInfo.addProperty("userid", TokenManager.getUseID())
        userInfo.addProperty("name", TokenManager.getNickname())
        userInfo.addProperty("head_img", TokenManager.getHeadimgurl())
        userInfo.addProperty("oaid", DeviceIdUtils.getOaid())
        userInfo.addProperty("openid", TokenManager.getOpenid())
        // The user info goes to the SDK as a JSON string with the keys userid, name, head_img,
        // oaid and openid.
        ZbSdk.getInstance().loadUserInfoWithCallback(userInfo.toString(), TokenLoginCallback)
    }

    /**
     * 任务列表
     */
    @Throws(MokuException::class)
    fun loadTaskList() {
        // The task list is requested only when at least one of the OAID or the device ID is
        // non-empty; with both empty, nothing is sent.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            var taskList: ArrayList<TaskListBean?>? = null
            // This asks for page 1 with up to 100 items, and the result arrives later through the
            // callback.
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100, object : ApiDataCallback<ArrayList<TaskListBean?>?> {
                override fun onSuccess(taskListArray: ArrayList<TaskListBean?>?) {
                    taskList = taskListArray
                }

                override fun onFailure(errorCode: Int, msg: String) {
                }
            })
        }
    }

    /**
     * Being a nested object, this callback holds no reference to the fragment instance.
     */
    private object TokenLoginCallback : ZbSDKCallback.UserInfoCallback {
        override fun onSuccess(userInfo: String?) {
        }

        override fun onFailed() {
        }

        override fun onTokenExpired(userInfo: String?) {
        }
    }

    companion object {
        /**
         * This is shared by every instance of the fragment.
         */
        var awardDuration = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin3Fragment {
            return OperationHomeSkin3Fragment()
        }
    }

}
