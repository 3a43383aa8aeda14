/*
 * Shows an audit-success popup with an amount line, a close icon and a confirm button. Both
 * buttons are inert until setCallback wires them to the same handler, which runs the callback and
 * then dismisses. Setters return this for chaining before show, and show resizes the window after
 * it appears.
 */
package com.yj.zbsdk.core.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class AsoAuditSuccessDialog extends AlertDialog {

   private ImageView closeView;
   private TextView amountView;
   private TextView confirmView;

   public AsoAuditSuccessDialog(Context context) {
      super(context, R.style.transparent_dialog);
      View dialogView = LayoutInflater.from(context).inflate(R.layout.aso_dialog_audit_success, null);
      setCanceledOnTouchOutside(true);
      setView(dialogView);
      this.closeView = dialogView.findViewById(R.id.iv_close);
      this.amountView = dialogView.findViewById(R.id.tv_amount);
      // No listener is set on the close or confirm view in the constructor, so until setCallback
      // runs, tapping them does nothing here. A tap outside still dismisses, because
      // canceled-on-touch-outside is true.
      this.confirmView = dialogView.findViewById(R.id.tv_confirm);
   }

   @Keep
   static public AsoAuditSuccessDialog create(Context context) {
      return new AsoAuditSuccessDialog(context);
   }

   /**
    * Appends the yuan sign to the given text as is, with no number formatting. For example "12.50"
    * becomes "12.50元", and a null argument becomes "null元" through string concatenation.
    */
   @SuppressLint("SetTextI18n")
   public AsoAuditSuccessDialog setAmount(String amount) {
      this.amountView.setText(amount + "元");
      return this;
   }

   /**
    * Installs identical handlers on close and confirm, so the callback fires for either button but
    * not for an outside tap. A repeat call replaces both handlers.
    */
   public AsoAuditSuccessDialog setCallback(DismissCallback callback) {
      closeView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (callback != null) {
               callback.onDismiss();
            }
            dismiss();
         }
      });

      confirmView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (callback != null) {
               callback.onDismiss();
            }
            dismiss();
         }
      });
      return this;
   }

   @Override
   public void show() {
      super.show();
      // Applied after super.show() because the window must exist. The width is
      // BatteryUtil.dp2px(300f) cast to int, and the height wraps the content.
      this.getWindow().setLayout((int) BatteryUtil.dp2px(300f), ViewGroup.LayoutParams.WRAP_CONTENT);
   }

   public interface DismissCallback {
      void onDismiss();
   }
}
