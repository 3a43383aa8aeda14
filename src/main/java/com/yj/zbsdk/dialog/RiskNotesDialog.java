/*
 * Shows a notice that names an app in red and offers a confirm button that runs a caller callback
 * and then closes. A caller chains create, setRiskSoftware and setOnConfirmListener, then calls
 * show. The close icon gets its handler only inside setOnConfirmListener. Until that setter runs,
 * tapping the icon or the confirm text does nothing, and only a touch outside closes the dialog.
 */
package com.yj.zbsdk.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class RiskNotesDialog extends AlertDialog {
    private TextView confirmView;
    private TextView softwareView;
    private ImageView dismissView;

    public RiskNotesDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.zb_risk_dialog_notes, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        softwareView = (TextView) view.findViewById(R.id.tv_risk_software);
        dismissView = (ImageView) view.findViewById(R.id.btn_dismiss);
    }

    @Keep
    public static RiskNotesDialog create(Context context) {
        return new RiskNotesDialog(context);
    }

    /**
     * Each call replaces the earlier handlers on both views; with a null listener, confirm still
     * closes the dialog.
     */
    public RiskNotesDialog setOnConfirmListener(OnConfirmListener listener) {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                // dismiss runs after onConfirm, so the callback runs while the dialog is still
                // showing.
                dismiss();
            }
        });
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    @SuppressLint("SetTextI18n")
    public RiskNotesDialog setRiskSoftware(String appName) {
        // The span offsets depend on this text: an appName of 4 characters is colored from index 7
        // to 11, just before the full-width semicolon. A null appName becomes "null" in the text,
        // but appName.length() then throws.
        String description = "存在风险软件：" + appName + "；\n部分任务被限制, 请卸载后重启应用，即可正常展示任务";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(description);
        // Highlight the app name, which follows the 7-character prefix
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 7, 7 + appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        softwareView.setText(stringBuilder);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Sized after super.show so the width from BatteryUtil.dpToPx(300f) and a wrap-content
        // height replace the size the window had when it was shown.
        getWindow().setLayout((int) BatteryUtil.dpToPx(300f), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
