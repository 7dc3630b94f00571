/*
 * Shows a status message for each install callback: checking, progress percentage, incompatibility
 * or low space, already installed, install requested, paused and success. onInstallFailed and
 * onGameStarted leave the text as it was. The view is subscribed to the dispatcher only while
 * attached.
 */
package com.brisafen.android.widget.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brisafen.android.callback.CallbackDispatcher;
import com.brisafen.android.callback.InstallCallback;

public class GameNotice extends TextView implements InstallCallback {

	public GameNotice(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onInstallFailed() {
	}

	@Override
	public void onProgress(long total, long readSoFar) {
		// Percentage with one decimal: 512 read of 2048 total gives 25.0; with total 0 the float
		// division gives Infinity or NaN rather than throwing.
		setText(String.format("已安装%.1f%%，请稍后...", readSoFar * 100f / total));
	}

	@Override
	public void onCheckEnv(String sdCardPath, long copySize) {
		setText("正在检测手机环境中，请稍后...");
	}

	@Override
	public void onError(boolean isCompatible, boolean isStorageEnough) {
		// Compatibility takes priority when both checks fail; when both pass, the text is left
		// unchanged.
		if (!isCompatible) {
			setText("系统版本过低，无法安装");
		} else if (!isStorageEnough) {
			setText("空间不足，请清理后重试");
		}
	}

	@Override
	public void onGameInstalled() {
		setText("已安装了该游戏，请卸载后操作");
	}

	@Override
	public void onSuccess() {
		setText("安装成功");
	}

	@Override
	public void onInstallRequested() {
		setText("正在安装游戏中，请稍后...");
	}

	@Override
	public void onGameStarted() {
	}

	@Override
	public void onGameStopped() {
		setText("已暂停安装，点击继续安装...");
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		CallbackDispatcher.getInstance().addCopyAction(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		CallbackDispatcher.getInstance().removeCopyAction(this);
	}
}
