package com.zaltavia.module_mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.app.frame.bus.event.EventMessage
import welfare.ad.dialog.SkinCpaManager
import com.app.task.reward.AnswerAwardRequester
import ad.duoyou.VoiceRewardManager
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.google.gson.JsonObject
import app.task.api.ZbSdk
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag6FloatWnd
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.floatView.PublishTask6FloatWnd
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SkinHomePage6Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage6Fragment {
            return SkinHomePage6Fragment()
        }
    }

    /**
     * Hides the view on every tick and shows it again only in onFinish. The view therefore stays
     * invisible for the whole millisInFuture and reappears once at the end.
     */
    class ViewBlinkTimer constructor(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.INVISIBLE
        }
    }


    private var floatWindow: FloatingWindow1? = null

    private var duration = 0

    override fun onBindVariableId() = 0

    override fun onFragmentResume(isViewDestroyed: Boolean?) {
        super.onFragmentResume(isViewDestroyed)
        //每次返回整个页面回到顶部
        requireView().findViewById<NestedScrollView>(R.id.nsv_container).scrollTo(0, 0)
        // Skin, bubble and luck-bag data are fetched again on every resume, so changes made on
        // other screens show up here.
        loadSkinConfig()
        loadBubbleConfig()
        requestLuckBagHome()
        PublishTask6FloatWnd.setVisible(View.VISIBLE)
        // findViewById returns null when the current layout has no such container, so the rotation
        // starts only for the float slots that exist.
        if (requireView().findViewById<FrameLayout>(R.id.fl_float1) != null) {
            startRotateAnimation(requireView().findViewById(R.id.fl_float1))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float2) != null) {
            startRotateAnimation(requireView().findViewById(R.id.fl_float2))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float3) != null) {
            startRotateAnimation(requireView().findViewById(R.id.fl_float3))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float4) != null) {
            startRotateAnimation(requireView().findViewById(R.id.fl_float4))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float5) != null) {
            startRotateAnimation(requireView().findViewById(R.id.fl_float5))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float6) != null) {
            startRotateAnimation(requireView().findViewById(R.id.fl_float6))
        }
    }

    private val REQUIRED_PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Only ids 47, 58, 54, 39 and 59 are handled here. Every other id is passed on to
     * AnswerAwardRequester.
     */
    fun onTaskJump(
        jump_id: Int
    ) {
        when (jump_id) {
            47 -> requestCategory()
            58 -> {
                // The reward is granted in two steps. onRewardVerified fetches a token from the
                // server, and onCoinsEarned shows the coin dialog with an ad slot in it.
                VoiceRewardManager.loadRewardAd(
                    0,
                    object : VoiceRewardManager.RewardListener {
                        override fun onRewardVerified() {
                            val params = RetrofitManager.getInstance().getParams(null)
                            val body: RequestBody =
                                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

                            // The request key is the MD5 of the params string with its length
                            // appended. For params "abc" it hashes "abc3", so the body and the key
                            // must come from the same params value.
                            val key = MD5Coder.encode(params + params.length)
                            RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                                .getToken(key, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer()).subscribe(WelfareAdAwardSubscriber())
                        }

                        override fun onCoinsEarned(coins: Int) {
                            AccountDialog3_2.show(requireContext(), 1,
                                coins.toString(), object :
                                    AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        delegateSetupNativeExpressAds(
                                            this@SkinHomePage6Fragment,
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
            54 -> {
                // duration picks the provider for task 54: 0 loads the reward virtual task, 1
                // starts the Moku SDK and loads its task list, and 2 logs in to ZbSdk. Any other
                // value does nothing.
                when (duration) {
                    0 -> {
                        // Every provider first asks for REQUIRED_PERMISSIONS. When they are denied
                        // nothing happens, and a null result throws at granted!!.
                        i.n0.a.c(requireActivity())
                            .q(*REQUIRED_PERMISSIONS).subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean?) {
                                    if (granted!!) {
                                        loadVirtualTask("reward", 54)
                                    }
                                }
                            })

                    }
                    1 -> {
                        i.n0.a.c(requireActivity())
                            .q(*REQUIRED_PERMISSIONS).subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean?) {
                                    if (granted!!) {
                                        val moKuOptions = MokuOptions()
                                        moKuOptions.putString("userId", TokenManager.getUseID().toString())
                                        moKuOptions.putString("appId", ConfigManager.getMogu_appid())
                                        moKuOptions.putString("appSecret", ConfigManager.getMogu_key())
                                        moKuOptions.putString("oaid", DeviceIdUtils.getOaid())
                                        moKuOptions.putString("imei", DeviceUtils.getDeviceId())
                                        moKuOptions.putInteger("cutInType", 2)
                                        MokuHelper.startSdk(requireContext(), moKuOptions)
                                        loadTaskList()
                                    }
                                }
                            })
                    }
                    2 -> {
                        i.n0.a.c(requireActivity())
                            .q(*REQUIRED_PERMISSIONS).subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean?) {
                                    if (granted!!) {
                                        loginZbSdk()
                                    }
                                }
                            })

                    }
                }

            }
            39 -> {
                requestSkinAward2("ad", 10)

            }
            59 -> {
                requestSkinAward("ad", 8)
            }
            else -> AnswerAwardRequester.AwardCallback.jump(jump_id)
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // The float windows are released here, not in onDestroyView. They stay in place while only
        // the view is torn down and are released when the fragment itself is destroyed.
        LuckBag6FloatWnd.destroy()
        PublishTask6FloatWnd.destroy()
        // SkinCpaManager.floatingWindow is detached by this fragment on destroy along with its own
        // floatWindow.
        if (SkinCpaManager.floatingWindow != null) {
            SkinCpaManager.floatingWindow?.detach()
        }
        if (floatWindow != null) {
            floatWindow?.detach()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            // Event 3008 refreshes only the skin and bubble config. The luck bag and the floats
            // keep their state until the next resume.
            3008 -> {
                loadSkinConfig()
                loadBubbleConfig()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        mViewModel?.userBaseInfo?.observe(this, UserBaseInfoObserver.get())
        mViewModel?.mLogin?.observe(this, ZbLoginObserver.get())
    }

    override fun onBindViewModel(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws when the factory returns null, and the view model cannot be built without
        // it.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    fun loginZbSdk() {
        // The OAID is saved as the ZbSdk token before the user-info call is made, and the same
        // OAID is also sent in the payload.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val jsonObject1 = JsonObject()
        jsonObject1.addProperty("userid", TokenManager.getUseID())
        jsonObject1.addProperty("name", TokenManager.getNickname())
        jsonObject1.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObject1.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject1.addProperty("openid", TokenManager.getOpenid())
        ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject1.toString(), TokenReadyCallback.get())
    }

}
