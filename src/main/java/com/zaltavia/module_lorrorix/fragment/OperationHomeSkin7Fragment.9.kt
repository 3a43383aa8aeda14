package com.zaltavia.module_lorrorix.fragment

import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import kotlinx.android.synthetic.main.fragment_operation_home_skin7.*
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin7Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var currentStep: Int = 0
    private var isPendingRefresh = false

    // Loads the skin home configuration and binds menu entries 5 to 13 to their views.
    fun loadSkinHomeConfig() {
        // The "93" id is wrapped by getParams. The resulting string is reused for both the request
        // body and the signature.
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("93"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the JSON string with its decimal length appended. A
        // 10-character params string is hashed as params followed by "10". It must come from the
        // same string sent as the body.
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
                .g(CommonService::class.java)
                .getSkinHomeConfig(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                    override fun onNext(respDTO: RespDTO<SkinConfigData>) {
                        // Indexes 5 to 13 of rule_menu are read below, so the list needs at least
                        // 14 entries. A shorter list throws IndexOutOfBoundsException.
                        val busData = respDTO.data.busData
                        setJumpId(busData.rule_step)
                        // Other code reading this value depends on the "skin_current_step" key
                        // string staying the same.
                        SPUtils.getInstance().put("skin_current_step", getJumpId())
                        setPermissionStep(busData.task_step)
                        getJumpId()
                        getJumpId()
                        getJumpId()
                        // requireContext() throws IllegalStateException if the response arrives
                        // after the fragment has detached. Each img is appended to the host
                        // prefix, so it must be a path relative to that host.
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[5].img, iv5)
                        tv5.text = busData.rule_menu[5].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[6].img, iv6)
                        tv6.text = busData.rule_menu[6].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[7].img, iv7)
                        tv7.text = busData.rule_menu[7].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[8].img, iv8)
                        tv8.text = busData.rule_menu[8].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[9].img, iv9)
                        tv9.text = busData.rule_menu[9].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[10].img, iv10)
                        tv10.text = busData.rule_menu[10].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[11].img, iv11)
                        tv11.text = busData.rule_menu[11].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[12].img, iv12)
                        tv12.text = busData.rule_menu[12].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[13].img, iv13)

                        // Each listener captures this response's busData. A tap uses the jump_id
                        // from the latest load, and a later load replaces these listeners.
                        ll5.setOnClickListener {
                            handleJump(busData.rule_menu[5].jump_id)
                        }
                        ll6.setOnClickListener {
                            handleJump(busData.rule_menu[6].jump_id)
                        }
                        ll7.setOnClickListener {
                            handleJump(busData.rule_menu[7].jump_id)
                        }
                        ll8.setOnClickListener {
                            handleJump(busData.rule_menu[8].jump_id)
                        }
                        ll9.setOnClickListener {
                            handleJump(busData.rule_menu[9].jump_id)
                        }
                        ll10.setOnClickListener {
                            handleJump(busData.rule_menu[10].jump_id)
                        }
                        ll11.setOnClickListener {
                            handleJump(busData.rule_menu[11].jump_id)
                        }
                        ll12.setOnClickListener {
                            handleJump(busData.rule_menu[12].jump_id)
                        }

                        iv13.setOnClickListener {
                            handleJump(busData.rule_menu[13].jump_id)
                        }
                    }
                })
    }

    fun setIsPendingRefresh(isPendingRefresh: Boolean) {
        this.isPendingRefresh = isPendingRefresh
    }

    fun setCurrentStep(currentStep: Int) {
        this.currentStep = currentStep
    }
}
