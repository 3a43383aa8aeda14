/*
 * Offers two actions for an unfinished task, a work button and a continue button, plus a close
 * icon, in a 300-wide dialog. The close icon is wired in the constructor and only dismisses. The
 * two action buttons do nothing until setOnWorkListener and setOnContinueListener attach handlers
 * that run the caller's callback and then dismiss. setOnDismissCallback sees the dialog close
 * whether it closes through those buttons, the close icon or an outside touch.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class TaskUnfinishedDialog extends AlertDialog {

    private LinearLayout workButton;
    private LinearLayout continueButton;
    private ImageView closeButton;
    private Context context;

    // 继续按钮点击监听器
    public interface ContinueListener {
        void onContinue();
    }

    // 工作按钮点击监听器
    public interface WorkListener {
        void onWork();
    }

    // 对话框消失监听器
    public interface DismissListener {
        void onDismiss();
    }

    @Keep
    public static TaskUnfinishedDialog create(Context paramContext) {
        return new TaskUnfinishedDialog(paramContext);
    }

    public TaskUnfinishedDialog(Context paramContext) {
        super(paramContext, R.style.transparent_dialog);
        this.context = paramContext;

        View dialogView = LayoutInflater.from(paramContext).inflate(R.layout.zb_dialog_task_unfinished, null);

        this.setCanceledOnTouchOutside(true);
        this.setView(dialogView);

        this.closeButton = dialogView.findViewById(R.id.btn_dismiss);
        this.workButton = dialogView.findViewById(R.id.btnWorkC);
        this.continueButton = dialogView.findViewById(R.id.btnContinue);

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                TaskUnfinishedDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        window.setLayout((int) BatteryUtil.dp2px(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // 设置继续按钮点击监听器
    public TaskUnfinishedDialog setOnContinueListener(final ContinueListener listener) {
        // The callback runs before dismiss(), so when a dismiss callback is also set, onContinue
        // fires first and onDismiss second. A null listener leaves only the dismissal.
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (listener != null) {
                    listener.onContinue();
                }
                TaskUnfinishedDialog.this.dismiss();
            }
        });
        return this;
    }

    // 设置对话框消失监听器
    public TaskUnfinishedDialog setOnDismissCallback(final DismissListener listener) {
        // Dialog holds one dismiss listener, so a later call replaces an earlier one. A null
        // argument leaves the current listener untouched.
        if (listener != null) {
            this.setOnDismissListener(new OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    listener.onDismiss();
                }
            });
        }
        return this;
    }

    // 设置工作按钮点击监听器
    public TaskUnfinishedDialog setOnWorkListener(final WorkListener listener) {
        // Works like the continue handler: onWork runs first, then dismiss, which triggers any
        // dismiss callback. Calling this again replaces the previous handler.
        this.workButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (listener != null) {
                    listener.onWork();
                }
                TaskUnfinishedDialog.this.dismiss();
            }
        });
        return this;
    }
}
