/*
 * An EditText that strokes a grey line along its bottom edge each time it draws.
 */
package com.galdarix.uhome.starbox.set.ui.selectroom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText{
    private Paint mPaint = new Paint();

    // we need this constructor for LayoutInflater
    public LineEditText(Context context, AttributeSet attrs) {
        super(context,attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xff999999);
    }
    @Override
    public void onDraw(Canvas canvas) {
        // Drawing after super puts the line over the text; y at height minus one keeps it inside
        // the view's bounds.
        super.onDraw(canvas);
        //Draw the bottom line here
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight()- 1, mPaint);
    }
}
