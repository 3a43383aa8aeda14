/*
 * Shows a result message with a title, an HTML-formatted description and one button, filled in
 * through chainable setters after create(). The button handler does not dismiss the dialog, so the
 * caller's listener must close it if that is wanted. Outside touches still close it. A dismiss
 * callback can be attached with setDismissCallback, and show() fixes the width at 300 after the
 * window appears.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class SuccessHintDialog extends AlertDialog {
    private TextView titleView;
    private TextView descView;
    private AppCompatButton button;

    @Keep
    public static SuccessHintDialog create(Context context) {
        return new SuccessHintDialog(context);
    }

    /**
     * The dialog stays open after the click unless the listener itself dismisses it.
     */
    public SuccessHintDialog setOnButtonClickListener(final ClickListener listener) {
        this.button.setOnClickListener(v -> {
            listener.onClick();
        });

        return this;
    }

    public interface ClickListener {
        void onClick();
    }

    public SuccessHintDialog setButtonText(String buttonText) {
        this.button.setText(buttonText);
        return this;
    }

    /**
     * Html.fromHtml parses the markup into styled text, so tags in the string become formatting
     * rather than appearing literally.
     */
    public SuccessHintDialog setDescriptionHtml(String html) {
        this.descView.setText(Html.fromHtml(html));
        return this;
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Dialog keeps a single OnDismissListener, so a non-null listener replaces any earlier one. A
     * null listener leaves the existing one in place.
     */
    public SuccessHintDialog setDismissCallback(final DismissListener listener) {
        if (listener != null) {
            setOnDismissListener(new OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    listener.onDismiss();
                }
            });
        }
        return this;
    }

    public SuccessHintDialog setTitleText(String titleText) {
        this.titleView.setText(titleText);
        return this;
    }

    public SuccessHintDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.zb_dialog_feedback_submit, null);
        setCanceledOnTouchOutside(true);
        setView(dialogView);
        this.titleView = dialogView.findViewById(R.id.dialog_title);
        this.descView = dialogView.findViewById(R.id.dialog_desc);
        this.button = dialogView.findViewById(R.id.dialog_button);
    }

    public void show() {
        super.show();
        Window window = getWindow();
        window.setLayout((int) BatteryUtil.dp2px(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
