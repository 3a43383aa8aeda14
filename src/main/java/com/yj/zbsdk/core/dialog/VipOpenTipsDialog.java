/*
 * Shows a membership countdown that updates once per second. When it reaches zero, the dialog
 * closes itself and opens VipOverDueTipsDialog with the listener stored by setOnConfirmListener.
 * The remaining time comes from either setRemainingSeconds or setExpireTimestamp. Each cancels any
 * running countdown before starting its own, so only the latest call drives the text. The dismiss
 * listener set in the constructor cancels the timer, so closing early stops the countdown before
 * it can open the overdue dialog.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;
import app.util.TimeUtil;

public class VipOpenTipsDialog extends AlertDialog {
    private TextView tipsView;
    /**
     * Held only to pass to the overdue dialog created when the countdown finishes, so it may be
     * set any time before then.
     */
    private VipOverDueTipsDialog.ClickListener overDueListener;
    private Context context;
    private CountDownTimer countDownTimer;

    public interface FinishListener {
        void onFinish();
    }

    @Keep
    public static VipOpenTipsDialog create(Context paramContext) {
        return new VipOpenTipsDialog(paramContext);
    }

    public VipOpenTipsDialog(Context paramContext) {
        super(paramContext, R.style.transparent_dialog);
        this.context = paramContext;
        View viewRoot = LayoutInflater.from(paramContext).inflate(R.layout.zb_aso_dialog_viptips_1, null);

        this.setCanceledOnTouchOutside(true);
        this.setView(viewRoot);

        // Both btn_go and btn_dismiss only close the dialog, and neither calls the stored
        // listener.
        viewRoot.findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                VipOpenTipsDialog.this.dismiss();
            }
        });

        viewRoot.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                VipOpenTipsDialog.this.dismiss();
            }
        });

        this.tipsView = viewRoot.findViewById(R.id.tv_tips);

        // This is the dialog's single dismiss listener. Replacing it through setOnDismissListener
        // would drop the timer cancellation.
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface paramDialogInterface) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        window.setLayout((int) BatteryUtil.dp2px(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public VipOpenTipsDialog setOnConfirmListener(VipOverDueTipsDialog.ClickListener listener) {
        overDueListener = listener;
        return this;
    }

    /**
     * Multiplying by 1000L widens to long first, so large counts do not overflow int: 3,000,000
     * seconds gives 3,000,000,000 ms. With seconds at or below zero, the label shows once but no
     * timer starts, and the overdue dialog never opens.
     */
    public VipOpenTipsDialog setRemainingSeconds(int seconds) {
        Log.e("addTimeTips--->", "" + System.currentTimeMillis());
        tipsView.setText("会员剩余时长：" + TimeUtil.formatTime(String.valueOf(seconds), TimeUtil.TimeFormat.dd天HHmmss));
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (seconds > 0) {
            countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
                public void onTick(long p1) {
                    tipsView.setText("会员剩余时长：" + TimeUtil.formatTime(String.valueOf(p1 / 1000L), TimeUtil.TimeFormat.dd天HHmmss));
                }

                public void onFinish() {
                    dismiss();
                    VipOverDueTipsDialog.create(context).setOnConfirmListener(overDueListener).show();
                }
            };
            countDownTimer.start();
        }
        return this;
    }

    public VipOpenTipsDialog setExpireTimestamp(String expireTimestamp) {
        // The timestamp is in seconds, so it is scaled by 1000 to compare with currentTimeMillis.
        // The result is milliseconds, which is why it is divided by 1000 for the label and passed
        // straight to CountDownTimer. For example, an expiry 1,000 s from now gives 1,000,000 ms
        // and 1000 one-second ticks.
        long seconds = (Long.parseLong(expireTimestamp) * 1000L) - System.currentTimeMillis();
        Log.e("addTimeTips--->", "" + System.currentTimeMillis());
        tipsView.setText("会员剩余时长：" + TimeUtil.formatTime(String.valueOf(seconds / 1000L), TimeUtil.TimeFormat.dd天HHmmss));
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // An expiry that is now or already past leaves the label at zero or negative time and
        // starts no countdown.
        if (seconds > 0L) {
            countDownTimer = new CountDownTimer(seconds, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tipsView.setText("会员剩余时长：" + TimeUtil.formatTime(String.valueOf(millisUntilFinished / 1000L), TimeUtil.TimeFormat.dd天HHmmss));
                }

                @Override
                public void onFinish() {
                    dismiss();
                    VipOverDueTipsDialog.create(context).setOnConfirmListener(overDueListener).show();
                }
            };
            countDownTimer.start();
        }
        return this;
    }
}
