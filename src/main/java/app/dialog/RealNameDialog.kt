/*
 * Shows a dialog that collects a name and an ID-card number, checks both locally, and posts them
 * as a signed JSON request. Two text watchers copy the current length of each field into local
 * counters, and the confirm handler checks those counters before anything else. The close icon
 * does not dismiss this dialog; it opens RealNameExitDialog on top of it. On a successful response
 * the dialog closes, the preference real_name_yes is stored as true and the caller's
 * ConfirmListener runs. Only onNext is overridden, so failed requests are left to BaseObserver and
 * the dialog stays open.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.core.main.R
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RealNameFakeReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.InfoVerify
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import okhttp3.MediaType
import okhttp3.RequestBody

object RealNameDialog {

    fun show(context: Context,listener:ConfirmListener) {
        // Both counters are captured by the listeners bound below and start at 0, so confirming
        // before any typing shows the empty-name toast.
        var length1 =0
        var length2 =0
        // Touching outside and pressing back are both disabled, so in this code the dialog is
        // dismissed only by a successful submit.
        AnyLayer.dialog(context).contentView(R.layout.dialog_really_name_fake).cancelableOnTouchOutside(false).backgroundDimDefault().backgroundColorInt(Color.parseColor("#33000000")).cancelableOnClickKeyBack(false)
            .bindData(object : Layer.DataBinder {
                override fun bindData(dialog: Layer) {
                    val iv_close: ImageView = dialog.getView(R.id.iv_close)
                    val et1:EditText =dialog.getView(R.id.et1)
                    val et2:EditText =dialog.getView(R.id.et2)
                    val tv_confirm: TextView =dialog.getView(R.id.tv_confirm)
                    iv_close.setOnClickListener{
                        RealNameExitDialog.show(context)
                    }
                    tv_confirm.setOnClickListener{
                        // Checks run in order: empty name, empty ID, then InfoVerify.isIDCard on
                        // the ID text. The first failure shows a toast and returns without
                        // sending. The name is checked only for length, so a name made only of
                        // spaces passes.
                        if (length1 == 0) {
                            ToastUtil.showToast("请输入真实姓名")
                            return@setOnClickListener
                        }
                        if (length2 == 0) {
                            ToastUtil.showToast("请输入真实身份证号")
                            return@setOnClickListener
                        }
                        if (!InfoVerify.isIDCard(et2.text.toString())) {
                            ToastUtil.showToast("身份证号码有误，请重新输入")
                            return@setOnClickListener
                        }
                        // getParams serializes the request into one string that serves both as the
                        // JSON body and as the input to the signature.
                        val params = RetrofitManager.getInstance().getParams(
                            RealNameFakeReq(et1.text.toString(),et2.text.toString())
                        )
                        val body: RequestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            params
                        )
                        // request signature: MD5 of the body followed by its length
                        val endata: String = MD5Coder.encode(params + params.length)

                        // The signature and the body must come from the same params string. For
                        // example, a 20-character params is hashed as that string followed by 20.
                        RetrofitManager.getInstance().getCommonService().realNameForMarket(
                            endata, body
                        ).compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<Any>>() {
                                // Runs in a fixed order: dismiss, store the flag, then notify the
                                // caller. The listener therefore runs after the dialog has closed.
                                override fun onNext(t: RespDTO<Any>) {
                                    dialog.dismiss()
                                    SPUtils.getInstance().put("real_name_yes",true)
                                    listener.confirm()
                                }
                            })
                    }
                    et1.addTextChangedListener(object :TextWatcher{
                        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        }

                        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        }

                        override fun afterTextChanged(p0: Editable) {
                            // Tracks the name length after every edit, including falling back to 0
                            // when the field is cleared.
                            length1=p0.length
                        }

                    })
                    et2.addTextChangedListener(object :TextWatcher{
                        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        }

                        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        }

                        override fun afterTextChanged(p0: Editable) {
                            // Same as length1, but for the ID field; only emptiness is judged from
                            // this, and the format is checked on the text itself.
                            length2=p0.length
                        }

                    })
                }
            }).show()
    }

    /**
     * Implemented by callers of show; confirm is called from onNext of the submit response.
     */
    interface ConfirmListener{
        fun confirm()
    }

}
