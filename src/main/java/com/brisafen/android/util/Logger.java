/*
 * Writes info-level messages to Android's log under one fixed tag.
 */
package com.brisafen.android.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "GameInstaller";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
