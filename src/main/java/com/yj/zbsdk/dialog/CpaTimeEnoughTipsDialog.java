/*
 * Shows a tip with a time string and a confirm button, dismissable by a close icon or an outside
 * touch. The close handler is fixed in the constructor, the confirm callback and time text come
 * from chained setters, and show() sets the width after the base show.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class CpaTimeEnoughTipsDialog extends AlertDialog {
  
  private TextView timeView;
  private TextView confirmView;
  private ImageView closeView;
  
  public CpaTimeEnoughTipsDialog(Context context) {
    super(context, R.style.transparent_dialog);
    View view = LayoutInflater.from(context).inflate(R.layout.cpa_dialog_time_enough_tip, null);
    setCanceledOnTouchOutside(true);
    setView(view);
    
    timeView = view.findViewById(R.id.tv_time);
    confirmView = view.findViewById(R.id.tv_confirm);
    closeView = view.findViewById(R.id.iv_close);
    // Close dismisses without calling the confirm listener, so onConfirm fires only from the
    // confirm button.
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
    
  }
  
  @Keep
  public static CpaTimeEnoughTipsDialog create(Context context) {
    return new CpaTimeEnoughTipsDialog(context);
  }
  
  public CpaTimeEnoughTipsDialog setOnConfirmListener(final TimeEnoughConfirmListener listener) {
    confirmView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A null listener still dismisses.
        if (listener != null) {
          listener.onConfirm();
        }
        dismiss();
      }
    });
    return this;
  }
  
  /**
   * The string is shown as given; any formatting of the time is the caller's job.
   */
  public CpaTimeEnoughTipsDialog setTime(String time) {
    timeView.setText(time);
    return this;
  }
  
  @Override
  public void show() {
    super.show();
    Window window = getWindow();
    int w = (int) (BatteryUtil.dpToPx(300));
    window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
  }
  
  public interface TimeEnoughConfirmListener {
    void onConfirm();
  }
  
}
