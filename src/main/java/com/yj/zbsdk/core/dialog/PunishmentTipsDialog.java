/*
 * Shows a 300-wide notice from the zb_dialog_punishment_tips1 layout whose only wired control is
 * the confirm button. The button has no click handler until setOnConfirmListener is called. After
 * that, a click runs the optional callback and then dismisses the dialog.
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

public class PunishmentTipsDialog extends AlertDialog {

    private TextView confirmButton;

    @Keep
    public static PunishmentTipsDialog create(Context paramContext) {
        return new PunishmentTipsDialog(paramContext);
    }

    public PunishmentTipsDialog(Context paramContext) {
        super(paramContext, R.style.transparent_dialog);
        View view = LayoutInflater.from(paramContext).inflate(R.layout.zb_dialog_punishment_tips1, null);
        this.setCanceledOnTouchOutside(true);
        this.setView(view);
        this.confirmButton = view.findViewById(R.id.tv_confirm);
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        window.setLayout((int) BatteryUtil.dp2px(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Each call replaces any earlier handler on the button. A null listener is allowed, and the
     * click then only dismisses. Returns this so it can be chained after create().
     */
    public PunishmentTipsDialog setOnConfirmListener(final ConfirmListener listener) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (listener != null) {
                    listener.onConfirm();
                }
                PunishmentTipsDialog.this.dismiss();
            }
        });
        return this;
    }
}
