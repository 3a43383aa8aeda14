/*
 * Shows a reminder of unclaimed reward with a task icon loaded from a URL, a confirm image and a
 * close icon. The reward text and close handler are set in the constructor; callers add the
 * confirm callback and icon URL through chained setters before show(), which uses a narrower width
 * from dpToPx(250).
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
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView;

import app.task.api.core.annotation.Keep;
import app.task.api.core.image.loader.ImageLoader;
import app.task.api.core.util.ConfigUtil;
import app.util.BatteryUtil;

public class CpaOtherTaskTipsDialog extends AlertDialog {
  
  private TextView rewardView;
  private RoundedImageView iconView;
  private ImageView confirmView;
  
  @SuppressLint("SetTextI18n")
  public CpaOtherTaskTipsDialog(Context context) {
    super(context, R.style.transparent_dialog);
    View view = LayoutInflater.from(context).inflate(R.layout.cpa_dialog_other_task_tip, null);
    setCanceledOnTouchOutside(true);
    setView(view);
    
    iconView = view.findViewById(R.id.iv_icon);
    confirmView = view.findViewById(R.id.iv_confirm);
    rewardView = view.findViewById(R.id.tv_hb);
    // The text is built once from the hb_h and hb_b config values joined directly.
    rewardView.setText("你还有" + ConfigUtil.get("hb_h") + ConfigUtil.get("hb_b") + "未领取");
  
    // Close and outside touch dismiss without calling the confirm listener; only the confirm image
    // reports onConfirm.
    view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
    
  }
  
  @Keep
  public static CpaOtherTaskTipsDialog create(Context context) {
    return new CpaOtherTaskTipsDialog(context);
  }
  
  public CpaOtherTaskTipsDialog setOnConfirmListener(final OtherTaskConfirmListener listener) {
    confirmView.setOnClickListener(new View.OnClickListener() {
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
  
  public CpaOtherTaskTipsDialog setIconUrl(String url) {
    // Loading is handed to the shared ImageLoader instance targeting iconView; URL handling and
    // errors are up to that loader.
    ImageLoader.getInstance().load(url, iconView);
    return this;
  }
  
  @Override
  public void show() {
    super.show();
    Window window = getWindow();
    int w = (int) (BatteryUtil.dpToPx(250));
    window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
  }
  
  public interface OtherTaskConfirmListener {
    void onConfirm();
  }
  
}
