/*
 * A tip dialog on a transparent style whose one wired button closes it, as does a touch outside.
 * setOnDismissListener turns the platform's dismiss callback into a no-argument one.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

/**
 * Shown before a member on a VIP trial buys VIP: the trial ends once bought. However the dialog
 * closes, the listener set with setOnDismissListener(OnDismissListener) is told.
 */
public class VipTryRenewTipsDialog extends AlertDialog {

    public interface OnDismissListener {
        void onDismiss();
    }

    public static VipTryRenewTipsDialog create(Context context) {
        return new VipTryRenewTipsDialog(context);
    }

    public VipTryRenewTipsDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.zb_dialog_vip_try_renew_tips, null);
        setCanceledOnTouchOutside(true);
        setView(contentView);
        // The button does nothing but close the dialog, so any follow-up action belongs in the
        // dismiss listener.
        contentView.findViewById(R.id.btn_go).setOnClickListener(v -> dismiss());
    }

    public VipTryRenewTipsDialog setOnDismissListener(final OnDismissListener listener) {
        // Each call replaces the previous listener. A null listener still installs a wrapper that
        // does nothing.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // Returns this so create(context).setOnDismissListener(...).show() can be chained.
        return this;
    }
}
