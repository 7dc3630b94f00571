/*
 * Drives a single action button from install callbacks: each InstallCallback method stores a
 * numeric state code and sets the label, visibility and clickability, and the click listener reads
 * that code to decide which GameInstaller call, dialog or app launch follows. The button starts
 * unclickable and becomes clickable only once a callback arrives. The view subscribes to
 * CallbackDispatcher at construction and on attach, and unsubscribes on detach, where it also
 * dismisses its dialog.
 */
package com.brisafen.android.widget.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.crescentmoongames.morphite.ywl.R;
import com.brisafen.android.callback.CallbackDispatcher;
import com.brisafen.android.callback.InstallCallback;
import com.brisafen.android.util.GameInstaller;
import com.brisafen.android.util.Logger;
import com.brisafen.android.util.PackageUtils;
import com.brisafen.android.util.DensityUtils;
import com.brisafen.android.widget.AlreadyInstalledDialog;

public class GameBtnView extends TextView implements InstallCallback {

    private AlreadyInstalledDialog dialog;

    public GameBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Click dispatch by state code: 8 (install failed) requests a new install, 2 (already
        // installed) shows the dialog only if the package check still finds the game, 1 (check
        // failed) reruns the environment check, 6 (success) launches the package named in
        // resources, and 5 (stopped) resumes; every other code, 0, 3, 4 or 7, stops the install.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (8 == state) {
                    GameInstaller.getInstance().onInstallRequested();
                } else if (2 == state) {
                    if (PackageUtils.isGameInstalled(getContext())) {
                        showDialog();
                    }
                } else if (1 == state) {
                    GameInstaller.getInstance().onCheckEnv("", 0L);
                } else if (6 == state) {
                    PackageUtils.launchApp(v.getContext(), getResources().getString(R.string.crack_sdk_game_pkg));
                } else if (5 == state) {
                    GameInstaller.getInstance().onGameStarted();
                } else {
                    GameInstaller.getInstance().onGameStopped();
                }
            }
        });
        // setOnClickListener makes the view clickable, so this call must follow it; otherwise a
        // tap before any callback, with state still 0, would go to onGameStopped.
        setClickable(false);
        // Vertical padding is 7.5dp and horizontal padding is twice that, 15dp, on each side.
        int padding = DensityUtils.dpToPx(getContext(), 7.5f);
        setPadding(padding * 2, padding, padding * 2, padding);

        // Registered here as well as in onAttachedToWindow, so callbacks can arrive before
        // attach. It is removed on detach and added again if the view is attached again.
        CallbackDispatcher.getInstance().addCopyAction(this);
    }

    /**
     * The dialog is created on first use and reused afterwards; onDetachedFromWindow dismisses it.
     */
    private void showDialog() {
        if (null == dialog) {
            dialog = new AlreadyInstalledDialog(getContext());
        }
        dialog.show();
    }

    // install state, set by the callbacks below and read on click
    private int state = 0;

    @Override
    public void onInstallFailed() {
        state = 8;
        setText("重新安装");
        setVisibility(VISIBLE);
        setClickable(true);
    }

    @Override
    public void onProgress(long total, long readSoFar) {
        state = 4;
    }

    @Override
    public void onCheckEnv(String sdCardPath, long copySize) {
        state = 0;
    }

    /**
     * If both checks pass, the state resets to 0 and the label is left alone; if either fails, the
     * state becomes 1 so that a click reruns the check.
     */
    @Override
    public void onError(boolean isCompatible, boolean isStorageEnough) {
        if (isCompatible && isStorageEnough) {
            state = 0;
        } else {
            state = 1;
            setText("再次检测");
            setVisibility(VISIBLE);
            setClickable(true);
        }
    }

    @Override
    public void onGameInstalled() {
        state = 2;
        setText("安装");
        setVisibility(VISIBLE);
        setClickable(true);
    }

    @Override
    public void onSuccess() {
        Logger.i("onSuccess");
        state = 6;
        setText("打开游戏");
        setVisibility(VISIBLE);
        setClickable(true);
    }

    /**
     * States 7 and 3 hide the button while an install runs; onGameStopped, onInstallFailed or
     * onSuccess shows it again.
     */
    @Override
    public void onInstallRequested() {
        state = 7;
        setVisibility(INVISIBLE);
        setClickable(true);
    }

    @Override
    public void onGameStarted() {
        state = 3;
        setVisibility(INVISIBLE);
        setClickable(true);
    }

    @Override
    public void onGameStopped() {
        Logger.i("stop");
        state = 5;
        setText("继续安装");
        setVisibility(VISIBLE);
        setClickable(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CallbackDispatcher.getInstance().addCopyAction(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AlreadyInstalledDialog.dismissDlg(dialog);
        CallbackDispatcher.getInstance().removeCopyAction(this);
    }
}
