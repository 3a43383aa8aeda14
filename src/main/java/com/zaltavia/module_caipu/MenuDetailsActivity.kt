/*
 * Shows one recipe's detail screen: a zoomable list header with cover, ingredients, steps,
 * comments and collect/share buttons, above a two-column staggered list of recommended recipes
 * with feed ads inserted. initView builds the list, attaches the header and builds the share link,
 * and initData asks the view model to start loading. initViewObservable reacts to three LiveData
 * streams: recipe detail, recommendation pages and float-window config. Each stream fills views,
 * downloads a cover bitmap off the main thread and loads banner and native ads. The observers
 * write coverBitmap, shareTitle and shareContent, which the share buttons read, and onDestroy
 * releases bindings, subscriptions and ad objects.
 */
package com.zaltavia.module_caipu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.ad.banner.AdBannerLoader
import com.zaltavia.ad.feed.DetailAdHelper
import com.zaltavia.ad.feed.FeedAdInsertHelper
import com.zaltavia.ad.feed.ListAdHelper
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.base.core.util.AppManager
import core.app.base.common.router.RouterUtils
import com.zaltavia.common.BR
import com.zaltavia.common.comment.CommentHelper
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.frame.common.adapter.BaseQuickDataBindingAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.module_ad.data.AdType
import com.zaltavia.module_ad.data.Comment
import com.zaltavia.module_caipu.adapter.Home1Adapter
import com.zaltavia.module_caipu.data.ContentFoodClassifyItem
import com.zaltavia.module_caipu.data.ReceiveStepDTO
import com.zaltavia.module_caipu.data.RecipeMaterDTO
import com.zaltavia.module_caipu.data.WindowFloatConfigData
import com.zaltavia.module_caipu.databinding.ActivityMenuDetailsBinding
import com.zaltavia.module_caipu.databinding.HeaderMenuDetailsBinding
import com.zaltavia.module_caipu.databinding.ItemClassfyStepBinding
import com.zaltavia.module_caipu.databinding.ItemClassfyStoneBinding
import com.zaltavia.module_caipu.decoration.MenuDetailsItemDecoration
import com.zaltavia.module_caipu.mvvm.factory.HomeModelFactory
import com.zaltavia.module_caipu.mvvm.viewmodel.MenuDetailsViewModel
import com.zaltavia.module_caipu.req.CategoryReq
import com.zaltavia.module_caipu.view.timerReward.TimerRewardFloatNewWindow
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.share.ShareUtils
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.PullZoomRecyclerView
import com.zaltavia.view.dialog.RecipeShareDialog
import com.zaltavia.view.floatView.MenuDetailActivityFloatViewLinkerLeft1

import com.meituan.android.walle.WalleChannelReader

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_menu_details.*
import kotlinx.android.synthetic.main.header_menu_details.*

@Route(name = "菜谱详情页面", path = "/moduleCaipu/MenuDetailsActivity")
class MenuDetailsActivity : BaseMvvmRefreshActivity<ActivityMenuDetailsBinding, MenuDetailsViewModel>() {
    // Binding for the list header created in inflateHeaderView; it carries the view model variable
    // and is unbound in onDestroy.
    private var headerBinding: HeaderMenuDetailsBinding? = null
    // Only reached through safe calls, in the scroll listener (hidden once the header scrolls off)
    // and in onDestroy.
    private var listHelper: ListAdHelper? = null
    private var detailHelper: DetailAdHelper? = null
    // Created in initView; setRecommendData builds its own local FeedAdInsertHelper for each page
    // instead of using this field.
    var adHelper: FeedAdInsertHelper? = null

    //分享标题
    var shareTitle = ""

    //分享内容
    var shareContent = ""

    //分享地址
    var shareUrl = ""
    // Inflated in initView; the float-config observer later looks up img_title and tvTitle inside
    // it, so it must exist before that observer fires.
    var headerView: View? = null


    // Holds the current cover-download subscription; each observer disposes it before starting a
    // new download, so a slower older download cannot overwrite coverBitmap.
    var disposable: Disposable? = null

    // Null until the background decode delivers a bitmap; the two direct share buttons refuse to
    // share while it is null, but the dialog path passes it as it is.
    var coverBitmap: Bitmap? = null

    // Sizes the banner to the screen width minus 30dp at a 300:45 ratio. For example, a 1080px
    // screen at 3x density gives 1080 - 90 = 990px wide and 990 * 45 / 300 = 148px high (148.5,
    // truncated by integer division). It is called from both data observers and whenever the list
    // scrolls back to the top, so it can run many times.
    fun loadAd() {
        val screenWidth = (resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f))
        val width = screenWidth
        val height = width * 45 / 300
        val params1 = fl_banner.layoutParams
        params1.width =width
        params1.height = height
        fl_banner.layoutParams = params1
        // The banner loader takes dp sizes, so the pixel sizes set on the container are converted
        // back; the container is shown on success and removed on error.
        AdBannerLoader.loadBanner(this, fl_banner, DensityUtils.px2dp(width), DensityUtils.px2dp(height), object : AdBannerLoader.OnBannerLoadListener{
            override fun onSuccess(p0: TTNativeExpressAd?) {
                fl_banner.visibility = View.VISIBLE
            }
            override fun onError() {
                fl_banner.visibility = View.GONE
            }

        })
        //开启 is_skin 时，skin_current_step 不小于 2 才加载原生广告
        val isSkin = SPUtils.getInstance().get("is_skin", false)

        // Without is_skin the native ad always loads; with it, loading waits until
        // skin_current_step is at least 2 (default 0).
        if (isSkin) {
            if (SPUtils.getInstance().get("skin_current_step", 0) >= 2) {
                loadNativeAd()
            }
        } else {
            loadNativeAd()
        }

    }

    /**
     * 加载信息流广告
     */

    private var nativeAdList: MutableList<NativeUnifiedADData>? = null

    // Reads the stored JSON ad config, takes the ads list of the style whose style_id is "35",
    // then the code of the ad whose ad_id is "2". Neither loop breaks, so the last match wins. An
    // empty config or no matching style hides the container without requesting anything.
    private fun loadNativeAd() {
        val config: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!config.isNullOrEmpty()) {
            var adsList: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "35") {
                        adsList = styles[i].ads!!
                    }
                }
            }
            var codeId = ""
            if (adsList != null) {
                for (ads in adsList) {
                    if (ads.ad_id == "2") {
                        codeId = ads.code!!
                    }
                }
                // Requests one ad via loadData(1); the callbacks run later and only change the
                // container's visibility and contents.
                NativeUnifiedAD(this, codeId, object : NativeADUnifiedListener {
                    override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                        //销毁上一次加载的广告
                        if (nativeAdList != null) {
                            for (data in nativeAdList!!) {
                                data.destroy()
                            }
                        }
                        nativeAdList = list
                        if (nativeAdList.isNullOrEmpty()) {
                            container.visibility = View.GONE
                        } else {
                            container.visibility = View.VISIBLE
                            // Only the first returned ad is shown: its image goes into iv_ad, the
                            // ad is bound to container, and iv_ad is the only registered click
                            // view.
                            GlideEngine.createGlideEngine().loadImage(this@MenuDetailsActivity, nativeAdList!![0].imgUrl, iv_ad)
                            val clickViews = ArrayList<View>()
                            clickViews.add(iv_ad)
                            nativeAdList!![0].bindAdToView(context, container, null, clickViews)
                            // Closing destroys the shown ad and hides the container until a later
                            // load shows one again.
                            iv_close.setOnClickListener {
                                nativeAdList!![0].destroy()
                                container.visibility = View.GONE
                            }
                        }
                    }

                    // With no fill, the error is logged and the ad area is hidden.
                    override fun onNoAD(error: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error code: " + error.errorCode + ", error msg: " + error.errorMsg)
                        container.visibility = View.GONE
                    }
                }).loadData(1)
            } else {
                container.visibility = View.GONE
            }
        } else {
            container.visibility = View.GONE
        }
    }



    override fun finish() {
        super.finish()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_menu_details
    }

    // Only starts the loads; results reach the screen through the LiveData observers registered in
    // initViewObservable.
    override fun initData() {

        viewModel.loadHotData()
        viewModel.loadTopData()



    }
    override fun initListener() {
        var tvRecoment = findViewById<PullZoomRecyclerView>(R.id.rvRecoment)
        tvRecoment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            //recyclerView滑动时调用
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The non-null assertion relies on initView having installed a
                // StaggeredGridLayoutManager on this list.
                var llManager = (recyclerView.getLayoutManager() as StaggeredGridLayoutManager?)!!
                val spanCount: Int = llManager.getSpanCount()
                // Takes the first visible position of the first span; position 0 is the header
                // added in initView.
                val findFirstVisibleItemPositions =
                    llManager.findFirstVisibleItemPositions(null)[0]
                val i2: Int = findFirstVisibleItemPositions / spanCount
                val findViewByPosition =
                    llManager.findViewByPosition(findFirstVisibleItemPositions)
                // i3 approximates how far the list has scrolled: row index times item height minus
                // the item's top. While the header is first visible, the row index is 0, so a
                // header top of -200 gives i3 = 200. It throws if the first visible position has
                // no laid-out view.
                val i3: Int = i2 * findViewByPosition!!.height - findViewByPosition!!.top
                var alpha = 0.0f

                val imageHeight = img_title.height  //此画布高度，图片的高
                val toolbarHeight = toolbar_box.height  //头部高度
                // toolbarTop is the distance over which the toolbar fades in; toolbarTop2 is the
                // distance needed to scroll past the title text.
                val toolbarTop = imageHeight - toolbarHeight   //图片内可滚动的距离

                val titleHeight = tvTitle.bottom  //标题底部位置
                val toolbarTop2 = titleHeight - toolbarHeight   //滚过标题所需的距离

                LogUtils.e("NestedScrollView", toolbarTop.toString() + "--" + toolbarTop2 + "---" + i3 + "-------" + findFirstVisibleItemPositions)

                if (findFirstVisibleItemPositions == 0) { //菜谱详情

                    // At or above the top the toolbar is fully transparent with the light back
                    // icon, and ads are reloaded.
                    if (i3 <= 0) {
                        //滑动顶部时
                        loadAd()
                        img_back.setImageResource(R.mipmap.icon_back)
                        tvTitle_1.text = ""
                        toolbar_box.setBackgroundColor(Color.argb(0, 255, 255, 255))
                        StatusBarUtils.transparencyBar(this@MenuDetailsActivity, false)

                    } else if (1 <= i3 && toolbarTop > i3) {

                        //在图片之内
                        tvTitle_1.text = ""
                        img_back.setImageResource(R.mipmap.icon_back)
                        //计算alpha
                        alpha = i3 / toolbarTop.toFloat();
                        toolbar_box.setBackgroundColor(Color.argb((255 * alpha).toInt(), 255, 255, 255))
                        StatusBarUtils.transparencyBar(this@MenuDetailsActivity, false)

                    } else {
                        //在图片之外
                        tvTitle_1.text = if (i3 > toolbarTop2) {
                            //在标题之外
                            viewModel.getDetailField().get()?.title?:""
                        } else {
                            //在标题之内
                            ""
                        }
                        toolbar_box.setBackgroundColor(
                            Color.argb(
                                255, 255, 255, 255
                            )
                        )
                        img_back.setImageResource(R.mipmap.icon_black_back)
                        // The status bar call switches its flag from false to true once the
                        // toolbar is opaque white, paired with the dark back icon.
                        StatusBarUtils.transparencyBar(this@MenuDetailsActivity, true)
                    }


                } else {        //底部推荐

                    // Once any recommendation row is first visible, the ad helpers are hidden and
                    // the toolbar shows a fixed heading.
                    listHelper?.setHidden(true)
                    detailHelper?.setHidden(true)
                    tvTitle_1.text = "相关推荐"
                }

            }
        })

        // The activity is the listener; onClick2 below matches btnCollect.
        btnCollect.setOnClickListener(this)

        btnShare.setOnClickListener {
            // The dialog's two callbacks share whatever coverBitmap holds at click time, without
            // the null check the direct buttons make.
            RecipeShareDialog.show(context as Activity, object : RecipeShareDialog.OnShareClickListener {
                override fun onShareWechat() {
                    //分享微信好友
                    ShareUtils.share(this@MenuDetailsActivity, shareTitle, shareContent, shareUrl, coverBitmap, SHARE_MEDIA.WEIXIN)
                }

                override fun onShareWeCircle() {
                    //分享微信朋友圈
                    //复制文案到剪切板
                    CopyUtils.copyText(shareContent)
                    // As with the direct circle button, shareContent is put on the clipboard
                    // before the WEIXIN_CIRCLE share opens.
                    ShareUtils.share(
                        this@MenuDetailsActivity, shareTitle, shareContent, shareUrl, coverBitmap, SHARE_MEDIA.WEIXIN_CIRCLE
                    )
                }
            } ,1 )
        }
        // Both direct share buttons wait for the cover download: a null bitmap shows a "try again
        // later" toast and returns.
        btnShareWechat.setOnClickListener {
            if(coverBitmap == null){
                ToastUtil.showToast("初始化中...请稍后再试!")
                return@setOnClickListener
            }
            ShareUtils.share(this@MenuDetailsActivity, shareTitle, shareContent, shareUrl, coverBitmap, SHARE_MEDIA.WEIXIN)
        }

        btnShareCircle.setOnClickListener {
            if(coverBitmap == null){
                ToastUtil.showToast("初始化中...请稍后再试!")
                return@setOnClickListener
            }
            //复制文案到剪切板
            CopyUtils.copyText(shareContent)
            ShareUtils.share(
                this@MenuDetailsActivity, shareTitle, shareContent, shareUrl, coverBitmap, SHARE_MEDIA.WEIXIN_CIRCLE
            )
        }

    }

    // Order matters: the adapter must be set before the header is added, and setZoomView needs
    // both the header and the layout manager. shareUrl is built once here from the menu id the
    // view model already holds.
    override fun initView() {
        viewModel.setCategoryReq(CategoryReq())
        adHelper = FeedAdInsertHelper(this)
        val gridLayoutManager = StaggeredGridLayoutManager(
            2, LinearLayoutManager.VERTICAL
        )
        findViewById<PullZoomRecyclerView>(R.id.rvRecoment).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Makes the staggered grid recompute span assignments whenever scrolling changes
                // state, so columns can rebalance after rows such as ads are inserted mid-list.
                gridLayoutManager.invalidateSpanAssignments()
            }
        })

        // With no item animator, ad inserts and notifyItemChanged updates apply without animation.
        findViewById<PullZoomRecyclerView>(R.id.rvRecoment).itemAnimator = null
        findViewById<PullZoomRecyclerView>(R.id.rvRecoment).setHasFixedSize(true) //调整数据，不导致RecyclerView进行重新布局的操作
        findViewById<PullZoomRecyclerView>(R.id.rvRecoment).layoutManager = gridLayoutManager
        // Spacing decoration built for 2 columns with an 8dp gap, matching the grid's span count.
        findViewById<PullZoomRecyclerView>(R.id.rvRecoment).addItemDecoration(
            MenuDetailsItemDecoration(2, DensityUtils.dp2px(8f))
        )
        findViewById<PullZoomRecyclerView>(R.id.rvRecoment).adapter = adapter

        headerView = inflateHeaderView()

        // addHeaderView puts the header at adapter position 0, which the scroll listener treats as
        // the recipe-detail area.
        adapter.addHeaderView(headerView!!)

        findViewById<PullZoomRecyclerView>(R.id.rvRecoment).setZoomView(headerView, gridLayoutManager)

        StatusBarUtils.transparencyBar(this)

        // Query values are appended as they are: menu id, user id, app version code, device id, OS
        // release, device model and the channel, which falls back to "0".
        shareUrl = "http://share.example/gd?id=" + viewModel.getMenuId() + "&uid=" + TokenManager.getUseID() + "&appName=jingricaipu&appVer=" + AppInfoUtils.getVersionCode() + "&deviceNo=" + DeviceIdUtils.getDeviceId() + "&deviceOsVer=" + Build.VERSION.RELEASE + "&deviceBrand=" + Build.MODEL + "&channel=" + WalleChannelReader.getChannel(Utils.getAppContext(), "0")

        LogUtils.d("mShareUrl--->", shareUrl)
    }

    //创建列表头部并绑定数据
    private fun inflateHeaderView(): View {
        // Inflated against the list's parent with attachToRoot false, so layout params resolve
        // without attaching the view there.
        val view = layoutInflater.inflate(
            R.layout.header_menu_details,
            findViewById<PullZoomRecyclerView>(R.id.rvRecoment).parent as ViewGroup,
            false
        )
        // The tag is the root tag the generated binding class expects, set before
        // DataBindingUtil.bind so binding succeeds on a view inflated by hand.
        view.tag = "layout/header_menu_details_0"
        headerBinding = DataBindingUtil.bind(view)
        headerBinding?.setVariable(BR.viewModel, viewModel)
        return view
    }

    //悬浮窗配置
    private fun initFloatView(data: WindowFloatConfigData.BusData) {
        // Assumes the current foreground activity is a FragmentActivity; the cast throws
        // otherwise.
        val activity = AppManager.getInstance().currentActivity() as FragmentActivity
        // The left float view is enabled only when the configured status is exactly 1, then bound
        // to the current activity's class.
        MenuDetailActivityFloatViewLinkerLeft1.setEnable(data.detail_window_left1.status == 1)
        MenuDetailActivityFloatViewLinkerLeft1.get(activity).bind(activity.javaClass)
        val left = MenuDetailActivityFloatViewLinkerLeft1.get(activity)
        left.setBackground("http://images.example/" + data.detail_window_left1.img)
        // The button's action routes by the configured view_type through jumpByViewType.
        left.setButtonAction {
            jumpByViewType(data.detail_window_left1.view_type)
        }
    }

    //悬浮窗点击跳转
    private fun jumpByViewType(viewType: Int) {
        // Each code maps to a route; 13, 14 and 15 open the same screen with index 1, 0 and 2.
        // Code 10 does nothing, and 8 or any unlisted code only shows a toast.
        when (viewType) {
            1 -> RouterUtils.navigate("/gameCard/CardActivity")
            2 -> RouterUtils.navigate("/moduleInvitation/InvitationActivity")
            3 -> RouterUtils.navigate("/moduleGameGgl/GGLMainActivity")
            4 -> RouterUtils.navigate("/moduleGameTurntable/TurntableMainActivity")
            5 -> RouterUtils.navigate("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            6 -> RouterUtils.navigate("/gameDebris/DebrisActivity")
            7 -> RouterUtils.navigate("/moduleGameEarnHealth/EarnHealthMainActivity")
            9 -> RouterUtils.navigate("/moduleGameTask/TaskActivity")
            10 -> {
            }
            11 -> RouterUtils.navigate("/moduleGameTask/ZbWebViewActivity")
            12 -> RouterUtils.navigate("/moduleWithdraw/WithdrawActivity")
            13 -> RouterUtils.navigateWithIndex("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            14 -> RouterUtils.navigateWithIndex("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
            15 -> RouterUtils.navigateWithIndex("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
            else -> ToastUtil.showToast("点击悬浮窗")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results on to UMShareAPI so share flows started here can complete their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


    override fun onClick2(view: View) {
        when (view) {
            btnCollect -> {
                // Collecting is done by the view model, which receives imgCollect directly.
                viewModel.collect(imgCollect)
            }
        }
    }

    // Releases the header binding, ad helpers, the cover subscription and native ads, then walks
    // the list rows. Only type "1" ad rows have an object to destroy; "2" does nothing and "3" and
    // "4" only toast. The cast matches createAdapter.
    override fun onDestroy() {
        super.onDestroy()
        headerBinding?.unbind()
        listHelper?.destroy()
        detailHelper?.destroy()
        disposable?.dispose()
        nativeAdList?.forEach { it.destroy() }
        val adapter = adapter as Home1Adapter
        val list = adapter.data
        for (k in list) {
            if (k.isAd) {
                // Rows marked as ads with no adData or no type are skipped by the elvis continue.
                when (k.adData?.type ?: continue) {
                    "1" -> {
                        k.adData?.csj?.destroy()
                    }

                    "2" -> {
                    }

                    "3" -> {
                        ToastUtil.showToast("加载快手信息流")
                    }

                    "4" -> {
                        ToastUtil.showToast("加载搜狗信息流")
                    }
                }
            }
        }
        adapter.getAdCache().clear()
    }

    override fun getViewVariableId(): Int {
        return BR.viewModel
    }

    override fun getViewModelClass(): Class<MenuDetailsViewModel> {
        return MenuDetailsViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The non-null assertion throws if the factory's create returns null.
        return HomeModelFactory.create(application)!!
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        val lis: ArrayList<CategoryData.BusData> = arrayListOf()
        // Starts empty; recommendation pages are added later through setListData in
        // setRecommendData.
        return Home1Adapter(lis)
    }


    // Pull-to-refresh is off and load-more is on for the recommendation list.
    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    // Returns null, so no SmartRefreshLayout is supplied to the base activity.
    override fun getSmartRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    /**
     * 设置推荐列表数据并插入信息流广告
     *
     */

    fun setRecommendData(rto: CategoryData) {
        // On the first page, ad objects from earlier rows are destroyed and the adapter's ad cache
        // is emptied before the new rows are set.
        val page = viewModel.page
        if (page == 1) {
            //第一页时销毁并清空原有广告
            val adapter = adapter as Home1Adapter
            val list = adapter.data
            for (k in list) {
                if (k.isAd) {
                    when (k.adData?.type ?: continue) {
                        "1" -> {
                            k.adData?.csj?.destroy()
                        }
                        "2" -> {
                        }

                        "3" -> {
                            ToastUtil.showToast("加载快手信息流")
                        }

                        "4" -> {
                            ToastUtil.showToast("加载搜狗信息流")
                        }
                    }
                }
            }
            adapter.getAdCache().clear()

        }

        if (rto.busData.isNullOrEmpty()) {
           setListData(rto.busData, false)

        } else {
            setListData(rto.busData, false)

        }
        //设置广告
        val data = (adapter as Home1Adapter).data
        val adHelper = FeedAdInsertHelper(this)
        // The data count is read after setListData, so it covers every row now in the adapter;
        // pageCount is the size of this page alone.
        adHelper.setDataCount(data.size)
        adHelper.setPageCount(rto.busData.size)

        adHelper.setOnAdLoadListener(object : FeedAdInsertHelper.OnAdLoadListener {
            override fun onAdLoad(ad: AdType) {
                val k = CategoryData.BusData(
                    isAd = true,
                    adData = ad
                )
                // An ad is inserted only when its position lies inside the current list. For
                // example, with 20 rows, position 5 is inserted and shifts later rows down, while
                // position 20 is dropped.
                if (this@MenuDetailsActivity.adapter.data.size > ad.position) {
                    this@MenuDetailsActivity.adapter.addData(ad.position, k)
                }
            }
        })
        adHelper.setOnAdUpdateListener(object : FeedAdInsertHelper.OnAdUpdateListener {
            override fun onAdUpdate(index: Int) {
                // Lets the helper redraw a single row when an already inserted ad changes.
                this@MenuDetailsActivity.adapter?.notifyItemChanged(index)
            }
        })
        adHelper.load()

    }

    // Registers three observers: recipe detail, recommendation pages and float-window config. The
    // detail and config observers fill the same header views and share disposable, so the later
    // one decides the cover bitmap.
    override fun initViewObservable() {
        viewModel.getDetailLiveData().observe(this, Observer { data ->
            //获取bitmap 图片
            disposable?.dispose()
            // Glide's blocking get() runs on the computation scheduler; Int.MIN_VALUE for both
            // sizes requests the original size. Any exception is logged and nothing is emitted,
            // leaving the previous coverBitmap in place.
            disposable = Observable.create(ObservableOnSubscribe<Bitmap> {
                try {
                    val  cover = Glide.with(context)
                            .load(data.coverImage)
                            .downloadOnly(Int.MIN_VALUE,
                                    Int.MIN_VALUE)
                            .get()
                    it.onNext(BitmapFactory.decodeFile(cover.path))
                } catch (e:Exception){
                    LogUtils.v("disposable",e.message)
                }

            }).subscribeOn(Schedulers.computation()) //切换到异步线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    coverBitmap = it
                })

            //添加到悬浮窗
            TimerRewardFloatNewWindow.attach(this, data)

            //加载广告
            loadAd()

            // contentFoodClassify is a JSON string; only the first group's recipeMaterDTOs are
            // listed as main ingredients, and an empty list leaves the ingredient list untouched.
            val contentFoodClassify = ArrayList(
                GsonUtil.GsonToList(
                    data.contentFoodClassify,
                    ContentFoodClassifyItem::class.java
                )
            )

            //材料
            if (contentFoodClassify.size > 0) {
                // MyLinearLayoutManager cannot scroll vertically, so scrolling in the header is
                // handled by the outer list.
                findViewById<RecyclerView>(R.id.rvMainIngredient).layoutManager =
                    MyLinearLayoutManager(this)
                //取主料
                findViewById<RecyclerView>(R.id.rvMainIngredient).adapter  = object : BaseQuickDataBindingAdapter<RecipeMaterDTO, ItemClassfyStoneBinding>(R.layout.item_classfy_stone, contentFoodClassify[0].recipeMaterDTOs) {
                    override fun bindItem(binding: ItemClassfyStoneBinding, item: RecipeMaterDTO) {
                        binding.setItem(item)

                    }
                }

            }

            //详情
            val recipeSteps = ArrayList(GsonUtil.GsonToList(data.recipeStep, ReceiveStepDTO::class.java))
            findViewById<RecyclerView>(R.id.rvStep).layoutManager = LinearLayoutManager(this)
            val adapter = object : BaseQuickDataBindingAdapter<ReceiveStepDTO, ItemClassfyStepBinding>(R.layout.item_classfy_step, ArrayList<ReceiveStepDTO>()) {
                override fun bindItem(binding: ItemClassfyStepBinding, item: ReceiveStepDTO) {
                    // Labels are built from the item's current position. For example, the third of
                    // 5 steps gets "步骤3" and "/5", with the total always taken from the full step
                    // list even while collapsed.
                    item.step = "步骤" + (getItemPosition(item) + 1)
                    item.all = "/" + recipeSteps.size
                    binding.setItem(item)
                }
            }
            findViewById<RecyclerView>(R.id.rvStep).adapter = adapter
            val recipeSteps2: MutableList<ReceiveStepDTO> = ArrayList()
            // More than two steps shows only the first two and keeps viewDetails visible. For
            // example, 5 steps show 2, and a click shows all 5. Two or fewer show everything and
            // hide the button.
            if (recipeSteps.size > 2) {
                for (i in 0..1) {
                    recipeSteps2.add(recipeSteps[i])
                }
                //显示查看详情
                adapter.setList(recipeSteps2)
            } else {
                viewDetails.visibility = View.GONE
                adapter.setList(recipeSteps)
            }

            viewDetails.setOnClickListener {
                viewDetails.visibility = View.GONE
                adapter.setList(recipeSteps)
            }

            //评论
            val commentHelper = CommentHelper()

            // The comment JSON is parsed only when present; the count comes from its total, and
            // the button opens the comment sheet with the parsed rows. Without comments the count
            // reads "0" and no click handler is set here.
            if (!TextUtils.isEmpty(data.comment)) {
                val comment = GsonUtil.GsonToBean(data.comment, Comment::class.java)
                val rows = comment.rows
                imgCommonNum.text = comment.total.toString()

                findViewById<LinearLayout>(R.id.btnComment).setOnClickListener {

                    commentHelper.getAdapter().setList(rows)
                    commentHelper.show(this, object : CommentHelper.OnCommentListener {
                        override fun onSubmit() {
                            // Submitting only shows an "under review" toast.
                            ToastUtil.showToast("评论正在审核中...")
                        }
                    })
                }
            } else {
                imgCommonNum.text = "0"
                commentHelper.getAdapter().setList(null)
            }

            // The share texts use the current collect and comment count texts, so they reflect
            // whatever those views show when this observer runs.
            shareTitle = TokenManager.getNickname() + "邀请一起来学" + data.title + ",打开一起来做菜！！"

            shareContent = tvCollectNum.text.toString() + "人收藏、" + imgCommonNum.text.toString() + "人评论，点击查看菜谱"
        })

        viewModel.getCategoryLiveData().observe(this,Observer{

            // Each recommendation page emitted by the view model goes through setRecommendData,
            // which appends rows and inserts ads.
            setRecommendData(it)
        })
        viewModel.getFloatConfigLiveData().observe(this, Observer { it ->

            initFloatView(it)


            // Requires a CategoryData.BusData stored as Serializable under "obj" in the intent
            // extras; without it the non-null cast throws.
            val o = intent.extras?.getSerializable("obj") as CategoryData.BusData

            //头部图片和标题
            val titleImage = headerView?.findViewById<ImageView>(R.id.img_title)
            val titleView = headerView?.findViewById<TextView>(R.id.tvTitle)
            // The non-null assertion relies on headerView having been inflated in initView.
            GlideEngine.createGlideEngine().loadImage(context, o.imageUrl, titleImage!!)
            titleView?.text = o.title

            //获取bitmap 图片
            disposable?.dispose()
            disposable = Observable.create(ObservableOnSubscribe<Bitmap> {

                try {
                    val cover = Glide.with(context)
                        .load(o.imageUrl)
                        .downloadOnly(
                            Int.MIN_VALUE,
                            Int.MIN_VALUE
                        )
                        .get()

                    it.onNext(BitmapFactory.decodeFile(cover.path))
                } catch (e:Exception){
                    LogUtils.v("disposable",e.message)
                }

            }).subscribeOn(Schedulers.computation()) //切换到异步线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    coverBitmap = it
                })


            //添加到悬浮窗
            TimerRewardFloatNewWindow.attach(this, o)

            //加载广告
            loadAd()
            // Fills ingredients and steps from the intent object the same way the detail observer
            // does, with the same two-step collapse.
            var contentFoodClassify = ArrayList(
                GsonUtil.GsonToList(
                    o.contentFoodClassify,
                    ContentFoodClassifyItem::class.java
                )
            )
            if (contentFoodClassify.size > 0) {
                findViewById<RecyclerView>(R.id.rvMainIngredient).layoutManager =
                    MyLinearLayoutManager(this)
                //取主料
                findViewById<RecyclerView>(R.id.rvMainIngredient).adapter  = object : BaseQuickDataBindingAdapter<RecipeMaterDTO, ItemClassfyStoneBinding>(R.layout.item_classfy_stone, contentFoodClassify.get(0).recipeMaterDTOs) {
                    override fun bindItem(binding: ItemClassfyStoneBinding, item: RecipeMaterDTO) {
                        binding.setItem(item)

                    }
                }

            }

            var recipeSteps =  ArrayList(GsonUtil.GsonToList(
                o.recipeStep,
                ReceiveStepDTO::class.java
            ))

            findViewById<RecyclerView>(R.id.rvStep).layoutManager = LinearLayoutManager(this)

            val adapter = object : BaseQuickDataBindingAdapter<ReceiveStepDTO, ItemClassfyStepBinding>(R.layout.item_classfy_step, ArrayList<ReceiveStepDTO>()) {
                override fun bindItem(binding: ItemClassfyStepBinding, item: ReceiveStepDTO) {
                    item.step = "步骤" + (getItemPosition(item) + 1)
                    item.all = "/" + recipeSteps.size
                    binding.setItem(item)
                }
            }

            findViewById<RecyclerView>(R.id.rvStep).adapter = adapter


            var list = mutableListOf<ReceiveStepDTO>()

            if (recipeSteps.size > 2) {
                for (i in 0..1) {
                    list.add(recipeSteps.get(i))
                }
                adapter.setList(list)

            } else {
                viewDetails.visibility = View.GONE
                adapter.setList(recipeSteps)
            }

            // Expanding swaps in the full step list and hides the button for good.
            viewDetails.setOnClickListener {
                viewDetails.visibility = View.GONE
                adapter.setList(recipeSteps)

            }

            // Same share text format as the detail observer, so whichever observer runs last sets
            // the shared text.
            shareTitle = TokenManager.getNickname() + "邀请一起来学" + o.title + ",打开一起来做菜！！"
            shareContent = tvCollectNum.text.toString() + "人收藏、" + imgCommonNum.text.toString() + "人评论，点击查看菜谱"
        })


    }
    // Linear layout manager whose vertical scrolling is disabled, so the ingredient list inside
    // the header does not scroll on its own.
    class MyLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun canScrollVertically(): Boolean {
            return false
        }
    }

}
