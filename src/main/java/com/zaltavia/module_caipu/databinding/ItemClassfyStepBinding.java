/*
 * Binds one cooking step into its row. setItem stores the step and marks the binding dirty.
 * executeBindings then writes the step label, the total and the text, and loads the picture
 * through GlideEngine. The step object is not observed, so a change to its fields shows only after
 * setItem or invalidateAll is called again.
 */
package com.zaltavia.module_caipu.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.common.BR;
import com.zaltavia.module_caipu.R;
import com.zaltavia.module_caipu.data.ReceiveStepDTO;
import com.zaltavia.utils.picture.GlideEngine;

/** Binding of layout item_classfy_step: one cooking step, "步骤N" of "/total", its text and picture. */
public class ItemClassfyStepBinding extends ViewDataBinding {
  private final TextView step;
  private final TextView all;
  private final TextView content;
  private final ImageView image;
  private ReceiveStepDTO item;
  /**
   * Starts true, so the row counts as pending until its first bind.
   */
  private boolean dirty = true;

  public ItemClassfyStepBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    setRootTag(root);
    step = root.findViewById(R.id.tv_step);
    all = root.findViewById(R.id.tv_step_all);
    content = root.findViewById(R.id.tv_step_content);
    image = root.findViewById(R.id.img_step);
  }

  public void setItem(ReceiveStepDTO item) {
    this.item = item;
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // With no item, the row keeps whatever it showed before; the ingredient binding, by contrast,
    // clears its texts.
    if (item == null) {
      return;
    }
    step.setText(item.getStep());
    all.setText(item.getAll());
    content.setText(item.getContent());
    GlideEngine.createGlideEngine().loadImage(image.getContext(), item.getImage(), image, null);
  }

  @Override
  public void invalidateAll() {
    dirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return dirty;
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Any other variable id is refused with false.
    if (variableId == BR.item) {
      setItem((ReceiveStepDTO) value);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
