/*
 * Maps this module's three data-binding layouts to their binding classes. A view tag resolves to a
 * layout id through LAYOUT_IDS, the layout id picks the binding to construct, and binding variable
 * ids resolve to names through BR_NAMES. Both tables are filled once in the static block, before
 * any lookup can run.
 */
package com.zaltavia.module_caipu;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_caipu.databinding.HeaderMenuDetailsBinding;
import com.zaltavia.module_caipu.databinding.ItemClassfyStepBinding;
import com.zaltavia.module_caipu.databinding.ItemClassfyStoneBinding;

import java.util.HashMap;

/**
 * Data binding mapper of the recipe pages, listed by com.zaltavia.core.main.DataBinderMapperImpl:
 * a view whose tag is "layout/<name>_0" of one of the layouts below is bound by that layout's
 * binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<String, Integer>();

  private static final SparseArray<String> BR_NAMES = new SparseArray<String>();

  static {
    LAYOUT_IDS.put("layout/header_menu_details_0", R.layout.header_menu_details);
    LAYOUT_IDS.put("layout/item_classfy_step_0", R.layout.item_classfy_step);
    LAYOUT_IDS.put("layout/item_classfy_stone_0", R.layout.item_classfy_stone);
    // The variable ids come from the com.zaltavia.common BR class, so names are looked up by that
    // module's ids.
    BR_NAMES.put(com.zaltavia.common.BR._all, "_all");
    BR_NAMES.put(com.zaltavia.common.BR.item, "item");
    BR_NAMES.put(com.zaltavia.common.BR.viewModel, "viewModel");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (layoutId == R.layout.header_menu_details) {
      return new HeaderMenuDetailsBinding(bindingComponent, view);
    }
    if (layoutId == R.layout.item_classfy_step) {
      return new ItemClassfyStepBinding(bindingComponent, view);
    }
    if (layoutId == R.layout.item_classfy_stone) {
      return new ItemClassfyStoneBinding(bindingComponent, view);
    }
    // Any layout other than these three gives null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Only the first view is bound; a null or empty array gives null.
    if (views == null || views.length == 0) {
      return null;
    }
    return getDataBinder(bindingComponent, views[0], layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0 rather than an exception.
    Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
    return id == null ? 0 : id;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not registered in the static block.
    return BR_NAMES.get(localId);
  }
}
