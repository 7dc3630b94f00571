/*
 * Renders the game's name on one line and its version and size on a second line, styled by a
 * MeasureSizeAndColorSpan at 14dp in white. The constructor fills it from string resources, and
 * setGameInfo can replace the text later.
 */
package com.brisafen.android.widget.content;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.crescentmoongames.morphite.ywl.R;
import com.brisafen.android.span.MeasureSizeAndColorSpan;
import com.brisafen.android.util.DensityUtils;

public class GameInfo extends TextView {

	public GameInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGameInfo(getResources().getString(R.string.crack_sdk_game_name),
				getResources().getString(R.string.crack_sdk_game_version_name),
				getResources().getString(R.string.crack_sdk_game_size));
	}

	public void setGameInfo(String name, String version, String size) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(name);
		ssb.append("\n");
		MeasureSizeAndColorSpan span = new MeasureSizeAndColorSpan(DensityUtils.dpToPx(getContext(), 14.0f),
				getResources().getColor(android.R.color.white));

		SpannableStringBuilder versionAndSize = new SpannableStringBuilder();
		versionAndSize.append("版本：");
		versionAndSize.append(version);
		versionAndSize.append("    ");
		versionAndSize.append("大小：");
		versionAndSize.append(size);
		// The span covers the whole second line; appending versionAndSize to ssb carries the span
		// along, shifted past the name and the newline.
		versionAndSize.setSpan(span, 0, versionAndSize.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		ssb.append(versionAndSize);

		setText(ssb);
	}
}
