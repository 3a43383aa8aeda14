package com.zaltavia.module_lorrorix.fragment

import android.text.TextUtils
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.task.api.ZbSdk
import com.fendasz.moku.planet.entity.CPATaskBean
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.zaltavia.module_lorrorix.fragment.CpaTaskCallback
import com.google.gson.JsonObject
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.Utils

class OperationHomeSkin2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    var awardType: Int = 0
    var listPosition: Int = 0
    var isActive: Boolean = false
    var listOffset: Int = 0
    var awardCount: Int = 0
    var skinIndex: Int = 0
    var layoutMode: Int = 0
    var autoScroll: Boolean = false
    var enabled: Boolean = true
    private var adapter: OperationFastAwardSkinAdapter? = null
    private val items: Array<String> = emptyArray()

    override fun onBindViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // requireActivity() throws if the fragment is not attached, and !! throws if the factory
        // returns null, so this must run after attach.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onBindVariableId(): Int {
        return 0
    }

    fun uploadUserInfo() {
        // The OAID is saved as the SDK token before the user info, which also carries the OAID, is
        // loaded.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val extra = JsonObject()
        extra.addProperty("userid", TokenManager.getUseID())
        extra.addProperty("name", TokenManager.getNickname())
        extra.addProperty("head_img", TokenManager.getHeadimgurl())
        extra.addProperty("oaid", DeviceIdUtils.getOaid())
        extra.addProperty("openid", TokenManager.getOpenid())


        // The empty callback means the load result is never acted on.
        ZbSdk.getInstance().loadUserInfoWithCallback(extra.toString()) { }
    }

    /**
     * 刷新
     */
    @Throws(MokuException::class)
    fun loadTaskList() {
        // Skips the request only when both the OAID and the device id are empty; either one alone
        // is enough to proceed.
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId())) return
        var taskList: MutableList<CPATaskBean>? = null
        ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100, object : CpaTaskCallback() {
            override fun oError(throwable: Throwable?) {
                super.oError(throwable)
            }

            override fun oSuccess(data: MutableList<CPATaskBean>?) {
                super.oSuccess(data)
                taskList = data
            }
        })

    }

    override fun initListener() {

    }


    companion object {
        /**
         * Held in the companion object, so one value is shared by every instance of this fragment.
         */
        var currentIndex: Int = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin2Fragment {
            return OperationHomeSkin2Fragment()
        }
    }
}
