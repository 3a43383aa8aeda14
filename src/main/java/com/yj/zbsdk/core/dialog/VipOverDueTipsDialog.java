/*
 * Shows a 300-wide membership-expired notice with a go button and a dismiss button. The dismiss
 * button only closes. The go button does nothing until setOnConfirmListener installs a handler
 * that runs the callback and then dismisses. VipOpenTipsDialog creates and shows this dialog when
 * its countdown finishes.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class VipOverDueTipsDialog extends AlertDialog {

    private Button confirmButton;

    @Keep
    public static VipOverDueTipsDialog create(Context paramContext) {
        return new VipOverDueTipsDialog(paramContext);
    }

    public VipOverDueTipsDialog(Context paramContext) {
        super(paramContext, R.style.transparent_dialog);
        View contentView = LayoutInflater.from(paramContext).inflate(R.layout.zb_aso_dialog_vip_overdue, null);

        this.setCanceledOnTouchOutside(true);
        this.setView(contentView);

        this.confirmButton = contentView.findViewById(R.id.btn_go);

        contentView.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                VipOverDueTipsDialog.this.dismiss();
            }
        });
    }

    /**
     * Also the listener type that VipOpenTipsDialog stores and passes on when it opens this
     * dialog.
     */
    public interface ClickListener {
        void onClick();
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        window.setLayout((int) BatteryUtil.dp2px(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A null listener is accepted, which happens when VipOpenTipsDialog's own setter was never
     * called. The click then only dismisses.
     */
    public VipOverDueTipsDialog setOnConfirmListener(final ClickListener listener) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (listener != null) {
                    listener.onClick();
                }
                VipOverDueTipsDialog.this.dismiss();
            }
        });
        return this;
    }
}
