/*
 * Shows a tips dialog with a do-not-show-again checkbox and a submit button. noHintChecked follows
 * the checkbox. On submit, if that flag is set, TRUE is stored under a fixed preference key; then
 * the caller callback runs and the dialog closes. Closing by a touch outside stores nothing,
 * whatever the checkbox state.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;
import i.t0.d.l.o.prefs.PrefsStore;

public class ZbAsoDetailTaskTipsDialog extends AlertDialog {
    private AppCompatButton submitButton;
    /**
     * Changed only by the checkbox handler and read when submit is tapped, so the last checkbox
     * state before submit decides whether the key is stored.
     */
    public boolean noHintChecked = false;

    public ZbAsoDetailTaskTipsDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.zb_aso_detail_dialog_tasktips, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        submitButton = (AppCompatButton) view.findViewById(R.id.btnSumit);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_is_not_hint);
        // Despite the names, the lambda receives the checkbox and its new boolean checked state.
        checkBox.setOnCheckedChangeListener((group, checkedId) -> onNotHintChanged(group, checkedId));
    }

    @Keep
    public static ZbAsoDetailTaskTipsDialog create(Context context){
        return new ZbAsoDetailTaskTipsDialog(context);
    }

    private void onNotHintChanged(CompoundButton view, boolean checked) {
        this.noHintChecked = checked;
    }

    /**
     * The submit button has no handler until this runs; each later call replaces the previous one.
     */
    public ZbAsoDetailTaskTipsDialog setSubmitListener(OnSubmitListener listener) {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remember that the tips should not be shown again
                if (noHintChecked) {
                    PrefsStore.getDefault().put("key_aso_detail_tips", Boolean.TRUE);
                }
                // A null listener skips the callback, but the dialog still closes.
                if (listener != null) {
                    listener.onSubmit();
                }
                dismiss();
            }
        });
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Sized after super.show so the width from BatteryUtil.dpToPx(300f) applies to the window
        // now on screen.
        getWindow().setLayout((int) BatteryUtil.dpToPx(300f), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface OnSubmitListener {
        void onSubmit();
    }
}
