/*
 * Wraps a native stream player library: callers set a source address, an RTP-over-TCP flag and a
 * surface, then call prepare, start, stop and release, each of which forwards to a native method.
 * createBitmap sizes a frame bitmap, mBitmap, and drawVideoFrame copies it into mBitmap_Temp. The
 * copy is drawn on the next drawVideoFrame call through the WelsaTroPlayer, and saveBitmapToSD can
 * save it as a JPEG. A second group of methods forwards file decoding and recording to their own
 * native calls. release clears the Java-side state before the native release.
 */
package com.galsavan.mliveplayer.media;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.SurfaceHolder;

import com.welsatro.traffic.ui.TrafficPlayer;
import com.welsatro.traffic.view.WelsaTroPlayer;
import com.welsatro.util.SystemInfoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LivePlayer {
	
	/**
	 * Set to true by release; while true, drawVideoFrame skips drawing the held copy.
	 */
	public boolean isPause=false;

	/**调用JNI库**/
	static{
		System.loadLibrary("livePlayer");
        native_init();
	}
	
	private static final String TAG = "mlive";
	private int rtp_over_tcp;
	private String rtspAddress;
	private SurfaceHolder mVideoHolder;
	/**
	 * Frame-sized bitmap allocated by createBitmap; drawVideoFrame copies it into mBitmap_Temp on
	 * each call.
	 */
	private Bitmap mBitmap; 
	private TrafficPlayer traffic_player;
	private WelsaTroPlayer junzeplayer;
	/**
	 * Also the frame that the next drawVideoFrame call draws.
	 */
	private Bitmap mBitmap_Temp; //收藏时使用
	
	public LivePlayer() {
		Log.d(TAG, "creating LivePlayer");
		native_setup();
	}
	
	/**
	 * Same native setup as the no-argument constructor, but also keeps the two view objects that
	 * receive the frame size, the drawn frames and the zero-size message.
	 */
	public LivePlayer(TrafficPlayer traffic_player,WelsaTroPlayer junzeplayer) {
		Log.d(TAG, "creating LivePlayer");
		native_setup();
		this.traffic_player = traffic_player;
		this.junzeplayer = junzeplayer;
	}
	
	public void setSurfaceHolder(SurfaceHolder holder) {
		mVideoHolder = holder;
	}
	
	public void setRtpOverTcp(int ovt) {
		rtp_over_tcp = ovt;
	}
	public void setSource(String address) {
		rtspAddress = address;
	}
	
	
	
	/**
	 * Prepare to play the video. 
	 */
	public void prepare() { //通过调用JNI库进行的操作
		// The address and flag reach native code only here, so setSource and setRtpOverTcp must be
		// called before prepare; unset values pass as null and 0.
		_setSource(rtspAddress, rtp_over_tcp);
		_prepare();
	}
	/**
	 * Start to play the video after prepared. 
	 * @return the result of the native start call
	 */
	public int start() {
		return _start();
	}
	/**
	 * Stop playing the prepared or playing video. 
	 */
	public void stop() { //通过调用JNI库进行的操作
		_stop();
	}
	/**
	 * Release the player. 
	 */ 
	public void release() { //通过调用JNI库进行的操作
		// isPause is set and the view is told to pause before the bitmaps are recycled and the
		// view is torn down; each bitmap is recycled only if not already recycled, and the native
		// release runs last, after the Java references are cleared.
		isPause=true;
		if(junzeplayer!=null){
			junzeplayer.setIsPause(1);
		}
		if(mBitmap!=null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		if(mBitmap_Temp!=null && !mBitmap_Temp.isRecycled()) {
			mBitmap_Temp.recycle();
			mBitmap_Temp = null;
		}
		if(junzeplayer!=null){
			junzeplayer.ondes();
			junzeplayer=null;
		}
		
		
		rtspAddress=null;
		mVideoHolder=null;
		traffic_player=null;
		_release();
	}
	/**
	 * Create a bitmap when it already known the video size. 
	 * @param width			video width
	 * @param height		video height
	 */
	private void createBitmap(int width, int height) {
		Log.d(TAG, "create bitmap in Java: " + width + "x" + height);
		// A zero dimension allocates nothing and instead sends message 4 to the traffic player's
		// handler, so mBitmap keeps its earlier value.
		if(width==0 || height==0) {
			if(traffic_player!=null) {
				traffic_player.VideoWatchingTrafficPlayerHandler.sendEmptyMessage(4);
			}
		} else {
			// RGB_565 uses 2 bytes per pixel, so a 640x480 frame takes 614,400 bytes.
			mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		}
	}
	/**
	 * 将收藏截图保存到sd卡中
	 */
	public void saveBitmapToSD(String imagepath,String collectpath){
		// Saves the most recent frame copy, not mBitmap; with no copy held, only a log line is
		// written.
		if(mBitmap_Temp != null){
			boolean mountable=SystemInfoUtil.isSDExist();
			if(mountable){
				//查询folderPath文件夹是否存在，若不存在，则创建
				File fileTemp = new File(collectpath);
				boolean isDir = fileTemp.isDirectory();
				if(!isDir){
					// A missing folder is created through mkTreeDir; if that fails, nothing is
					// written.
					isDir = SystemInfoUtil.mkTreeDir(collectpath);
				}
				if(isDir){
					Log.v("播放器", "更新收藏图片"+collectpath+"/"+imagepath);
					File imagefile = new File(collectpath+"/"+imagepath);
					FileOutputStream out = null;
					try {      
		    	        out = new FileOutputStream(imagefile);      
		    	        // JPEG at quality 100; the stream is closed here on success and in the
		    	        // catch block on failure, and any exception is only printed.
		    	        mBitmap_Temp.compress(Bitmap.CompressFormat.JPEG, 100, out);      
		    	        out.flush();      
		    	        out.close();      
		    	    }catch (Exception e){
		    	        e.printStackTrace();
		    	        if (out != null) {
		    	            try { out.close(); } catch (IOException e1) { e1.printStackTrace(); }
		    	        }
		    	    }
				}
	
			}
		}else{
			Log.v("退出播放器----是否被收藏--->", "-----地址---->");
		}
	}
	
	/**
	 * Draw the previous frame and keep a copy of the current decoded frame. 
	 */
	private void drawVideoFrame() {
		// Raises the traffic player's gate when a frame is drawn, if it is not already raised.
		if(traffic_player!=null && traffic_player.tcpMsgShowGate==false) {
			traffic_player.tcpMsgShowGate=true;
		}
		if(mBitmap!=null){
			if(junzeplayer!=null){
				junzeplayer.set_player_px(_getWidth(), _getHeight());
			}
			
			// Draws the copy from the previous call, so the shown frame lags by one call: the
			// first call draws nothing and only makes the copy, and the second draws the first
			// frame's copy.
			if(mBitmap_Temp!=null && junzeplayer!=null&&!isPause){
				junzeplayer.doDraw(mBitmap_Temp);
			}
			// A new copy replaces the old reference on every call, so the next draw and
			// saveBitmapToSD see this frame.
			mBitmap_Temp=Bitmap.createBitmap(mBitmap);
		}
	}
	
	public void setDecoderFormat(int in_width, int in_height, int out_width, int out_height, int pix_fmt_type) {
		_setDecoderFormat(in_width, in_height, out_width, out_height, pix_fmt_type);
	}
	
	public void prepareFile() {
		_prepareFile();
	}
	
	public int decodeFileVideoFrame(byte[] in_buf, int in_size, byte[] out_buf) {
		return _decodeFileVideoFrame(in_buf, in_size, out_buf);
	}

	public int decodeFileAudioFrame(byte[] in_buf, int in_size, byte[] out_buf) {
		return _decodeFileAudioFrame(in_buf, in_size, out_buf);
	}
	
	public void stopFile() {
		_stopFile();
	}
	
	public void releaseFile() {
		_releaseFile();
	}
	public void startRecord(String file_path) {
		// Passes a fixed value of 1 as the native aac_or_pcm argument.
		_startRecord(file_path, 1);
	}
	public void endRecord() {
		_endRecord();
	}
	public void stopHearts() {
		_stopHearts();
	}

	public int returnTrafficStatistic() {
		return _returnTrafficStatistic();	
	}
	/**
	 * return the rtsp interactive state. 
	 */
	public int rtspInteractiveState() {
		return _rtspInteractiveState();
	}
	
	private void writeAudioFrame(byte[] buf, int buf_len) {
		
	}
	
	private void createAudioTrack(int sampleRate, int nb_channels, int sampleFmt) {
	}
	
	private void createAudioTrack2(int sampleRate, int nb_channels, int sampleFmt) {
	}

	
	/*jni 辅助性方法准备*/
	
	private native void _setSource(String address, int rtp_over_tcp);
	private native void _setSourceFile(int in_width, int in_height, int out_width, int out_height);
	private native void _setDecoderFormat(int in_width, int in_height, int out_width, int out_height, int pix_fmt_type);
	private native void _prepare();
	private native void _prepareFile();
	private native int _start();
	private native void _stop();
	private native void _stopFile();
	private native void _release();
	private native void _releaseFile();
	private native int _getWidth();
	private native int _getHeight();
	private native void _decodesps( byte[] buf, int size);
	private native int _decodeFileVideoFrame(byte[] in_buf, int in_size, byte[] out_buf);
	private native int _decodeFileAudioFrame(byte[] in_buf, int in_size, byte[] out_buf);
	private native void _startRecord(String file_path, int aac_or_pcm);
	private native void _endRecord();
	private native void _stopHearts();
	
	private native int _rtspInteractiveState();
	private native int _returnTrafficStatistic();
	
	/*初始化方法 */
	private static final native void native_init();
	private native void native_setup();
}
