/*
 * Shows a sign-out confirmation dialog. The yes button sends a logout request, and on a successful
 * response it deletes the stored token and hands control to ActivityManager.logout. The no button
 * or a touch outside only cancels the dialog. showLogoutDialog creates the service and the dialog
 * first and passes both into the listeners, so each click acts on that same dialog instance.
 */
package welfare.ad.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.R
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import okhttp3.MediaType
import okhttp3.RequestBody

object LogoutDialog {

    fun showLogoutDialog(context: Context) {
        val service: CommonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null)
        val tv_yes = inflate.findViewById<TextView>(R.id.tv_yes)
        val tv_no = inflate.findViewById<TextView>(R.id.tv_no)
        tv_yes.setOnClickListener(LogoutConfirmListener(service, dialog))
        tv_no.setOnClickListener(CancelClickListener(dialog))

        // A touch outside has the same effect as the no button: the dialog is cancelled and no
        // request is sent.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(inflate)
        val window = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Holds the dialog it was built with, so it only ever cancels that one instance.
     */
    class CancelClickListener(private val dialog: AlertDialog):View.OnClickListener {
        override fun onClick(v: View) {
            dialog.cancel()
        }

    }

    class LogoutConfirmListener(private val service: CommonService, private val dialog: AlertDialog):View.OnClickListener {
        override fun onClick(v: View) {
            // The body string from getParams(null) is used twice, once as the JSON request body
            // and once, with its own length appended, as the MD5 input. For a 20-character body,
            // the hash is taken over the body followed by "20", so both values must come from this
            // same string.
            val authKeyNew = RetrofitManager.getInstance().getParams(null)
            val create: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), authKeyNew)
            val encode = MD5Coder.encode(authKeyNew + authKeyNew.length)
            service.logout(encode, create)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                    // This handler is the only place the token is cleared. On an error onNext
                    // never runs, so the dialog stays open. The token is removed before
                    // ActivityManager.logout, so whatever that call leads to finds no "key_token"
                    // in "login_data_file".
                    override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                        val spUtils = SPUtils.getInstance("login_data_file")
                        spUtils.remove("key_token")
                        dialog.cancel()
                        ActivityManager.getInstance().logout()
                    }

                })
        }

    }

}
