/*
 * Shows one recommended task in a cancelable dialog, filling the icon, title, type, duration,
 * price and unit from the data passed in. The exchange text requests another recommendation with a
 * signed call. It rewrites the same views from the response and rebinds the go-task icon to the
 * new task. The go-task icon opens the current task through ZbSdk according to task_kind and then
 * cancels the dialog. The type and duration labels are hidden when their text is empty, and the
 * unit label depends on is_coin.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.common.observer.BaseObserver
import app.task.api.ZbSdk
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbRecommendOneInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.R
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

object ZbRecommendDialog {

    @JvmStatic
    @SuppressLint("SetTextI18n")
    fun show(context: Context, zbRecommendOneInfoData: ZbRecommendOneInfoData){
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_zb_recommend_one, null)
        val iv_close: ImageView = view.findViewById(R.id.iv_close)
        val iv_task_icon: ImageView = view.findViewById(R.id.iv_task_icon)
        val tv_task_title: TextView = view.findViewById(R.id.tv_task_title)
        val tv_task_type: TextView = view.findViewById(R.id.tv_task_type)
        val tv_task_duration: TextView = view.findViewById(R.id.tv_task_duration)
        val tv_task_price: TextView = view.findViewById(R.id.tv_task_price)
        val tv_task_unit: TextView = view.findViewById(R.id.tv_task_unit)
        val tv_exchange: TextView = view.findViewById(R.id.tv_exchange)
        val iv_go_task: ImageView = view.findViewById(R.id.iv_go_task)
        val tv_sj: TextView = view.findViewById(R.id.tv_sj)
        // The label is the concatenation of four replaceText results in a fixed order.
        tv_sj.text = ReplaceLetterUtils.replaceText("rw_r")+ ReplaceLetterUtils.replaceText("rw_w")+ ReplaceLetterUtils.replaceText(
            "sj_s") + ReplaceLetterUtils.replaceText("sj_j")
        GlideEngine.createGlideEngine()
            .loadImage(context, zbRecommendOneInfoData.task.head_img, iv_task_icon)
        tv_task_title.text = zbRecommendOneInfoData.task.title
        // Visibility is decided from type_name before the text is assigned, so an empty or null
        // value leaves the label GONE even though the text is still set.
        if (TextUtils.isEmpty( zbRecommendOneInfoData.task.type_name)) tv_task_type.visibility = View.GONE
        else tv_task_type.visibility = View.VISIBLE
        tv_task_type.text = zbRecommendOneInfoData.task.type_name
        if (TextUtils.isEmpty( zbRecommendOneInfoData.task.duration)) tv_task_duration.visibility = View.GONE
        else tv_task_duration.visibility = View.VISIBLE
        // The prefix is always prepended. When duration is empty the view is already GONE, so this
        // text is not shown.
        tv_task_duration.text = "平均用时"+zbRecommendOneInfoData.task.duration
        tv_task_price.text = zbRecommendOneInfoData.task.price
        // An is_coin value of exactly 1 selects the unit built from replaceText; any other value,
        // including 0, shows 元.
        if (zbRecommendOneInfoData.task.`is_coin` == 1) tv_task_unit.text =
            ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b")
        else tv_task_unit.text = "元"
        // Closing uses cancel, as do both go-task handlers.
        iv_close.setOnClickListener { dialog.cancel() }
        // fetch another recommended task and refresh the dialog with it
        tv_exchange.setOnClickListener {
            // getParamsZb receives null, so the request carries no task-specific fields from this
            // dialog.
            val params1 = RetrofitManagerZb.getInstance().getParamsZb(null)
            val body: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManagerZb.JsonMediaType),
                params1
            )
            // The signature is MD5 of the body string followed by its length. For example, a
            // 15-character params1 is hashed as params1 followed by 15.
            val endata = MD5Coder.encode(params1 + params1.length)
            RetrofitManagerZb.getInstance().getCommonService().getRecommendOne(endata, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<ZbRecommendOneInfoData>>() {
                    override fun onNext(t: RespDTO<ZbRecommendOneInfoData>) {
                        // The response data drives the display from here on;
                        // zbRecommendOneInfoData itself is left unchanged.
                        val data = t.data
                        GlideEngine.createGlideEngine()
                            .loadImage(context, data.task.head_img, iv_task_icon)
                        tv_task_title.text = data.task.title
                        if (TextUtils.isEmpty( data.task.type_name)) tv_task_type.visibility = View.GONE
                        else tv_task_type.visibility = View.VISIBLE
                        tv_task_type.text = data.task.type_name
                        if (TextUtils.isEmpty( data.task.duration)) tv_task_duration.visibility = View.GONE
                        else tv_task_duration.visibility = View.VISIBLE
                         tv_task_duration.text = "平均用时"+data.task.duration
                        tv_task_price.text = data.task.price
                        if (data.task.`is_coin` == 1) tv_task_unit.text =
                            ReplaceLetterUtils.replaceText("jb_j")+ ReplaceLetterUtils.replaceText("jb_b")
                        else tv_task_unit.text = "元"
                        // Setting a new listener replaces the earlier one on iv_go_task. After an
                        // exchange, a click opens the newly loaded task, not the one passed to
                        // show.
                        iv_go_task.setOnClickListener {
                            if (data.task.task_kind == 2) ZbSdk.getInstance().openAsoTaskDetails(data.task.id,0,0,"0")
                            else if (data.task.task_kind == 1) ZbSdk.getInstance().releaseDefaultTask(data.task.id,0,0,"0")
                            else if (data.task.task_kind == 3) ZbSdk.getInstance().openCpaTaskDetails(data.task.id,0,0,"0")
                            else if (data.task.task_kind == 4) ZbSdk.getInstance().openCplTaskDetails(data.task.id,0)
                            // Cancel runs after the SDK call, whatever the task_kind value.
                            dialog.cancel()
                        }
                    }
                })
        }
        // Initial handler for the task passed to show; it stays in effect until an exchange
        // response rebinds the icon.
        iv_go_task.setOnClickListener {
            // task_kind 1 releases a default task, while 2, 3 and 4 open ASO, CPA and CPL task
            // details. Any other value opens nothing, but the dialog is still cancelled. The CPL
            // call takes two arguments instead of four.
            if (zbRecommendOneInfoData.task.task_kind == 2) ZbSdk.getInstance().openAsoTaskDetails(zbRecommendOneInfoData.task.id,0,0,"0")
            else if (zbRecommendOneInfoData.task.task_kind == 1) ZbSdk.getInstance().releaseDefaultTask(zbRecommendOneInfoData.task.id,0,0,"0")
            else if (zbRecommendOneInfoData.task.task_kind == 3) ZbSdk.getInstance().openCpaTaskDetails(zbRecommendOneInfoData.task.id,0,0,"0")
            else if (zbRecommendOneInfoData.task.task_kind == 4) ZbSdk.getInstance().openCplTaskDetails(zbRecommendOneInfoData.task.id,0)
            dialog.cancel()
        }
        // Unlike the two name dialogs, this one closes when the user touches outside it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(view)
        // Full width with the height wrapping the content, set before show.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

}
