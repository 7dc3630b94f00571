package com.brisafen.android.util;

import android.os.Handler;

public class HandlerUtils {

    public static void postDelayed(Handler handler, Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /** Drops all that is still queued on the handler. */
    public static void release(Handler handler) {
        handler.removeCallbacksAndMessages(null);
    }
}
