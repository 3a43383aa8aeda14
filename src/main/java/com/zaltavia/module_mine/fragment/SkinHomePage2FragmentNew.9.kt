package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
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
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag2FloatWnd
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import app.shared.base.net.observer.BaseObserver
import app.shared.data.api.CategoryService
import ad.duoyou.VoiceRewardManager
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage2FragmentNew : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var adInProgress = false

    fun loadSkinConfig() {
        val json: String = RetrofitManager.getInstance().getParams(ZbIdReq("88"))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign: String = MD5Coder.encode(json + json.length)
        val mServer = RetrofitManager.getInstance().getmRetrofit().create(
            CategoryService::class.java
        )
        mServer.getSkinHomeConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {

                    var data = t.data.getBusData()
                    setPageType(t.data.getBusData().getRule_step())
                    SPUtils.getInstance().put("skin_current_step",getFloatX())
                    setStep(t.data.getBusData().getTask_step())
                    getFloatX()
                    getFloatX()
                    getFloatX()
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(0).img,requireView().findViewById<ImageView>(R.id.iv0))
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(1).img,requireView().findViewById<ImageView>(R.id.iv1))
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(2).img,requireView().findViewById<ImageView>(R.id.iv2))
                    requireView().findViewById<TextView>(R.id.tv2).text = data.getRule_menu().get(2).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(3).img,requireView().findViewById<ImageView>(R.id.iv3))
                    requireView().findViewById<TextView>(R.id.tv3).text = data.getRule_menu().get(3).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(4).img,requireView().findViewById<ImageView>(R.id.iv4))
                    requireView().findViewById<TextView>(R.id.tv4).text = data.getRule_menu().get(4).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(5).img,requireView().findViewById<ImageView>(R.id.iv5))
                    requireView().findViewById<TextView>(R.id.tv5).text = data.getRule_menu().get(5).name

                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(12).img,requireView().findViewById<ImageView>(R.id.iv12))
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(13).img,requireView().findViewById<ImageView>(R.id.iv13))
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(14).img,requireView().findViewById<ImageView>(R.id.iv14))

                    requireView().findViewById<ImageView>(R.id.iv0).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(0).jump_id)
                        }
                    })
                    requireView().findViewById<ImageView>(R.id.iv1).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(1).jump_id)
                        }
                    })
                    requireView().findViewById<ImageView>(R.id.iv2).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(2).jump_id)
                        }
                    })
                    requireView().findViewById<ImageView>(R.id.iv3).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(3).jump_id)
                        }
                    })
                    requireView().findViewById<ImageView>(R.id.iv4).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(4).jump_id)
                        }
                    })
                    requireView().findViewById<ImageView>(R.id.iv5).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(5).jump_id)
                        }
                    })

                    requireView().findViewById<ImageView>(R.id.iv12).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(12).jump_id)
                        }
                    })
                    requireView().findViewById<ImageView>(R.id.iv13).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(13).jump_id)
                        }
                    })
                    requireView().findViewById<ImageView>(R.id.iv14).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(14).jump_id)
                        }
                    })

                    if (data.getRule_step() == 1) {
                        var skinConfigData = java.util.ArrayList<SkinConfigData.Rule_menu>()
                        skinConfigData.add(data.getRule_menu().get(6))
                        skinConfigData.add(data.getRule_menu().get(7))
                        skinConfigData.add(data.getRule_menu().get(8))
                        skinConfigData.add(data.getRule_menu().get(9))
                        skinConfigData.add(data.getRule_menu().get(10))
                        skinConfigData.add(data.getRule_menu().get(11))
                        mAdapter.setList(skinConfigData)
                    } else if (data.getRule_step() == 2) {
                        var skinConfigData = java.util.ArrayList<SkinConfigData.Rule_menu>()
                        skinConfigData.add(data.getRule_menu().get(6))
                        skinConfigData.add(data.getRule_menu().get(7))
                        skinConfigData.add(data.getRule_menu().get(8))
                        skinConfigData.add(data.getRule_menu().get(9))
                        skinConfigData.add(data.getRule_menu().get(10))
                        skinConfigData.add(data.getRule_menu().get(11))
                        mAdapter.setList(skinConfigData)
                    } else if (data.getRule_step() == 3) {
                        var skinConfigData = java.util.ArrayList<SkinConfigData.Rule_menu>()
                        skinConfigData.add(data.getRule_menu().get(6))
                        skinConfigData.add(data.getRule_menu().get(7))
                        skinConfigData.add(data.getRule_menu().get(8))
                        skinConfigData.add(data.getRule_menu().get(9))
                        skinConfigData.add(data.getRule_menu().get(10))
                        skinConfigData.add(data.getRule_menu().get(11))
                        mAdapter.setList(skinConfigData)
                    }
                }
            })
    }

    override fun i0() {
        super.i0()
        LuckBag2FloatWnd.destroy()
        PublishTask2FloatWnd.setVisible(View.GONE)

    }


    fun setSkinMode(skinMode: Boolean) {
        adInProgress = skinMode
    }

    // Keeps the view hidden while counting down and shows it again when finished.
    class VisibilityCountDownTimer(millisInFuture: Long, countDownInterval: Long, var view1: View) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            view1.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view1.visibility = View.GONE
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): SkinHomePage2FragmentNew {
            val fragment = SkinHomePage2FragmentNew()
            return fragment
        }
    }
    override fun initData() {
        val where = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val is_skin: Boolean = SPUtils.getInstance().get("is_skin", false)
        if (is_skin && where != null && where == 1) {
            PublishTask2FloatWnd.addToWindow(requireContext(), PublishFloatClickListener(this))
        }
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_go_withdraw).setOnClickListener(
            WithdrawClickListener
        )
        requireView().findViewById<TextView>(R.id.tv_exchange_coins).setOnClickListener(
            IncomeDetailClickListener
        )
        requireView().findViewById<ImageView>(R.id.iv_float1).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                onFloatClick(1)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_float2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                onFloatClick(2)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_float3).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                onFloatClick(3)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_float4).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                onFloatClick(4)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_float5).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                onFloatClick(5)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_float6).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                onFloatClick(6)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_float7).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                onFloatClick(7)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_yyhb).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                VoiceRewardManager.loadRewardAd(0,object : VoiceRewardManager.RewardListener{
                    override fun onRewardVerified() {
                        val json: String = RetrofitManager.getInstance().getParams(null)
                        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                        val sign: String = MD5Coder.encode(json + json.length)
                        val mServer = RetrofitManager.getInstance().getmRetrofit().create(
                            CommonService::class.java
                        )
                        mServer.getToken(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(WelfareAwardObserver())
                    }

                    override fun onCoinsEarned(coin: Int) {
                        AccountDialog3_2.show(requireContext(), 1, coin.toString(),
                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {
                                    this@SkinHomePage2FragmentNew.bindNativeExpress(
                                        fl_layout,
                                        fl_container,
                                        fl_layout_csj,
                                        fl_container_csj
                                    )
                                }

                                override fun complete() {

                                }
                            })
                    }

                })

            }
        })
    }

}
