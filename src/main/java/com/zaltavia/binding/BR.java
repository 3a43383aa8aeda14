package com.zaltavia.binding;

/** Binding variable ids of the recipe search layout. */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
