package com.app.web.chooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The web page's file chooser for an X5 web view: when the page asks for a file, the pending
 * callback is kept ({@link #singleCallback} for the old single-file request, {@link #multipleCallback}
 * for onShowFileChooser) and the system picker is opened for an image with request code
 * {@link #REQUEST_CODE}. The activity answers the kept callback from onActivityResult and clears it.
 */
public class FileChooserHolder extends WebChromeClient {

    public static final int REQUEST_CODE = 1;

    private final Activity activity;

    public ValueCallback<Uri> singleCallback;

    public ValueCallback<Uri[]> multipleCallback;

    public FileChooserHolder(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        singleCallback = callback;
        openPicker();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        multipleCallback = callback;
        openPicker();
        return true;
    }

    private void openPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
    }
}
