/*
 * Shows a fixed-width, non-cancellable tip dialog whose title can be hidden and whose single
 * confirm button is the only way out. Callers build it with create(), chain setters that return
 * this, then call show(), which sizes the window after the base show.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class CpaAnswerErrorTipsDialog extends AlertDialog {
  
  private TextView titleView;
  private TextView confirmView;
  
  public CpaAnswerErrorTipsDialog(Context context) {
    super(context, R.style.transparent_dialog);
    View view = LayoutInflater.from(context).inflate(R.layout.cpa_dialog_answer_error_tip, null);
    // Both outside touches and the back key are disabled, so the dialog closes only through the
    // confirm click wired in setOnConfirmListener; call that before show().
    setCanceledOnTouchOutside(false);
    setCancelable(false);
    setView(view);
    
    titleView = view.findViewById(R.id.tv_title);
    confirmView = view.findViewById(R.id.tv_confirm);
  }
  
  @Keep
  public static CpaAnswerErrorTipsDialog create(Context context) {
    return new CpaAnswerErrorTipsDialog(context);
  }
  
  public CpaAnswerErrorTipsDialog setOnConfirmListener(final AnswerErrorConfirmListener listener) {
    confirmView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A null listener is allowed; the click still dismisses.
        if (listener != null) {
          listener.onConfirm();
        }
        dismiss();
      }
    });
    return this;
  }
  
  public CpaAnswerErrorTipsDialog setTitleVisibility(int visibility) {
    titleView.setVisibility(visibility);
    return this;
  }
  
  @Override
  public void show() {
    super.show();
    Window window = getWindow();
    int w = (int) (BatteryUtil.dpToPx(300));
    window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
  }
  
  public interface AnswerErrorConfirmListener {
    void onConfirm();
  }
  
}
