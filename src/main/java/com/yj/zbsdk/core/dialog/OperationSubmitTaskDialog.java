/*
 * Shows a task-submitted popup whose title can hold HTML and whose confirm button runs an optional
 * callback and then dismisses. Callers chain create, setTitle and setCallback, then call show,
 * which sizes the window after it appears.
 */
package com.yj.zbsdk.core.dialog;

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

public class OperationSubmitTaskDialog extends AlertDialog {

   private TextView confirmView;
   private TextView titleView;

   public OperationSubmitTaskDialog(Context context) {
      super(context, R.style.transparent_dialog);
      View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_operation_submit_task_success, null);
      setCanceledOnTouchOutside(true);
      setView(dialogView);
      this.confirmView = dialogView.findViewById(R.id.tv_confirm);
      // The confirm view gets no listener here, so it does nothing until setCallback runs. An
      // outside tap still dismisses.
      this.titleView = dialogView.findViewById(R.id.tv_title);
   }

   @Keep
   static public OperationSubmitTaskDialog create(Context context) {
      return new OperationSubmitTaskDialog(context);
   }

   /**
    * Each call replaces the confirm listener, and a null callback still dismisses. Returns this
    * for chaining.
    */
   public OperationSubmitTaskDialog setCallback(DismissCallback callback) {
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

   /**
    * This overloads AlertDialog.setTitle(CharSequence), so String arguments reach the custom title
    * view. The text is parsed with Html.fromHtml, so markup renders and a literal '<' is read as a
    * tag.
    */
   public OperationSubmitTaskDialog setTitle(String title) {
      titleView.setText(Html.fromHtml(title));
      return this;
   }

   @Override
   public void show() {
      super.show();
      // Done after super.show() so the window exists: the width is BatteryUtil.dp2px(300f) cast to
      // int, and the height wraps the content.
      this.getWindow().setLayout((int) BatteryUtil.dp2px(300f), ViewGroup.LayoutParams.WRAP_CONTENT);
   }

   public interface DismissCallback {
      void onDismiss();
   }
}
