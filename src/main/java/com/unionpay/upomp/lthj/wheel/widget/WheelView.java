package com.unionpay.upomp.lthj.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ItemProvider;

/**
 * A wheel of labelled items: the current one sits in the middle row, the neighbours above and
 * below; dragging turns the wheel and it stops on the nearest item.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private ItemProvider adapter;
	private String label;
	private int currentItem;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	// drag offset in pixels since the finger went down
	private float downY;
	private float offset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemPaint.setTextSize(18 * density);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(22 * density);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setFakeBoldText(true);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(0x3344AAFF);
	}

	public void setAdapter(ItemProvider adapter) {
		this.adapter = adapter;
		currentItem = 0;
		invalidate();
	}

	/** Text shown after the current item, e.g. 年 or 月. */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	/** An index outside the adapter's items is ignored. */
	public void setCurrentItem(int index) {
		if (adapter != null && index >= 0 && index < adapter.getCount()) {
			currentItem = index;
			invalidate();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int itemHeight() {
		return (int) (currentPaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) (currentPaint.getTextSize() * 6), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		float middle = getHeight() / 2f;
		canvas.drawRect(0, middle - h / 2f, getWidth(), middle + h / 2f, bandPaint);
		if (adapter == null) {
			return;
		}
		int shift = Math.round(offset / h);
		float rest = offset - shift * h;
		for (int row = -VISIBLE_ITEMS / 2 - 1; row <= VISIBLE_ITEMS / 2 + 1; row++) {
			String text = adapter.getLabel(currentItem - shift + row);
			if (text == null) {
				continue;
			}
			boolean current = row == 0;
			Paint paint = current ? currentPaint : itemPaint;
			if (current && label != null) {
				text = text + label;
			}
			float y = middle + row * h + rest - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			offset = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			offset = event.getY() - downY;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int shift = Math.round(offset / itemHeight());
			if (shift == 0 && Math.abs(offset) < itemHeight() / 4f) {
				// a tap on a row above or below the middle moves to that item
				shift = -Math.round((event.getY() - getHeight() / 2f) / itemHeight());
			}
			offset = 0;
			int index = Math.max(0, Math.min(adapter.getCount() - 1, currentItem - shift));
			currentItem = index;
			invalidate();
			break;
		}
		return true;
	}
}
