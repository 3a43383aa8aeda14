/*
 * Hosts a two-page ViewPager holding MineZbUserFragment and MineZbStoreFragment, and drives a
 * login through MineViewModel from the user info that the view model publishes. initView builds
 * the pager and initListener restyles the two tab labels on every page change. Each time the
 * fragment becomes visible it asks the view model to reload basic user info. The observer on that
 * info acts on a saved tab position on its first delivery only, binding WeChat first when the user
 * has no union id, and on every delivery it rewires the second tab's click to that same path.
 * Login results arrive through a separate observer that saves tokens and then either moves to page
 * 1 or shows a dialog.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import kotlinx.android.synthetic.main.fragment_mine_zb.*
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import welfare.ad.dialog.WelfareAdDialog
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class MineZbFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): MineZbFragment {
            // Builds a bare instance; no arguments bundle is set, so the fragment carries no
            // launch state.
            return MineZbFragment()
        }
    }

    /**
     * Guard for the saved-tab logic in observeData: it starts at 0 and is bumped on the first
     * userBaseInfo delivery, so later reloads of user info skip that block. Nothing in this class
     * resets it.
     */
    var tabIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_zb
    }

    override fun getLoadingViewId(): Int {
        return 0
    }

    override fun initView() {

        // Makes the status bar transparent for the host activity, which this fragment changes as a
        // whole, not just its own view.
        StatusBarUtils.transparencyBar(requireActivity(), true)

        val fragments = ArrayList<Fragment>()
        fragments.add(MineZbUserFragment.newInstance())
        fragments.add(MineZbStoreFragment.getInstance())
        // With two pages, a limit equal to the page count keeps both child fragments alive while
        // the user switches between them.
        viewpager.offscreenPageLimit = fragments.size
        // Uses childFragmentManager so the pages are nested under this fragment's lifecycle rather
        // than the activity's.
        val adapter = MyFrageStatePagerAdapter(childFragmentManager, fragments)
        viewpager.adapter = adapter
    }

    override fun initListener() {
        // Array index matches pager position: 0 is tvTab1 and 1 is tvTab2. onPageSelected indexes
        // it directly, so it must keep the same length as the fragment list built in initView.
        val tvViews = arrayOf(tvTab1, tvTab2)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Clears bold on every label before bolding the selected one, so exactly one label is
            // bold. Example: position 1 bolds tvTab2, shows tvTab1 black on the left1 background
            // and tvTab2 white on the right background, and hides iv_tag2_icon.
            override fun onPageSelected(position: Int) {
                for (tvView in tvViews) {
                    setTabBold(tvView, false)
                }
                setTabBold(tvViews[position], true)
                // Applies the page-0 styling first; the branch below either reapplies it or swaps
                // both labels to the page-1 look.
                tvTab1.setBackgroundResource(R.drawable.mine_zb_bg_tag_left)
                tvTab1.setTextColor(Color.parseColor("#ffffff"))
                tvTab2.setBackgroundResource(R.drawable.mine_zb_bg_tag_right1)
                tvTab2.setTextColor(Color.parseColor("#000000"))
                if (position == 0) {
                    tvTab1.setBackgroundResource(R.drawable.mine_zb_bg_tag_left)
                    tvTab1.setTextColor(Color.parseColor("#ffffff"))
                    tvTab2.setBackgroundResource(R.drawable.mine_zb_bg_tag_right1)
                    tvTab2.setTextColor(Color.parseColor("#000000"))
                    iv_tag2_icon.visibility = View.VISIBLE
                } else {
                    tvTab1.setBackgroundResource(R.drawable.mine_zb_bg_tag_left1)
                    tvTab1.setTextColor(Color.parseColor("#000000"))
                    tvTab2.setBackgroundResource(R.drawable.mine_zb_bg_tag_right)
                    tvTab2.setTextColor(Color.parseColor("#ffffff"))
                    iv_tag2_icon.visibility = View.GONE
                }
            }
        })
        // Only the first tab gets a fixed listener here; the second tab's click depends on the
        // user's union id and is bound in observeData.
        tab_1.setOnClickListener { viewpager.setCurrentItem(0, true) }
    }

    /**
     * Toggles synthetic bold on the label's Paint instead of swapping the typeface, so the font is
     * unchanged. Because changing the paint does not redraw the view, postInvalidate is needed.
     * Any exception is swallowed and the label keeps its previous look.
     */
    private fun setTabBold(textView: TextView, isBold: Boolean) {
        if (textView != null) {
            try {
                val paint = textView.paint
                paint?.isFakeBoldText = isBold
                textView.postInvalidate()
            } catch (e: Exception) {
            }
        }
    }

    override fun initData() {
    }

    /**
     * Reloading on every visibility change makes userBaseInfo emit again, which re-binds tab_2 to
     * match the current union id.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        viewModel.loadUserBaseInfo()
    }

    /**
     * Runs on the main thread because it moves the pager. Only code 3004 is handled: data 1
     * selects page 0 and data 2 selects page 1. Null data counts as 0 and matches neither case, so
     * the page stays where it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Int>) {
        when {
            event.code == 3004 -> {
                when {
                    (event.data ?: 0) == 1 -> {
                        viewpager.setCurrentItem(0, true)
                    }
                    (event.data ?: 0) == 2 -> {
                        viewpager.setCurrentItem(1, true)
                    }
                }
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun observeData() {
        // Both observers use the fragment itself as LifecycleOwner, so they follow the fragment's
        // lifecycle rather than its view's.
        viewModel?.userBaseInfo?.observe(this, Observer {
            val userId = it.id
            val nickname = it.nickname
            val openid = it.openid
            val headimgurl = it.headimgurl
            if (tabIndex == 0) {
                tabIndex++
                val tabPosition: Int? = SPUtils.getInstance().get("key_zb_tab_position", 1)
                when {
                    tabPosition == 1 -> {
                        viewpager.setCurrentItem(0, true)
                    }
                    tabPosition == 2 -> {
                        // An empty union_id means WeChat is not yet bound, so authorization and
                        // binding come before login. Otherwise login uses the nickname, avatar and
                        // openid already in the user info.
                        if (it.union_id.isEmpty()) {
                            // Only onComplete acts in this listener. Start, cancel and error are
                            // empty, so a cancelled or failed authorization leaves the page and
                            // login state untouched.
                            ShareHelper.share(
                                requireActivity(),
                                SHARE_MEDIA.WEIXIN,
                                object : UMAuthListener {
                                    override fun onComplete(
                                        platform: SHARE_MEDIA?,
                                        action: Int,
                                        data: MutableMap<String, String>
                                    ) {
                                        // Values come from the authorization result map; a missing
                                        // key yields null, which is passed on as-is into the bind
                                        // request.
                                        val openWxId = data["openid"]
                                        val nickName = data["name"]
                                        val headImgUrl = data["profile_image_url"]
                                        // Only a gender equal to the literal in the comparison
                                        // gives 1; any other value, including a missing one, gives
                                        // 2.
                                        val gender =
                                            if (data["gender"] == "男") 1 else 2
                                        val unionId = data["unionid"]
                                        // getParams turns the request into the string params. That
                                        // one string serves both as the JSON body and as the input
                                        // to the signature, so they stay in step.
                                        val params = RetrofitManager.getInstance().getParams(
                                            BindWechatCodeReq(
                                                openWxId,
                                                nickName,
                                                headImgUrl,
                                                gender,
                                                unionId
                                            )
                                        )
                                        val body = RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            params
                                        )
                                        RetrofitManager.getInstance().getmRetrofit()
                                            .create(CommonService::class.java)
                                            .bindWxCode(
                                                MD5Coder.encode(params + params.length),
                                                body
                                            )
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object :
                                                BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                    // When the server sets reload, the saved token is
                                                    // overwritten with an empty string, the app
                                                    // navigates to the LucencyActivity route, and the
                                                    // host activity is finished. No login is attempted
                                                    // on this branch.
                                                    if (t.data.busData.reload) {
                                                        TokenManager.saveToken("")
                                                        RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                        activity?.finish()
                                                    } else {
                                                        // Posts event 3003 and reloads user info so tab_2 is
                                                        // re-bound from fresh data. Because tabIndex is
                                                        // already 1, that reload does not re-enter this
                                                        // block.
                                                        EventBus.getDefault()
                                                            .post(EventMessage<Int>(3003))
                                                        viewModel.loadUserBaseInfo()
                                                        // Arguments are the user id, the WeChat name, the
                                                        // app id, the avatar, the Android id, the OAID, the
                                                        // UTDID, a signature from user id, app id and app
                                                        // key, and the openid. Null WeChat values become
                                                        // empty strings.
                                                        viewModel.login(
                                                            userId.toInt(),
                                                            nickName ?: "",
                                                            ZbConfigManager.getZbAppId(),
                                                            headImgUrl ?: "",
                                                            YjDeviceUtils.getAndroidId(context),
                                                            DeviceIdUtils.getOaid(),
                                                            UTDevice.getUtdid(context),
                                                            MD5Coder.loginSign(
                                                                userId.toInt(),
                                                                ZbConfigManager.getZbAppId(),
                                                                ZbConfigManager.getZbAppkey()
                                                            ),
                                                            openWxId ?: ""
                                                        )
                                                    }
                                                }
                                            })
                                    }

                                    override fun onStart(platform: SHARE_MEDIA?) {
                                    }

                                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                                    }

                                    override fun onError(
                                        platform: SHARE_MEDIA?,
                                        action: Int,
                                        t: Throwable?
                                    ) {
                                    }
                                })

                        } else {
                            // Union id already present, so login goes ahead directly with the
                            // profile fields from the user info, without a WeChat round trip.
                            viewModel.login(
                                userId.toInt(),
                                nickname,
                                ZbConfigManager.getZbAppId(),
                                headimgurl,
                                YjDeviceUtils.getAndroidId(context),
                                DeviceIdUtils.getOaid(),
                                UTDevice.getUtdid(context),
                                MD5Coder.loginSign(
                                    userId.toInt(),
                                    ZbConfigManager.getZbAppId(),
                                    ZbConfigManager.getZbAppkey()
                                ),
                                openid
                            )
                        }

                    }
                }
            }

            // Runs on every userBaseInfo delivery and replaces any earlier tab_2 listener, so the
            // click follows whichever union_id state was delivered last.
            if (it.union_id.isEmpty()) {
                tab_2.setOnClickListener {
                    // Same authorize, bind and login sequence as the saved-tab path above, started
                    // here by a tap on the second tab.
                    ShareHelper.share(
                        requireActivity(),
                        SHARE_MEDIA.WEIXIN,
                        object : UMAuthListener {
                            override fun onComplete(
                                platform: SHARE_MEDIA?,
                                action: Int,
                                data: MutableMap<String, String>
                            ) {
                                val openWxId = data["openid"]
                                val nickName = data["name"]
                                val headImgUrl = data["profile_image_url"]
                                // Same gender mapping as above: only the exact literal gives 1,
                                // anything else gives 2.
                                val gender = if (data["gender"] == "男") 1 else 2
                                val unionId = data["unionid"]
                                val params = RetrofitManager.getInstance().getParams(
                                    BindWechatCodeReq(
                                        openWxId,
                                        nickName,
                                        headImgUrl,
                                        gender,
                                        unionId
                                    )
                                )
                                val body = RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    params
                                )
                                RetrofitManager.getInstance().getmRetrofit()
                                    .create(CommonService::class.java)
                                    .bindWxCode(MD5Coder.encode(params + params.length), body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object :
                                        BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                            // A reload flag resets the token and leaves through
                                            // the route instead of logging in.
                                            if (t.data.busData.reload) {
                                                TokenManager.saveToken("")
                                                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                activity?.finish()
                                            } else {
                                                // On success, event 3003 is posted, user info is
                                                // refreshed, and login runs with the WeChat-provided
                                                // name, avatar and openid.
                                                EventBus.getDefault()
                                                    .post(EventMessage<Int>(3003))
                                                viewModel.loadUserBaseInfo()
                                                viewModel.login(
                                                    userId.toInt(),
                                                    nickName ?: "",
                                                    ZbConfigManager.getZbAppId(),
                                                    headImgUrl ?: "",
                                                    YjDeviceUtils.getAndroidId(context),
                                                    DeviceIdUtils.getOaid(),
                                                    UTDevice.getUtdid(context),
                                                    MD5Coder.loginSign(
                                                        userId.toInt(),
                                                        ZbConfigManager.getZbAppId(),
                                                        ZbConfigManager.getZbAppkey()
                                                    ),
                                                    openWxId ?: ""
                                                )
                                            }
                                        }

                                    })
                            }

                            override fun onStart(platform: SHARE_MEDIA?) {
                            }

                            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                            }

                            override fun onError(
                                platform: SHARE_MEDIA?,
                                action: Int,
                                t: Throwable?
                            ) {
                            }

                        })

                }
            } else {
                // Already bound, so a tap logs in straight away using the nickname, avatar and
                // openid captured from this delivery of the user info.
                tab_2.setOnClickListener {
                    viewModel.login(
                        userId.toInt(),
                        nickname,
                        ZbConfigManager.getZbAppId(),
                        headimgurl,
                        YjDeviceUtils.getAndroidId(context),
                        DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(context),
                        MD5Coder.loginSign(
                            userId.toInt(),
                            ZbConfigManager.getZbAppId(),
                            ZbConfigManager.getZbAppkey()
                        ),
                        openid
                    )
                }
            }
        })
        // Stores the returned token and user id before choosing the page. A nonzero
        // users_employer_id moves to page 1; zero leaves the pager where it is and shows
        // WelfareAdDialog instead.
        viewModel?.loginData?.observe(this, Observer {
            TokenManager.saveZBToken(it.token)
            TokenManager.saveZBUserID(it.info.id)
            if (it.info.users_employer_id != 0) {
                viewpager.setCurrentItem(1, true)
            } else {
                WelfareAdDialog.show(requireContext())
            }
        })

    }

    /**
     * Tells the base class which ViewModel type to build with the factory below.
     */
    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    /**
     * Factory is built from the activity's Application. A null result throws NullPointerException
     * right away instead of handing null to ViewModelProvider.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)
            ?: throw NullPointerException()
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
