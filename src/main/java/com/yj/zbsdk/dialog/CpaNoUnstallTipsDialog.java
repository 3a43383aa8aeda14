/*
 * Shows a non-cancellable reward reminder whose text is built from two config values, closed by
 * either a close icon or a button. Both views get the same handler in setOnConfirmListener, so
 * closing counts as confirming for the caller.
 */
package com.yj.zbsdk.dialog;

import android.annotation.SuppressLint;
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
import app.task.api.core.util.ConfigUtil;
import app.util.BatteryUtil;

public class CpaNoUnstallTipsDialog extends AlertDialog {
  
  private ImageView closeView;
  private View buttonView;
  private TextView rewardView;
  
  @SuppressLint("SetTextI18n")
  public CpaNoUnstallTipsDialog(Context context) {
    super(context, R.style.transparent_dialog);
    View view = LayoutInflater.from(context).inflate(R.layout.cpa_dialog_no_unstall_tip, null);
    setCanceledOnTouchOutside(false);
    setCancelable(false);
    setView(view);
    
    closeView = view.findViewById(R.id.iv_close);
    buttonView = view.findViewById(R.id.view_btn);
    rewardView = view.findViewById(R.id.tv_hb);
    // The config values are read once here and joined without a separator; later config changes do
    // not update an open dialog.
    rewardView.setText("明日试玩10秒\n继续领" + ConfigUtil.get("hb_h") + ConfigUtil.get("hb_b"));
  }
  
  @Keep
  public static CpaNoUnstallTipsDialog create(Context context) {
    return new CpaNoUnstallTipsDialog(context);
  }
  
  public CpaNoUnstallTipsDialog setOnConfirmListener(final NoUnstallConfirmListener listener) {
  
    // The close icon reports onConfirm too, not a separate cancel, and since the dialog cannot be
    // cancelled these two handlers are the only wired ways to dismiss it.
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onConfirm();
        }
        dismiss();
      }
    });
  
    buttonView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onConfirm();
        }
        dismiss();
      }
    });
    
    return this;
  }
  
  @Override
  public void show() {
    super.show();
    Window window = getWindow();
    int w = (int) (BatteryUtil.dpToPx(300));
    window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
  }
  
  public interface NoUnstallConfirmListener {
    void onConfirm();
  }
  
}
