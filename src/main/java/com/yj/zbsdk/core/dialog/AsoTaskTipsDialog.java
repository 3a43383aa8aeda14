/*
 * Shows a task-tips popup with a "don't show again" checkbox, a dismiss button and a submit
 * button. The checkbox state is mirrored into hintSuppressed. On submit, a checked box is saved to
 * UserStore before the confirm callback runs and the dialog dismisses. Callers chain create and
 * setCallback, then show.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.runtime.UserStore;
import app.util.BatteryUtil;

public class AsoTaskTipsDialog extends AlertDialog {

   private AppCompatButton submitButton;
   /**
    * Public and starting false, it always holds the checkbox's latest checked state so outside
    * code can read it after the dialog closes.
    */
   public boolean hintSuppressed = false;

   public AsoTaskTipsDialog(Context context) {
      super(context, R.style.transparent_dialog);
      View dialogView = LayoutInflater.from(context).inflate(R.layout.zb_aso_dialog_tasktips, null);
      setCanceledOnTouchOutside(true);
      setView(dialogView);
      this.submitButton = dialogView.findViewById(R.id.btnSumit);
      final CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.cb_is_not_hint);
      // Each toggle overwrites hintSuppressed, so only the final state before submit counts.
      checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onHintCheckChanged(buttonView, isChecked));

      // This button closes without saving the checkbox state or calling the confirm callback.
      dialogView.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dismiss();
         }
      });
   }

   @Keep
   static public AsoTaskTipsDialog create(Context context) {
      return new AsoTaskTipsDialog(context);
   }

   private void onHintCheckChanged(CompoundButton buttonView, boolean isChecked) {
      this.hintSuppressed = isChecked;
   }

   /**
    * The submit button has no listener until this call, and a later call replaces it.
    */
   public AsoTaskTipsDialog setCallback(ConfirmCallback callback) {
      submitButton.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            // Only a checked box is written, and always as true. Unchecking never writes false
            // here, so an earlier saved true stays in UserStore.
            if (hintSuppressed) {
               UserStore.instance.setAsoSubmitHint(hintSuppressed);
            }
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
      // The size is set once the window exists after super.show(): the width is
      // BatteryUtil.dp2px(300f) cast to int, and the height wraps the content.
      this.getWindow().setLayout((int) BatteryUtil.dp2px(300f), ViewGroup.LayoutParams.WRAP_CONTENT);
   }

   public interface ConfirmCallback {
      void onConfirm();
   }
}
