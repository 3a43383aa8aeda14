/*
 * Callback with no arguments that signals some work has completed.
 */
package app.ui.callback;

public interface CompletionCallback {
  void onComplete();
}
