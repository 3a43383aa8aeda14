package com.yj.zbsdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.cpl_taskdetails.GameInfo;

import app.task.api.core.annotation.Keep;
import app.util.BatteryUtil;

public class CplInformationDialog extends AlertDialog {
  
  private TextView versionView;
  private TextView approvalNumberView;
  private TextView copyrightView;
  private TextView publisherView;
  private TextView publishNumberView;
  private LinearLayout permissionLayout;
  private ImageView permissionArrow;
  private TextView permissionContentView;
  private LinearLayout privacyLayout;
  
  public CplInformationDialog(Context context) {
    super(context, R.style.transparent_dialog);
    View view = LayoutInflater.from(context).inflate(R.layout.zb_cpl_dialog_information, null);
    setCanceledOnTouchOutside(true);
    setView(view);
    
    versionView = view.findViewById(R.id.tv_version);
    approvalNumberView = view.findViewById(R.id.tv_approval_number);
    copyrightView = view.findViewById(R.id.tv_copyright);
    publisherView = view.findViewById(R.id.tv_publisher);
    publishNumberView = view.findViewById(R.id.tv_publish_number);
    permissionLayout = view.findViewById(R.id.ll_permission);
    permissionArrow = view.findViewById(R.id.iv_permission);
    permissionContentView = view.findViewById(R.id.tv_permission_content);
    privacyLayout = view.findViewById(R.id.ll_privacy);
  
    view.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    
  }
  
  @Keep
  public static CplInformationDialog create(Context context) {
    return new CplInformationDialog(context);
  }
  
  /**
   * info must be non-null, and permissions and privacy_protocol_link must be non-null too, because
   * isEmpty() is called on them directly; text fields go into the views as they are.
   */
  public CplInformationDialog bind(final GameInfo info) {
    versionView.setText(info.version);
    approvalNumberView.setText(info.approval_number);
    copyrightView.setText(info.copyright);
    publisherView.setText(info.publisher);
    publishNumberView.setText(info.publish_number);
    
    // The arrow starts as the collapsed (right) icon whether or not the permission content is
    // currently visible in the layout.
    permissionArrow.setBackgroundResource(R.mipmap.cpl_right);
    
    // An empty permissions string hides the whole row, so there is nothing to expand; otherwise
    // the text is set even while the content view stays collapsed.
    if (info.permissions.isEmpty()) {
      permissionLayout.setVisibility(View.GONE);
    } else {
      permissionLayout.setVisibility(View.VISIBLE);
      permissionContentView.setText(info.permissions);
    }
  
    if (info.privacy_protocol_link.isEmpty()) {
      privacyLayout.setVisibility(View.GONE);
    } else {
      privacyLayout.setVisibility(View.VISIBLE);
    }
  
    // Toggle the permission details and the arrow icon
    permissionLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Expansion state lives only in permissionContentView's visibility: GONE becomes VISIBLE
        // with the up arrow, and any other state, VISIBLE or INVISIBLE, becomes GONE with the
        // right arrow.
        if (CplInformationDialog.this.permissionContentView.getVisibility() == View.GONE) {
          CplInformationDialog.this.permissionContentView.setVisibility(View.VISIBLE);
          CplInformationDialog.this.permissionArrow.setBackgroundResource(R.mipmap.cpl_up);
        } else {
          CplInformationDialog.this.permissionContentView.setVisibility(View.GONE);
          CplInformationDialog.this.permissionArrow.setBackgroundResource(R.mipmap.cpl_right);
        }
      }
    });
  
    privacyLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The link is read from info at click time and handed to whatever app handles ACTION_VIEW
        // for that URI; Uri.parse does not check it.
        Uri uri = Uri.parse(info.privacy_protocol_link);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        getContext().startActivity(intent);
      }
    });
    
    return this;
  }
  
  @Override
  public void show() {
    super.show();
    Window window = getWindow();
    int w = (int) (BatteryUtil.dpToPx(330));
    window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
  }
  
}
