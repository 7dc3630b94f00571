package com.brisafen.android.callback;

/**
 * The steps of a game's install, handed on to every view that shows them.
 */
public interface InstallCallback {

    void onInstallFailed();

    void onProgress(long total, long readSoFar);

    void onCheckEnv(String sdCardPath, long copySize);

    void onError(boolean isCompatible, boolean isStorageEnough);

    void onGameInstalled();

    void onSuccess();

    void onInstallRequested();

    void onGameStarted();

    void onGameStopped();
}
