/*
 * Asks the user to confirm giving up. Cancel and an outside touch close the dialog without a
 * callback; confirm runs the caller's callback and then closes. The cancel handler is attached in
 * the constructor, while confirm gets its handler only from setOnConfirmListener, so the call
 * order is create, setOnConfirmListener, show.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class ZbGiveUpNoticeDialog extends AlertDialog {
    private Context context;
    private TextView titleView;
    private TextView descView;
    private TextView confirmButton;
    private TextView cancelButton;

    public ZbGiveUpNoticeDialog(Context context) {
        super(context, R.style.transparent_dialog);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_give_up_notice, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Keep
    public static ZbGiveUpNoticeDialog create(Context context) {
        return new ZbGiveUpNoticeDialog(context);
    }

    /**
     * Before this runs, tapping confirm does nothing; each call replaces the handler, and a null
     * listener still closes the dialog.
     */
    public ZbGiveUpNoticeDialog setOnConfirmListener(OnConfirmListener listener) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                // Closing comes after onConfirm, so the callback runs while the dialog is still
                // showing.
                dismiss();
            }
        });
        return this;
    }
    @Override
    public void show() {
        super.show();
        // Sized after super.show so the width from BatteryUtil.dpToPx(300f) and a wrap-content
        // height replace the size the window was shown with.
        getWindow().setLayout((int) BatteryUtil.dpToPx(300f), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
