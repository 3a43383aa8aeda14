/*
 * An abstract binding type that adds nothing to ViewDataBinding; subclasses pass the root view and
 * field count straight through.
 */
package com.zaltavia.module_caipu.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding type of layout activity_search. */
public abstract class ActivitySearchBinding extends ViewDataBinding {
  protected ActivitySearchBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
