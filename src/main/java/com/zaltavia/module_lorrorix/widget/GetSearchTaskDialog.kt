/*
 * Shows a bottom dialog that fetches tasks for one of three rule ids, displays one entry picked at
 * random, and lets the user pick again or open the shown entry in a third-party task SDK. show
 * builds the layer, and its bindData callback starts the fetch for the given ruleId. The result is
 * stored in one of five list fields, and a random element is passed to setData, which fills the
 * four item views and records id. The click handler reads those same fields, so whichever list is
 * non-null decides which SDK opens and which list the next pick comes from. isOtherTask connects a
 * start tap to an EventBus post when the dialog is dismissed.
 */
package com.zaltavia.module_lorrorix.widget

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView

import com.duoyou.task.openapi.DyAdApi
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.xianwan.sdklibrary.helper.XWADPage
import com.xianwan.sdklibrary.helper.XWADPageConfig
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbASOTaskListReq
import com.zaltavia.frame.api.dto.ZbTaskListReq
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.DyTaskData
import com.zaltavia.module_lorrorix.data.XwFaskTaskData
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView

import app.task.api.ZbSdk

import lorrorix.task.ExistMoguExchangeViewModel
import lorrorix.task.TaskViewModel2
import lorrorix.task.LorrorixTaskViewModel

import task.config.TaskType

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver

import com.tbruyelle.rxpermissions2.RxPermissions

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import org.greenrobot.eventbus.EventBus

import per.goweii.anylayer.DialogLayer

import androidx.fragment.app.FragmentActivity

import java.util.ArrayList

/**
 * context is cast to FragmentActivity on the TASK8 path, so a plain Context makes that branch
 * throw ClassCastException.
 */
class GetSearchTaskDialog(val context: Context) {
    /**
     * Each view model is built on the application object and serves one ruleId branch in bindData:
     * mGameModel for TASK6, mZbModel for TASK7 and mZbASOModel for TASK8.
     */
    val mZbASOModel = ExistMoguExchangeViewModel(Utils.getApplication())
    val mZbModel = TaskViewModel2(Utils.getApplication())
    val mGameModel = LorrorixTaskViewModel(Utils.getApplication())
    /**
     * A null list means that source was not used for this dialog. The click handler tests dyList
     * before xwList and asoList before mgList, so the first non-null one picks the SDK. zbList and
     * xwList are stored before their size check, so they can hold an empty list.
     */
    var zbList: ArrayList<ZbTaskInfoData.Data>? = null
    var dyList: ArrayList<DyTaskData.BusData>? = null
    var xwList: ArrayList<XwFaskTaskData.Items>? = null
    var asoList: List<ZbASOTaskInfoData.Data>? = null
    var mgList: List<ClientSampleTaskData>? = null
    public interface OnClick{
        fun onclick()
    }
    /**
     * These views stay null until bindData runs. setData dereferences them with !!, so calling it
     * before the layer binds throws NullPointerException.
     */
    var item_img: RoundedImageView?=null
    var item_name: TextView?=null
    var item_brand: TextView?=null
    var item_price: TextView?=null
    /**
     * Holds the id of the entry on screen, which the start button passes to the SDK. For Moku
     * entries it is parsed back to Int, and the empty default is replaced by every setData branch.
     */
    var id: String = ""
    /**
     * type and cpl are written only for ClientSampleTaskData entries, where they choose between
     * the CPL detail screen and the typed detail screen.
     */
    var type: Int = 0
    var cpl: Boolean = false
    /**
     * Requested just before the Moku SDK starts. If the user denies, the subscriber does nothing,
     * so the dialog stays open without an entry.
     */
    internal val permissionsGroup1 = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,// 存储权限
            Manifest.permission.READ_PHONE_STATE // 电话状态权限
    )

    /**
     * Set on every start tap, and cleared again when opening a Moku task fails. It is cleared in
     * onDismiss, so the event goes out once per show.
     */
    private var isOtherTask = false
    /**
     * ruleId selects the fetch in bindData and the action of both buttons. Any value other than
     * TASK6, TASK7 or TASK8 fetches nothing, and in that case btn_change falls through to the
     * Dy/Xw branch.
     */
    @SuppressLint("SetTextI18n")
    fun show(ruleId: Int) {
        // Tapping outside closes the dialog. It slides in from the bottom over a translucent dark
        // background.
        AnyLayer.dialog(context)
                .contentView(R.layout.lorrorix_dialog_get_search_task)
                .cancelableOnTouchOutside(true)
                .animStyle(DialogLayer.AnimStyle.BOTTOM)
                .gravity(Gravity.BOTTOM)
                .backgroundColorInt(Color.parseColor("#80000000"))
                .onClick({ layer2, anyLayer ->
                    when (anyLayer.id) {
                        R.id.btn_start_task -> {
                            // Set before the branches run, so the dismiss event also goes out when
                            // no launch call is reached, for example a TASK6 tap while both lists
                            // are still null.
                            isOtherTask = true
                            // The Dy list wins when present. Otherwise Xw opens its ad page with
                            // pageType 1, the user id, the OAID and the shown id.
                            if (ruleId == TaskType.TASK6.rule_id) {
                                if (dyList != null) {
                                    DyAdApi.getDyAdApi()
                                            .jumpAdDetail(context, TokenManager.getUseID().toString(), id)
                                } else if (xwList != null) {
                                    XWADPage.jumpToAD(XWADPageConfig.Builder(TokenManager.getUseID().toString())
                                            .pageType(1)
                                            .msaOAID(DeviceIdUtils.getOaid())
                                            .advertID(id)
                                            .build())
                                }

                            } else if (ruleId == TaskType.TASK7.rule_id) {
                                ZbSdk.getInstance().releaseDefaultTask(id, 0, 0, "0")
                            } else if (ruleId == TaskType.TASK8.rule_id) {
                                // asoList is assigned only when the ASO response had type 2 data, and
                                // Moku is queried only otherwise. So ASO takes priority here.
                                if (asoList != null) {
                                    ZbSdk.getInstance().openAsoTaskDetails(id, 0, 0, "0")
                                } else if (mgList != null) {
                                    // id.toInt() throws NumberFormatException for a non-numeric
                                    // id, and the SDK calls may throw too. Either failure lands in
                                    // the catch, which stops the dismiss event.
                                    try {
                                        if (cpl){
                                            MokuHelper.startMokuCPLDetailActivity( ActivityManager.getInstance()
                                                    .currentActivity(),id.toInt(),null)
                                        }else{
                                            MokuHelper.startMokuDetailActivity(ActivityManager.getInstance()
                                                    .currentActivity(),type,id.toInt())
                                        }

                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        isOtherTask = false
                                    }
                                }
                            }

                        }
                        // The new pick is drawn from the whole list again, so it can repeat the
                        // current entry. A one-element list shows the same item every time.
                        R.id.btn_change -> {
                            if (ruleId == TaskType.TASK7.rule_id) {
                                if (zbList != null) {
                                    setData(zbList!![(0 until zbList!!.size).random()])
                                }
                            } else if (ruleId == TaskType.TASK8.rule_id) {
                                if (asoList != null) {
                                    setData(asoList!![(0 until asoList!!.size).random()])
                                } else if (mgList != null) {
                                    setData(mgList!![mgList!!.indices.random()])
                                }
                            } else {
                                if (dyList != null) {
                                    setData(dyList!![(0 until dyList!!.size).random()])
                                } else if (xwList != null) {
                                    setData(xwList!![(0 until xwList!!.size).random()])
                                }
                            }
                        }
                    }
                }, R.id.btn_start_task, R.id.btn_change)
                .onClickToDismiss(R.id.btnDismiss)
                .bindData({ layer ->
                    item_img = layer.getView<RoundedImageView>(R.id.item_img)!!
                    item_name = layer.getView<TextView>(R.id.item_name)!!
                    item_brand = layer.getView<TextView>(R.id.item_brand)!!
                    item_price = layer.getView<TextView>(R.id.item_price)!!
                    // The button label is "开始" followed by two ReplaceLetterUtils lookups.
                    layer.getView<TextView>(R.id.btn_start_task).setText("开始${ReplaceLetterUtils.replaceText("zq_z")}${ReplaceLetterUtils.replaceText("zq_q")}")
                    if (ruleId == TaskType.TASK6.rule_id) {
                        // Xw is queried only when the Dy response has an empty data list. A
                        // non-empty Dy list is kept and one entry is shown at random.
                        mGameModel.fetchDyTasks().subscribe(object : BaseObserver<DyTaskData>() {
                            override fun onNext(t: DyTaskData) {
                                if (t.data.isNotEmpty()){
                                    dyList = t.data
                                    setData(dyList!![(0 until dyList!!.size).random()])
                                }else{
                                    mGameModel.fetchXwFaskTask().subscribe(object : BaseObserver<XwFaskTaskData>() {
                                        override fun onNext(t: XwFaskTaskData) {
                                            xwList = t.list
                                            xwList?.let {
                                                // An empty Xw list shows the no-task toast and calls
                                                // dismiss on the layer instead of picking an item.
                                                if (it.size==0){
                                                    ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                                                    layer.dismiss()
                                                }else{
                                                    setData(it[(0 until it.size).random()])
                                                }
                                            }
                                        }
                                    })
                                }
                            }
                        })
                    } else if (ruleId == TaskType.TASK7.rule_id) {
                        // TASK7 has no fallback. An empty list shows the no-task toast and closes
                        // the dialog.
                        mZbModel.fetchZbTaskList(ZbTaskListReq(1)).subscribe(object : BaseObserver<RespDTO< ZbTaskInfoData>>() {
                            override fun onNext(t: RespDTO< ZbTaskInfoData>) {
                                zbList = t.data.data
                                zbList?.let {
                                    if (it.size==0){
                                        ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                                        layer.dismiss()
                                    }else{
                                        setData(it[(0 until it.size).random()])
                                    }
                                }
                            }

                        })
                    } else if (ruleId == TaskType.TASK8.rule_id) {
                        mZbASOModel.fetchAsoTasks(ZbASOTaskListReq(1)).subscribe(object : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {
                            @SuppressLint("CheckResult")
                            override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
                                // Only entries with type 2 are kept. The emptiness check runs on
                                // the filtered data.
                                val filtered = t.data.data.filter {
                                    it.type==2
                                }
                                if (filtered.isNotEmpty()) {
                                    asoList = filtered

                                    setData(asoList!![(0 until asoList!!.size).random()])
                                } else {
                                    // Moku is set up only after the user grants both permissions
                                    // in permissionsGroup1. The subscription result is not kept,
                                    // so it cannot be cancelled from here.
                                    RxPermissions(context as FragmentActivity).request(*permissionsGroup1).subscribe {
                                        if (it) {
                                            // The Moku options carry the user id, the app id and
                                            // key from ConfigManager, the OAID, the device id and
                                            // cutInType 2. startSdk is called before getMogu in
                                            // the same callback.
                                            var options = MokuOptions()
                                            options.putString("userId", TokenManager.getUseID().toString())
                                            options.putString("appId", ConfigManager.getMogu_appid())
                                            options.putString("appSecret", ConfigManager.getMogu_key())
                                            options.putString("oaid", DeviceIdUtils.getOaid())
                                            options.putString("imei", DeviceUtils.getDeviceId())
                                            options.putInteger("cutInType", 2)
                                            MokuHelper.startSdk(context,options)
                                            getMogu(layer)
                                        }
                                    }
                                }
                            }

                        })
                    }
                })
                .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                    // A task was opened from this dialog: notify once the dialog closes
                    override fun onDismiss(layer: Layer?) {
                        // Resetting the flag stops a later dismiss of the same layer from posting
                        // EventMessage 6008 a second time.
                        if (isOtherTask) {
                            EventBus.getDefault().post(EventMessage<Any>(6008))
                            isOtherTask = false
                        }
                    }

                    // Nothing needs to happen on show, because bindData already starts the fetch.
                    override fun onShow(layer: Layer?) {
                    }
                })
                .show()
    }


    //魔咕
    @Throws(MokuException::class)
    fun getMogu(layer: Layer){
        // When both the OAID and the device id are empty, it returns with no toast and no dismiss,
        // so the dialog stays open with no entry.
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            return
        }

        // The request goes through the application context with the arguments 1 and 10000.
        ApiDataHelper.getInstance(Utils.getAppContext())
                .getTaskList(Utils.getAppContext(),1,10000, object :ApiDataCallBack<ClientSampleTaskDataList>{
                    // Any error code shows the no-task toast and calls dismiss on the layer.
                    override fun error(p0: Int, p1: String?) {
                        ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                        layer.dismiss()
                    }

                    // mgList is assigned even when the filter leaves it empty, so the click
                    // handler still takes the Moku branch. For example, 5 returned tasks with 2
                    // marked "keyword" give a two-item mgList.
                    override fun success(p0: Int, list: ClientSampleTaskDataList) {
                        if (list.list.isNotEmpty()){
                            mgList = list.list.filter {
                                it.classify=="keyword"
                            }
                            if (mgList!!.isNotEmpty()){
                                setData(mgList!![mgList!!.indices.random()])
                            }else {
                                ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                                layer.dismiss()
                            }
                        }else{
                            ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                            layer.dismiss()
                        }

                    }
                })
    }

   /**
    * Dispatches on the runtime type of o and fills the item views from that type's fields. An
    * object of any other type changes nothing. The price line is "+" plus the amount plus "元".
    * Each branch updates id, which the start button reads.
    */
   public fun setData(o: Any) {
       when (o) {
           is DyTaskData.BusData -> {
               id = o.advert_id
               GlideEngine.createGlideEngine().loadImage(context, o.product_icon, item_img!!)
               item_name!!.setText(o.title)
               item_brand!!.setText(o.product_introduction)
               item_price!!.setText("+${o.fast_earn_price_desc}元")
           }
           is ZbASOTaskInfoData.Data -> {
               id = o.id
               GlideEngine.createGlideEngine().loadImage(context, o.icon, item_img!!)
               item_name!!.setText(o.title)
               item_brand!!.setText(o.market_name)
               item_price!!.setText("+${o.price}元")
           }
           is ClientSampleTaskData -> {
               // taskDataId is stored as a string and converted back to Int on the start tap.
               // taskType and cpl use !!, so a null in either throws here.
               id = o.taskDataId.toString()
               type = o.taskType!!
               cpl = o.cpl!!
               GlideEngine.createGlideEngine().loadImage(context, o.icon, item_img!!)
               item_name!!.setText(o.showName)
               item_brand!!.setText(o.desc)
               item_price!!.setText("+${o.showMoney}元")
           }
           is ZbTaskInfoData.Data -> {
               id = o.id
               GlideEngine.createGlideEngine().loadImage(context, o.head_img, item_img!!)
               item_name!!.setText(o.title)
               // ZbTaskInfoData entries use the brand line for "平均用时" followed by the duration,
               // and show no_vip_price as the amount.
               item_brand!!.setText("平均用时${o.duration}")
               item_price!!.setText("+${o.no_vip_price}元")
           }
           is XwFaskTaskData.Items -> {
               // Xw items take the short name adnamecut as the title, playinfo as the description
               // and earnmoney as the amount.
               GlideEngine.createGlideEngine().loadImage(context, o.imgurl, item_img!!)
               id = o.adid
               item_name!!.setText(o.adnamecut)
               item_brand!!.setText(o.playinfo)
               item_price!!.setText("+${o.earnmoney}元")
           }
       }
    }

}
