// Stands in for OkGo's com.lzy.okgo.callback.FileCallback (not served): saves the response body as the file
// destFileDir/destFileName and hands the File to onSuccess.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback implements Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * Saves the body without any progress events, unlike OkGo, whose FileCallback reports
     * downloadProgress while it writes the file.
     */
    @Override
    public File convertResponse(InputStream body, long contentLength) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, destFileName);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = body.read(buf)) > 0) out.write(buf, 0, n);
        }
        return file;
    }

    @Override
    public void onError(Response<File> response) {
    }

    @Override
    public void onFinish() {
    }
}
