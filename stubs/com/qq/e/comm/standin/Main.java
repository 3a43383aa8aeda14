// Part of the stand-in for Tencent GDT (Youlianghui) ad SDK (not served): posts SDK callbacks on the main thread,
// as the SDK answers asynchronously.
package com.qq.e.comm.standin;

import android.os.Handler;
import android.os.Looper;

public final class Main {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Main() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }
}
