/*
 * Shows a titled message whose description is rendered from HTML, closed by its confirm button or
 * a touch outside. Callers chain create, setTitleText, setDescription and setDismissCallback, then
 * call show. The dismiss callback is attached to the dialog itself, not to a button, so it fires
 * however the dialog closes.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class TaskStateDialog extends AlertDialog {
    private TextView titleView;
    private TextView descView;
    private TextView confirmView;
    private FrameLayout bannerLayout;
    private FrameLayout frameOne;
    private FrameLayout frameTwo;
    private FrameLayout frameThree;
    private FrameLayout frameFour;

    public enum Stage {
        APPLY, SUBMIT
    }

    public TaskStateDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_task_apply_success, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        titleView = view.findViewById(R.id.dialog_title);
        descView = view.findViewById(R.id.dialog_desc);
        confirmView = view.findViewById(R.id.tv_confirm);
        bannerLayout = view.findViewById(R.id.fl_banner);
        // The method reference sends confirm taps to onConfirmClicked, which only dismisses; any
        // follow-up runs through the dismiss callback.
        confirmView.setOnClickListener(this::onConfirmClicked);
    }

    @Keep
    public static TaskStateDialog create(Context context) {
        return new TaskStateDialog(context);
    }

    private void onConfirmClicked(View v) {
        dismiss();
    }

    public TaskStateDialog setDescription(String description) {
        // Tags in description become styled text, so plain text that contains characters such as <
        // or & may not appear as typed.
        descView.setText(Html.fromHtml(description));
        return this;
    }

    public TaskStateDialog setDismissCallback(OnDismissListener listener) {
        // A null listener leaves any dismiss listener set earlier in place rather than clearing
        // it.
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

    public TaskStateDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Sized after super.show so the width from BatteryUtil.dpToPx(300f) applies to the
        // displayed window.
        getWindow().setLayout((int) BatteryUtil.dpToPx(300f), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
