/*
 * Draws bitmaps onto a SurfaceView, scaled to fit either a normal display area or a rotated
 * full-screen area. Callers store target sizes with a set_player_px overload and give the source
 * resolution so the scale factors can be computed; setIsFull chooses which factor pair doDraw
 * uses. doDraw locks the canvas, applies the transform, paints black, draws the bitmap and posts
 * it, and it does nothing while paused. surfaceDestroyed pauses drawing, and ondes detaches the
 * view from its holder.
 */
package com.welsatro.traffic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.math.BigDecimal;

/**
 * 自定义播放器
 * */
public class WelsaTroPlayer extends SurfaceView implements SurfaceHolder.Callback {

	private final String TAG = WelsaTroPlayer.class.getName();
	private int isDebug = 1;

	private int is_pause = 0;//是否暂停

	private SurfaceHolder mSurfaceHolder;
	/**
	 * Dirty region passed to lockCanvas; while it is null the whole surface is locked.
	 */
	private Rect src = null;
	private int nfullwidth = 0;
	private int nfullheight = 0;
	private int fullwidth = 0;
	private int fullheight = 0;
	private int mPWidth = 0;
	/**
	 * Scale factors are target size over source size, rounded to two decimals by get_show_scale.
	 */
	private float mNFULLScaleW = 0;
	private float mNFULLScaleH = 0;
	private float mFULLScaleW = 0;
	private float mFULLScaleH = 0;
	private int is_scale = 0;//有无缩放：0-无缩放；1-无transform缩放；2-有transform缩放

	public WelsaTroPlayer(Context context) {
		super(context);
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		//该类型已经废弃，API级别>= 11时会自动设置
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		this.setFocusable(true);
		if(isDebug == 1){
			Log.v(TAG, "WelsaTroPlayer 初始化 自定义播放器 ");
		}
	}

	/**
	 * SurfaceView 绘图
	 * */
	public void doDraw(Bitmap myBitmap){
		Log.e("WelsaTroPlayer", "bitmap:"+myBitmap+"-----------mSurfaceHolder:"+mSurfaceHolder);
		if(myBitmap == null)return;
		if(mSurfaceHolder == null) return;
		// While paused nothing is drawn, so the canvas is not locked.
		if(is_pause != 0) return;
		Log.e("WelsaTroPlayer", "doDraw __mCanvas00000000");
		Canvas canvas = mSurfaceHolder.lockCanvas(src);
		if(canvas == null) return;
		Log.e("WelsaTroPlayer", "doDraw __mCanvas111111");
		if (is_pause == 0) {
			Log.e("WelsaTroPlayer", "doDraw __mCanvas222222");
			// Mode 2 turns the bitmap a quarter turn clockwise: with the translate, a point (x, y)
			// ends at (mPWidth - y, x), so the bitmap's width runs down the screen and its height
			// runs across mPWidth. Modes 0 and 1 both use the non-rotated factors.
			if(is_scale==2){
				canvas.rotate(90, 0, mPWidth);
				canvas.translate(-mPWidth, 0);
				canvas.scale(mFULLScaleW, mFULLScaleH);
			}else{
				canvas.scale(mNFULLScaleW, mNFULLScaleH);
			}
			// Clearing to black first hides the previous frame wherever the scaled bitmap does not
			// reach.
			canvas.drawColor(Color.BLACK);
			canvas.drawBitmap(myBitmap, 0, 0, null);
			mSurfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if(isDebug == 1){
			Log.v(TAG, "surfaceChanged" + " format = "+ format + "width = " + width + "height = " + height);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(isDebug == 1){
			Log.v(TAG, "surfaceCreated" + "width = " + this.getWidth() + "height = " + this.getHeight());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Pausing here makes doDraw return before it locks a canvas on a surface that is gone;
		// drawing resumes only after setIsPause(0).
		if(isDebug == 1){
			Log.v(TAG, "surfaceDestroyed" + "width = " + this.getWidth() + "height = " + this.getHeight());
		}
		//停止对surfaceview的绘制
		is_pause = 1;
	}

	/**
	 *设置surface缓冲区大小
	 */
	public void setFixedSize(int width, int height){
		if(mSurfaceHolder!= null){
			mSurfaceHolder.setFixedSize(width, height);
			if(isDebug == 1){
				Log.v(TAG, "mSurfaceHolder.setFixedSize(width=" + width + ", height" + height +")");
			}
		}
	}

	/**
	 * 设置surface pixel格式。可用格式在PixelFormat类中定义
	 */
	public void setFormat(int format){
		if(mSurfaceHolder != null){
			mSurfaceHolder.setFormat(format);
			if(isDebug == 1){
				Log.v(TAG, "mSurfaceHolder.setFormat(format=" + format + ")");
			}
		}
	}

	/**
	 * 设置surface 类型。
	 * @param type 可以使用以下类型中的某一种：
	 * SURFACE_TYPE_GPU  ：由GPU操作
	 * SURFACE_TYPE_HARDWARE ：硬件支持
	 * SURFACE_TYPE_NORMAL :标准surface
	 * SURFACE_TYPE_PUSH_BUFFERS ：从没有缓冲区或者由其他组件构造的缓冲区
	 */
	public void setType(int type){
		if(mSurfaceHolder != null){
			mSurfaceHolder.setType(type);
			if(isDebug == 1){
				Log.v(TAG, "mSurfaceHolder.setType(type=" + type + ")");
			}
		}
	}

	@Override
	public void setKeepScreenOn(boolean screenOn){
		if(mSurfaceHolder!= null){
			mSurfaceHolder.setKeepScreenOn(screenOn);
			if(isDebug == 1){
				Log.v(TAG, "mSurfaceHolder.setKeepScreenOn(screenOn=" + screenOn + ")");
			}
		}
	}

	/**
	 * Afterwards no surface callbacks arrive, and doDraw and the setters return without effect
	 * because the holder is null.
	 */
	public void ondes(){
		if(mSurfaceHolder!= null){
			mSurfaceHolder.removeCallback(this);
			mSurfaceHolder = null;
		}
	}

	/**
	 * pw and phe are the source width and height; is_scale becomes 1 when either normal target
	 * size is positive, which replaces an earlier setIsFull choice.
	 */
	public void set_player_px(int pw,int phe,int nfull_w,int nfull_h,int full_w,int full_h){
		src = new Rect(0, 0, nfull_w, nfull_h);
		if(nfull_w > 0 || nfull_h > 0){
			is_scale = 1;
		}

		if(nfull_w > 0 || nfull_h > 0){
			mNFULLScaleW = get_show_scale(pw,nfull_w);
			mNFULLScaleH = get_show_scale(phe,nfull_h);
			Log.v("非全屏 比例", "mNFULLScaleW:"+mNFULLScaleW+";mNFULLScaleH:"+mNFULLScaleH);
		}
		if(full_w > 0 || full_h > 0){
			mPWidth = full_w;
			// The rotated mode swaps axes, so the source width is scaled to the full height and
			// the source height to the full width: 640x480 into 1080x1920 gives 3.0 and 2.25.
			mFULLScaleW = get_show_scale(pw,full_h);
			mFULLScaleH = get_show_scale(phe,full_w);

			Log.v("非全屏 比例", "mFULLScaleW:"+mFULLScaleW+";mFULLScaleH:"+mFULLScaleH);
		}
	}

	/**
	 * Stores the target sizes and the dirty region; it computes no factors. set_player_px(w, h)
	 * computes them once the source resolution is known, so this call must come first.
	 */
	public void set_player_px(int nfull_w,int nfull_h,int full_w,int full_h){
		nfullwidth = nfull_w;
		nfullheight = nfull_h;
		fullwidth = full_w;
		fullheight = full_h;
		src = new Rect(0, 0, nfull_w, nfull_h);
		if(nfull_w > 0 || nfull_h > 0){
			is_scale = 1;
		}
	}

	/**
	 * Takes the source resolution and turns the stored target sizes into factors; a target pair
	 * that is zero in both dimensions leaves its factors unchanged.
	 */
	public void set_player_px(int w,int h){
		Log.v("视频源分辨率", w+"x"+h);
		if(nfullwidth > 0 || nfullheight > 0){
			mNFULLScaleW = get_show_scale(w,nfullwidth);
			mNFULLScaleH = get_show_scale(h,nfullheight);
			Log.v("非全屏 比例", "mNFULLScaleW:"+mNFULLScaleW+";mNFULLScaleH:"+mNFULLScaleH);
		}
		if(fullwidth > 0 || fullheight > 0){
			mPWidth = fullwidth;//预览区域的宽
			mFULLScaleW = get_show_scale(w,fullheight);
			mFULLScaleH = get_show_scale(h,fullwidth);
			Log.v("非全屏 比例", "mFULLScaleW:"+mFULLScaleW+";mFULLScaleH:"+mFULLScaleH);
		}
	}

	/**
	 * 视频进行缩放
	 * */
	private float get_show_scale(int iscr, int des) { 

		// Example: 720 over 640 is 1.125, which rounds half up to 1.13. A zero source size gives
		// an infinite quotient, and the BigDecimal constructor throws NumberFormatException for
		// it.
		float quotient = (float)des/(float)iscr;
		return new BigDecimal(quotient).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}


	/**
	 * 设置是否暂停
	 * 
	 * */
	public void setIsPause(int ispause){
		this.is_pause = ispause;
	}

	/**
	 * 查看是否暂停
	 * 
	 * */
	public int IsPause(){
		return this.is_pause;
	}



	/**
	 * 是否进入全屏查看模式
	 * isfull:0：非全屏模式；1：全屏查看（无transform变比放大）；2：全屏查看有scale变比放大查看
	 * */
	public void setIsFull(int isfull){
		// Values outside 0 to 2 are ignored and the current mode stays.
		if(isfull >= 0 && isfull <= 2){
			this.is_scale = isfull;
		}
	}
}
