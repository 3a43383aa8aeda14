/*
 * Shows a bottom sheet for choosing between two payment buttons. Each button dismisses on its own
 * and runs a callback once one is set. setPayMethodVisibility hides whichever method the caller
 * disables. Setters return this, so callers chain create, the two callback setters and the
 * visibility setter before show. show stretches the window to full width at the bottom with a fade
 * animation.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;

import app.task.api.core.annotation.Keep;

public class PayDialog extends AlertDialog {

   private Context contextHolder;
   private TextView aliPayView;
   private TextView wechatPayView;
   private View spaceView;

   public PayDialog(Context context) {
      super(context, R.style.transparent_dialog);
      this.contextHolder = context;
      View dialogView = LayoutInflater.from(context).inflate(R.layout.zb_dialog_pay, null);
      setCanceledOnTouchOutside(true);
      setView(dialogView);
      this.aliPayView = (TextView) dialogView.findViewById(R.id.btnAliPay);
      this.wechatPayView = (TextView) dialogView.findViewById(R.id.btnWechatPay);
      // The spacer separates the two buttons and is shown only when both are visible.
      this.spaceView = dialogView.findViewById(R.id.view_space);
      // These defaults make both buttons dismiss even if no callback setter is called. The setters
      // replace them.
      aliPayView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dismiss();
         }
      });
      wechatPayView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dismiss();
         }
      });
   }

   @Keep
   static public PayDialog create(Context context) {
      return new PayDialog(context);
   }

   /**
    * Replaces the default listener. A null callback still dismisses.
    */
   public PayDialog setAliPayCallback(AliPayCallback callback) {
      aliPayView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (callback != null) {
               callback.onSelect();
            }
            dismiss();

         }
      });
      return this;
   }

   /**
    * Replaces the default listener for the second button. A null callback still dismisses.
    */
   public PayDialog setWechatPayCallback(WechatPayCallback callback) {
      wechatPayView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (callback != null) {
               callback.onSelect();
            }
            dismiss();
         }
      });
      return this;
   }

   /**
    * Exactly one branch matches when at least one flag is 1. For example, (1, 0) shows only the
    * first button and hides the spacer. For (0, 0) no branch runs and the layout's visibility
    * stays. Both Integers are unboxed, so a null argument throws NullPointerException.
    */
   public PayDialog setPayMethodVisibility(Integer isAliPayEnabled, Integer isWechatPayEnabled) {
      if (isAliPayEnabled == 1 && isWechatPayEnabled == 1) {
         aliPayView.setVisibility(View.VISIBLE);
         wechatPayView.setVisibility(View.VISIBLE);
         spaceView.setVisibility(View.VISIBLE);
      }

      if (isAliPayEnabled == 1 && isWechatPayEnabled != 1) {
         aliPayView.setVisibility(View.VISIBLE);
         wechatPayView.setVisibility(View.GONE);
         spaceView.setVisibility(View.GONE);
      }

      if (isAliPayEnabled != 1 && isWechatPayEnabled == 1) {
         aliPayView.setVisibility(View.GONE);
         wechatPayView.setVisibility(View.VISIBLE);
         spaceView.setVisibility(View.GONE);
      }
      return this;
   }

   @Override
   public void show() {
      super.show();
      // Set after super.show() so the window exists: full width, content height, the fade
      // animation style and bottom gravity.
      this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      this.getWindow().setWindowAnimations(R.style.AnimationFade);
      this.getWindow().setGravity(Gravity.BOTTOM);

   }

   public interface AliPayCallback {
      void onSelect();
   }

   public interface WechatPayCallback {
      void onSelect();
   }
}
