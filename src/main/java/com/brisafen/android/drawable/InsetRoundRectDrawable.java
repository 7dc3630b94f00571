package com.brisafen.android.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class InsetRoundRectDrawable extends ShapeDrawable {
	private Paint paint = new Paint();
	private RectF bounds;
	private int insetLeft;
	private int insetTop;
	private int insetRight;
	private int insetBottom;
	public InsetRoundRectDrawable(Shape shape) {
		super(shape);
		paint.setAntiAlias(true);
		paint.setColor(0xffffffff);
		bounds = new RectF();
		bounds.left = 1f;
		bounds.top = 1f;
	}
	
	/**
	 * Only stores the values and does not request a redraw, so call it before the drawable is
	 * first drawn or invalidate afterwards.
	 */
	public void setInsets(int left, int top, int right, int bottom) {
		insetLeft = left;
		insetTop = top;
		insetRight = right;
		insetBottom = bottom;
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// Every edge is recomputed on each draw. For a 300x200 shape with 15-pixel insets all
		// round, the rect is (16,16)-(284,184).
		bounds.left = 1 + insetLeft;
		bounds.top = 1 + insetTop;
		bounds.right = getShape().getWidth() - 1f - insetRight;
		bounds.bottom = getShape().getHeight() - 1f - insetBottom;
		canvas.drawRoundRect(bounds, 10, 10, paint);
		canvas.restore();
	}
	
	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
	}
	
}
