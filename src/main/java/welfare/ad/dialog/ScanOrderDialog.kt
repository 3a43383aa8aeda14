/*
 * Offers actions on one scan order in a bottom sheet built with AnyLayer. showScanDialog
 * configures the layer, and ScanOrderViewBinder wires its four buttons. Edit and share close the
 * sheet before acting. Delete closes it only after the server confirms the deletion and EventBus
 * message 15001 has been posted, and cancel just closes it.
 */
package welfare.ad.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ScanDeleteOrderReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.coder.MD5Coder
import org.greenrobot.eventbus.EventBus
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import okhttp3.MediaType
import okhttp3.RequestBody
import per.goweii.anylayer.DialogLayer

object ScanOrderDialog {

    fun showScanDialog(context: Context, data: ScanOrderData.Data) {
        // Tapping outside or pressing back dismisses the sheet; the scrim is black with alpha
        // 0x80, roughly half opacity.
        AnyLayer.dialog(context)
                .contentView(R.layout.dialog_scan_confirm_edit)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .animStyle(DialogLayer.AnimStyle.BOTTOM)
                .gravity(Gravity.BOTTOM)
                .backgroundColorInt(Color.parseColor("#80000000"))
                .bindData(ScanOrderViewBinder(data, context))
                .show()

    }

    /**
     * AnyLayer calls bindData when the layer is shown; data and context are captured for the click
     * handlers.
     */
    class ScanOrderViewBinder(val data: ScanOrderData.Data, val context: Context) : Layer.DataBinder {
        override fun bindData(dialog: Layer) {
            val editView = dialog.getView<TextView>(R.id.tv_edit)
            val sendView = dialog.getView<TextView>(R.id.tv_send)
            val deleteView = dialog.getView<TextView>(R.id.tv_delete)
            val cancelView = dialog.getView<TextView>(R.id.tv_cancel)
            // The share button appears only for orders of type 6; other types use GONE, so the
            // button takes no space.
            if (data.type == 6) sendView.visibility = View.VISIBLE else sendView.visibility = View.GONE
            editView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                    ScanOrderEditor.edit(context, data)
                }

            })
            sendView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                    // The current activity is cast to FragmentActivity, so a ClassCastException is
                    // thrown if it is another kind. The shared text combines the app name with
                    // data.result and goes to WeChat.
                    ShareHelper.share(
                            ActivityManager.getInstance().currentActivity() as FragmentActivity,
                            "【${AppInfoUtils.getAppName()}】请在浏览器打开：http://scan.example/${data.result}",
                            SHARE_MEDIA.WEIXIN

                    )
                }

            })
            deleteView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Deletion goes through RetrofitManagerZjz but uses the same signing rule: MD5
                    // over the JSON params followed by their length.
                    val reqDTO = ScanDeleteOrderReq(data.id)
                    val params = RetrofitManagerZjz.getInstance().getParams(reqDTO)
                    val body = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), params)
                    val mD5Sign = MD5Coder.encode(params + params.length)
                    RetrofitManagerZjz.getInstance()
                            .getmRetrofit()
                            .create(CommonService::class.java)
                            .deleteScanOrder(mD5Sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<Any?>>() {
                                // The sheet stays open until a response arrives, and each tap
                                // sends a new request. Only a successful response posts 15001 and
                                // dismisses.
                                override fun onNext(t: RespDTO<Any?>) {
                                    EventBus.getDefault().post(EventMessage<Any>(15001))
                                    dialog.dismiss()
                                }
                            })
                }
            })
            cancelView.setOnClickListener(ScanDialogDismissListener(dialog))
        }

        /**
         * Holds the Layer it was created for and only dismisses it.
         */
        class ScanDialogDismissListener(private val layer: Layer) : View.OnClickListener {
            override fun onClick(p0: View?) {
                layer.dismiss()
            }
        }
    }


}
