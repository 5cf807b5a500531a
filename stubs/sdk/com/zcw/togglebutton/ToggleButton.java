// Stand-in for the zcw ToggleButton library (not served here): a drawn on/off switch that flips when clicked.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mOn;
    private OnToggleChanged mListener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mOn = !mOn;
                invalidate();
                if (mListener != null) {
                    mListener.onToggle(mOn);
                }
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    // Setting the state from code does not call the listener.
    public void setToggleOn() {
        mOn = true;
        invalidate();
    }

    public void setToggleOff() {
        mOn = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        mPaint.setColor(mOn ? 0xFF4EBB7F : 0xFFE2E2E2);
        canvas.drawRoundRect(0, 0, w, h, r, r, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(mOn ? w - r : r, r, r - 2, mPaint);
    }
}
