/*
 * Shows a task status dialog with a title, an HTML description, a confirm button that only
 * dismisses, and a banner frame that ZbSdk's trackingHelper can fill. Callers chain setTitleText,
 * setDescriptionHtml, setBannerAction and setDismissCallback after create(), then call show().
 * show() fixes the width at 300 once the window appears.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.ZbSdk;
import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class TaskStateDialog extends AlertDialog {
    private FrameLayout bannerFrame;
    private TextView titleView;
    private TextView descView;
    private TextView confirmButton;
    private FrameLayout spareFrame1;
    private FrameLayout spareFrame2;
    private FrameLayout spareFrame3;
    private FrameLayout spareFrame4;

    @Keep
    public static TaskStateDialog create(Context context) {
        return new TaskStateDialog(context);
    }

    public TaskStateDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.zb_dialog_task_apply_success, null);
        setCanceledOnTouchOutside(true);
        setView(dialogView);
        this.titleView = dialogView.findViewById(R.id.dialog_title);
        this.descView = dialogView.findViewById(R.id.dialog_desc);
        this.confirmButton = dialogView.findViewById(R.id.tv_confirm);
        this.bannerFrame = dialogView.findViewById(R.id.fl_banner);
        confirmButton.setOnClickListener(v -> {
            onConfirmClicked(v);
        });
    }

    private void onConfirmClicked(View v) {
        dismiss();
    }

    /**
     * Selects which banner setBannerAction asks trackingHelper to show.
     */
    public enum ButtonAction {
        APPLY,
        SUBMIT;
    }

    public void show() {
        super.show();
        Window window = getWindow();
        window.setLayout((int) BatteryUtil.dp2px(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TaskStateDialog setDescriptionHtml(String htmlDesc) {
        // Markup in htmlDesc is rendered as styled text by Html.fromHtml.
        this.descView.setText(Html.fromHtml(htmlDesc));
        return this;
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * A null listener keeps the current dismiss listener. A non-null one replaces it, since Dialog
     * holds only one.
     */
    public TaskStateDialog setDismissCallback(final DismissListener listener) {
        if (listener != null) {
            setOnDismissListener(new OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    listener.onDismiss();
                }
            });
        }
        return this;
    }

    public TaskStateDialog setTitleText(String titleText) {
        this.titleView.setText(titleText);
        return this;
    }

    /**
     * APPLY shows the apply banner. Any other value, including SUBMIT and null, falls into the
     * else branch and shows the submit banner. Nothing is shown if the frame or trackingHelper is
     * null. Any exception from ZbSdk or the helper is caught here, so the method still returns
     * this for chaining.
     */
    public TaskStateDialog setBannerAction(ButtonAction action) {
        try {
            if (action == ButtonAction.APPLY) {
                if (this.bannerFrame != null && ZbSdk.getInstance().trackingHelper != null) {
                    ZbSdk.getInstance().trackingHelper.showApplyBanner(bannerFrame);
                }
            } else {
                if (bannerFrame != null && ZbSdk.getInstance().trackingHelper != null) {
                    ZbSdk.getInstance().trackingHelper.showSubmitBanner(bannerFrame);
                }
            }
        } catch (Exception e) {
        }
        return this;

    }
}
