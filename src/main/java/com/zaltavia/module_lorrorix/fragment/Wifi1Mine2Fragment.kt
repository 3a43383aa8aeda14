/*
 * Shows the user's "mine" page: profile data, a banner feed ad and a set of navigation rows. Each
 * time the fragment becomes visible, it sends a signed request for the user's base info and fills
 * the avatar, nickname, ID, balance and coin views from the reply. On data setup it hides the coin
 * row, builds two labels and loads a feed ad into the banner container, which stays visible only
 * if the ad loads. Each clickable row is bound to a stateless singleton listener that routes to
 * another screen by path.
 */
package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.base.ad.helper.AdHelper
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeZbViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.coder.MD5Coder

import kotlinx.android.synthetic.main.fragment_wifi1_mine.*

import okhttp3.MediaType
import okhttp3.RequestBody

class Wifi1Mine2Fragment : BaseMvvmFragment<ViewDataBinding, HomeZbViewModel>() {


    /**
     * Builds the request from the shared parameter string, so the signature and the body are
     * computed from the same text. The response is delivered through the RxAdapter scheduler and
     * exception transformers before any views are touched.
     */
    private fun loadUserInfo() {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Request signature: MD5 of the body followed by its length
        val s = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().commonService.getUserBaseInfo(s, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                    override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                        // Synthetic view lookups go through the fragment's view. If the reply
                        // arrives after the view is destroyed, that lookup would be null, so the
                        // update is dropped.
                        if (this@Wifi1Mine2Fragment.view == null) return
                        val busData = t.data.busData
                        Glide.with(img_head).load(busData.headimgurl).into(img_head)
                        tv_nickname.text = busData.nickname

                        tv_id.text = "ID：${busData.id}"

                        tv_amount.text = ArithUtils.formatTwo(busData.balance)
                        tv_coins.text = busData.coin_balance

                    }
                })

    }

    /**
     * Sizes the container to the screen width less 34dp before requesting the ad, so the ad is
     * requested at the container's width. For example, on a 1080px screen at density 3 the width
     * is 1080 − 102 = 978px, passed as 326dp.
     */
    fun loadBanner(context: Context, fl_banner: LinearLayout) {
        val adWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = adWidth
        fl_banner.layoutParams = layoutParams
        AdHelper.loadFeedAd(context, fl_banner, DensityUtils.px2dp(adWidth), 0f, BannerAdListener(fl_banner))
    }


    /**
     * Shows the banner only when an ad arrives, so a failed load leaves no empty gap.
     */
    class BannerAdListener(private val layout: LinearLayout) :
            AdHelper.AdListener {
        override fun onError() {
            layout.visibility = View.GONE
        }

        override fun onSuccess(ad: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on every visibility change. The status bar styling is reapplied, and the balances are
     * refetched rather than cached.
     */
    override fun onVisible(isViewDestroyed: Boolean?) {
        super.onVisible(isViewDestroyed)
        StatusBarUtils.transparencyBar(requireActivity(), false)
        loadUserInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBindLayout(): Int = R.layout.fragment_wifi1_mine

    override fun initViewObservable() {

    }

    override fun onBindViewModel(): Class<HomeZbViewModel> {
        return HomeZbViewModel::class.java
    }

    override fun onBindVariableId(): Int {
        return 0
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // The `!!` throws if the factory lookup returns null, so view model creation fails fast.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        ll_coin.visibility = View.GONE

        // Both labels are assembled from pieces supplied by ReplaceLetterUtils, not written as one
        // literal.
        tv_jb.text = "我的${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}(个)"
        tv_yue.text = "我的${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}(元)"


        loadBanner(requireContext(), fl_banner)

    }

    /**
     * This listener and IncomingDetailClick open the same route and differ only in the type value
     * passed, 1 here and 0 there.
     */
    object ExchangeCoinClick : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigateWithType("/moduleMine/IncomingDetailActivity", 1)
        }
    }


    object IncomingDetailClick : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigateWithType("/moduleMine/IncomingDetailActivity", 0)
        }
    }

    object WithdrawClick : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
        }
    }

    object TtccClick : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/moduleCoreFindyr/Wifi1TtccActivity")
        }
    }

    object MkfccClick : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/moduleCoreFindyr/Wifi1MkfccActivity")
        }
    }

    object SjcsClick : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/moduleCoreFindyr/Wifi1SjcsActivity")
        }
    }

    object SettingClick : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/moduleMine/MineSettingActivity")
        }
    }

    object ContactUsClick : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/moduleMine/SuggestionActivity")
        }
    }

    object AboutUsClick : View.OnClickListener {
        override fun onClick(v: View) {
            // Opens the web view through ARouter directly, because it needs the url extra that
            // RouteNavigator's calls here do not pass.
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://user.appsite.example/au").navigation()
        }
    }

    override fun initListener() {
        ll_exchange_coin.setOnClickListener(ExchangeCoinClick)
        // The whole ll_withdraw row opens the income detail with type 0. Only tv_withdraw inside
        // it opens the withdraw screen.
        ll_withdraw.setOnClickListener(IncomingDetailClick)
        tv_withdraw.setOnClickListener(WithdrawClick)
        ll_ttcc.setOnClickListener(TtccClick)
        ll_mkfcc.setOnClickListener(MkfccClick)
        ll_sjcs.setOnClickListener(SjcsClick)
        ll_setting.setOnClickListener(SettingClick)
        ll_contact_us.setOnClickListener(ContactUsClick)
        ll_about_us.setOnClickListener(AboutUsClick)
    }


    companion object {

        @JvmStatic
        fun newInstance(): Wifi1Mine2Fragment {
            return Wifi1Mine2Fragment()
        }
    }
}
