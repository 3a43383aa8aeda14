/*
 * Listener told when a FrameLayout content view is attached, detached or refreshed.
 */
package app.ui.callback;

import android.widget.FrameLayout;

public interface FrameListener {
  void onAttach(FrameLayout contentView);

  void onDetach(FrameLayout contentView);

  void onRefresh(FrameLayout contentView);
}
