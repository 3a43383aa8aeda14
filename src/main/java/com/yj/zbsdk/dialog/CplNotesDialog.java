/*
 * Shows a notes dialog with a confirm button and a close button that both end in the same
 * callback. Outside touches also close it but skip the callback, and show() sets the width from
 * dpToPx(270) after the base show.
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

public class CplNotesDialog extends AlertDialog {
  
  private TextView confirmView;
  private ImageView closeView;
  
  public CplNotesDialog(Context context) {
    super(context, R.style.transparent_dialog);
    View view = LayoutInflater.from(context).inflate(R.layout.zb_cpl_dialog_notes, null);
    setCanceledOnTouchOutside(true);
    setView(view);
    
    confirmView = view.findViewById(R.id.tv_confirm);
    // Neither button has a click handler until setOnConfirmListener runs, so without it only an
    // outside touch closes the dialog.
    closeView = view.findViewById(R.id.btn_dismiss);
    
  }
  
  @Keep
  public static CplNotesDialog create(Context context) {
    return new CplNotesDialog(context);
  }
  
  public CplNotesDialog setOnConfirmListener(final NotesConfirmListener listener) {
    confirmView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onConfirm();
        }
        dismiss();
      }
    });
    // The close button reports onConfirm as well, so callers cannot tell it from confirm; only an
    // outside-touch cancel skips the listener.
    closeView.setOnClickListener(new View.OnClickListener() {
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
    int w = (int) (BatteryUtil.dpToPx(270));
    window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
  }
  
  public interface NotesConfirmListener {
    void onConfirm();
  }
  
}
