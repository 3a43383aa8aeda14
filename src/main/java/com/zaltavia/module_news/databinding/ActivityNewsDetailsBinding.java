/*
 * Abstract base of the generated binding for activity_news_details.
 */
package com.zaltavia.module_news.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding type of layout activity_news_details. */
public abstract class ActivityNewsDetailsBinding extends ViewDataBinding {
  /**
   * Passes the binding component, root view and local field count unchanged to ViewDataBinding.
   */
  protected ActivityNewsDetailsBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
