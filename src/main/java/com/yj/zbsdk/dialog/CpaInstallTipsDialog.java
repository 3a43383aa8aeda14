/*
 * Shows an install guide whose title highlights one phrase and whose picture is chosen from the
 * device brand, with a button that stores an opt-out flag. Everything is wired in the constructor;
 * outside touches cancel it, and two buttons dismiss it. show() then fixes the window width.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import i.t0.d.l.o.prefs.PrefsStore;
import app.util.BatteryUtil;

public class CpaInstallTipsDialog extends AlertDialog {
  
  public CpaInstallTipsDialog(Context context) {
    super(context, R.style.transparent_dialog);
    View view = LayoutInflater.from(context).inflate(R.layout.cpa_dialog_install_tip, null);
    setCanceledOnTouchOutside(true);
    setView(view);
    
    // Highlight the 【继续安装】 part of the title
    SpannableStringBuilder title = new SpannableStringBuilder("安装时点击【继续安装】才能完成任务，不要选择应用商店安装哦~");
    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#2088FE"));
    // Indices 5 to 11 (end exclusive) cover the six characters from 【 through 】; changing the
    // wording means recounting them.
    title.setSpan(span, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  
    TextView titleView = view.findViewById(R.id.tv_title);
    titleView.setText(title);
  
    // Pick the install guide image matching the device brand
    String brand = Build.BRAND;
    // The brand is lowercased before comparing, so "Xiaomi" and "XIAOMI" both match; paired brands
    // share one picture, and any brand not listed gets the common image.
    if (brand.toLowerCase().equals("vivo")) {
      ImageView iv = view.findViewById(R.id.iv_bg);
      iv.setImageResource(R.mipmap.cpa_tips_vivo);
    } else if (brand.toLowerCase().equals("oppo")) {
      ImageView iv = view.findViewById(R.id.iv_bg);
      iv.setImageResource(R.mipmap.cpa_tips_oppo);
    } else if(brand.toLowerCase().equals("huawei") || brand.toLowerCase().equals("honor")) {
      ImageView iv = view.findViewById(R.id.iv_bg);
      iv.setImageResource(R.mipmap.cpa_tips_huawei);
    } else if(brand.toLowerCase().equals("xiaomi") || brand.toLowerCase().equals("redmi")) {
      ImageView iv = view.findViewById(R.id.iv_bg);
      iv.setImageResource(R.mipmap.cpa_tips_xiaomi);
    } else {
      ImageView iv = view.findViewById(R.id.iv_bg);
      iv.setImageResource(R.mipmap.cpa_tips_common);
    }
  
    view.findViewById(R.id.tv_no_tips).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Dismisses and stores false under key_remind_cpa_dialog in the default PrefsStore; this
        // class never reads that key back.
        dismiss();
        PrefsStore.getDefault().put("key_remind_cpa_dialog", Boolean.FALSE);
      }
    });
  
    view.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only dismisses and leaves the stored preference untouched.
        dismiss();
      }
    });
    
  }
  
  @Keep
  public static CpaInstallTipsDialog create(Context context) {
    return new CpaInstallTipsDialog(context);
  }
  
  public CpaInstallTipsDialog setOnConfirmListener(final CpaInstallTipsDialog.InstallConfirmListener listener) {
    return this;
  }

  @Override
  public void show() {
    super.show();
    Window window = getWindow();
    // Width is set after super.show() so it applies to the window the dialog has just built;
    // height wraps the content.
    int w = (int) (BatteryUtil.dpToPx(300));
    window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
  }
  
  public interface InstallConfirmListener {
    void onConfirm();
  }
  
}
