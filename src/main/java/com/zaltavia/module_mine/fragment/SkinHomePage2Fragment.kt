/*
 * Runs a skin-themed home page that fetches a menu configuration from the server, shows it as
 * fixed image buttons plus a three-column grid, and sends each tap by its jump id to a task, ad or
 * reward flow. Every Retrofit call follows the same steps: build the JSON params through
 * RetrofitManager, wrap them in a JSON RequestBody, sign them with MD5Coder.encode, then subscribe
 * through the scheduler and exception transformers. loadSkinConfig sets taskStep and ruleStep.
 * Together they decide what the grid shows and which branch handleJump takes for jump id 54.
 * Visibility callbacks reload the config, user info and luck-bag data and show or hide the
 * floating windows, which onDestroy removes. A reward claim first requests a token, then sends a
 * signed award request, and the coin_status in the reply picks the dialog or toast.
 */
package com.zaltavia.module_mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.entity.TaskList
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.google.gson.JsonObject
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_lorrorix.adapter.OperationHomeSkin2_2Adapter as SkinHomePage2Adapter
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag2FloatWnd
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import com.tbruyelle.rxpermissions2.RxPermissions
import app.task.api.ZbSdk
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import ad.duoyou.ContactServiceManager
import ad.duoyou.VoiceRewardManager
import welfare.ad.dialog.SkinCpaManager
import com.zaltavia.frame.api.CommonService as CategoryService
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.fragment_skin_home_page2.*
import org.greenrobot.eventbus.Subscribe
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.ThreadMode

/**
 * Views are reached through the kotlinx synthetic properties of fragment_skin_home_page2, and the
 * view model comes from MineModelFactory.
 */
class SkinHomePage2Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Task stage from the last skin config response. It starts at 0, so a tap on jump id 54 before
     * the first response takes the virtual-task branch of handleJump.
     */
    var taskStep = 0
    /**
     * Rule stage from the last skin config response. It decides which rule_menu entries fill the
     * grid.
     */
    var ruleStep = 0

    /**
     * Starts empty. loadSkinConfig replaces its list with setList on each config response, and the
     * item click listener reads adapter.data by position.
     */
    private var adapter = SkinHomePage2Adapter(mutableListOf())

    /**
     * These static helpers let listener classes declared outside this class reach the private
     * viewModel and the private claimReward.
     */
    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage2Fragment = SkinHomePage2Fragment()

        /** The page's view model, for the publish-float and login listeners that hold the page. */
        @JvmStatic
        fun getViewModel(fragment: SkinHomePage2Fragment): MineViewModel = fragment.viewModel

        /** Claims the skin award once the rewarded video ran ([isReward]); the ad listeners call it. */
        @JvmStatic
        fun claimRewardStatic(fragment: SkinHomePage2Fragment, isReward: Boolean, type: String, id: Int) =
            fragment.claimReward(isReward, type, id)
    }

    /**
     * Requested together before every jump-54 branch. RxPermissions emits true only when all of
     * them are granted, so denying either one ends the flow with no message.
     */
    private val permissions: Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

    override fun onBindLayout(): Int = R.layout.fragment_skin_home_page2

    /**
     * Hiding the page destroys the luck-bag float but only hides the publish float, which
     * onVisible shows again. The luck-bag float comes back only through loadLuckBagHomeData.
     */
    override fun onInvisible() {
        super.onInvisible()
        LuckBag2FloatWnd.destroy()
        PublishTask2FloatWnd.setVisible(View.GONE)
    }
    /**
     * Sets up the grid, its click routing and the background image, then makes the first luck-bag
     * request.
     */
    override fun initView() {

        mRecyclerView.layoutManager =
            GridLayoutManager(requireContext(), 3)
        // Three columns with 11dp gaps, so the config lists of 3, 6 and 7 items fill one, two and
        // three rows.
        mRecyclerView
            .addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(11f)))
        mRecyclerView.adapter = adapter
        // An item with an empty img gets a toast and no jump. Every other item goes to handleJump
        // with its jump_id.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position].img.isEmpty()) {
                ToastUtil.showToast("暂无更多")
                return@setOnItemClickListener
            }
            handleJump(adapter.data[position].jump_id)
        }

        // The background is loaded only here, while the menu images are reloaded by loadSkinConfig
        // each time the page shows.
        GlideEngine.createGlideEngine().loadImage(
            requireContext(),
            "http://images.example/files/pfphoto/sy2bjt1.png",
            iv_bg
        )

        loadLuckBagHomeData()
    }

    override fun initData() {

        // The publish float is added only when is_skin is true and the publish flag equals 1. The
        // defaults, 0 and false, keep it off. The listener it gets wraps this fragment.
        val skinIsOpenPublish = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val skinIsOpen = SPUtils.getInstance().get("is_skin", false)
        if (skinIsOpen && skinIsOpenPublish != null && skinIsOpenPublish == 1) {
            PublishTask2FloatWnd.addToWindow(requireContext(), UserInfoClickListener(this))
        }

    }

    /**
     * Sends a request with no params. The response is used only while the page is visible and the
     * key_open_fudai switch is on.
     */
    private fun loadLuckBagHomeData() {
        val req = RetrofitManager.getInstance()
            .getParams(null)
        val body =
            RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                req
            )
        // The key is MD5Coder.encode over the params string followed by its length. For example,
        // params {"a":1} are 7 characters long, so the string {"a":1}7 is encoded. Every Retrofit
        // request in this class is signed this way.
        val key: String = MD5Coder.encode(req + req.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getLuckBagHomeData(key, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {

                override fun onNext(dto: RespDTO<BusDataDTO<LuckBagData>>) {
                    // A response that arrives after the page was hidden adds no float window, so
                    // it doesn't undo the destroy in onInvisible.
                    if (!isFragmentVisible) return

                    if(SPUtils.getInstance().get("key_open_fudai",false)){
                        // The float window receives complete_all from the response.
                        LuckBag2FloatWnd.addToWindow(requireContext(),dto.data.busData.complete_all)
                    }
                }
            })
    }

    override fun initListener() {
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        viewModel?.let {
            // The balance is shown through ArithUtils.formatTwo and the coin balance as received.
            it.userBaseInfo?.observe(this, Observer<UserBaseInfoRsp.BusData> { data ->

                tv_account.text =
                    ArithUtils.formatTwo(data.balance)
                tv_coins.text = data.coin_balance

            })
        }
        viewModel?.let {
            // Login updates are handled by LoginZbSaveObserver.
            it.login?.observe(this, LoginZbSaveObserver)
        }


    }

    override fun onBindViewModel(): Class<MineViewModel> = MineViewModel::class.java

    override fun onBindViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(requireActivity().application)!!

    override fun onBindVariableId(): Int = 0
    /**
     * If isReward is false, only a failure toast is shown. Otherwise a token request runs first,
     * and the token, hashed and cut, becomes the third field of the award request. So the award
     * call only starts once the token response has arrived.
     */
    private fun claimReward(isReward: Boolean, type: String, id: Int) {
        if (isReward) {

            val reqToken =
                RetrofitManager.getInstance()
                    .getParams(null)

            val bodyToken =
                RequestBody.create(
                    MediaType.get(RetrofitManager.JsonMediaType),
                    reqToken
                )
            val keyToken: String = MD5Coder.encode(reqToken + reqToken.length)
            // This token call is the same empty-params request that onRewardVerified sends, but
            // here the response is handled inline.
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getToken(keyToken, bodyToken)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {

                    override fun onNext(dto: RespDTO<SkinTokenData>) {

                        // The award request is signed with a value derived from the token by two SHA-256 rounds
                        val nameSHA256: String = MD5Coder.getSHA256StrJava(dto.data.busData.token)
                        // Keeps characters 10 to 39 (30 characters) of the first digest and hashes
                        // them again. The digest must be at least 40 characters long or substring
                        // throws.
                        val nameSHA256mm: String = nameSHA256.substring(10, 40)
                        val md5 = MD5Coder.getSHA256StrJava(nameSHA256mm)
                        // Keeps characters 10 to 49 (40 characters) of the second digest, which
                        // must be at least 50 characters long.
                        val md5mm = md5.substring(10, 50)
                        val req = RetrofitManager.getInstance()
                            .getParams(SkinCanAwardReq(type, id, md5mm))

                        val body =
                            RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                req
                            )
                        val key: String = MD5Coder.encode(req + req.length)
                        val serviceApi =
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        // The award call is made inside the token callback, so it runs once per
                        // token response.
                        serviceApi.skinGetAward(key, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {


                                    // Statuses 0 and -2 show the coin dialog and reload the config
                                    // when the dialog completes. Statuses -1 and -3 show a toast
                                    // and reload at once. Any other status changes nothing on the
                                    // page.
                                    when (t.data.busData.coin_status) {

                                        0, -2 -> {

                                            // The dialog shows the coin value from the award
                                            // response.
                                            AccountDialog3_2.show(requireContext(), 1,
                                                t.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        // Reloading the config refreshes taskStep, ruleStep
                                                        // and the grid after a claim.
                                                        loadSkinConfig()

                                                    }

                                                    override fun showNativeExpress(
                                                        fl_layout: FrameLayout,
                                                        fl_container: FrameLayout,
                                                        fl_layout_csj: FrameLayout,
                                                        fl_container_csj: FrameLayout
                                                    ) {

                                                        // The dialog supplies its four ad containers, and
                                                        // showNativeExpressDialog fills them.
                                                        showNativeExpressDialog(
                                                            fl_layout,
                                                            fl_container,
                                                            fl_layout_csj,
                                                            fl_container_csj
                                                        )
                                                    }

                                                })


                                        }
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            // Even without an award, the config is reloaded so the
                                            // page matches the server.
                                            loadSkinConfig()

                                        }
                                        -3 -> {
                                            // Same reload as status -1, with a different toast.
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinConfig()
                                        }
                                    }
                                }
                            })
                    }
                })

        } else {
            // The first words of the message come from two ReplaceLetterUtils lookups, not from
            // literal text.
            ToastUtil.showToast("${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}领取失败，请重新领取")
        }
    }

    /**
     * The response goes to CategoryMenuSubscriber, so this method changes nothing on the page
     * itself.
     */
    private fun loadCategoryList() {

        val reqToken =
            RetrofitManager.getInstance()
                .getParams(CategoryReq(type = 2, page = 1))

        val bodyToken =
            RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                reqToken
            )
        // Signed in the same way as every other Retrofit call here.
        val keyToken: String = MD5Coder.encode(reqToken + reqToken.length)
        val serviceApi =
            RetrofitManager.getInstance().getmRetrofit().create(CategoryService::class.java)
        serviceApi.getCategoryList(keyToken, bodyToken)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CategoryMenuSubscriber())

    }

    /**
     * Asks the server whether the award for type and id can be claimed. AdAwardSubscriber gets the
     * response along with this fragment, type and id.
     */
    private fun requestCanGetAward(type: String, id: Int) {
        val req = RetrofitManager.getInstance()
            .getParams(SkinCanAwardReq(type, id))
        val body =
            RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                req
            )
        val key: String = MD5Coder.encode(req + req.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(key, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(AdAwardSubscriber(this,type,id))
    }

    /**
     * Loads a native express ad into the four containers that a dialog provides.
     */
    private fun showNativeExpressDialog(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {


        // The manager is bound to the current activity held by ActivityManager, not to
        // requireActivity().
        val manager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        manager.setAdLoadListener(
            EmptyAdLoadListener()
        )
        manager.setNativeExpressListener(
            EmptyNativeExpressListener()
        )
        manager.loadNativeExpress(
            fl_layout,
            fl_container,
            fl_layout_csj,
            fl_container_csj
        )
    }

    /**
     * Tears down both floats and detaches the SkinCpa floating window if there is one.
     */
    override fun onDestroy() {
        super.onDestroy()
        LuckBag2FloatWnd.destroy()
        PublishTask2FloatWnd.destroy()
        if (SkinCpaManager.getFloatingWindow() != null)
            SkinCpaManager.getFloatingWindow()?.detach()
    }

    /**
     * Event code 3008 reloads the skin config, and all other codes are ignored. Events arrive on
     * the main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any?>) {
        when (event.code) {

            3008 -> {

                loadSkinConfig()

            }
        }
    }


    /**
     * Each time the page shows, it scrolls back to the top, reloads the config, user info and
     * luck-bag data, and shows the publish float again.
     */
    override fun onVisible(isViewDestroyed: Boolean?) {
        super.onVisible(isViewDestroyed)

        scroll.scrollTo(0, 0)
        loadSkinConfig()
        // The result reaches the screen through the userBaseInfo observer set up in
        // initViewObservable.
        viewModel.loadUserBaseInfo()
        loadLuckBagHomeData()

        PublishTask2FloatWnd.setVisible(View.VISIBLE)
    }

    /**
     * Fetches the page config for id 88 and rebuilds the menu images, their click handlers and the
     * grid list from rule_menu.
     */
    fun loadSkinConfig() {
        val params =
            RetrofitManager.getInstance()
                .getParams(ZbIdReq("88"))
        val body =
            RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
        val key: String = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CategoryService::class.java)
            .getSkinHomeConfig(key, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {

                    val busData = t.data.busData

                    // Both steps are overwritten on every response, and ruleStep is also stored
                    // under skin_current_step.
                    ruleStep = t.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", ruleStep)
                    taskStep = t.data.busData.task_step

                    // The fixed views iv0 to iv5 and iv8 to iv10 take the rule_menu entry with the
                    // same index. Entries 6, 7 and 11 to 15 go to the grid instead. rule_menu
                    // needs at least 11 entries here, 15 in rule step 2 and 16 in rule step 3, or
                    // the index read throws.
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[0].img,
                        iv0
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[1].img,
                        iv1
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[2].img,
                        iv2
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[3].img,
                        iv3
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[4].img,
                        iv4
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[5].img,
                        iv5
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[8].img,
                        iv8
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[9].img,
                        iv9
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[10].img,
                        iv10
                    )


                    // Each listener reads the busData captured from this response, so every reload
                    // replaces the listeners along with the data.
                    iv0.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            handleJump(busData.rule_menu[0].jump_id)
                        }

                    })
                    iv1.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            handleJump(busData.rule_menu[1].jump_id)
                        }

                    })

                    iv2.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            handleJump(busData.rule_menu[2].jump_id)
                        }

                    })

                    iv3.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            handleJump(busData.rule_menu[3].jump_id)
                        }

                    })

                    iv4.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            handleJump(busData.rule_menu[4].jump_id)
                        }

                    })

                    iv5.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            handleJump(busData.rule_menu[5].jump_id)
                        }

                    })

                    iv8.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            handleJump(busData.rule_menu[8].jump_id)
                        }

                    })

                    iv9.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            handleJump(busData.rule_menu[9].jump_id)
                        }

                    })

                    iv10.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            handleJump(busData.rule_menu[10].jump_id)
                        }

                    })


                    // Rule step 1: a Rule_menu built from two empty strings and 0 comes first,
                    // then entries 6 and 7, which makes one grid row of three.
                    if (ruleStep == 1) {
                        var list = arrayListOf<SkinConfigData.Rule_menu>()
                        list.add(0, SkinConfigData.Rule_menu("", "", 0))
                        list.add(busData.rule_menu[6])
                        list.add(busData.rule_menu[7])
                        adapter.setList(list)

                    } else if (busData.rule_step == 2) {
                        var list = arrayListOf<SkinConfigData.Rule_menu>()
                        list.add(busData.rule_menu[11])
                        list.add(busData.rule_menu[12])
                        list.add(busData.rule_menu[13])
                        list.add(busData.rule_menu[14])
                        list.add(busData.rule_menu[6])
                        list.add(busData.rule_menu[7])
                        adapter.setList(list)
                    } else if (busData.rule_step == 3) {
                        var list = arrayListOf<SkinConfigData.Rule_menu>()
                        list.add(busData.rule_menu[15])
                        list.add(busData.rule_menu[11])
                        list.add(busData.rule_menu[12])
                        list.add(busData.rule_menu[13])
                        list.add(busData.rule_menu[14])
                        list.add(busData.rule_menu[6])
                        list.add(busData.rule_menu[7])
                        adapter.setList(list)

                    }
                }
            })
    }

    /**
     * Jump id 54 depends on taskStep, 47 loads categories, 58 loads a reward ad, and 59 and 39 ask
     * about an ad award. Any other id goes to ContactServiceManager.jumpTo.
     */
    fun handleJump(jumpId: Int) {

        when (jumpId) {


            54 -> {


                // taskStep 0 starts a virtual task, 1 starts the Moku SDK and loads its task list,
                // and 2 reports user info. Each runs only after all permissions are granted, and
                // other taskStep values do nothing.
                when (taskStep) {

                    0 -> {


                        RxPermissions(requireActivity()).request(*permissions)

                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean) {
                                    if (granted) {

                                        // The type and id are passed on, and the reply decides
                                        // between the SkinCpa dialog and a toast.
                                        startVirtualTask("reward", 54)
                                    }

                                }
                            })


                    }

                    1 -> {


                        RxPermissions(requireActivity()).request(*permissions)

                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean) {
                                    if (granted) {

                                        // The options are built fresh on each tap from
                                        // TokenManager, ConfigManager and the device id utilities.
                                        val options = MokuOptions()
                                        options.putString("userId", "${TokenManager.getUseID()}")
                                        options.putString("appId", ConfigManager.getMogu_appid())
                                        options.putString("appSecret", ConfigManager.getMogu_key())
                                        options.putString("oaid", DeviceIdUtils.getOaid())
                                        options.putString("imei", DeviceUtils.getDeviceId())
                                        options.putInteger("cutInType", 2)
                                        MokuHelper.startSdk(requireContext(), options)
                                        // The task list is requested right after startSdk returns.
                                        loadTaskList()
                                    }

                                }
                            })


                    }

                    2 -> {


                        RxPermissions(requireActivity()).request(*permissions)

                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean) {
                                    if (granted) {

                                        // Runs only once both permissions are granted, in the same
                                        // way as the other two branches.
                                        reportUserInfo()
                                    }

                                }
                            })

                    }
                }

            }

            47 -> {

                loadCategoryList()
            }

            58 -> {

                // Has two callbacks. onCoinsEarned shows the coin dialog, whose complete does
                // nothing here, and onRewardVerified requests a token.
                VoiceRewardManager.loadRewardAd(0,object : VoiceRewardManager.RewardListener{
                    override fun onCoinsEarned(coin: Int) {

                        AccountDialog3_2.show(requireContext(), 1,
                            coin.toString(),
                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {
                                }

                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {

                                    showNativeExpressDialog(
                                        fl_layout,
                                        fl_container,
                                        fl_layout_csj,
                                        fl_container_csj
                                    )
                                }

                            })
                    }

                    // The token response goes to WelfareTokenSubscriber, not to the award chain in
                    // claimReward.
                    override fun onRewardVerified() {

                        val reqToken =
                            RetrofitManager.getInstance()
                                .getParams(null)

                        val bodyToken =
                            RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                reqToken
                            )
                        val keyToken: String = MD5Coder.encode(reqToken + reqToken.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .getToken(keyToken, bodyToken)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(WelfareTokenSubscriber())
                    }

                })
            }

            59 -> {

                // Jump ids 59 and 39 both send a SkinCanAwardReq of type ad. Only 39 goes through
                // requestCanGetAward, whose response reaches AdAwardSubscriber.
                requestSkinAward("ad", 8)
            }

            39 -> {


                requestCanGetAward("ad", 10)

            }

            else -> {

                // Any jump id not matched above is passed on unchanged.
                ContactServiceManager.jumpTo(jumpId)
            }


        }

    }


    /**
     * The OAID is saved as the ZbSdk token before the user JSON is sent, and LoginSuccessCallback
     * is passed as the callback.
     */
    fun reportUserInfo() {

        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())

        val jsonObject = JsonObject()
        jsonObject.addProperty("userid", TokenManager.getUseID())
        jsonObject.addProperty("name", TokenManager.getNickname())
        jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject.addProperty("openid", TokenManager.getOpenid())

        // The user fields from TokenManager and the OAID go to ZbSdk as one JSON string.
        ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString(), LoginSuccessCallback)

    }
    fun loadTaskList() {


        var mTasks  = null
        // Uses the app context from Utils for both the helper and the request, not the fragment's
        // context.
        ApiDataHelper.getInstance(
            Utils.getAppContext()
        ).getTaskList(
            Utils.getAppContext(),
            1,
            100,
            object : ApiDataHelper.ProductListCallback {
                override fun onSuccess(result: TaskList.Data) {
                }

                // A failed request shows the message it returned as a toast.
                override fun onFail(message: String?) {
                    mTasks = null
                    ToastUtil.showToast(message)
                }
            })
    }

    /**
     * Requests a virtual task with empty params.
     */
    fun startVirtualTask(type: String, id: Int) {
        val req = RetrofitManager.getInstance()
            .getParams(null)
        val body =
            RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                req
            )
        val key: String = MD5Coder.encode(req + req.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getVirtualTask(key, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {

                override fun onNext(dto: RespDTO<SkinCpaTaskData>) {

                    // A task with a non-empty package_name opens the SkinCpa dialog. An empty one
                    // shows a no-tasks toast.
                    if (dto.data.busData.task.package_name.length > 0) {
                        SkinCpaManager.showSkinCpaDialog(requireContext(), dto.data.busData.task)
                    } else
                        ToastUtil.showToast("没有任务了！")
                }
            })

    }

    /**
     * Asks whether the skin award can be claimed
     */
    fun requestSkinAward(type:String,id:Int) {

        // Sends the same SkinCanAwardReq as requestCanGetAward, without the derived value that
        // claimReward adds.
        val req = RetrofitManager.getInstance()
            .getParams(SkinCanAwardReq(type, id))
        val body =
            RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                req
            )
        val key: String = MD5Coder.encode(req + req.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(key, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>(){

                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                }
            })
    }
}
