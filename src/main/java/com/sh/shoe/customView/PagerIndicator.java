/*
 * Draws five semi-transparent grey dots centred in the content area, with one orange dot on top
 * whose x is interpolated between the current dot and the next. Both move methods store the dot
 * index and fraction and call invalidate, so onDraw repaints from that state, and dotX gives every
 * x position. Radius and spacing are 4 and 16 dp, converted with the screen density.
 */
package com.sh.shoe.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The row of 5 dots under the home banner. The current banner's dot is drawn in another colour,
 * and the mark slides between dots while the pager is being scrolled.
 */
public class PagerIndicator extends View {

	private static final int COUNT = 5;
	private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float spacing;
	private int current;
	private float offset;

	public PagerIndicator(Context context) {
		this(context, null);
	}

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 4 * density;
		spacing = 16 * density;
		dotPaint.setColor(Color.argb(160, 200, 200, 200));
		markPaint.setColor(Color.argb(255, 255, 80, 0));
	}

	/** Selects dot position % 5; the pager passes its huge virtual position. */
	public void move(int position) {
		// For example, 1002 % 5 gives dot 2; the single-argument form also clears any offset left
		// from scrolling.
		current = position % COUNT;
		offset = 0;
		invalidate();
	}

	/** Places the mark between dot position % 5 and the next one, offset (0..1) of the way. */
	public void move(int position, float offset) {
		current = position % COUNT;
		this.offset = offset;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (COUNT * spacing) + getPaddingLeft() + getPaddingRight();
		// At density 2 this is 5 × 32 = 160 px wide and 2 × 8 + 16 = 32 px tall before padding.
		int height = (int) (2 * radius + spacing / 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < COUNT; i++) {
			canvas.drawCircle(dotX(i), cy, radius, dotPaint);
		}
		// After the last dot the next one is the first, so the mark slides back to it.
		float from = dotX(current);
		float to = dotX((current + 1) % COUNT);
		canvas.drawCircle(from + (to - from) * offset, cy, radius, markPaint);
	}

	private float dotX(int index) {
		float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// The row of dots is centred: at density 2 and width 200 with no padding, start is (200 −
		// 4 × 32) / 2 = 36, giving dots at 36, 68, 100, 132 and 164.
		float start = getPaddingLeft() + (contentWidth - (COUNT - 1) * spacing) / 2f;
		return start + index * spacing;
	}
}
