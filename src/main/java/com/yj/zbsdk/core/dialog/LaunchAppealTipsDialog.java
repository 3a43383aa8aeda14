/*
 * Shows a confirm-or-cancel popup before launching an appeal. The cancel view simply dismisses,
 * and the confirm view calls the setCallback callback before dismissing. Setters return this so
 * create, setCallback and show can be chained.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class LaunchAppealTipsDialog extends AlertDialog {

   private TextView confirmView;

   public LaunchAppealTipsDialog(Context context) {
      super(context, R.style.transparent_dialog);
      View dialogView = LayoutInflater.from(context).inflate(R.layout.zb_dialog_launch_appeal_tips, null);
      setCanceledOnTouchOutside(true);
      setView(dialogView);
      this.confirmView = dialogView.findViewById(R.id.tv_confirm);
      // Cancel dismisses without invoking the confirm callback. An outside tap does the same,
      // because canceled-on-touch-outside is true.
      dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dismiss();
         }
      });
   }

   @Keep
   static public LaunchAppealTipsDialog create(Context context) {
      return new LaunchAppealTipsDialog(context);
   }

   /**
    * The confirm view is inert until this call, and a second call replaces the listener. A null
    * callback only dismisses on click.
    */
   public LaunchAppealTipsDialog setCallback(ConfirmCallback callback) {
      confirmView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (callback != null) {
               callback.onConfirm();
            }
            dismiss();
         }
      });
      return this;
   }

   @Override
   public void show() {
      super.show();
      // Sizing waits for super.show() so the window is there: the width is BatteryUtil.dp2px(300f)
      // as int, and the height wraps the content.
      this.getWindow().setLayout((int) BatteryUtil.dp2px(300f), ViewGroup.LayoutParams.WRAP_CONTENT);

   }

   public interface ConfirmCallback {
      void onConfirm();
   }
}
