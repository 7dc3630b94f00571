package com.brisafen.android.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

public class White2RedColorStateList extends ColorStateList{

	public static void setTextColor(TextView view) {
		// Pressed comes first because the empty set matches every state.
		int[][] states = new int[][]{
				new int[]{android.R.attr.state_pressed},
				new int[]{}
		};
		view.setTextColor(new ColorStateList(states, new int[] { 0xffe53333, Color.WHITE}));
	}

    protected White2RedColorStateList() {
        super(null, null);
    }

}
