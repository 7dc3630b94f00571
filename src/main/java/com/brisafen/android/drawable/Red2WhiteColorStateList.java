package com.brisafen.android.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

public class Red2WhiteColorStateList extends ColorStateList {

    public static void setTextColor(TextView view) {
        // The pressed set comes first because ColorStateList takes the first matching entry, and
        // the empty set matches every state.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        view.setTextColor(new ColorStateList(states, new int[] { Color.WHITE, 0xffe53333}));
    }

    protected Red2WhiteColorStateList() {
        super(null, null);
    }
}
