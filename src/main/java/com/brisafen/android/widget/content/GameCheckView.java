/*
 * Shows one environment-check row, chosen by the integer in the view's content description: mode 0
 * reports system compatibility and mode 1 reports free storage. onCheckEnv puts a spinning
 * drawable beside the text, animated by a handler task that reschedules itself, and onError stops
 * it and swaps in a success or failure icon for that row's check. The rotation also stops on
 * onGameStarted and on detach, when the view also leaves the dispatcher.
 */
package com.brisafen.android.widget.content;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.crescentmoongames.morphite.ywl.R;
import com.brisafen.android.callback.CallbackDispatcher;
import com.brisafen.android.callback.InstallCallback;
import com.brisafen.android.drawable.RotatingDrawable;
import com.brisafen.android.util.HandlerUtils;

public class GameCheckView extends TextView implements InstallCallback {

	private int mode = 0;
	private RotatingDrawable spinnerDrawable = new RotatingDrawable();
	/**
	 * Created without a Looper, so it posts to the looper of the thread that constructs the view.
	 */
	private Handler handler = new Handler();
	private int degrees = 0;

	public GameCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			// A missing description throws here too, and the empty catch leaves mode at 0 for that
			// case and for any non-integer text.
			mode = Integer.parseInt(getContentDescription().toString());
		} catch (Exception e) {
		}
		if (mode == 0) {
			// %-15s pads the label on the right with spaces to at least 15 characters; any mode
			// other than 0 gets the copy-size label.
			setText(String.format("%-15s", getResources().getString(R.string.crack_sdk_game_min_sdk)));
		} else {
			setText(String.format("%-15s", getResources().getString(R.string.crack_sdk_game_copy_size_str)));
		}
	}

	@Override
	public void onInstallFailed() {
	}

	@Override
	public void onProgress(long total, long readSoFar) {
	}

	@Override
	public void onCheckEnv(String sdCardPath, long copySize) {
		spinnerDrawable.setDrawable(getResources().getDrawable(R.drawable.progress));
		setCompoundDrawablesWithIntrinsicBounds(spinnerDrawable, null, null, null);
		scheduleRotation(0);
	}

	@Override
	public void onError(boolean isCompatible, boolean isStorageEnough) {
		stopRotation();
		// Each mode looks only at its own flag; a mode other than 0 or 1 keeps its text but gets
		// no icon here.
		if (0 == mode) {
			if (!isCompatible) {
				setCompoundDrawablesWithIntrinsicBounds(R.drawable.fail, 0, 0, 0);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(R.drawable.success, 0, 0, 0);
			}
		}
		if (1 == mode) {
			if (!isStorageEnough) {
				setCompoundDrawablesWithIntrinsicBounds(R.drawable.fail, 0, 0, 0);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(R.drawable.success, 0, 0, 0);
			}
		}
	}

	/**
	 * Each run applies the current angle, advances it by 10 modulo 360 and posts itself again with
	 * delay 10, so 36 runs make one full turn; the chain continues until stopRotation releases the
	 * handler, and the angle is not reset between checks.
	 */
	private void scheduleRotation(long delay) {
		HandlerUtils.postDelayed(handler, new Runnable() {
			@Override
			public void run() {
				try {
					spinnerDrawable.setDegrees(degrees);
					degrees += 10;
					degrees %= 360;

					scheduleRotation(10);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, delay);
	}

	private void stopRotation() {
		HandlerUtils.release(handler);
	}

	@Override
	public void onGameInstalled() {

	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onInstallRequested() {

	}

	@Override
	public void onGameStarted() {
		stopRotation();
	}

	@Override
	public void onGameStopped() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		CallbackDispatcher.getInstance().addCopyAction(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopRotation();
		CallbackDispatcher.getInstance().removeCopyAction(this);
	}
}
