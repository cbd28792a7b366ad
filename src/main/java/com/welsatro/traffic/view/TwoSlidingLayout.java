/*
 * Slides three child panes so that one of them is shown at a time: a hidden left pane, a
 * screen-wide center pane, and a right pane that is uncovered by shifting the center pane left.
 * onLayout records the panes and their margin limits. The public move and scroll methods pick a
 * direction and start a ScrollTask, which steps a left margin on a background thread, applies each
 * step on the UI thread and finally sets layout_state. While a side pane is shown, a transparent
 * overlay on the center pane turns the next touch there into a slide back to the center.
 */
package com.welsatro.traffic.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welsatro.traffic.ui.R;

/**
 * 左模块、中间模块、右模块的布局
 * 点击中间View进入主要显示内容
 * 点击左、右View进入主要显示内容，也进行其他控制
 * 
 * **/
public class TwoSlidingLayout extends LinearLayout {

	private String Tag = "TwoSlidingLayout";
	/**
	 * 左模块的左边距的最小值
	 */
	private int leftEdge;

	/**
	 * 中间模块的左边距的最大值
	 */
	private int rightEdge = 0;

	/**
	 * 中间模块的左边距的最小值
	 */
	private int centerleftEdge;

	/**
	 * 左模块布局对象
	 */
	private View leftLayout;

	/**
	 * 中间模块布局对象
	 */
	private View centerLayout;

	/**
	 * 右模块布局对象
	 */
	private View rightLayout;

	/**
	 * 屏幕的宽度
	 */
	private int screenWidth;

	/**
	 * 左模块布局参数
	 */
	private MarginLayoutParams leftLayoutParams;

	/**
	 * 中间模块布局参数
	 */
	private MarginLayoutParams centerLayoutParams;

	/**
	 * 右模块布局参数
	 */
	private MarginLayoutParams rightLayoutParams;

	/**
	 * 记录模块的当前状态
	 * -1：左模块已经显示；0：中间模块已显示；1：右模块已显示
	 */
	public int layout_state = 0;

	/**
	 * Direction code read by the next ScrollTask: 0 shows the left pane, 1 hides it, 2 shows the
	 * right pane, 3 hides it.
	 */
	public int eventtype = 0;
	/**
	 * 创建TwoSlidingLayout时会调用此构造函数
	 * @param context
	 * @param attrs
	 */
	public TwoSlidingLayout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The full display width, not this view's width, becomes the center pane's width in
		// onLayout.
		screenWidth = wm.getDefaultDisplay().getWidth();

		touchView = new View(context);
		touchView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		touchView.setBackgroundResource(R.color.transparent);
		// The listener field is already set here, because field initializers run before the
		// constructor body.
		touchView.setOnTouchListener(centerViewTouchListener);
	}

	/**
	 * From state 0 this slides the left pane in and from -1 it slides it out; in state 1 it does
	 * nothing.
	 */
	public void moveLeftLayout(){//点击左边按钮
		if(layout_state == -1){
			scrollLeftToCenterLayout();
		}else if(layout_state == 0){
			scrollCenterToLeftLayout();
		}
	}

	/**
	 * From state 0 the center pane slides left to uncover the right pane and from 1 it slides
	 * back; in state -1 nothing happens.
	 */
	public void moveCenterLayout(){//点击中间按钮
		if(layout_state == 0){
			scrollCenterToRightLayout();
		}else if(layout_state == 1){
			scrollRightToCenterLayout();
		}
	}

	public void scrollCenterToLeftLayout(){//中间View向右滑动至布局完整显示
		// eventtype picks which module ScrollTask moves; each task keeps the value set before it is
		// created. Positive speeds raise the left margin and negative speeds lower it.
		eventtype = 0;
		// 进行自动滚动
		ScrollTask scrollTask = new ScrollTask();
		scrollTask.execute(20);
	}

	public void scrollLeftToCenterLayout(){//左边View向左滑动至看不显示
		eventtype = 1;
		// 进行自动滚动
		ScrollTask scrollTask = new ScrollTask();
		scrollTask.execute(-20);
	}

	public void scrollCenterToRightLayout(){//中间View向左滑动至布局完整显示
		eventtype = 2;
		// 进行自动滚动
		ScrollTask scrollTask = new ScrollTask();
		scrollTask.execute(-20);
	}

	public void scrollRightToCenterLayout(){//右边View向右滑动至看不显示
		eventtype = 3;
		// 进行自动滚动
		ScrollTask scrollTask = new ScrollTask();
		scrollTask.execute(20);
	}

	/**
	 * 点击Center View进入主要显示
	 * **/
	private OnTouchListener centerViewTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any touch event, not only a tap, starts the return slide and is consumed, so the
			// center pane's own views do not see it while a side pane is open.
			if(layout_state == -1){
				scrollLeftToCenterLayout();
			}else if(layout_state == 1){
				scrollRightToCenterLayout();
			}
			((RelativeLayout)centerLayout).removeView(touchView);
			return true;
		}
	};

	/**
	 * 进入切换模块和没有切换模块时，分别对centerview点击进去主要浏览功能
	 * 如若没有切换显示其他模块，不进行View的事件监听处理
	 * **/
	View touchView;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Children are read again only after a size or position change, and each time the left
		// pane is reset to hidden.
		if (changed) {
			// 获取左模块控件
			leftLayout = getChildAt(0);
			leftLayoutParams = (MarginLayoutParams) leftLayout
					.getLayoutParams();
			// 左边缘的值赋值为leftLayout宽度的负值
			leftEdge = -leftLayoutParams.width;
			Log.e(Tag, "leftLayoutParams.width="+leftLayoutParams.width);
			// 将leftLayout的左边距设置为左边缘值，相当于把leftLayout隐藏了
			leftLayoutParams.leftMargin = leftEdge;
			leftLayout.setLayoutParams(leftLayoutParams);
			leftLayout.setVisibility(View.VISIBLE);
			// 获取中间模块控件
			centerLayout = getChildAt(1);
			centerLayoutParams = (MarginLayoutParams) centerLayout
					.getLayoutParams();
			// 设置centerLayout的宽度为屏幕的宽度
			centerLayoutParams.width = screenWidth;
			centerLayout.setLayoutParams(centerLayoutParams);
			// 获取右模块控件
			rightLayout = getChildAt(2);
			rightLayoutParams = (MarginLayoutParams) rightLayout
					.getLayoutParams();
			// A 300-pixel right pane lets the center margin go down to -300, which exactly
			// uncovers the right pane.
			centerleftEdge = -rightLayoutParams.width;//中间模块左边距的最小值
			Log.e(Tag, "rightLayoutParams.width="+rightLayoutParams.width);
			rightLayout.setLayoutParams(rightLayoutParams);
		}
	}

	private void sleep(long millis){
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	class ScrollTask extends AsyncTask<Integer, Integer, Integer> {
		/**
		 * Copied when the task is constructed, so a later call that changes the shared field does
		 * not redirect a task that is already running.
		 */
		private final int eventtype = TwoSlidingLayout.this.eventtype;

		@Override
		protected Integer doInBackground(Integer... speed) {
			int leftMargin = 0;
			switch (eventtype) {
			case 0://中间View向右滑动至布局完整显示
			case 1://左边View向左滑动至看不显示
				if (leftLayoutParams != null) {
					leftMargin = leftLayoutParams.leftMargin;
					// 根据传入的速度来滚动界面，当滚动到达左边界或右边界时，跳出循环。
					while (true) {
						leftMargin = leftMargin + speed[0];
						if (leftMargin > rightEdge) {
							leftMargin = rightEdge;
							break;
						}
						if (leftMargin < leftEdge) {
							leftMargin = leftEdge;
							break;
						}
						publishProgress(leftMargin);
						// 为了要有滚动效果产生，每次循环使线程睡眠20毫秒，这样肉眼才能够看到滚动动画。
						sleep(20);
					}
				}

				break;
			case 2://中间View向左滑动至布局完整显示
			case 3://右边View向右滑动至看不显示
				// onLayout must have run first, since centerLayoutParams is read here.
				leftMargin = centerLayoutParams.leftMargin;
				// 根据传入的速度来滚动界面，当滚动到达左边界或右边界时，跳出循环。
				while (true) {
					leftMargin = leftMargin + speed[0];
					if(leftMargin < centerleftEdge){
						leftMargin = centerleftEdge;
						break;
					}
					// Because of >=, reaching exactly 0 on the way back ends the loop without
					// publishing it: from -300 at speed 20, -280 to -20 are published and 0 ends
					// the loop.
					if (leftMargin >= rightEdge) {
						leftMargin = rightEdge;
						break;
					}
					// publishProgress hands each margin to onProgressUpdate on the UI thread,
					// where views may be changed.
					publishProgress(leftMargin);
					// 为了要有滚动效果产生，每次循环使线程睡眠10毫秒，这样肉眼才能够看到滚动动画。
					sleep(10);
				}
				break;

			default:break;
			}
			// The clamped final margin goes to onPostExecute, which applies it because the last
			// loop value is never published.
			return leftMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			switch (eventtype) {
			case 0://中间View向右滑动至布局完整显示
			case 1://左边View向左滑动至看不显示
				if (leftLayoutParams != null) {
					leftLayoutParams.leftMargin = leftMargin[0];
					leftLayout.setLayoutParams(leftLayoutParams);
				}
				break;
			case 2://中间View向左滑动至布局完整显示
			case 3://右边View向右滑动至看不显示
				if (centerLayoutParams != null) {
					centerLayoutParams.leftMargin = leftMargin[0];
					centerLayout.setLayoutParams(centerLayoutParams);
				}
				break;

			default:break;
			}

		}

		@Override
		protected void onPostExecute(Integer leftMargin) {
			switch (eventtype) {
			case 0://中间View向右滑动至布局完整显示
				leftLayoutParams.leftMargin = leftMargin;
				leftLayout.setLayoutParams(leftLayoutParams);

				layout_state = -1;
				break;
			case 1://左边View向左滑动至看不显示
				leftLayoutParams.leftMargin = leftMargin;
				leftLayout.setLayoutParams(leftLayoutParams);

				layout_state = 0;
				break;
			case 2://中间View向左滑动至布局完整显示
				centerLayoutParams.leftMargin = leftMargin;
				centerLayout.setLayoutParams(centerLayoutParams);

				layout_state = 1;
				break;
			case 3://右边View向右滑动至看不显示
				centerLayoutParams.leftMargin = leftMargin;
				centerLayout.setLayoutParams(centerLayoutParams);

				layout_state = 0;
				break;

			default:break;
			}
			// State 0 means the center pane is shown, so it needs no overlay; the getParent check
			// keeps the same overlay from being added twice.
			if(layout_state != 0 && touchView.getParent() == null){
				touchView.setBackgroundResource(R.color.transparent);
				((RelativeLayout)centerLayout).addView(touchView);
			}else{
				centerLayout.setEnabled(true);
			}
		}

	}

	/**
	 * Call only when no further scrolling or touch handling is needed, since the scroll tasks and
	 * the overlay listener read these fields.
	 */
	public void destoryRes(){
		leftLayout = null;
		centerLayout = null;
		rightLayout = null;

		leftLayoutParams = null;
		centerLayoutParams = null;
		rightLayoutParams = null;
		if(touchView != null){
			touchView.setOnTouchListener(null);
			touchView = null;
		}
		centerViewTouchListener = null;
	}

}
