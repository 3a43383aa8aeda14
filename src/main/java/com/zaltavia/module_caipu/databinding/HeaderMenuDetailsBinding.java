/*
 * Shows the view model's collect count in the header text and keeps it current. setViewModel moves
 * a property-changed callback from the old view model's collectNum to the new one. Each change
 * then marks the binding dirty and requests a rebind. executeBindings writes the current count, or
 * empty text when there is no view model. unbind detaches the callback through setViewModel(null).
 */
package com.zaltavia.module_caipu.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.common.BR;
import com.zaltavia.module_caipu.R;
import com.zaltavia.module_caipu.mvvm.viewmodel.MenuDetailsViewModel;

/** Binding of layout header_menu_details: the recipe's collect count follows the view model's. */
public class HeaderMenuDetailsBinding extends ViewDataBinding {
  private final TextView collectNum;
  private MenuDetailsViewModel viewModel;
  /**
   * Starts true, so the binding reports pending work before any variable is set.
   */
  private boolean dirty = true;

  private final Observable.OnPropertyChangedCallback onCollectChanged = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      invalidateAll();
    }
  };

  public HeaderMenuDetailsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    setRootTag(root);
    collectNum = root.findViewById(R.id.tvCollectNum);
  }

  public void setViewModel(MenuDetailsViewModel viewModel) {
    if (this.viewModel != null) {
      this.viewModel.getCollectNum().removeOnPropertyChangedCallback(onCollectChanged);
    }
    this.viewModel = viewModel;
    if (viewModel != null) {
      viewModel.getCollectNum().addOnPropertyChangedCallback(onCollectChanged);
    }
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    collectNum.setText(viewModel == null ? "" : viewModel.getCollectNum().get());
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
    if (variableId == BR.viewModel) {
      setViewModel((MenuDetailsViewModel) value);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no observable is registered as a local field; the count is followed
    // through the callback instead.
    return false;
  }

  @Override
  public void unbind() {
    // Clearing the view model first removes the callback, so the old view model no longer holds
    // this binding.
    setViewModel(null);
    super.unbind();
  }
}
