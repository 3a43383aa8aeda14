/*
 * Shows a single non-cancelable award dialog with the given amount and runs the caller's
 * AwardCallback when the user leaves it. The dialog is kept in the shared dialog field so that the
 * click listeners, which hold no reference of their own, can dismiss it. Each call replaces that
 * field with a newly created dialog.
 */
package welfare.ad.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils

object AwardDialog {

    /**
     * Holds the most recently created dialog; showing a second one overwrites this reference
     * without dismissing the first.
     */
    var dialog: AlertDialog?=null

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun showAwardDialog(context: Context, amount: String, listener: AwardCallback) {
        dialog = androidx.appcompat.app.AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val costomDialog = LayoutInflater.from(context).inflate(R.layout.dialog_zfb_welfare_award, null)//加载弹框布局
        val ivButton=costomDialog.findViewById<ImageView>(R.id.iv_close)
        val flAcquire=costomDialog.findViewById<FrameLayout>(R.id.fl_acquire)
        val tvAmount=costomDialog.findViewById<TextView>(R.id.tv_amount)
        val tvUnit=costomDialog.findViewById<TextView>(R.id.tv_unit)
        val tvRz1=costomDialog.findViewById<TextView>(R.id.tv_rz1)
        val tvRz2=costomDialog.findViewById<TextView>(R.id.tv_rz2)
        tvAmount.text=amount
        tvRz1.text=ReplaceLetterUtils.replaceText("rz_r")+ReplaceLetterUtils.replaceText("rz_z")+ReplaceLetterUtils.replaceText("zf_z")+ReplaceLetterUtils.replaceText("zf_f")+"宝"
        tvRz2.text=ReplaceLetterUtils.replaceText("rz_r")+ReplaceLetterUtils.replaceText("rz_z")+"成功 ，请到"+ReplaceLetterUtils.replaceText("zf_z")+ReplaceLetterUtils.replaceText("zf_f")+"宝账单中查看"
        // The close icon and the acquire area both dismiss and then call acquire, so closing the
        // dialog also triggers the claim callback.
        ivButton.setOnClickListener(AcquireButtonListener(listener))
        flAcquire.setOnClickListener(AcquireLayoutListener(listener))
        //添加布局进行展示
        dialog?.run {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            setView(costomDialog)
            // Cleared only when the dismissed dialog is still the stored one, so dismissing an
            // older dialog does not drop the reference to a newer one.
            setOnDismissListener { if (dialog === it) dialog = null }
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            show()
        }
    }

    interface AwardCallback {
        fun acquire()
    }

    /** [AwardCallback] as the welfare ad helper names it. */
    interface AcquireListener : AwardCallback

    /**
     * Dismisses whatever dialog is in the shared field, which may be newer than the one this
     * listener was attached to, and then calls back.
     */
    class AcquireButtonListener(private val callback: AwardCallback) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog?.dismiss()
            callback.acquire()
        }
    }

    class AcquireLayoutListener(private val callback: AwardCallback) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog?.dismiss()
            callback.acquire()
        }
    }

}
