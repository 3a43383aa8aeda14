package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import kotlinx.android.synthetic.main.module_mine_fragment_skin60.*
import lib.core.frame.common.observer.BaseObserver
import lib.core.module.service.CategoryService
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage6Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
	private var blinkTimer4: ViewBlinkTimer? = null
	private var blinkTimer5: ViewBlinkTimer? = null
	private var blinkTimer6: ViewBlinkTimer? = null
	private var adLimit=0

	/** Hides the view while counting down and shows it again when finished. */
	class ViewBlinkTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
			CountDownTimer(millisInFuture, countDownInterval) {
		override fun onFinish() {
			view.visibility = View.VISIBLE
		}

		@SuppressLint("SetTextI18n")
		override fun onTick(millisUntilFinished: Long) {
			view.visibility = View.INVISIBLE
		}
	}

	private fun requestReward(isReward: Boolean, code: String, type: Int) {
		if (isReward) {
			/**获取token**/
			var params = RetrofitManager.getInstance().getParams(null)
			var body = RequestBody.create(MediaType.get(
					RetrofitManager.JsonMediaType), params)
			var sig = MD5Coder.encode(params + params.length)

			RetrofitManager.getInstance().getmRetrofit().g(CommonService
			::class.java)
					.getToken(sig, body)
					.compose(RxAdapter.schedulersTransformer())
					.compose(RxAdapter.exceptionTransformer())
					.subscribe(object : BaseObserver<RespDTO<com.zaltavia.frame.api.bean.SkinTokenData>>() {
						override fun onNext(dto: RespDTO<com.zaltavia.frame.api.bean.SkinTokenData>) {
							var token = MD5Coder.getSHA256StrJava(dto.data.busData.token)
							token = token.substring(10, 40)
							token = MD5Coder.getSHA256StrJava(token)
							token = token.substring(10, 50)
							/**领取奖励**/
							params = RetrofitManager.getInstance().getParams(com.zaltavia.frame.api.dto.SkinCanAwardReq(code, type, token))
							body = RequestBody.create(MediaType.get(
									RetrofitManager.JsonMediaType), params)
							sig = MD5Coder.encode(params + params.length)

							RetrofitManager.getInstance().getmRetrofit().g(CommonService
							::class.java)
									.skinGetAward(sig, body)
									.compose(RxAdapter.schedulersTransformer())
									.compose(RxAdapter.exceptionTransformer())
									.subscribe(object : BaseObserver<RespDTO<com.zaltavia.frame.api.bean.SkinAwardData>>() {
										override fun onNext(dto: RespDTO<com.zaltavia.frame.api.bean.SkinAwardData>) {
											when (dto.data.busData.coin_status) {
												-3 -> {
													ToastUtil.showToast("今日已抢完，请明日再来")
													loadSkinConfig()
												}
												-2, 0 -> {
													AccountDialog3_2.show(requireContext(), 1,
															dto.data.busData.coin,
															object : AccountDialog3_2.AccountDialog3_2Listener {
																override fun complete() {
																	loadSkinConfig()
																}

																override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
																	setupNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
																}
															})
												}
												-1 -> {
													ToastUtil.showToast("未配置")
													loadSkinConfig()
												}
											}
										}
									})
						}
					})
		} else {
			ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")+"领取失败，请重新领取")
		}
	}

	private fun requestCategory() {
		var params = RetrofitManager.getInstance().getParams(CategoryReq(null, 2, 0, 1, 0, null))
		var body = RequestBody.create(MediaType.get(
				RetrofitManager.JsonMediaType), params)
		var sig = MD5Coder.encode(params + params.length)

		RetrofitManager.getInstance().getmRetrofit().g(CategoryService::class.java)
				.getCategory(sig, body)
				.compose(RxAdapter.schedulersTransformer())
				.compose(RxAdapter.exceptionTransformer())
				.subscribe(RandomRecipeSubscriber())
	}
	private fun loadBaiduAd(activity: Activity, code: String) {
		val interstitialAd = ExpressInterstitialAd(activity, code)
		interstitialAd.setLoadListener(object : ExpressInterstitialListener {
			override fun onNoAd(errCode: Int, reason: String?) {
				Log.e("adUtilsbaidu",errCode.toString())
				Log.e("adUtilsbaidu",reason!!)
			}

			override fun onAdFailed(errCode: Int, reason: String?) {
				Log.e("adUtilsbaidu",errCode.toString())
				Log.e("adUtilsbaidu",reason!!)
			}

			override fun onADLoaded() {
				SPUtils.getInstance().put(
					"key_ttz_bd_time",
					System.currentTimeMillis()
				)

				remainingAds++
				interstitialAd.show(activity)
			}

			override fun onADExposed() {
			}

			override fun onADExposureFailed() {
			}

			override fun onAdClick() {
				clickCount++
				Log.e("XXXXXXXXXX",clickCount.toString())
				Log.e("XXXXXXXXXX",adLimit.toString())
				if(clickCount>=adLimit){
					floatWindow?.detach()
				}
			}

			override fun onAdClose() {
				if(clickCount>0){
					floatWindow?.detach()
				}
				remainingAds--
				if(remainingAds==0){
					floatWindow?.detach()
					if(isCountdownRunning){
						if(adLimit==0){
							receiveAward()
						}else if(clickCount==0){
							tv_tips.text = "未点击弹窗，领奖失败"
							tv_tips.visibility = View.VISIBLE
							postDelayed(3000L) {
								tv_tips.visibility = View.GONE
							}
						}else if(clickCount<adLimit){
							tv_tips.text = "点击弹窗广告次数不够"
							tv_tips.visibility = View.VISIBLE
							postDelayed(3000L) {
								tv_tips.visibility = View.GONE
							}
						}else {
							receiveAward()
						}
					}else{
						tv_tips.text = "请按提示操作，否则无"+ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")+"！"
						tv_tips.visibility = View.VISIBLE
						postDelayed(3000L) {
							tv_tips.visibility = View.GONE
						}
					}

				}
			}

			override fun onLpClosed() {
			}

			override fun onVideoDownloadFailed() {
			}

			override fun onVideoDownloadSuccess() {
			}
		})
		interstitialAd.load()
	}
}
