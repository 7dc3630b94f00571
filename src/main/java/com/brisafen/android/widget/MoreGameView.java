package com.brisafen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brisafen.android.util.PackageUtils;

public class MoreGameView extends TextView {

	public MoreGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The listener is attached in the constructor, so a later setOnClickListener call replaces
		// it.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PackageUtils.launchMarket(v.getContext());
			}

		});
		
	}

	
	
}
