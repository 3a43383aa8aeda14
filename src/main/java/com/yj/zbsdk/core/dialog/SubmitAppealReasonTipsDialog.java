/*
 * Asks the user to confirm before submitting an appeal. The title text is colored in three spans,
 * and there are separate cancel and confirm buttons. Cancel only dismisses. Confirm does nothing
 * until setOnConfirmListener installs a handler that runs the callback and then dismisses.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class SubmitAppealReasonTipsDialog extends AlertDialog {

    private TextView confirmButton;
    private TextView titleView;

    @Keep
    public static SubmitAppealReasonTipsDialog create(Context paramContext) {
        return new SubmitAppealReasonTipsDialog(paramContext);
    }

    public SubmitAppealReasonTipsDialog(Context paramContext) {
        super(paramContext, R.style.transparent_dialog);

        View contentView = LayoutInflater.from(paramContext).inflate(R.layout.zb_dialog_submit_appeal_reason_tips, null);

        this.setCanceledOnTouchOutside(true);
        this.setView(contentView);

        this.confirmButton = contentView.findViewById(R.id.tv_confirm);
        this.titleView = contentView.findViewById(R.id.tv_title);

        // The fixed message is 30 characters long, so the three spans below cover it end to end:
        // 0–18, 18–20 and 20–30. The two-character middle span gets a different color from the
        // outer two.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("请确认提交的信息真实有效，乱申诉一律封号，是否继续发起申诉？");
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span's edge would not
        // take its color. End indices are exclusive, so adjacent spans meet without overlapping.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#060604")), 0, 18, 33);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FC2A2A")), 18, 20, 33);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#060604")), 20, 30, 33);

        this.titleView.setText(spannableString);

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                SubmitAppealReasonTipsDialog.this.dismiss();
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
     * Each call replaces the button's whole click handler. A null listener means the click only
     * dismisses, and the method returns this for chaining.
     */
    public SubmitAppealReasonTipsDialog setOnConfirmListener(final ConfirmListener listener) {
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (listener != null) {
                    listener.onConfirm();
                }
                SubmitAppealReasonTipsDialog.this.dismiss();
            }
        });
        return this;
    }
}
