/*
 * Shows a non-cancellable reward tip with an amount and a unit label, closed only through its
 * confirm button. Setters write straight into views found once in the constructor and return this
 * for chaining, and show() fixes the width after the base show.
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

public class CpaAwardTipsDialog extends AlertDialog {
  
  private TextView amountView;
  private TextView unitView;
  private TextView confirmView;
  
  public CpaAwardTipsDialog(Context context) {
    super(context, R.style.transparent_dialog);
    View view = LayoutInflater.from(context).inflate(R.layout.cpa_dialog_award_tip, null);
    setCanceledOnTouchOutside(false);
    // With cancel and outside-touch both off, the handler set through setOnConfirmListener is what
    // gives the user a way to close the dialog.
    setCancelable(false);
    setView(view);
    
    amountView = view.findViewById(R.id.tv_amount);
    unitView = view.findViewById(R.id.tv_unit);
    confirmView = view.findViewById(R.id.tv_confirm);
  }
  
  @Keep
  public static CpaAwardTipsDialog create(Context context) {
    return new CpaAwardTipsDialog(context);
  }
  
  public CpaAwardTipsDialog setOnConfirmListener(final AwardConfirmListener listener) {
    confirmView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Runs the optional callback first, then dismisses, so the callback sees the dialog still
        // showing.
        if (listener != null) {
          listener.onConfirm();
        }
        dismiss();
      }
    });
    return this;
  }
  
  /**
   * Amount and unit sit in separate views and are set as given, with no formatting.
   */
  public CpaAwardTipsDialog setAmount(String amount) {
    amountView.setText(amount);
    return this;
  }
  
  public CpaAwardTipsDialog setUnit(String unit) {
    unitView.setText(unit);
    return this;
  }
  
  @Override
  public void show() {
    super.show();
    Window window = getWindow();
    int w = (int) (BatteryUtil.dpToPx(300));
    window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
  }
  
  public interface AwardConfirmListener {
    void onConfirm();
  }
  
}
