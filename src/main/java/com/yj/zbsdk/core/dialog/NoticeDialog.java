/*
 * A general notice dialog with an optional icon, title and description plus cancel and confirm
 * buttons, all set through chained setters that return this. Button callbacks run only on their
 * own clicks and then call dismiss(). Callbacks given to setCancelCallback and setDismissCallback
 * are attached as dialog listeners instead. Those listeners fire on back press, outside touch or
 * any dismissal. show resizes the window after it appears.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.runtime.ThemeConfig;
import app.util.BatteryUtil;

public class NoticeDialog extends AlertDialog {

    /**
     * Kept so setTitleImage can resolve drawables from the caller's resources.
     */
    private Context context;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView confirmView;
    private TextView cancelView;

    public NoticeDialog(Context context) {
        super(context, R.style.transparent_dialog);
        this.context = context;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.zb_dialog_notice, null);
        setCanceledOnTouchOutside(true);
        setView(dialogView);
        this.iconView = dialogView.findViewById(R.id.iv_title);
        this.titleView = dialogView.findViewById(R.id.tv_title);
        this.descView = dialogView.findViewById(R.id.tv_desc);
        this.confirmView = dialogView.findViewById(R.id.tv_confirm);
        this.cancelView = dialogView.findViewById(R.id.tv_cancel);
        // The confirm text takes the theme's primary color only on API level 16 or higher. Below
        // that it keeps the layout's color.
        if (Build.VERSION.SDK_INT >= 16) {
            confirmView.setTextColor(ThemeConfig.getInstance().getPrimaryColor());
        }
        // The icon starts hidden and becomes visible only through setTitleImage.
        this.iconView.setVisibility(View.GONE);
        // This default listener only dismisses. setCancelButton replaces it with one that also
        // runs a callback.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Keep
    public static NoticeDialog create(Context context) {
        return new NoticeDialog(context);
    }

    /**
     * The cancel listener fires on a back press or an outside tap, not on the button paths that
     * call dismiss(). The callback is invoked without a null check, so passing null throws
     * NullPointerException when the dialog is cancelled.
     */
    public NoticeDialog setCancelCallback(CancelCallback callback) {
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
        return this;
    }

    /**
     * The cancel view is recolored unconditionally and made visible. A null callback leaves the
     * click as a plain dismiss.
     */
    public NoticeDialog setCancelButton(String cancelText, CancelCallback callback) {
        this.cancelView.setText(cancelText);
        cancelView.setTextColor(ThemeConfig.getInstance().getPrimaryColor());
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        });
        cancelView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * This and setConfirmButton set the same view's listener, so whichever runs last decides what
     * confirm does.
     */
    public NoticeDialog setConfirmCallback(ConfirmCallback callback) {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * Same listener as setConfirmCallback, but also replaces the button text.
     */
    public NoticeDialog setConfirmButton(String confirmText, ConfirmCallback callback) {
        this.confirmView.setText(confirmText);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
        });
        return this;
    }

    public NoticeDialog setDescription(CharSequence description) {
        this.descView.setText(description);
        descView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * A null callback is ignored. Otherwise the listener runs on every dismissal, so a confirm
     * click runs onConfirm first and then onDismiss through dismiss().
     */
    public NoticeDialog setDismissCallback(DismissCallback callback) {
        if (callback != null) {
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callback.onDismiss();
                }
            });
        }
        return this;
    }

    /**
     * This overloads AlertDialog.setTitle(CharSequence). A String argument picks this version,
     * which fills and shows the custom title view and leaves the dialog's built-in title alone.
     */
    public NoticeDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public NoticeDialog setTitleImage(int res) {
        // The drawable is looked up through the stored context, and the icon is unhidden.
        iconView.setImageDrawable(context.getResources().getDrawable(res));
        iconView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The text is set after show(). Unlike setDescription, the view's visibility is left
     * unchanged.
     */
    public void showWithDescription(String description) {
        show();
        this.descView.setText(description);
    }

    @Override
    public void show() {
        super.show();
        // After super.show() the window exists, so the width becomes BatteryUtil.dp2px(300f) as
        // int and the height wraps the content.
        this.getWindow().setLayout((int) BatteryUtil.dp2px(300f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface CancelCallback {
        void onCancel();
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
