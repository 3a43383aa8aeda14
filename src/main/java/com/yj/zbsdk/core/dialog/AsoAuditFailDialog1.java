/*
 * Shows an audit-failure popup with a close icon, a confirm button and a description line whose
 * text is parsed as HTML. Setters return this so callers can chain create, setDescription and
 * setDismissCallback before show. The window is resized only after it is shown.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class AsoAuditFailDialog1 extends AlertDialog {

   private ImageView closeView;
   private TextView confirmView;
   private TextView descView;

   public AsoAuditFailDialog1(Context context) {
      super(context, R.style.transparent_dialog);
      View dialogView = LayoutInflater.from(context).inflate(R.layout.aso_dialog_audit_fail1, null);
      setCanceledOnTouchOutside(true);
      setView(dialogView);
      this.closeView = dialogView.findViewById(R.id.iv_close);
      this.confirmView = dialogView.findViewById(R.id.tv_confirm);
      // The dialog_desc view keeps whatever the layout gives it until setDescription runs.
      this.descView = dialogView.findViewById(R.id.dialog_desc);
      closeView.setOnClickListener(v -> onCloseClick(v));
   }

   @Keep
   static public AsoAuditFailDialog1 create(Context context) {
      return new AsoAuditFailDialog1(context);
   }

   private void onCloseClick(View v) {
      dismiss();
   }

   /**
    * The text passes through Html.fromHtml, so tags such as <br> or <font> render as formatting
    * and a literal '<' is read as markup.
    */
   public AsoAuditFailDialog1 setDescription(String description) {
      this.descView.setText(Html.fromHtml(description));
      return this;
   }

   /**
    * The confirm view has no listener from this class until this call, and a later call replaces
    * it. With a null callback a click only dismisses.
    */
   public AsoAuditFailDialog1 setDismissCallback(DismissCallback callback) {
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
      // Sizing follows super.show() so the window exists: the width is the int cast of
      // BatteryUtil.dp2px(300f) and the height wraps the content.
      this.getWindow().setLayout((int) BatteryUtil.dp2px(300f), ViewGroup.LayoutParams.WRAP_CONTENT);
   }

   public interface DismissCallback {
      void onDismiss();
   }
}
