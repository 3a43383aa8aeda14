/*
 * Shows a dialog that tells the user which system settings screen to open, as a text path and a
 * matching screenshot. A caller builds it with create, picks the text and image with setRomType,
 * then calls show. setRomType writes into views looked up in the constructor, so it works any time
 * after construction; calling it before show means the right content appears from the start. The
 * dismiss button and a touch outside both close it.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class OaidDialog extends AlertDialog {
    private TextView titleView;
    private ImageView iconView;

    public OaidDialog(Context context) {
        super(context, R.style.transparent_dialog);
        // Inflated with no parent, so the root layout's own size attributes are not used; the
        // window width is set in show instead.
        View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_oaid, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        iconView = (ImageView) view.findViewById(R.id.img_content);
        view.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Keep
    public static OaidDialog create(Context context) {
        return new OaidDialog(context);
    }

    // Shows the settings path and screenshot for the given ROM name
    public OaidDialog setRomType(String romType) {
        // A switch on a String throws NullPointerException for a null romType; any non-null name
        // that matches no case falls to default.
        switch (romType) {
            case "MIUI": {
                titleView.setText("设置 - 隐私保护 - 管理 - 特殊应用权限 - 虚拟身份管理");
                iconView.setImageResource(R.mipmap.zb_icon_oaid_mi);
                break;
            }
            case "Flyme": {
                titleView.setText("设置 - 隐私和权限 - 应用跟踪控制");
                iconView.setImageResource(R.mipmap.zb_icon_oaid_mz);
                break;
            }
            // These three names share one branch, so they all get the same path text and image.
            case "MagicUI":
            case "EMUI":
            case "HarmonyOS": {
                titleView.setText("设置 - 隐私 - 广告与隐私 - 限制广告跟踪");
                iconView.setImageResource(R.mipmap.zb_icon_oaid_huwei);
                break;
            }
            case "Funtouch": {
                titleView.setText("设置 - 安全与隐私 - 更多安全设置 - 根据兴趣内容推荐");
                iconView.setImageResource(R.mipmap.zb_icon_oaid_vivo);
                break;
            }
            case "ColorOS": {
                titleView.setText("设置 - 隐私 - 设备标识与广告 - 限制广告跟踪");
                iconView.setImageResource(R.mipmap.zb_icon_oaid_oppo);
                break;
            }
            // Unmatched names get the same text and image as the shared three-name branch, so a
            // new ROM name shows that path unless it gets its own case.
            default: {
                titleView.setText("设置 - 隐私 - 广告与隐私 - 限制广告跟踪");
                iconView.setImageResource(R.mipmap.zb_icon_oaid_huwei);
                break;
            }
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Sized after super.show so the width from BatteryUtil.dpToPx(300f) and a content-fitting
        // height apply to the window that is now shown.
        getWindow().setLayout((int) BatteryUtil.dpToPx(300f), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
