/*
 * A two-state background: while the view is pressed it shows a solid rounded red fill, and in
 * every other state a thin red rounded outline. The static helper puts a fresh instance on a given
 * view.
 */
package com.brisafen.android.drawable;

import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

public class FillOnPressBackground extends StateListDrawable {

    public FillOnPressBackground() {
    	// StateListDrawable uses the first entry whose state set matches. The empty set matches
    	// any state, so the pressed entry must be added before it or it would never be chosen.
    	addState(new int[] { android.R.attr.state_pressed }, new FillRoundRectDrawable(new RectShape()));
        addState(new int[] {}, new StrokeRoundRectDrawable(new RectShape()));
    }
    
    public static void setBackgroundDrawable(View view) {
		view.setBackgroundDrawable(new FillOnPressBackground());
	}

}
