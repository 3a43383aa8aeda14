/*
 * Shows a fixed-width prompt with up to two permission rows, each showing the host app's icon and
 * name and a button that opens that permission's settings page from the current activity. Row
 * visibility is set once in the constructor. A CountDownTimer then re-checks it every second while
 * the window is attached, so the rows change as the user comes back from settings. The dialog
 * closes itself when both permissions are granted, when the hour-long timer ends, or when the
 * close icon is tapped. Both dismiss() and window detach stop the timer.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView;

import app.task.api.core.annotation.Keep;
import app.util.ActivityTracker;
import app.util.BatteryUtil;
import app.sdk.common.util.tools.PermissionUtils;
import com.zaltavia.utils.AppInfoUtils;

public class PermissionDialog extends AlertDialog {

    private LinearLayout layoutPermission1;
    private LinearLayout layoutPermission2;
    private ImageView closeButton;
    private RoundedImageView icon1;
    private RoundedImageView icon2;
    private TextView appName1;
    private TextView appName2;
    private TextView openButton1;
    private TextView openButton2;
    /**
     * Assigned in the constructor, so dismiss() and the attach and detach callbacks can rely on it
     * being non-null.
     */
    public CountDownTimer timer;
    private Context context;

    @Keep
    public static PermissionDialog create(Context context) {
        return new PermissionDialog(context);
    }

    public PermissionDialog(Context context) {
        // The transparent_dialog style goes to the AlertDialog super-constructor, and the inflated
        // layout below supplies all visible content.
        super(context, R.style.transparent_dialog);
        this.context = context;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.zb_dialog_open_permisson, null);
        // Touching outside closes through dismiss(), which also stops the polling timer.
        setCanceledOnTouchOutside(true);
        setView(dialogView);

        layoutPermission1 = dialogView.findViewById(R.id.ll_permission1);
        layoutPermission2 = dialogView.findViewById(R.id.ll_permission2);
        closeButton = dialogView.findViewById(R.id.iv_close);
        icon1 = dialogView.findViewById(R.id.iv_icon1);
        icon2 = dialogView.findViewById(R.id.iv_icon2);
        appName1 = dialogView.findViewById(R.id.tv_app_name1);
        appName2 = dialogView.findViewById(R.id.tv_app_name2);
        openButton1 = dialogView.findViewById(R.id.tv_open1);
        openButton2 = dialogView.findViewById(R.id.tv_open2);

        // Both rows show the same icon and name from AppInfoUtils.
        icon1.setImageDrawable(AppInfoUtils.getAppIcon());
        icon2.setImageDrawable(AppInfoUtils.getAppIcon());
        appName1.setText(AppInfoUtils.getAppName());
        appName2.setText(AppInfoUtils.getAppName());

        // 初始化权限显示
        if (!PermissionUtils.isFirstPermissionGranted() && !PermissionUtils.isSecondPermissionGranted(context)) {
            // Neither permission is granted, so both rows are shown. If both are already granted,
            // none of the three branches runs and both rows keep the visibility the layout
            // declares. For example, first granted and second missing gives row 1 GONE and row 2
            // VISIBLE.
            layoutPermission1.setVisibility(View.VISIBLE);
            layoutPermission2.setVisibility(View.VISIBLE);
        }
        if (PermissionUtils.isFirstPermissionGranted() && !PermissionUtils.isSecondPermissionGranted(context)) {
            layoutPermission1.setVisibility(View.GONE);
            layoutPermission2.setVisibility(View.VISIBLE);
        }
        if (!PermissionUtils.isFirstPermissionGranted() && PermissionUtils.isSecondPermissionGranted(context)) {
            layoutPermission1.setVisibility(View.VISIBLE);
            layoutPermission2.setVisibility(View.GONE);
        }

        // The settings page opens from the activity that ActivityTracker reports as current, not
        // from this dialog's context.
        openButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtils.openFirstPermissionSettings(ActivityTracker.getInstance().getCurrentActivity());
            }
        });

        // 自动检测权限变化并更新UI
        timer = new CountDownTimer(60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick reads both permission states again. A row whose permission became
                // granted is hidden, and both granted closes the dialog. When neither is granted,
                // no branch runs, so the rows keep their current visibility.
                if (PermissionUtils.isFirstPermissionGranted() && !PermissionUtils.isSecondPermissionGranted(context)) {
                    layoutPermission1.setVisibility(View.GONE);
                    layoutPermission2.setVisibility(View.VISIBLE);
                }
                if (!PermissionUtils.isFirstPermissionGranted() &&  PermissionUtils.isSecondPermissionGranted(context)) {
                    layoutPermission1.setVisibility(View.VISIBLE);
                    layoutPermission2.setVisibility(View.GONE);
                }
                if (PermissionUtils.isFirstPermissionGranted() && PermissionUtils.isSecondPermissionGranted(context)) {
                    // This goes through the dismiss() override below, which cancels this same
                    // timer so no further ticks run.
                    dismiss();
                }
            }

            @Override
            public void onFinish() {
                // After the full hour without both permissions, the dialog closes whatever the
                // state.
                dismiss();
            }
        };
        // Polling starts when the dialog window is attached: 60 * 60 * 1000 = 3,600,000 ms with one
        // tick per 1000 ms gives at most 3,600 checks before onFinish closes the dialog.

        openButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the first button, for the second permission's settings page.
                PermissionUtils.openSecondPermissionSettings(ActivityTracker.getInstance().getCurrentActivity());
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void showDialog(String str) {
        show();
    }

    /**
     * Cancels the timer after the normal dismissal. This covers the close icon, outside touch,
     * both permissions granted and the timer's own onFinish.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        timer.cancel();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        timer.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setLayout((int) BatteryUtil.dp2px(360.0F),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
