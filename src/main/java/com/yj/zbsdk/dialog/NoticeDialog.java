/*
 * Shows a general notice with an optional icon, title, description and two buttons, configured by
 * chained setters that each return this before show(). The constructor hides the icon, tints
 * confirm with the theme color and makes cancel a plain dismiss; setters replace click handlers,
 * so the last one set for a button wins. Cancel, dismiss and button callbacks are separate: a
 * button dismiss does not fire the cancel callback, but every close fires the dismiss callback.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.runtime.ThemeConfig;
import app.util.BatteryUtil;

public class NoticeDialog extends AlertDialog {
  private ImageView iconView;
  private TextView titleView;
  private TextView descView;
  private TextView confirmView;
  private TextView cancelView;
  /**
   * Kept so setIconResource can reach the resources after construction.
   */
  private Context context;

  public NoticeDialog(Context context) {
    super(context, R.style.transparent_dialog);
    this.context = context;
    View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_notice, null);
    setCanceledOnTouchOutside(true);
    setView(view);

    iconView = view.findViewById(R.id.iv_title);
    titleView = view.findViewById(R.id.tv_title);
    descView = view.findViewById(R.id.tv_desc);
    confirmView = view.findViewById(R.id.tv_confirm);
    cancelView = view.findViewById(R.id.tv_cancel);
    // The theme tint is applied only on API 16 and above; older devices keep the layout's color.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      confirmView.setTextColor(ThemeConfig.getInstance().getPrimaryColor());
    }
    iconView.setVisibility(View.GONE);
    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
  }

  @Keep
  public static NoticeDialog create(Context context) {
    return new NoticeDialog(context);
  }

  public NoticeDialog setOnCancelCallback(final NoticeCancelListener callback) {
    // Fires when the dialog is cancelled (back key, outside touch or cancel()), not on dismiss();
    // callback is called without a null check, so it must be non-null.
    setOnCancelListener(new OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        callback.onCancel();
      }
    });
    return this;
  }

  /**
   * Replaces the constructor's plain-dismiss handler; listener may be null, in which case the
   * click only dismisses.
   */
  public NoticeDialog setCancelButton(String title, final NoticeCancelListener listener) {
    cancelView.setText(title);
    cancelView.setTextColor(ThemeConfig.getInstance().getPrimaryColor());
    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onCancel();
        }
        dismiss();
      }
    });
    cancelView.setVisibility(View.VISIBLE);
    return this;
  }

  public NoticeDialog setConfirmListener(final NoticeConfirmListener listener) {
    confirmView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onConfirm();
        }
        dismiss();
      }
    });
    return this;
  }

  /**
   * Same handler as setConfirmListener plus the label; calling either replaces the other's
   * handler.
   */
  public NoticeDialog setConfirmButton(String title, final NoticeConfirmListener listener) {
    confirmView.setText(title);
    confirmView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onConfirm();
        }
        dismiss();
      }
    });
    return this;
  }

  public NoticeDialog setDesc(CharSequence desc) {
    descView.setText(desc);
    descView.setVisibility(View.VISIBLE);
    return this;
  }

  public NoticeDialog setOnDismissCallback(final NoticeDismissListener listener) {
    // A null listener leaves any earlier dismiss listener in place instead of clearing it.
    if (listener != null)
      setOnDismissListener(new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          listener.onDismiss();
        }
      });
    return this;
  }

  public NoticeDialog setTitleText(String title) {
    titleView.setText(title);
    titleView.setVisibility(View.VISIBLE);
    return this;
  }

  public NoticeDialog setIconResource(int resId) {
    Drawable drawable = context.getResources().getDrawable(resId);
    iconView.setImageDrawable(drawable);
    iconView.setVisibility(View.VISIBLE);
    return this;
  }

  public void showWithDesc(String desc) {
    show();
    // Only the text changes after showing; the view's visibility is left as the layout or an
    // earlier setDesc set it.
    descView.setText(desc);
  }

  @Override
  public void show() {
    super.show();
    Window window = getWindow();
    int w = (int) (BatteryUtil.dpToPx(300));
    window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  public interface NoticeDismissListener {
    void onDismiss();
  }

  public interface NoticeCancelListener {
    void onCancel();
  }

  public interface NoticeConfirmListener {
    void onConfirm();
  }

}
