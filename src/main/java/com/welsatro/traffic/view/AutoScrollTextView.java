/*
 * Draws its text as a marquee that moves left one pixel per frame and re-enters from the right
 * edge. init must run after the text is set, to capture the paint, text width, view width and
 * baseline. startScroll then starts a loop in which each onDraw shifts the text and invalidates
 * again.
 */
package com.welsatro.traffic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自动滚动的通知文字(从右向左循环滚动)
 */
public class AutoScrollTextView extends TextView {

	private float textLength = 0f;// 文字长度
	private float viewWidth = 0f;// 控件宽度
	private float step = 0f;// 文字向左移动的距离
	private float y = 0f;// 文字的纵坐标
	private boolean isStarting = false;// 是否开始滚动
	private Paint paint = null;
	private String text = "";

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化滚动参数，须在setText之后调用
	 * @param screenWidth 屏幕宽度，控件尚未测量时作为控件宽度
	 */
	public void init(int screenWidth) {
		paint = getPaint();
		paint.setColor(getCurrentTextColor());
		text = getText().toString();
		textLength = paint.measureText(text);
		viewWidth = getWidth() > 0 ? getWidth() : screenWidth;
		step = 0f;
		y = getTextSize() + getPaddingTop();
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before init, the view draws as a plain TextView.
		if (paint == null) {
			super.onDraw(canvas);
			return;
		}
		canvas.drawText(text, -step, y, paint);
		if (!isStarting) {
			return;
		}
		step += 1f;
		// 文字完全移出左边后从右边重新进入
		if (step > textLength) {
			// With textLength 200 and viewWidth 480, step climbs from 0 to 201, then resets to
			// -480, so the text is drawn at x 480, just past the right edge.
			step = -viewWidth;
		}
		invalidate();
	}
}
