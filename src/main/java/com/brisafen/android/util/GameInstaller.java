package com.brisafen.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.brisafen.android.callback.CallbackDispatcher;
import com.crescentmoongames.morphite.ywl.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's one installer: checks the phone, copies the game's APK from the assets to the SD card, a
 * buffer at a time on the main thread, and asks Android to install it. Each step is handed on to the
 * views through the CallbackDispatcher.
 */
public class GameInstaller {

    /** The game's APK, carried as an asset. */
    private static final String GAME_APK = "game.apk";
    private static final int BUFFER_SIZE = 8192;
    private static final long STEP_DELAY = 1;

    private static final GameInstaller instance = new GameInstaller();

    private final CallbackDispatcher dispatcher = CallbackDispatcher.getInstance();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final byte[] buffer = new byte[BUFFER_SIZE];
    private Context context;
    private InputStream in;
    private OutputStream out;
    private long total;
    private long copied;
    private boolean installRequested;

    public static GameInstaller getInstance() {
        return instance;
    }

    /** Takes the app's context; a new screen starts anew, so a copy or request still open is dropped. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        HandlerUtils.release(handler);
        close();
        installRequested = false;
    }

    /** The copy's path on the SD card. */
    public File getApkFile() {
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.crack_sdk_game_pkg) + ".apk");
    }

    /**
     * Checks the Android version and the SD card's free space. Both values are measured here, whatever
     * the caller passes.
     */
    public void onCheckEnv(String sdCardPath, long copySize) {
        sdCardPath = Environment.getExternalStorageDirectory().getPath();
        copySize = total = apkSize();
        dispatcher.onCheckEnv(sdCardPath, copySize);
        boolean isCompatible = Build.VERSION.SDK_INT >= context.getResources().getInteger(R.integer.crack_sdk_game_min_sdk_level);
        boolean isStorageEnough = new StatFs(sdCardPath).getAvailableBytes() >= copySize;
        dispatcher.onError(isCompatible, isStorageEnough);
        if (isCompatible && isStorageEnough) {
            if (PackageUtils.isGameInstalled(context)) {
                dispatcher.onGameInstalled();
            } else {
                onGameStarted();
            }
        }
    }

    /** Starts the copy, or goes on from where it was stopped. */
    public void onGameStarted() {
        dispatcher.onGameStarted();
        if (in == null) {
            try {
                in = context.getAssets().open(GAME_APK);
                out = new FileOutputStream(getApkFile());
                copied = 0;
            } catch (IOException e) {
                close();
                onGameStopped();
                return;
            }
        }
        HandlerUtils.postDelayed(handler, copyStep, STEP_DELAY);
    }

    /** Stops the copy; the files stay open so that it can go on. */
    public void onGameStopped() {
        HandlerUtils.release(handler);
        dispatcher.onGameStopped();
    }

    /** Asks Android's package installer to install the copy. */
    public void onInstallRequested() {
        installRequested = true;
        dispatcher.onInstallRequested();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(getApkFile()), "application/vnd.android.package-archive");
        PackageUtils.start(context, intent);
    }

    /** Called when the user comes back to the app: hands on the result of the install request. */
    public void onReturn() {
        if (installRequested) {
            installRequested = false;
            if (PackageUtils.isGameInstalled(context)) {
                dispatcher.onSuccess();
            } else {
                dispatcher.onInstallFailed();
            }
        }
    }

    private final Runnable copyStep = new Runnable() {
        @Override
        public void run() {
            try {
                int n = in.read(buffer);
                if (n == -1) {
                    close();
                    onInstallRequested();
                    return;
                }
                out.write(buffer, 0, n);
                copied += n;
                dispatcher.onProgress(total, copied);
                HandlerUtils.postDelayed(handler, this, STEP_DELAY);
            } catch (IOException e) {
                Logger.i("copy failed: " + e);
                close();
                onGameStopped();
            }
        }
    };

    /** The APK's length: an asset's stream tells what is left of it. */
    private long apkSize() {
        try {
            InputStream apk = context.getAssets().open(GAME_APK);
            long size = apk.available();
            apk.close();
            return size;
        } catch (IOException e) {
            throw new IllegalStateException("the game's APK is missing from the assets", e);
        }
    }

    private void close() {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            Logger.i("close failed: " + e);
        }
        in = null;
        out = null;
    }
}
