/*
 * Shows a blocking payment-success popup whose HTML message is built from the plan details by
 * setMessage. Its only button dismisses and finishes the hosting Activity. Callers chain create
 * and setMessage, then show, which sizes the window after it appears.
 */
package com.yj.zbsdk.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;
import app.util.TimeUtil;

public class PaySuccessDialog extends AlertDialog {

   private TextView tipsView;

   public PaySuccessDialog(Context context) {
      super(context, R.style.transparent_dialog);
      View dialogView = LayoutInflater.from(context).inflate(R.layout.zb_dialog_pay_success, null);
      // Neither an outside tap nor back can close it, so the button is the only way out.
      setCanceledOnTouchOutside(false);
      setCancelable(false);
      setView(dialogView);
      this.tipsView = (TextView) dialogView.findViewById(R.id.tvTips);
      dialogView.findViewById(R.id.btnKnow).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The constructor's context must be an Activity. Any other Context makes this cast
            // throw ClassCastException on click.
            dismiss();
            ((Activity) context).finish();
         }
      });

   }

   @Keep
   static public PaySuccessDialog create(Context context) {
      return new PaySuccessDialog(context);
   }

   @Keep
   public PaySuccessDialog setMessage(int payType, String planName, String expireTime, String discount) {
      // The expire time is reformatted by TimeUtil.formatTime into a year-month-day hour:minute
      // pattern before being inserted.
      String expire = TimeUtil.formatTime(expireTime, "yyyy年MM月dd日 HH:mm");
      // payType 0 selects the text that includes the discount followed by '%', for example "10"
      // giving "10%". Any other value selects the second text, which ignores discount. Both texts
      // use <br> and a <font color> around the expiry, which Html.fromHtml renders.
      String message = payType == 0
         ? "恭喜！您已成功开通接单" + planName + "，将享有任务赏金提价" + discount + "%特权！<br>该套餐即刻生效，有效期至<font color='#E4301E'>" + expire + "</font>。到期后可再次续费。"
         : "恭喜！您已成功开通发单" + planName + "，将享有会员发布任务的全部特权！<br>该套餐即刻生效，有效期至<font color='#E4301E'>" + expire + "</font>。到期后可再次续费。";
      this.tipsView.setText(Html.fromHtml(message));
      return this;
   }

   @Override
   public void show() {
      super.show();
      // Runs after super.show() so the window exists: the width is BatteryUtil.dp2px(300f) as int,
      // and the height wraps the content.
      this.getWindow().setLayout((int) BatteryUtil.dp2px(300f), ViewGroup.LayoutParams.WRAP_CONTENT);
   }
}
