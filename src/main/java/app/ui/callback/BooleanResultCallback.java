/*
 * Callback that delivers a single Boolean result through onResult.
 */
package app.ui.callback;

public interface BooleanResultCallback {
  void onResult(Boolean bool);
}
