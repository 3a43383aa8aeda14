package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag7FloatWnd
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import io.reactivex.disposables.Disposable
import lib.core.base.frame.manager.ActivityManager
import lib.core.base.frame.observer.BaseObserver
import app.report.ReportManager
import lib.core.utils.json.JsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage7Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>(){

	private var lastX: Int = 0
	private var lastY: Int = 0
	private var isDragging: Boolean = false
	private var dragView: View? = null
	private var parentLayout: ViewGroup? = null
	private var parentWidth: Int = 0
	private var parentHeight: Int = 0
	private var isMoved: Boolean = false
	private var floatingWindow: FloatingWindow1? = null
	private var floatingView: View? = null

	var disposable: Disposable? = null

	private var delayTime: Long = 800L
	private var screenWidth: Int = 0
	private var screenHeight: Int = 0

	private var slideAnimation: TranslateAnimation? = null
	private var offsetY: Int = 0
	private var blinkTimer1: BlinkTimer? = null
	private var blinkTimer2: BlinkTimer? = null
	private var blinkTimer3: BlinkTimer? = null
	private var blinkTimer4: BlinkTimer? = null
	private var blinkTimer5: BlinkTimer? = null

	private val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

	override fun initView(savedInstanceState: Bundle?) {
	}

	override fun isStatusBarEnabled(): Boolean {
		return false
	}

	override fun getLayoutId(): Int {
		return R.layout.module_mine_fragment_skin_modle7
	}


	private fun requestBubbleAward() {
		ReportManager.reportAction("领取皮肤气泡弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))

		val busDTO = BubbleCompleteReq(0, 4, "1", 0)
		val params = RetrofitManager.getInstance().getParams(busDTO)
		val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
		val sign = MD5Coder.encode(params + params.length)
		RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
				.completeBubbleAward(sign, requestBody)
				.compose(RxAdapter.schedulersTransformer())
				.compose(RxAdapter.exceptionTransformer())
				.subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
					override fun onNext(it: RespDTO<WelfareResultInfoData>) {
						when (it.data.busData.coin_status) {
							0, -2 -> AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), 1, it.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
								override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
									showExpressLayouts(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
								}

								override fun complete() {

								}
							})
							-1 -> ToastUtil.showToast("未配置")
							-3 -> ToastUtil.showToast("今日已抢完，请明日再来")
						}
					}

				})

	}

	private fun showInteractionAd6() {

		// 获得实例
		val any = SPUtils.getInstance().get("short_video_interaction", "")
		if (any == null || any.isEmpty()) {
			return
		}
		val config = JsonUtils.fromJson(any, AdConfig2Data.BusData::class.java)
		var list: ArrayList<AdConfig2Data.Ads>? = null
		config.styles?.forEachIndexed { index, _ ->
			if (config.styles!![index].style_id == "41") {
				list = config.styles!![index].ads!!
			}
		}
		var secCodeList = ArrayList<String>()
		var code: String = ""
		if (list == null) {
			return
		}
		list?.forEachIndexed { index, _ ->
			if (list!![index].ad_id == "6") {
				secCodeList = list!![index].remark!!
				code = list!![index].code!!
			}
		}
		// Backup codes, when configured, are each loaded after a short delay instead of the main code
		if (secCodeList.isEmpty()) {
			loadInterstitialAd(requireActivity(),code)
		} else {
			secCodeList.forEach { index ->
				LifecycleOwner.postDelayed(this, 200) { loadInterstitialAd(requireActivity(), index) }
			}

		}


	}

	private fun showInteractionAd1() {

		// 获得实例
		val any = SPUtils.getInstance().get("short_video_interaction", "")
		if (any == null || any.isEmpty()) {
			return
		}
		val config = JsonUtils.fromJson(any, AdConfig2Data.BusData::class.java)
		var list: ArrayList<AdConfig2Data.Ads>? = null
		config.styles?.forEachIndexed{
			  index, _ ->
				if (config.styles!![index].style_id == "41") {
					list = config.styles!![index].ads!!
				}
		}
		var secCodeList = ArrayList<String>()
		var code: String = ""
		if (list == null) {
			return
		}
		list?.forEachIndexed{
			index,_->
			if (list!![index].ad_id == "1") {
				secCodeList = list!![index].remark!!
				code=list!![index].code!!
			}
		}
		if (secCodeList.isEmpty()) {
			loadFullScreenVideoAd(requireActivity(),code)
		} else {
			secCodeList.forEach { index ->
				LifecycleOwner.postDelayed(this, 200) { loadFullScreenVideoAd(requireActivity(), index) }
			}

		}
	}

	private fun showInteractionAd2() {

		// 获得实例
		val any = SPUtils.getInstance().get("short_video_interaction", "")
		if (any == null || any.isEmpty()) {
			return
		}
		val config = JsonUtils.fromJson(any, AdConfig2Data.BusData::class.java)
		var list: ArrayList<AdConfig2Data.Ads>? = null
		config.styles?.forEachIndexed{
			index, _ ->
			if (config.styles!![index].style_id == "41") {
				list = config.styles!![index].ads!!
			}
		}
		var secCodeList = ArrayList<String>()
		var code: String = ""
		if (list == null) {
			return
		}
		list?.forEachIndexed {
			index, s ->
			if (list!![index].ad_id == "2") {
				secCodeList = list!![index].remark!!
				code=list!![index].code!!
			}
		}
		if (secCodeList.isEmpty()) {
			loadInterstitialAd2(requireActivity(),code)
		} else {
			secCodeList.forEach { index ->
				LifecycleOwner.postDelayed(this, 200) { loadInterstitialAd2(requireActivity(), index) }
			}

		}

	}

	private fun showInteractionAd5() {

		// 获得实例
		val any = SPUtils.getInstance().get("short_video_interaction", "")
		if (any == null || any.isEmpty()) {
			return
		}
		val config = JsonUtils.fromJson(any, AdConfig2Data.BusData::class.java)
		var list: ArrayList<AdConfig2Data.Ads>? = null
		config.styles?.forEachIndexed{
			index, _ ->
			if (config.styles!![index].style_id == "41") {
				list = config.styles!![index].ads!!
			}
		}
		var secCodeList = ArrayList<String>()
		var code: String = ""
		if (list == null) {
			return
		}
		list?.forEachIndexed {
			index, s ->
			if (list!![index].ad_id == "5") {
				secCodeList = list!![index].remark!!
				code=list!![index].code!!
			}
		}
		if (secCodeList.isEmpty()) {
			loadInterstitialAd3(requireActivity(),code)
		} else {
			secCodeList.forEach { index ->
				LifecycleOwner.postDelayed(this, 200) { loadInterstitialAd3(requireActivity(), index) }
			}

		}


	}

	private fun requestLuckBagHome() {
		val params = RetrofitManager.getInstance().getParams(null)
		val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
		val sign = MD5Coder.encode(params + params.length)
		RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
				.getLuckBagHomeData(sign, requestBody)
				.compose(RxAdapter.schedulersTransformer())
				.compose(RxAdapter.exceptionTransformer())
				.subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
					override fun onNext(it: RespDTO<BusDataDTO<LuckBagData>>) {
						//打开福袋
						if (SPUtils.getInstance().get("key_open_fudai", false)) {
							LuckBag7FloatWnd.addToWindow(requireContext(), it.data.busData.complete_all)
						}
					}

				})


	}

	/**
	 * Hides the view while counting down and shows it again when finished.
	 */
	class BlinkTimer(millisInFuture: Long, countDownInterval: Long, var view: View) : CountDownTimer(millisInFuture, countDownInterval) {

		override fun onFinish() {
			view.visibility = View.VISIBLE
		}

		@SuppressLint("SetTextI18n")
		override fun onTick(millisUntilFinished: Long) {
			view.visibility = View.GONE
		}
	}

	companion object {

		@JvmStatic
		fun newInstance(): SkinHomePage7Fragment {
			val fragment = SkinHomePage7Fragment()
			return fragment
		}
	}

}
