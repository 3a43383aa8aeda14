/*
 * Answers the data-binding framework's lookups for this module: collectDependencies hands on the
 * adapters library's mapper, getLayoutId reads LayoutIds, convertBrIdToString reads BrIds, and
 * both getDataBinder methods check the tag flag and then return null. The static tables are filled
 * once in class initialisers and are only read afterwards.
 */
package com.zaltavia.frame.api;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data binding mapper of the frame.api library module, listed by com.zaltavia.core.main.DataBinderMapperImpl.
 * The module (network API, beans, config) has no data-binding layouts, so the maps below stay
 * empty and every lookup misses.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by layout id, where a value above zero means the root view must carry a tag; with no
   * puts, get returns the default 0 for any id.
   */
  private static final SparseIntArray tagRequiredFlags;

  static {
    tagRequiredFlags = new SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The module's only dependency with a mapper is the data-binding adapters library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For a layout id such as 42, get yields 0, so the tag check is skipped and null comes back.
    int tag = tagRequiredFlags.get(layoutId);
    if (tag > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, so no index exception is thrown.
    if(views == null || views.length == 0) {
      return null;
    }
    int tag = tagRequiredFlags.get(layoutId);
    if (tag > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both yield 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.ids.get(tag);
    // The null check avoids unboxing a missing entry, which would throw.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 gives "_all"; any other id gives null.
    String tmpVal = BrIds.names.get(localId);
    return tmpVal;
  }

  public static class BrIds {
    public static final SparseArray<String> names = new SparseArray<String>(1);

    static {
      names.put(0, "_all");
    }

    private BrIds() {
    }
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> ids = new HashMap<String, Integer>(0);

    private LayoutIds() {
    }
  }
}
