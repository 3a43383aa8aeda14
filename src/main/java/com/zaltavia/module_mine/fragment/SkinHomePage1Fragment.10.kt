package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag1FloatWnd
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.floatView.PublishTask1FloatWnd
import ad.duoyou.VoiceRewardManager
import app.common.base.net.observer.BaseObserver
import app.common.service.api.CategoryService
import kotlinx.android.synthetic.main.fragment_skin_home_page1.*
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage1Fragment: BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var adInProgress: Boolean = false
    private var adEnabled: Boolean = false

    fun setSkinEnabled(enabled: Boolean) {
        adInProgress = enabled
    }

    fun setFloatShown(enabled: Boolean) {
        adEnabled = enabled
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page1
    }

    override fun initView() {

        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/files/pfphoto/sy1banner1.png",iv_banner2)

        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/files/platform/sybjt/sy1.png",iv_bg)


        requestLuckBagHome()
    }



    override fun onDestroyView4() {
        super.onDestroyView4()
        LuckBag1FloatWnd.destroy()
        PublishTask1FloatWnd.setVisible(View.GONE)
    }



    private var rule_step:Int=0

    fun setRuleStep(temp:Int){


        rule_step=temp

    }




    override fun initData() {

        val configFloatViewState = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)

        var is_skin=SPUtils.getInstance().get("is_skin", false)
        if(is_skin as Boolean) {
            if (configFloatViewState != null && configFloatViewState == 1) {
                PublishTask1FloatWnd.addToWindow(requireContext(), UserInfoClickListener(this))
            }
        }

    }

    override fun initListener() {

        iv_float1.setOnClickListener{ requestBubbleConfig(this@SkinHomePage1Fragment,1) }

        iv_float2.setOnClickListener{ requestBubbleConfig(this@SkinHomePage1Fragment,2) }

        iv_float3.setOnClickListener{ requestBubbleConfig(this@SkinHomePage1Fragment,3) }

        iv_float4.setOnClickListener{ requestBubbleConfig(this@SkinHomePage1Fragment,4) }

        iv_float5.setOnClickListener{ requestBubbleConfig(this@SkinHomePage1Fragment,5) }

        iv_float6.setOnClickListener{ requestBubbleConfig(this@SkinHomePage1Fragment,6) }

        iv_tjb.setOnClickListener(StealCoinClickListener)


        iv_yyhb.setOnClickListener {

            VoiceRewardManager.loadRewardAd(0,object :VoiceRewardManager.RewardListener{
                override fun onRewardVerified() {

                    val paramMap = RetrofitManager.getInstance().getParams(null)

                    val requestBody: RequestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        paramMap
                    )

                    val token = MD5Coder.encode(paramMap + paramMap.length)

                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getToken(token, requestBody)
                        .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<*>>() {
                            override fun onNext(t: RespDTO<*>) {
                            }
                        })

                }

                override fun onCoinsEarned(coin: Int) {

                    AccountDialog3_2.show(requireContext(),1,coin.toString(),object :AccountDialog3_2.AccountDialog3_2Listener{
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {

                            forwardNativeExpress(this@SkinHomePage1Fragment,fl_layout, fl_container, fl_layout_csj, fl_container_csj)

                        }

                        override fun complete() {

                        }

                    })

                }

            })



        }

    }





    class ViewToggleTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(p0: Long) {
            view.visibility = View.GONE
        }

    }


    fun loadSkinConfig() {

        var busParams = ZbIdReq("87")

        val paramMap = RetrofitManager.getInstance().getParams(busParams)

        var requestBody: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            paramMap
        )

        val sign = paramMap + paramMap.length

        val token = MD5Coder.encode(sign)

        var webservice = RetrofitManager.getInstance().getmRetrofit().g(CategoryService::class.java)

        webservice.getSkinHomeConfig(token,requestBody).compose(RxAdapter.schedulersTransformer()).compose(
            RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<SkinConfigData>>(){
            override fun onNext(t: RespDTO<SkinConfigData>) {

                var b=t.data.busData

                setRuleStep(t.data.busData.rule_step)

                SPUtils.getInstance().put("skin_current_step", getDurationPer())

                setStep(t.data.busData.task_step)

                if(getDurationPer()==3){


                    iv_banner1.visibility=View.VISIBLE
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/files/pfphoto/sy1banner2.png",iv_banner1)
                    iv_banner1.setOnClickListener {

                        handleJump(54)

                    }


                    iv_finger.visibility=View.VISIBLE

                    animateFinger(iv_finger)


                }
                else {
                    iv_banner1.visibility=View.GONE
                    iv_finger.visibility=View.GONE
                }


                getDurationPer()

                getDurationPer()


                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(0).img,iv0)
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(1).img,iv1)
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(2).img,iv2)
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(3).img,iv3)
                tv3.text=t.data.busData.rule_menu.get(3).name
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(4).img,iv4)
                tv4.text=t.data.busData.rule_menu.get(4).name
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(5).img,iv5)
                tv5.text=t.data.busData.rule_menu.get(5).name
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(6).img,iv6)
                tv6.text=t.data.busData.rule_menu.get(6).name
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(7).img,iv7)
                tv7.text=t.data.busData.rule_menu.get(7).name
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(8).img,iv8)
                tv8.text=t.data.busData.rule_menu.get(8).name


                iv0.setOnClickListener {

                    handleJump(b.rule_menu.get(0).jump_id)

                }

                iv1.setOnClickListener {

                    handleJump(b.rule_menu.get(1).jump_id)

                }

                iv2.setOnClickListener {

                    handleJump(b.rule_menu.get(2).jump_id)

                }

                iv3.setOnClickListener {

                    handleJump(b.rule_menu.get(3).jump_id)

                }

                iv4.setOnClickListener {

                    handleJump(b.rule_menu.get(4).jump_id)

                }

                iv5.setOnClickListener {

                    handleJump(b.rule_menu.get(5).jump_id)

                }

                iv6.setOnClickListener {

                    handleJump(b.rule_menu.get(6).jump_id)

                }

                iv7.setOnClickListener {

                    handleJump(b.rule_menu.get(7).jump_id)

                }

                iv8.setOnClickListener {

                    handleJump(b.rule_menu.get(8).jump_id)

                }


            }


        })

    }


    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage1Fragment {
            return SkinHomePage1Fragment()
        }
    }

}
