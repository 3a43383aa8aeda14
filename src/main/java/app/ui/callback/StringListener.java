/*
 * Listener that receives title, data and toast strings for success, failure and progress.
 */
package app.ui.callback;

public interface StringListener {
  void onSuccess(String title, String data, String toast);

  void onFailure(String title, String data, String toast);

  void onProgress(String title, String data, String toast);
}
