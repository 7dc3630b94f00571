package com.brisafen.android.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class FillRoundRectDrawable extends ShapeDrawable {
	private Paint paint = new Paint();
	private RectF bounds;
	public FillRoundRectDrawable(Shape shape) {
		super(shape);
		paint.setAntiAlias(true);
		paint.setColor(0xffe53333);
		bounds = new RectF();
		// Left and top stay fixed at 1 for the life of the drawable; draw recomputes only right
		// and bottom.
		bounds.left = 1f;
		bounds.top = 1f;
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// The size comes from the Shape, which ShapeDrawable resizes when its bounds change. A
		// 100x40 shape gives the rect (1,1)-(99,39).
		bounds.right = getShape().getWidth() - 1f;
		bounds.bottom = getShape().getHeight() - 1f;
		canvas.drawRoundRect(bounds, 10, 10, paint);
		canvas.restore();
	}
	
}
