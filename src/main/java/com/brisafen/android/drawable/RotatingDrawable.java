package com.brisafen.android.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class RotatingDrawable extends Drawable {

	private Drawable wrappedDrawable;
	private int degrees;
	
	public void setDrawable(Drawable drawable) {
		this.wrappedDrawable = drawable;
	}
	
	@Override
	public void draw(Canvas canvas) {
		try {
			canvas.save();
			// The pivot is half the intrinsic size, measured from the canvas origin; a 48x48
			// drawable turns about (24,24). If no drawable has been set, the call throws and the
			// catch prints the trace, so nothing is drawn.
			canvas.rotate(degrees, wrappedDrawable.getIntrinsicWidth()/2, wrappedDrawable.getIntrinsicHeight()/2);
			wrappedDrawable.draw(canvas);
			canvas.restore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getIntrinsicHeight() {
		// With nothing wrapped, this falls back to Drawable's default of -1, meaning no intrinsic
		// size.
		return wrappedDrawable == null? super.getIntrinsicHeight(): wrappedDrawable.getIntrinsicHeight();
	}

	@Override
	public int getIntrinsicWidth() {
		return wrappedDrawable == null? super.getIntrinsicWidth(): wrappedDrawable.getIntrinsicWidth(); 
	}

	public void setDegrees(int degrees) {
		this.degrees = degrees;
		// invalidateSelf asks the drawable's callback, usually the host view, to redraw with the
		// new angle.
		invalidateSelf();
	}
	
	
	
	@Override
	public void invalidateSelf() {
		super.invalidateSelf();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// Bounds that arrive before setDrawable are not passed on later, because setDrawable does
		// not copy them. Set the drawable before the bounds are assigned.
		if (wrappedDrawable != null) 
			wrappedDrawable.setBounds(bounds);
	}

}
