package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.ZbMyWaitDisposeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.view.LuckBag5FloatWnd
import com.zaltavia.module_lorrorix.view.LuckBag6FloatWnd
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.frame.common.observer.BaseObserver
import app.api.AppApi
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

class ZbMainNewFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /** tab的下标 */
    var tabIndex = 0
    lateinit var view_head: View
    lateinit var view1: View
    lateinit var view2: View
    lateinit var view3: View
    lateinit var view4: View
    lateinit var view5: View
    lateinit var view6: View
    lateinit var view7: View
    var interstitialAd: UnifiedInterstitialAD? = null

    var page = 1

    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        loadLuckBagHome()
        loadMessageBadge()
    }

    override fun onDestroy() {
        super.onDestroy()
        LuckBag5FloatWnd?.destroy()
        LuckBag6FloatWnd?.destroy()
    }

    override fun initViewObservable() {
        viewModel.cashIndexEvent.observe(this, Observer { })
    }

    override fun onBindViewModel(): Class<HomeViewModel> = HomeViewModel::class.java


    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    fun loadMessageBadge() {
        val params = RetrofitManagerZb.getInstance().getParamsZb(null)
        val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length);
        RetrofitManagerZb.getInstance()
            .getmRetrofit()
            .create(AppApi::class.java)
            .getZbWaitDisposeList(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbMyWaitDisposeData>>() {
                override fun onNext(t: RespDTO<ZbMyWaitDisposeData>) {
                    val zbMyWaitDisposeData = t.data
                    val total = zbMyWaitDisposeData.userTaskTodo +
                            zbMyWaitDisposeData.employerTaskTodo +
                            zbMyWaitDisposeData.myMessage +
                            zbMyWaitDisposeData.reportAndAppeal +
                            zbMyWaitDisposeData.systemMessage

                    if (total == 0) {
                        requireView().findViewById<TextView>(R.id.tv_num).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_num).visibility = View.VISIBLE

                        if (total <= 100) {
                            requireView().findViewById<TextView>(R.id.tv_num).text =
                                total.toString()
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_num).text = "99+"
                        }
                    }
                }
            })
    }
    override fun initVariableId(): Int = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private var cashData: YwCashIndexData? = null

        fun getCashIndexData() = cashData


        fun setCashIndexData(data: YwCashIndexData?) {
            cashData = data
        }

        @JvmStatic
        fun newInstance() = ZbMainNewFragment()
    }

}
