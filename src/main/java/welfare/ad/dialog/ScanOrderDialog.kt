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
import o.a.a.d_2
import o.a.a.g_2
import okhttp3.MediaType
import okhttp3.RequestBody
import per.goweii.anylayer.DialogLayer

object ScanOrderDialog {

    fun showScanDialog(context: Context, data: ScanOrderData.Data) {
        d_2.b(context)
                .s0(R.layout.dialog_scan_confirm_edit)
                .o0(true)
                .N(true)
                .Z(DialogLayer.g_2.BOTTOM)
                .B0(Gravity.BOTTOM)
                .h0(Color.parseColor("#80000000"))
                .e(ScanOrderViewBinder(data, context))
                .K()

    }

    class ScanOrderViewBinder(val data: ScanOrderData.Data, val context: Context) : g_2.g_3 {
        override fun bindData(dialog: g_2) {
            val editView = dialog.p<TextView>(R.id.tv_edit)
            val sendView = dialog.p<TextView>(R.id.tv_send)
            val deleteView = dialog.p<TextView>(R.id.tv_delete)
            val cancelView = dialog.p<TextView>(R.id.tv_cancel)
            if (data.type == 6) sendView.visibility = View.VISIBLE else sendView.visibility = View.GONE
            editView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.j()
                    ScanOrderEditor.edit(context, data)
                }

            })
            sendView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.j()
                    ShareHelper.share(
                            ActivityManager.getInstance().currentActivity() as FragmentActivity,
                            "【${AppInfoUtils.getAppName()}】请在浏览器打开：http://scan.example/${data.result}",
                            SHARE_MEDIA.WEIXIN

                    )
                }

            })
            deleteView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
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
                                override fun onNext(t: RespDTO<Any?>) {
                                    EventBus.getDefault().post(EventMessage<Any>(15001))
                                    dialog.j()
                                }
                            })
                }
            })
            cancelView.setOnClickListener(ScanDialogDismissListener(dialog))
        }

        class ScanDialogDismissListener(private val layer: g_2) : View.OnClickListener {
            override fun onClick(p0: View?) {
                layer.j()
            }
        }
    }


}
