/*
 * Shows a 300-wide confirm and cancel dialog from the zb_dialog_confirm_report layout. Cancel is
 * wired in the constructor and only dismisses. Confirm does nothing until setOnConfirmListener
 * installs a handler that runs the callback and then dismisses.
 */
package com.yj.zbsdk.core.dialog;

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

public class ReportTipsDialog extends AlertDialog {

    private TextView confirmButton;

    @Keep
    public static ReportTipsDialog create(Context paramContext) {
        return new ReportTipsDialog(paramContext);
    }

    public ReportTipsDialog(Context paramContext) {
        super(paramContext, R.style.transparent_dialog);

        View contentView = LayoutInflater.from(paramContext).inflate(R.layout.zb_dialog_confirm_report, null);

        this.setCanceledOnTouchOutside(true);
        this.setView(contentView);

        this.confirmButton = contentView.findViewById(R.id.tv_confirm);

        // Cancel never reaches the confirm listener, so callers get onConfirm only from the
        // confirm button.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                ReportTipsDialog.this.dismiss();
            }
        });
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        window.setLayout((int) BatteryUtil.dp2px(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each call replaces the button's handler, and a null listener makes confirm behave like
     * cancel. The callback runs before dismiss(), so it executes while the dialog is still
     * showing.
     */
    public ReportTipsDialog setOnConfirmListener(final ConfirmListener listener) {
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (listener != null) {
                    listener.onConfirm();
                }
                ReportTipsDialog.this.dismiss();
            }
        });
        return this;
    }
}
