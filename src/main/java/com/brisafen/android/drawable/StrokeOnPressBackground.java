package com.brisafen.android.drawable;

import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

public class StrokeOnPressBackground extends StateListDrawable {
    
    
    public StrokeOnPressBackground() {
        // The pressed entry must come before the empty set, which matches any state.
        addState(new int[] { android.R.attr.state_pressed }, new StrokeRoundRectDrawable(new RectShape()));
        addState(new int[] {}, new FillRoundRectDrawable(new RectShape()));
    }

    public static void setBackgroundDrawable(View view){
    	view.setBackgroundDrawable(new StrokeOnPressBackground());
    }
}
