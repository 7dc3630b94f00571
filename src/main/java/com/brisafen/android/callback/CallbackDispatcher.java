/*
 * Fans every InstallCallback call out to the callbacks registered with one shared instance, so the
 * installer only calls getInstance() and needs no list of listeners. Calls reach the callbacks in
 * the order they registered, on the caller's thread. An exception thrown by one callback ends the
 * call before the later ones are reached.
 */
package com.brisafen.android.callback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each call on to every callback registered at that moment. A callback may register or leave
 * while a call is passed on; that takes effect from the next call. A callback registered twice is
 * called once.
 */
public class CallbackDispatcher implements InstallCallback {

    private static final CallbackDispatcher instance = new CallbackDispatcher();

    /**
     * Iterating a copy-on-write list walks the snapshot taken when the loop starts, which is why a
     * change made during a call counts only from the next call.
     */
    private final CopyOnWriteArrayList<InstallCallback> actions = new CopyOnWriteArrayList<InstallCallback>();

    public static CallbackDispatcher getInstance() {
        return instance;
    }

    public void addCopyAction(InstallCallback action) {
        // addIfAbsent compares by equals, so a callback equal to one already listed is not added
        // again.
        actions.addIfAbsent(action);
    }

    public void removeCopyAction(InstallCallback action) {
        // Removes the first equal entry; a callback that isn't listed is ignored.
        actions.remove(action);
    }

    @Override
    public void onInstallFailed() {
        for (InstallCallback action : actions) {
            action.onInstallFailed();
        }
    }

    @Override
    public void onProgress(long total, long readSoFar) {
        for (InstallCallback action : actions) {
            action.onProgress(total, readSoFar);
        }
    }

    @Override
    public void onCheckEnv(String sdCardPath, long copySize) {
        for (InstallCallback action : actions) {
            action.onCheckEnv(sdCardPath, copySize);
        }
    }

    @Override
    public void onError(boolean isCompatible, boolean isStorageEnough) {
        for (InstallCallback action : actions) {
            action.onError(isCompatible, isStorageEnough);
        }
    }

    @Override
    public void onGameInstalled() {
        for (InstallCallback action : actions) {
            action.onGameInstalled();
        }
    }

    @Override
    public void onSuccess() {
        for (InstallCallback action : actions) {
            action.onSuccess();
        }
    }

    @Override
    public void onInstallRequested() {
        for (InstallCallback action : actions) {
            action.onInstallRequested();
        }
    }

    @Override
    public void onGameStarted() {
        for (InstallCallback action : actions) {
            action.onGameStarted();
        }
    }

    @Override
    public void onGameStopped() {
        for (InstallCallback action : actions) {
            action.onGameStopped();
        }
    }
}
