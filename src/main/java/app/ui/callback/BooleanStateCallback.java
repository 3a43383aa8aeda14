/*
 * Callback that receives a new Boolean state through onStateChanged.
 */
package app.ui.callback;

public interface BooleanStateCallback {
  void onStateChanged(Boolean bool);
}
