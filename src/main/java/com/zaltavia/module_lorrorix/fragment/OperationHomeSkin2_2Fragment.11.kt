package com.zaltavia.module_lorrorix.fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.frame.common.observer.BaseObserver
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin2_2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var hasLoaded = false

    public fun loadSkinHomeConfig() {
        var zb_id: ZbIdReq = ZbIdReq("88")

        var params = RetrofitManager.getInstance().getParams(zb_id)
        var requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

        // request signature: MD5 of the body followed by its length
        var sign = MD5Coder.encode(params + params.length)
        val mService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

        mService.getSkinHomeConfig(sign,requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                    override fun onNext(s: RespDTO<SkinConfigData>) {

                        var resp = s.data.busData

                        setProgress(s.data.busData.rule_step)
                        SPUtils.getInstance().put("skin_current_step", progress2)
                        setRewardStep(s.data.busData.task_step)
                        if (progress2 == 1) {

                        } else if (progress2 == 2) {

                        } else if (progress2 == 3) {

                        }
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/${ resp.rule_menu[2].img}", requireView().findViewById<ImageView>(R.id.iv2))
                        requireView().findViewById<TextView>(R.id.tv2).text=  resp.rule_menu[2].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/${ resp.rule_menu[3].img}", requireView().findViewById<ImageView>(R.id.iv3))
                        requireView().findViewById<TextView>(R.id.tv3).text=  resp.rule_menu[3].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/${ resp.rule_menu[4].img}", requireView().findViewById<ImageView>(R.id.iv4))
                        requireView().findViewById<TextView>(R.id.tv4).text=  resp.rule_menu[4].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/${ resp.rule_menu[5].img}", requireView().findViewById<ImageView>(R.id.iv5))
                        requireView().findViewById<TextView>(R.id.tv5).text=  resp.rule_menu[5].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/${ resp.rule_menu[12].img}", requireView().findViewById<ImageView>(R.id.iv12))
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/${ resp.rule_menu[13].img}", requireView().findViewById<ImageView>(R.id.iv13))
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/${ resp.rule_menu[14].img}", requireView().findViewById<ImageView>(R.id.iv14))

                        requireView().findViewById<ImageView>(R.id.iv2).setOnClickListener {
                            dispatchJump(resp.rule_menu[2].jump_id)
                        }
                        requireView().findViewById<ImageView>(R.id.iv3).setOnClickListener {
                            dispatchJump(resp.rule_menu[3].jump_id)
                        }
                        requireView().findViewById<ImageView>(R.id.iv4).setOnClickListener {
                            dispatchJump(resp.rule_menu[4].jump_id)
                        }

                        requireView().findViewById<ImageView>(R.id.iv5).setOnClickListener {
                            dispatchJump(resp.rule_menu[5].jump_id)
                        }

                        requireView().findViewById<ImageView>(R.id.iv12).setOnClickListener {
                            dispatchJump(resp.rule_menu[12].jump_id)
                        }

                        requireView().findViewById<ImageView>(R.id.iv13).setOnClickListener {
                            dispatchJump(resp.rule_menu[13].jump_id)
                        }

                        requireView().findViewById<ImageView>(R.id.iv14).setOnClickListener {
                            dispatchJump(resp.rule_menu[14].jump_id)
                        }

                        if (resp.rule_step == 1) {

                            val ll: MutableList<SkinConfigData.Rule_menu> = mutableListOf()
                            ll.add( resp.rule_menu[6])
                            ll.add( resp.rule_menu[7])
                            ll.add( resp.rule_menu[8])
                            ll.add( resp.rule_menu[9])
                            ll.add( resp.rule_menu[10])
                            ll.add( resp.rule_menu[11])
                            adapter.setList(ll)
                        }else if (resp.rule_step == 2) {

                            val ll: MutableList<SkinConfigData.Rule_menu> = mutableListOf()
                            ll.add( resp.rule_menu[6])
                            ll.add( resp.rule_menu[7])
                            ll.add( resp.rule_menu[8])
                            ll.add( resp.rule_menu[9])
                            ll.add( resp.rule_menu[10])
                            ll.add( resp.rule_menu[11])
                            adapter.setList(ll)
                        }else if (resp.rule_step == 3) {

                            val ll: MutableList<SkinConfigData.Rule_menu> = mutableListOf()
                            ll.add( resp.rule_menu[6])
                            ll.add( resp.rule_menu[7])
                            ll.add( resp.rule_menu[8])
                            ll.add( resp.rule_menu[9])
                            ll.add( resp.rule_menu[10])
                            ll.add( resp.rule_menu[11])
                            adapter.setList(ll)
                        }
                    }
                })
    }



}
