/*
 * Draws its checked state itself rather than through a button drawable: onMeasure asks for a
 * default size, onDraw paints the track and thumb from isChecked, and setChecked forces a redraw.
 */
package com.unicom.wotv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb at its left (off) or right (on) end.
 * A tap toggles it and reports the new state to the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = 0xFF2D9CF0;
    private static final int COLOR_OFF = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // Removes the platform check-box image and background so that only onDraw's track and
        // thumb show.
        setButtonDrawable(null);
        setBackgroundDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 x 28 dp plus padding; resolveSize keeps an exact size from the parent and
        // caps at an at-most limit, e.g. at density 2 the wish is 100 px wide, but an at-most 80
        // gives 80.
        int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // Half the track height, so the track ends are semicircles and the thumb fits inside one.
        float radius = track.height() / 2;
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The thumb centre is one radius in from the end, and its radius is 0.85 of that, leaving
        // a ring of track colour around it.
        float cx = isChecked() ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), radius * 0.85f, paint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // A tap toggles through setChecked, so taps and direct calls both redraw here.
        invalidate();
    }
}
