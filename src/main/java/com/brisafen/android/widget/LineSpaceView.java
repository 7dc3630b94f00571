package com.brisafen.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.crescentmoongames.morphite.ywl.R;
import com.brisafen.android.util.DensityUtils;

public class LineSpaceView extends View {

    protected int lineColor;

    private Paint paint = new Paint();

    private float lineWidth;

    public LineSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        // The colour is read once, here. Assigning lineColor later does not change the paint.
        lineColor = getResources().getColor(R.color.common_line);
        lineWidth = DensityUtils.dpToPx(context, 0.5f);
        paint.setColor(lineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The first line covers the full width from y=0 down to lineWidth.
        float top = 0f;
        float left = 0f;
        float right = getWidth();
        float bottom = top + lineWidth;

        canvas.drawRect(left, top, right, bottom, paint);

        // With a height of 48 and a lineWidth of 1, the second line covers 47 to 48. If the height
        // is less than twice lineWidth, the two lines overlap.
        top = getHeight() - lineWidth;
        bottom = getHeight();
        canvas.drawRect(left, top, right, bottom, paint);
    }

}
