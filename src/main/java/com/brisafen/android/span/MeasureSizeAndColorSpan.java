package com.brisafen.android.span;

import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

public class MeasureSizeAndColorSpan extends AbsoluteSizeSpan {
	
	private int textColor;

	public MeasureSizeAndColorSpan(int size, int textColor) {
		super(size);
		this.textColor = textColor;
	}
	
	public void setColor(int color) {
		this.textColor = color;
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// The size is applied by the superclass first, then the colour overwrites any colour an
		// earlier span set on the paint.
		ds.setColor(textColor);
	}
	
	@Override
	public void updateMeasureState(TextPaint ds) {
		super.updateMeasureState(ds);
		ds.setColor(textColor);
	}
}
