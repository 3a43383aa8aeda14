/*
 * Shows a user profile screen inside a fragment. It fills the screen from a signed user-info
 * request, sizes and loads a feed ad banner, and links menu rows to other screens through string
 * routes. initData and initListener run once and find views through requireView().
 * onFragmentVisible runs on every visibility change and reloads the profile, so the numbers shown
 * stay current. The network callback writes straight into the fragment's views, so it must stop
 * early once the view is gone.
 */
package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeZbViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.coder.MD5Coder

import de.hdodenhof.circleimageview.CircleImageView

import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import com.base.ad.helper.AdHelper

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The binding type is the generic ViewDataBinding, so views are looked up by id instead of through
 * generated binding fields.
 */
class Wifi1MineFragment : BaseMvvmFragment<ViewDataBinding, HomeZbViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): Wifi1MineFragment = Wifi1MineFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_wifi1_mine

    override fun getTitleResId(): Int = 0

    /**
     * Left empty: profile loading happens in onFragmentVisible, so it repeats every time the
     * screen is shown rather than once.
     */
    override fun onLazyLoad() {}

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The button label joins two replaceText results with no separator.
        requireView().findViewById<TextView>(R.id.tv_withdraw).text = "${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}"
        val flBanner = requireView().findViewById<LinearLayout>(R.id.fl_banner)
        // The banner is set up once per view creation here, not on each visibility change, so the
        // ad is not requested again when the user returns to the tab.
        setupBanner(requireContext(), flBanner)
    }

    override fun initListener() {
        // Every listener is a stateless singleton object, so no listener keeps a reference to the
        // fragment or its view after the view is destroyed.
        requireView().findViewById<LinearLayout>(R.id.ll_exchange_coin).setOnClickListener(ExchangeCoinClickListener)
        requireView().findViewById<LinearLayout>(R.id.ll_withdraw).setOnClickListener(WithdrawRecordClickListener)
        requireView().findViewById<TextView>(R.id.tv_withdraw).setOnClickListener(WithdrawClickListener)
        requireView().findViewById<LinearLayout>(R.id.ll_ttcc).setOnClickListener(TtccClickListener)
        requireView().findViewById<LinearLayout>(R.id.ll_mkfcc).setOnClickListener(MkfccClickListener)
        requireView().findViewById<LinearLayout>(R.id.ll_sjcs).setOnClickListener(SjcsClickListener)
        requireView().findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener(SettingClickListener)
        requireView().findViewById<LinearLayout>(R.id.ll_contact_us).setOnClickListener(ContactUsClickListener)
        requireView().findViewById<LinearLayout>(R.id.ll_about_us).setOnClickListener(AboutUsClickListener)
    }

    /**
     * super is called first so the base class can update its visibility state before the status
     * bar is styled and the network call starts.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        StatusBarUtils.transparencyBar(requireActivity(), false)
        loadUserInfo()
    }

    private fun loadUserInfo() {
        val json = RetrofitManager.getInstance().getParams(null)
        // The same json string is used both as the request body and as the signature input, so the
        // two always match.
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // Request signature: MD5 of the body followed by its length
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().commonService
                .getUserBaseInfo(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {

                    override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                        // The response can arrive after the view has been destroyed, and
                        // requireView() would then throw, so the update is skipped instead.
                        if (view == null) return
                        t.data.busData.run {
                            // The same CircleImageView both scopes the Glide request to the view's
                            // lifecycle and receives the image.
                            Glide.with(requireView().findViewById<CircleImageView>(R.id.img_head))
                                    .load(headimgurl)
                                    .into(requireView().findViewById<CircleImageView>(R.id.img_head))
                            requireView().findViewById<TextView>(R.id.tv_nickname).text = nickname
                            // The id is shown after a full-width colon.
                            requireView().findViewById<TextView>(R.id.tv_id).text = "ID：$id"
                            requireView().findViewById<TextView>(R.id.tv_amount).text = ArithUtils.formatTwo(balance)
                            requireView().findViewById<TextView>(R.id.tv_coins).text = coin_balance
                        }
                    }
                })
    }

    override fun getViewModelClass(): Class<HomeZbViewModel> = HomeZbViewModel::class.java

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if the factory lookup returns null, so the
        // ViewModel is never built without a factory.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    /**
     * This opens the same activity as WithdrawRecordClickListener: index 1 is passed here and 0
     * there.
     */
    object ExchangeCoinClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigateWithIndex("/moduleMine/IncomingDetailActivity",1)
        }
    }

    object WithdrawRecordClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigateWithIndex("/moduleMine/IncomingDetailActivity",0)
        }
    }

    object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
        }
    }

    object TtccClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleCoreFindyr/Wifi1TtccActivity")
        }
    }

    object MkfccClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleCoreFindyr/Wifi1MkfccActivity")
        }
    }

    object SjcsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleCoreFindyr/Wifi1SjcsActivity")
        }
    }

    object SettingClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/MineSettingActivity")
        }
    }

    object ContactUsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/SuggestionActivity")
        }
    }

    object AboutUsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // This row goes through ARouter directly, not RouteNavigator, because it has to attach
            // the page address as the "url" string extra.
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url","http://app.example/au").navigation()
        }
    }

    fun setupBanner(context: Context, flBanner: LinearLayout) {
        // The banner width is the screen width minus 34dp, in pixels. For example, a 1080px screen
        // at density 3 gives 1080 − 102 = 978px.
        val adParams = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)

        // The existing params object is changed and then assigned back, because setting
        // layoutParams makes the view lay itself out again with the new width.
        flBanner.layoutParams = flBanner.layoutParams.apply {
            width = adParams
        }
        // The ad request takes its width in dp, so the 978px from the example becomes about 326dp.
        // The second size argument is passed as 0f.
        AdHelper.loadFeedAd(context,flBanner, DensityUtils.px2dp(adParams).toFloat(),0f,object : AdHelper.AdListener{
            // On a load error the whole banner container collapses, so no empty space is left on
            // the screen.
            override fun onError() {
                flBanner.visibility = View.GONE
            }

            override fun onSuccess(ad: TTFeedAd?) {
                flBanner.visibility = View.VISIBLE
            }
        })
    }
}
