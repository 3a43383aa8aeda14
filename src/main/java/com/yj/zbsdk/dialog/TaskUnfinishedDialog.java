/*
 * Offers two actions, continue and work, each running its caller callback and then closing, plus a
 * close icon and outside touch that close with no action callback. A listener from
 * setDismissCallback sees every close, including those triggered by the two buttons, because each
 * button ends by calling dismiss. The two buttons get click handlers only in their setters, so
 * before those run, tapping them does nothing.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class TaskUnfinishedDialog extends AlertDialog {
    private Context context;
    private ImageView dismissView;
    private LinearLayout workButton;
    private LinearLayout continueButton;

    public TaskUnfinishedDialog(Context context) {
        super(context, R.style.transparent_dialog);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_task_unfinished, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        dismissView = (ImageView) view.findViewById(R.id.btn_dismiss);
        workButton = (LinearLayout) view.findViewById(R.id.btnWorkC);
        continueButton = (LinearLayout) view.findViewById(R.id.btnContinue);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Keep
    public static TaskUnfinishedDialog create(Context context){
        return new TaskUnfinishedDialog(context);
    }
    /**
     * A null listener leaves the current dismiss listener unchanged.
     */
    public TaskUnfinishedDialog setDismissCallback(OnDismissListener listener) {
        if (listener != null) {
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onDismiss();
                }
            });
        }
        return this;
    }

    /**
     * Each call replaces the previous handler; with a null listener, the button still closes the
     * dialog.
     */
    public TaskUnfinishedDialog setOnContinueListener(OnContinueListener listener) {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinue();
                }
                // The order matters to callers: onContinue runs first, then dismiss triggers any
                // dismiss callback.
                dismiss();
            }
        });
        return this;
    }

    public TaskUnfinishedDialog setOnWorkListener(OnWorkListener listener) {
        workButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWork();
                }
                // As with continue, onWork runs before dismiss, so a dismiss callback fires after
                // it.
                dismiss();
            }
        });
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Sized after super.show so the width from BatteryUtil.dpToPx(300f) and a wrap-content
        // height take effect on the shown window.
        getWindow().setLayout((int) BatteryUtil.dpToPx(300f), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnContinueListener {
        void onContinue();
    }

    public interface OnWorkListener {
        void onWork();
    }
}
