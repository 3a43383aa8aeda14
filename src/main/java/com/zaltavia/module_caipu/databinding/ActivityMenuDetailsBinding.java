/*
 * An abstract binding type that adds nothing to ViewDataBinding; subclasses pass the root view and
 * field count straight through.
 */
package com.zaltavia.module_caipu.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding type of layout activity_menu_details. */
public abstract class ActivityMenuDetailsBinding extends ViewDataBinding {
  protected ActivityMenuDetailsBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
