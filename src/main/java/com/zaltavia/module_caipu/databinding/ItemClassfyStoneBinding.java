/*
 * Binds one ingredient's name and dosage into a row. setItem stores the item and requests a
 * rebind, and executeBindings writes both texts. The item is not observed, so edits to it show
 * only after another setItem or invalidateAll.
 */
package com.zaltavia.module_caipu.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.common.BR;
import com.zaltavia.module_caipu.R;
import com.zaltavia.module_caipu.data.RecipeMaterDTO;

/** Binding of layout item_classfy_stone: one ingredient, its name and its amount. */
public class ItemClassfyStoneBinding extends ViewDataBinding {
  private final TextView name;
  private final TextView dosage;
  private RecipeMaterDTO item;
  /**
   * Starts true, so the row is pending until it is first bound.
   */
  private boolean dirty = true;

  public ItemClassfyStoneBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    setRootTag(root);
    name = root.findViewById(R.id.tv_stone_name);
    dosage = root.findViewById(R.id.tv_stone_dosage);
  }

  public void setItem(RecipeMaterDTO item) {
    this.item = item;
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // A null item clears both texts, so a reused row shows no stale ingredient.
    name.setText(item == null ? "" : item.getName());
    dosage.setText(item == null ? "" : item.getDosage());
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
    // Only the item variable id is accepted; any other id returns false.
    if (variableId == BR.item) {
      setItem((RecipeMaterDTO) value);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
