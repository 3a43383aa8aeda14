/*
 * Shows an audit-failure popup from one inflated layout, with a close icon and a confirm button.
 * Callers build it with create, chain setDismissCallback, then call show, which sizes the window
 * once it is on screen.
 */
package com.yj.zbsdk.core.dialog;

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

public class AsoAuditFailDialog extends AlertDialog {

   private ImageView closeView;
   private TextView confirmView;

   public AsoAuditFailDialog(Context context) {
      super(context, R.style.transparent_dialog);
      View dialogView = LayoutInflater.from(context).inflate(R.layout.aso_dialog_audit_fail, null);
      setCanceledOnTouchOutside(true);
      setView(dialogView);
      this.closeView = dialogView.findViewById(R.id.iv_close);
      this.confirmView = dialogView.findViewById(R.id.tv_confirm);
      // The close icon only dismisses and never runs the callback given to setDismissCallback.
      closeView.setOnClickListener(v -> onCloseClick(v));
   }

   @Keep
   static public AsoAuditFailDialog create(Context context) {
      return new AsoAuditFailDialog(context);
   }

   private void onCloseClick(View v) {
      dismiss();
   }

   /**
    * Until this runs, the confirm view gets no click listener from this class. Each call replaces
    * the previous listener. A null callback still dismisses on click. Returns this for chaining.
    */
   public AsoAuditFailDialog setDismissCallback(DismissCallback callback) {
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
      // The size is set after super.show(), once the window exists. The width is
      // BatteryUtil.dp2px(300f) cast to int, and the height wraps the content.
      super.show();
      this.getWindow().setLayout((int) BatteryUtil.dp2px(300f), ViewGroup.LayoutParams.WRAP_CONTENT);
   }

   public interface DismissCallback {
      void onDismiss();
   }
}
