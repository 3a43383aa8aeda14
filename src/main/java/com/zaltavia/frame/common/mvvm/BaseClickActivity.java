package com.zaltavia.frame.common.mvvm;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The click handling of {@link BaseActivity}: every click reaches {@link #onClick2(View)} with the
 * clicked view. Declared in Java so that screens may override onClick with a nullable or a
 * non-null view parameter, and may read {@link #getContext()} either as a call or as the
 * property {@code context}.
 */
public abstract class BaseClickActivity extends AppCompatActivity implements View.OnClickListener {

  @Override
  public void onClick(View v) {
    if (v != null) {
      onClick2(v);
    }
  }

  /** This screen as a Context. */
  public Context getContext() {
    return this;
  }

  /** A click on {@code v}; screens override this to handle their own views. */
  public void onClick2(View v) {
  }
}
