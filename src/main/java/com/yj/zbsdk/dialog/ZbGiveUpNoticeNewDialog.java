/*
 * Presents three mutually exclusive choices. Tapping a frame gives it the zb_giveup_bg1 background
 * and a visible icon, gives the other two zb_giveup_bg2 with hidden icons, and records 1, 2 or 3
 * in selectedChoice. Confirm passes that number to the caller's listener and closes; cancel and an
 * outside touch close without a callback. The selection starts at 1 in both the field initializer
 * and the constructor, so the visuals and the stored number match before the user taps anything.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class ZbGiveUpNoticeNewDialog extends AlertDialog {
    private FrameLayout choiceOneLayout;
    private FrameLayout choiceTwoLayout;
    private FrameLayout choiceThreeLayout;
    private ImageView choiceOneIcon;
    private ImageView choiceTwoIcon;
    private ImageView choiceThreeIcon;

    private AppCompatButton confirmButton;
    private AppCompatButton cancelButton;

    /**
     * Public, so a caller can read or preset it. Presetting changes only the number passed on
     * confirm, not which frame looks selected.
     */
    public Integer selectedChoice=1;//默认选中第一个

    public ZbGiveUpNoticeNewDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_give_up_notices, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        choiceOneLayout = (FrameLayout) view.findViewById(R.id.fl_choice1);
        choiceTwoLayout = (FrameLayout) view.findViewById(R.id.fl_choice2);
        choiceThreeLayout = (FrameLayout) view.findViewById(R.id.fl_choice3);
        choiceOneIcon = (ImageView) view.findViewById(R.id.iv_choice1);
        choiceTwoIcon = (ImageView) view.findViewById(R.id.iv_choice2);
        choiceThreeIcon = (ImageView) view.findViewById(R.id.iv_choice3);
        //默认选中第一个
        choiceOneLayout.setBackgroundResource(R.drawable.zb_giveup_bg1);
        // The frames, icons and selectedChoice must stay in step. Each click handler below
        // rewrites all three frames and all three icons, so only one choice ever looks selected.
        choiceTwoLayout.setBackgroundResource(R.drawable.zb_giveup_bg2);
        choiceThreeLayout.setBackgroundResource(R.drawable.zb_giveup_bg2);

        choiceOneIcon.setVisibility(View.VISIBLE);
        choiceTwoIcon.setVisibility(View.GONE);
        choiceThreeIcon.setVisibility(View.GONE);
        // Set again here to match the visuals just applied, even though the field initializer
        // already gives 1.
        selectedChoice=1;

        confirmButton = (AppCompatButton) view.findViewById(R.id.confirm);
        cancelButton = (AppCompatButton) view.findViewById(R.id.cancel);

        // Tapping the first frame restores the initial state: frame one bg1 with its icon shown,
        // and selectedChoice back to 1.
        choiceOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceOneLayout.setBackgroundResource(R.drawable.zb_giveup_bg1);
                choiceTwoLayout.setBackgroundResource(R.drawable.zb_giveup_bg2);
                choiceThreeLayout.setBackgroundResource(R.drawable.zb_giveup_bg2);

                choiceOneIcon.setVisibility(View.VISIBLE);
                choiceTwoIcon.setVisibility(View.GONE);
                choiceThreeIcon.setVisibility(View.GONE);
                selectedChoice=1;
            }
        });
        // Example: from the initial state, tapping the second frame sets frame one to bg2, frame
        // two to bg1 and frame three to bg2, shows only icon two, and stores 2.
        choiceTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceOneLayout.setBackgroundResource(R.drawable.zb_giveup_bg2);
                choiceTwoLayout.setBackgroundResource(R.drawable.zb_giveup_bg1);
                choiceThreeLayout.setBackgroundResource(R.drawable.zb_giveup_bg2);

                choiceOneIcon.setVisibility(View.GONE);
                choiceTwoIcon.setVisibility(View.VISIBLE);
                choiceThreeIcon.setVisibility(View.GONE);
                selectedChoice=2;
            }
        });
        // Tapping the third frame highlights only it and stores 3; tapping it again repeats the
        // same state with no other effect.
        choiceThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceOneLayout.setBackgroundResource(R.drawable.zb_giveup_bg2);
                choiceTwoLayout.setBackgroundResource(R.drawable.zb_giveup_bg2);
                choiceThreeLayout.setBackgroundResource(R.drawable.zb_giveup_bg1);

                choiceOneIcon.setVisibility(View.GONE);
                choiceTwoIcon.setVisibility(View.GONE);
                choiceThreeIcon.setVisibility(View.VISIBLE);
                selectedChoice=3;
            }
        });
        // Cancel only dismisses, so the choice listener is never called on this path.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Keep
    public static ZbGiveUpNoticeNewDialog create(Context context) {
        return new ZbGiveUpNoticeNewDialog(context);
    }

    /**
     * Confirm has no handler until this runs. selectedChoice is read at click time, so the choice
     * made after the setter runs is what gets passed.
     */
    public ZbGiveUpNoticeNewDialog setChoiceListener(OnChoiceListener listener) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Example: if the user taps the second frame and then confirm, onChoice
                    // receives 2. With a null listener, confirm just closes the dialog.
                    listener.onChoice(selectedChoice);
                }
                dismiss();
            }
        });
        return this;
    }
    @Override
    public void show() {
        super.show();
        // Sized after super.show so the width from BatteryUtil.dpToPx(300f) and a content-fitting
        // height apply to the displayed window.
        getWindow().setLayout((int) BatteryUtil.dpToPx(300f), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface OnChoiceListener {
        void onChoice(Integer choice);
    }
}
