/*
 * Plays the live video of one monitoring point and manages everything around it: the buffering
 * overlay, advertisement images, error reporting, collecting the point and the gold box prize.
 * onCreate picks an advertisement for the current hour, may limit playback on non-Wi-Fi
 * connections, and requests the RTSP address, either through a RequestTask or through a broadcast
 * to a service. The reply arrives as message 50007 on VideoWatchingTrafficPlayerHandler, where
 * checkRtsp rewrites the address and startPlayer opens it. Two daemon timers then post to the same
 * handler: message 1 every 200 ms polls the player's state, and message ad_show every second
 * rotates the overlay image. Errors, restarts, shutdown and gold box replies all pass through that
 * handler as message codes, so the UI work stays on the main thread.
 */
package com.welsatro.traffic.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.adapter.VideosGallaryAdapter;
import com.welsatro.http.HttpReceiver;
import com.welsatro.http.HttpUrlUtil;
import com.welsatro.traffic.bean.AdidentifyBean;
import com.welsatro.traffic.bean.AdidentifyInfoBean;
import com.welsatro.traffic.bean.AdidentifyPictureBean;
import com.welsatro.traffic.bean.LoginResultBean;
import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.bean.SystemSettingInfoBean;
import com.welsatro.traffic.sqlite.CollectMonitoryPointDB;
import com.welsatro.traffic.view.AutoScrollTextView;
import com.welsatro.traffic.view.WelsaTroPlayer;
import com.welsatro.util.LanUtil;
import com.welsatro.util.SystemInfoUtil;
import com.welsatro.util.SystemSettingUtil;
import com.galsavan.mliveplayer.media.LivePlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：监控点视屏播放
 */
public class TrafficPlayer extends Activity {
	private final String TAG = "TrafficPlayer";
	private LivePlayer player;
	private ImageView playeralert_imageview = null;
	public TextView playeralert_textview = null;
	/**
	 * Built-in overlay images shown while buffering, used only when no Addtype 1 advertisement
	 * bitmap could be loaded.
	 */
	private int[] playeralert_images = { R.drawable.ad1, R.drawable.ad2,
			R.drawable.ad3, R.drawable.ad4, R.drawable.ad5 };
	/**
	 * Only ever increases, by one each second from the alert timer thread; the ad_show case takes
	 * it modulo the list size, so it never indexes out of range.
	 */
	private int playeralert_index = 0;
	private ImageView player_advertisement_imageview = null;
	private RelativeLayout playercontext_layout = null;
	private ImageButton collect_point = null;
	private RelativeLayout player_top_layout = null;
	private RelativeLayout player_menu_layout = null;
	public TextView point_textview = null;
	private String pu_name = "";// 监控点名称
	private String pu_quxian = "";// 监控点地址
	private String rtsp = null;
	/**
	 * When true, the 200 ms poll treats the stream as playing: it stops both timers, hides the
	 * buffering overlay and reveals the full-screen button. stopPlayCurrent resets it to false so
	 * the next camera shows the overlay again.
	 */
	public boolean tcpMsgShowGate = false;// 接受的tcp/htp信息显示门
	private boolean isFullScreen = false;
	private RelativeLayout.LayoutParams playercontent_noall_layoutparams = null;
	private RelativeLayout.LayoutParams playercontent_all_layoutparams = null;
	/**
	 * Message 2 reports an error only when this holds 2; it starts at 1.
	 */
	public int errorInfo = 1;// 代表错误消息的类型
	public String errorInfoStr = "";// 代表错误消息的内容
	/**
	 * The error code uploaded with the error report; -1 means no error yet, and
	 * UpErrorInfoStart_Msg only toasts and uploads when it is above 1.
	 */
	private int errorInfoType = -1;// 代表错误类型
	private AlertDialog.Builder builder = null;
	private Intent intent;
	/**
	 * These constants are used in two separate ways: as Message.what values for the handler and as
	 * dialog ids for showDialog. For example, ad_show (3) means "rotate the overlay image" to the
	 * handler but "open the advertisement link dialog" to onCreateDialog.
	 */
	private final int show_rtsp_error = 1;
	private final int show_quit = 2;
	private final int ad_show = 3;// 控制广告
	private final int notice_show = 11;// 网络提示
	private final int GOLDBOX_GET_HINT_DIALOG = 0x04;// 控制展示百宝箱信息对话框
	private final int GOLDBOX_GET_RESULT_DIALOG = 0x05;
	private final int NO_REGISTER_DIALOG = 0x06;
	private MonitoryPointBean point = null;
	private WelsaTroPlayer junzeplayer;
	/**
	 * True once the point is in the local collection, which means its collectmonitorypointId is 0
	 * or more; the stop methods then save a snapshot through the player.
	 */
	private boolean iscollect = false;;
	private Timer timer = null;
	TimerTask timerTask = null;
	private Timer timer_alert = null;
	TimerTask timertask_alert = null;
	private SystemSettingInfoBean system_setting_info = null;
	private SystemSettingUtil system_setting_util = null;
	private HttpUrlUtil httpUrlUtil;
	private int width_px = 0;// 屏幕的像素值宽
	private int height_px = 0;// 屏幕的像素值高
	private int nfullwidth = 0; // 半屏的显示大小---宽
	private int nfullheight = 0;// 半屏的显示大小---高
	private int fullwidth = 0;
	private int fullheight = 0;
	public MyApplication application = null;
	private AdidentifyBean ad_bean = null;
	/**
	 * Holds the decoded Addtype 1 advertisement images for the buffering overlay; bitmap_count
	 * caches its size and stays 0 when none were decoded.
	 */
	private List<Bitmap> bitmap_list = null;
	public boolean isInQueryGoldBoxState = true; // 控制是否还要继续显示百宝箱查询的任务
	private int bitmap_count = 0;
	public HttpUrlUtil traffic_http = null;
	/**
	 * Message codes for the handler's own flow, kept away from the 1 to 7 timer and stop codes and
	 * from the 5xxxx request codes.
	 */
	private final int UpErrorInfoStart_Msg = 1000;
	private final int UpErrorInfoEnd_Msg = 1001;
	private final int GET_GOLDBOX_MSG = 1002;
	private final int GET_RTSP = 1003;
	int goldBoxLevel = 0; // 百宝箱等级
	/**
	 * Counts automatic restarts after error type 7 or 8: a value of 0 allows one restart, and a
	 * second failure resets it and reports. onStop also resets it.
	 */
	int count = 0; // 播放器播放时遇到异常，反复重启提示(重启一次,第二次直接取消)
	int count2 = 0;
	private boolean isCancelGetGoldBox = false; // 用户登录时提示领取百宝箱(去注册/取消)
	/**
	 * All playback state changes happen here on the main thread. Timer threads,
	 * RequestTask.onPostExecute and the stop routines only post message codes to this handler.
	 */
	public final Handler VideoWatchingTrafficPlayerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs every 200 ms while the poll timer is alive. A positive rtspInteractiveState is
			// a failure code; 0 or less means the stream is either still buffering or already
			// playing.
			case 1:
				Log.i("123", "timer");
				if (player != null) {
					int state = player.rtspInteractiveState();
					Log.i("123", "state:" + state);
					if (state > 0) {
						playeralert_imageview.setVisibility(View.GONE);
						playeralert_textview.setVisibility(View.GONE);
						// Both timers are cancelled first, so a failure is handled only once and
						// is not reported again on the next 200 ms tick.
						if (timer_alert != null) {
							timer_alert.cancel();
							timer_alert = null;
						}
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						switch (state) {
						case 1:
							errorInfoStr = "错误信息：视频维护中，请稍后再试！";
							errorInfoType = 5;
							break;
						case 2:
							errorInfoStr = "错误信息：视频维护中，请稍后再试！";
							errorInfoType = 5;
							break;
							
						case 3:
							errorInfoStr = "错误信息：编码错误6!";
							errorInfoType = 6;
							break;
						case 4:
							errorInfoStr = "错误信息：编码错误7!";
							errorInfoType = 7;
							break;
						case 5:
							errorInfoStr = "无视频链接，暂时无法播放，请稍后重试!";
							errorInfoType = 8;
							break;
						case 6:
							errorInfoStr = "错误信息：视频维护中，请稍后再试！";
							errorInfoType = 4;
							break;
						// A state code not listed here leaves errorInfoStr and errorInfoType as
						// they were, so whatever they held before decides whether anything is
						// reported.
						default:

							break;
						}
						if (errorInfoType > 0 && errorInfoStr != null
								&& errorInfoStr.length() > 0) {
							Log.v(TAG, "errorInfoType--->" + errorInfoType
									+ ";errorInfoStr--->" + errorInfoStr);
						}
						/*是否重新连接过一次*/
						if(count == 0 && 
								(errorInfoType == 8 || errorInfoType == 7)){
							// The first type 7 or 8 failure restarts playback instead of reporting
							// it. continumPlayStopvideo releases the player and posts message 7,
							// which starts the timers again and calls checkRtsp. The break leaves
							// the outer switch, so nothing is reported for this attempt.
							Log.i("123", "重新启动播放器------错误："+errorInfoType);
							count++;
							resultCode = 10;
							show_message("正在重新启动播放器，请稍后！");
							continumPlayStopvideo();
							break;
						}else if(count == 1){
							// The failure after a restart clears the counter, so the next camera
							// or visit gets its own single retry, and then falls through to the
							// report.
							count = 0;
							Log.i("123", "第二次------错误："+errorInfoType);
						}
						if (errorInfoType > 0 && errorInfoStr != null
								&& errorInfoStr.length() > 0) {
							VideoWatchingTrafficPlayerHandler
									.sendEmptyMessage(UpErrorInfoStart_Msg);
						}
						break;
					} else {
						// Playing: clear the overlay and stop polling. Buffering: keep the overlay
						// and its message visible until the state changes.
						if (tcpMsgShowGate) {
							if (timer_alert != null) {
								timer_alert.cancel();
								timer_alert = null;
							}
							if (timer != null) {
								timer.cancel();
								timer = null;
							}
							playeralert_imageview.setVisibility(View.GONE);
							playeralert_textview.setText(null);
							playeralert_textview.setVisibility(View.GONE);
							// The full-screen button stays hidden from _init_contentview until the
							// first frame is confirmed, so full screen cannot be entered over a
							// blank surface.
							if (player_fullscreen_btn.getVisibility() == View.GONE) {
								player_fullscreen_btn
										.setVisibility(View.VISIBLE);
							}
						} else {
							playeralert_imageview.setVisibility(View.VISIBLE);
							playeralert_textview.setVisibility(View.VISIBLE);
							playeralert_textview.setText("视频正在缓冲中,请稍候...");
						}
					}
				}
				break;
			
			case 2:
				if (errorInfo == 2) {
					VideoWatchingTrafficPlayerHandler
							.sendEmptyMessage(UpErrorInfoStart_Msg);
				}
				break;
			
			case ad_show:// 缓冲时轮换提示图片：优先显示下载的广告闪图
				// For example, with 3 downloaded bitmaps, playeralert_index values 0, 1, 2, 3 show
				// bitmaps 0, 1, 2, 0; without any, the index cycles through the 5 built-in
				// drawables.
				if (bitmap_count > 0) {
					playeralert_imageview.setImageBitmap(bitmap_list
							.get(playeralert_index % bitmap_count));
				} else {
					playeralert_imageview
							.setImageResource(playeralert_images[playeralert_index
									% playeralert_images.length]);
				}
				break;
			case 4:
				// Reports a generic maintenance error with type 5, the same as
				// rtspInteractiveState 1 or 2.
				errorInfoStr = "错误信息：视频维护中，请稍后再试！";
				errorInfoType = 5;
				if (errorInfoType > 0 && errorInfoStr != null
						&& errorInfoStr.length() > 0) {
					VideoWatchingTrafficPlayerHandler
							.sendEmptyMessage(UpErrorInfoStart_Msg);
				}
				break;
			case 5:
				Log.i("123", "正在 关闭 视频播放器 请稍候");
				// The stop sequence sleeps for 800 ms in total, so it runs on a plain thread
				// behind a progress dialog. stopPlayer then posts message 6 to finish on the main
				// thread.
				show_prossdialog("正在关闭视频播放器,请稍候...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						stopPlayer();
					}
				}).start();
				break;
			case 6:
				Log.i("123", "关闭界面");
				// Last step of stopPlayer: close the progress dialog and finish the activity.
				cancle_prossdialog();
				finish();
				break;
			case 7:// continumPlayStopvideo()之后重新播放
				// Posted 300 ms after continumPlayStopvideo. The timers are rebuilt because that
				// method cancelled and cleared them, and checkRtsp makes a fresh LivePlayer, since
				// player was set to null.
				_init_timers();
				cancle_prossdialog();
				checkRtsp( 2);
				break;
			case UpErrorInfoStart_Msg:
				// After an optional toast and error upload, the show_rtsp_error dialog always
				// opens. Its only button stops the player and closes the activity, so every
				// reported error ends this screen.
				if (errorInfoType > 1) {
					if (errorInfoStr != null) {
						show_message(errorInfoStr);
					}
					// The upload is only sent for a logged-in user with a current point. It goes
					// through the service broadcast as request 50005, tagged with the phone, point
					// name and id, city id and errorInfoType.
					if (login_result != null
							&& application.cur_point != null) {
						traffic_http
								.setVideoErrorUpParams(
										application.phoneNumber,
										application.cur_point.name,
										application.cur_select_city.cityid,
										application.cur_point.id,
										errorInfoType);
						sendMsg(50005);
					}
				}
				showDialog(show_rtsp_error);
				break;
			case 50007: {
				cancle_prossdialog();
				Log.i("123", "rtsp请求返回***********************");
				// The RTSP reply is read from application.videoRtsp, which getVideoRtsp and the
				// gallery click clear before asking. A null or empty value therefore means this
				// request failed, not that an old address was left over.
				if (application.videoRtsp != null
						&& application.videoRtsp.length() > 0) {
					rtsp = application.videoRtsp;
					// After a camera is picked in the gallery, stopPlayCurrent has stopped the timers.
					if (timer == null) {
						// _init_timers schedules the same TimerTask objects again, and
						// java.util.Timer rejects a task that is already scheduled. So it is only
						// called when the timers have been torn down.
						_init_timers();
					}
					checkRtsp(1);
				} else {
					// A missing address is reported as type 4, which leads to the closing error
					// dialog.
					errorInfoStr = "监控点视频链接暂时无法获取!";
					errorInfoType = 4;
					VideoWatchingTrafficPlayerHandler
							.sendEmptyMessage(UpErrorInfoStart_Msg);
				}
				break;
			}
			case 50006:// 播放已上报：查询该监控点的百宝箱
				// Reached when the RequestTask that reports the play action (started in
				// startPlayer) finishes. Query mode 1 asks whether this point carries a gold box,
				// and the answer comes back as 50018.
				traffic_http.setGoldBoxParams(application.phone_sim_number, 1,
						String.valueOf(point.id));
				sendMsg(50018);
				break;
			case 50018:
				// Once the user has declined the register prompt (isCancelGetGoldBox), the query
				// result is ignored. Code 1 shows the gold box icon.
				if (!isCancelGetGoldBox) {
					if (application.goldBox != null) {
						if (application.goldBox.code == 1) {
							player_goldbox_iv.setVisibility(View.VISIBLE);
							goldBoxAcceptPrizeDrawable = null;
							if (application.personifo != null) {
								goldBoxLevel = application.goldBox.level;
								// Levels 1 to 3 pick the matching prize image from the personal
								// info; any other level, or missing personal info, leaves the
								// drawable null, so the claim dialog keeps its layout background.
								switch (goldBoxLevel) {
								case 1:
									goldBoxAcceptPrizeDrawable = application.personifo.level1Drawable;
									break;
								case 2:
									goldBoxAcceptPrizeDrawable = application.personifo.level2Drawable;
									break;
								case 3:
									goldBoxAcceptPrizeDrawable = application.personifo.level3Drawable;
									break;
								}
							}
						}
					} else {
						Log.e("", "-------查询百宝箱失败----------");
					}
				}
				break;
			case 50019:// 用户领取百宝箱提示
				if (application.goldBox != null) {
					// Reply to a claim (mode 2): the icon is hidden so the prize cannot be claimed
					// twice. The server message is stored in errorInfoStr because the result
					// dialog reads it when it is built.
					player_goldbox_iv.setVisibility(View.GONE);
					errorInfoStr = application.goldBox.msg;
					showDialog(GOLDBOX_GET_RESULT_DIALOG);
				} else {
					show_message("请求失败");
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Null when nobody is logged in; action reports, error uploads and gold box claims are all
	 * skipped in that case.
	 */
	private LoginResultBean login_result = null;
	private Button player_back_btn;
	private Button player_fullscreen_btn;
	Gallery player_videos_gallery;
	VideosGallaryAdapter gallaryAdapter;
	private AutoScrollTextView player_menu_text_notice;
	/**
	 * A field that only the dialogs and the retry path set to 10; checkRtsp keeps its own local
	 * variable of the same name.
	 */
	private int resultCode;
	private String ad_show_url = null;
	/**
	 * Taken from the launching intent; 2 switches on the route gallery, so the user can move
	 * between the points of a route without leaving the screen.
	 */
	private int videotype = 0;
	/**
	 * Registered in onStart and unregistered in onStop, for the action this activity names in
	 * sendMsg, so replies from the service are only received while the activity is visible.
	 */
	private HttpReceiver m_receiver;
	private IntentFilter m_filter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.traffic_player);
		//获得传递的数据
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			videotype = bundle.getInt("videotype");
		}

		application = (MyApplication) this.getApplication();
		httpUrlUtil = application.getHttpUrlUtil();
		login_result = application.loginresult;
		system_setting_util = new SystemSettingUtil();
		system_setting_info = system_setting_util.getProperties(this);
		traffic_http = application.getHttpUrlUtil();
		
		// The filter gets only PLAYER_ACTION, the action sendMsg names as the one to answer on.
		m_receiver = new HttpReceiver();
		m_filter = new IntentFilter();
		m_filter.addAction(application.PLAYER_ACTION);
		
		// 得到屏幕的分辨率
		DisplayMetrics dm = new DisplayMetrics();
		// The raw pixel size is snapped to known resolutions next, so that startPlayer's table of
		// fixed sizes can match it.
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width_px = dm.widthPixels;// 屏幕的像素值宽
		height_px = dm.heightPixels;// 屏幕的像素值高
		// 为调节1920-1080的适配
		if (width_px >= 1000 && width_px <= 1150) {
			// Near matches are rounded to the nominal size: a 1080 by 1794 screen becomes 1080 by
			// 1920 and gets the 1080 by 1920 row in startPlayer instead of the 480 by 854
			// fallback.
			width_px = 1080;
		}
		if (height_px >= 1700 && height_px <= 2050) {
			height_px = 1920;
		}
		// 为调节2560-1440的适配-开始
		if (width_px >= 1350 && width_px <= 1550) {
			width_px = 1440;
		}
		if (height_px >= 2400 && height_px <= 2650) {
			height_px = 2560;
		}
		// 为调节2560-1440的适配--end
		// 广告
		AdidentifyInfoBean ad_list_bean = application.adidentifyinfo;
		Log.i("123", ad_list_bean+"");
		// Builds a two-character hour to match against each advertisement's time list: 7 becomes
		// "07", 15 stays "15", and midnight (0) becomes "24".
		Calendar calendar = Calendar.getInstance();
		int mHour = calendar.get(Calendar.HOUR_OF_DAY); // 小时
		String cur_hour = "";
		if (mHour < 10) {
			if (mHour == 0) {
				cur_hour = "24";
			} else {
				cur_hour = "0" + mHour;
			}
		} else {
			cur_hour = "" + mHour;
		}
		// 遍历广告内容
		if (ad_list_bean != null
				&& ad_list_bean.adlist != null
				&& ad_list_bean.adlist.size() > 0) {
			Iterator<AdidentifyBean> iterator = ad_list_bean.adlist.iterator();
			AdidentifyBean ad_bean_temp;
			while (iterator.hasNext()) {
				ad_bean_temp = iterator.next();

				// This is a substring search, so the first advertisement whose AdPuTimeHour text
				// contains the hour wins; later ones are ignored.
				if (ad_bean_temp.AdPuTimeHour.indexOf(cur_hour) >= 0) {
					ad_bean = ad_bean_temp;
					ad_show_url = ad_bean.Adshowhttp;
					break;
				}
			}
		}
		// Only Addtype 1 pictures go into the buffering rotation; Addtype 2 is the banner handled
		// in _init_contentview.
		if (ad_bean != null && ad_bean.picadlist != null
				&& ad_bean.picadlist.size() > 0) {
			bitmap_list = new ArrayList<Bitmap>();
			for (AdidentifyPictureBean ad_pic : ad_bean.picadlist) {
				if (ad_pic != null && ad_pic.Adpicturedownadd.length() > 0
						&& ad_pic.Addtype == 1) {
					String filename = null;
					String filenametemp = ad_pic.Adpicturedownadd;
					// The file name keeps its leading slash: for ".../img/a.jpg" the substring is
					// "/a.jpg", which is appended directly to the advertisement folder on the SD
					// card. A path whose only slash is at index 0, or that has no slash, yields no
					// name and is skipped.
					int start = filenametemp.lastIndexOf("/");
					int end = filenametemp.length();

					if (start > 0 && end > 0 && end > start)
						filename = filenametemp.substring(start, end);
					if (SystemInfoUtil.isSDExist() && filename != null) {
						try {
							Bitmap bm = BitmapFactory.decodeFile(
									"/sdcard/江苏天翼看交通/Advertisement" + filename, null);
							if (bm != null) {
								bitmap_list.add(bm);
							}
						} catch (OutOfMemoryError e) {
							// Running out of memory on one image only drops that image;
							// bitmap_count counts the ones that decoded.
							e.printStackTrace();
						}
					}
				}
			}
			bitmap_count = bitmap_list.size();
		}
		// The point to play comes from the application object, where the previous screen stores
		// it.
		if (application.cur_point != null) {
			point = application.cur_point;
			pu_name = application.cur_point.name;
		}
		if (point != null && point.collectmonitorypointId >= 0) {
			iscollect = true;
		}

		// The layout parameters are kept in a field, while _init_contentview builds its own
		// identical set for adding the video view.
		layoutPrms = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutPrms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutPrms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// The timers post to the handler, which only runs after onCreate returns, so the views
		// that _init_contentview is about to look up exist by the first tick.
		_init_timers();
		_init_contentview();
		if(gallaryAdapter != null){
			gallaryAdapter.setSelectPoint(application.cur_point);
		}
		
		// 非wifi且为这些运营商号段时，按随机次数限制播放
		if (!isWifi(this) &&(
				application.phone_sim_number.startsWith("46000")||
				application.phone_sim_number.startsWith("46001")||
				application.phone_sim_number.startsWith("46002")||
				application.phone_sim_number.startsWith("46006")||
				application.phone_sim_number.startsWith("46007")||
				application.phone_sim_number.startsWith("46020"))) {
			// On a mobile connection with one of the listed operator code prefixes, playback is
			// rationed. For example, if playCount is set to 2, this visit plays; the next two
			// visits hide the overlay, stop the timers, decrease it to 1 and then 0, and show the
			// network notice; the visit after that plays again and draws a new count of 1 to 3.
			if (application.playCount == 0) {
				// 赋随机数1-3
				application.playCount = (int) Math.round(Math.random() * 2 + 1);
				getVideoRtsp();
			}else {
				// 隐藏提示文字 和频闪图片
				playeralert_imageview.setVisibility(View.GONE);
				playeralert_textview.setVisibility(View.GONE);
				if (timer_alert != null) {
					timer_alert.cancel();
					timer_alert = null;
				}
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				// 显示网络提示框
				application.playCount--;
				showDialog(notice_show);
			}
		} else {
			getVideoRtsp();
		}
		
		
	}
	
	/**
	 * Clears the old address first so the 50007 handler can tell success from failure. The HTTP
	 * call runs in a RequestTask whose completion posts 50007.
	 */
	public void getVideoRtsp(){
		application.videoRtsp = null;
		traffic_http.setVideoRtspParams(application.phoneNumber,
				application.cur_point.puid_chinaelno, HttpUrlUtil.wl_type);
		RequestTask task = new RequestTask(50007);
		task.execute(null, null, null);
		Log.i("123", "rtsp请求*****");
	}

	private int startPlayer() {
		// The player is reused after stopPlayCurrent, which stops it without releasing it; only
		// stopPlayer and continumPlayStopvideo clear it, forcing a new instance here.
		if (player == null) {
			player = new LivePlayer(this, junzeplayer);
		}
		Log.i("123", "startPlayer:"+player);
		// Picks the windowed size (nfull...) and the full-screen size for the snapped screen
		// resolution; for example, 720 by 1280 gives a 698 by 576 window and a 720 by 1250 full
		// screen.
		if (width_px == 480 && height_px == 854) {// 的分辨率是854x480
			nfullwidth = 465;
			nfullheight = 360;
			fullwidth = 480;
			fullheight = 824;
		} else if (width_px == 480 && height_px == 800) {
			nfullwidth = 465;
			nfullheight = 360;
			fullwidth = 480;
			fullheight = 770;
		} else if (width_px == 320 && height_px == 480) {
			nfullwidth = 320;
			nfullheight = 240;
			fullwidth = 320;
			fullheight = 450;
		} else if (width_px == 240 && height_px == 320) {// 分辨率是240x320
			nfullwidth = 230;
			nfullheight = 160;
			fullwidth = 240;
			fullheight = 290;
		} else if (width_px == 540 && height_px == 960) {
			nfullwidth = 465;
			nfullheight = 360;
			fullwidth = 540;
			fullheight = 930;
		} else if (width_px == 720 && height_px == 1280) {
			nfullwidth = 698;
			nfullheight = 576;
			fullwidth = 720;
			fullheight = 1250;
		} else if (width_px == 800 && height_px == 1280) {// 分辨率是800x1280
			nfullwidth = 698;
			nfullheight = 576;
			fullwidth = 800;
			fullheight = 1250;
		} else if (width_px == 1080 && height_px == 1920) {// 分辨率是1080*1920
			nfullwidth = 1046;
			nfullheight = 864;
			fullwidth = 1080;
			fullheight = 1916;
		} else if (width_px == 1440 && height_px == 2560) {// 2560*1440
			nfullwidth = 1400;
			nfullheight = 1500;
			fullwidth = 1440;
			fullheight = 2550;
		} else {// 其他分辨率按480x854处理
			// Any resolution not in the table is sized as if it were 480 by 854.
			nfullwidth = 465;
			nfullheight = 360;
			fullwidth = 480;
			fullheight = 824;
		}
		junzeplayer.set_player_px(nfullwidth, nfullheight, fullwidth,
				fullheight);
		// Surface, source and transport must be set before prepare, and prepare before start.
		player.setSurfaceHolder(junzeplayer.getHolder());
		Log.d(TAG, "inputFile is " + rtsp);
		player.setSource(rtsp);
		player.setRtpOverTcp(1);
		player.prepare();
		// The viewing action is reported only for normal (non route collect) viewing by a
		// logged-in user. The task's completion then chains into the gold box query through 50006.
		if (application.isRouteCollectVideo == 0) {
			if (login_result != null) {
				// 操作动作上报http请求
				if (traffic_http == null) {
					Log.e(TAG, "traffic_http== null");
				}
				if (point == null) {
					Log.e(TAG, "point == null");
				}
				if (login_result == null) {
					Log.e(TAG, "login_result == null");
				}
				traffic_http.setActionSendParams(traffic_http.loginId, 0,
						point.id + "", login_result.phoneknumber);
				RequestTask task = new RequestTask(50006);
				task.execute(null, null, null);
			}
		}
		// The start result goes back to checkRtsp, which treats -1 as a decoder library
		// initialisation failure.
		return player.start();
	}

	/**
	 * 停止当前视频播放
	 */
	public void stopPlayCurrent() {
		// Used when switching cameras in the gallery. The traffic counter is added to the
		// application total before the player stops; the player is stopped but kept, so
		// startPlayer reuses it, and both timers are cleared so the next 50007 reply starts them
		// again.
		Log.d(TAG, "stoping player");
		if (player != null) {
			double player_statistics = player
					.returnTrafficStatistic() / 1000.0;
			MyApplication.traffic_statistics_sum += player_statistics;
			Log.e("播放器流量统计",
					MyApplication.traffic_statistics_sum + "");
		}
		if (iscollect && player != null) {
			player.saveBitmapToSD(point.imagepath, system_setting_info._myvideo_save_path);
		}
		if (player != null) {
			player.stopHearts();
		}
		try {
			// One second passes between stopHearts and stop. This runs on the calling thread, so a
			// gallery click blocks the UI for that long.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (player != null) {
			player.stop();
		}
		// The next camera starts buffering anew: its 50007 reply schedules the timers again.
		tcpMsgShowGate = false;
		if (timer_alert != null) {
			timer_alert.cancel();
			timer_alert = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	/**
	 * 停止当前视频播放并关闭界面
	 */
	private void stopPlayer() {
		Log.d(TAG, "stoping player");
		Log.i("123", "stoping player");
		// Locks the activity so that two calls, one from message 5's thread and one from a dialog
		// on the main thread, run one after the other.
		synchronized (this) {
			if (player != null) {
				double player_statistics = player
						.returnTrafficStatistic() / 1000.0;
				MyApplication.traffic_statistics_sum += player_statistics;
				Log.e("播放器流量统计",
						MyApplication.traffic_statistics_sum + "");
			}
			if (iscollect && player != null) {
				player.saveBitmapToSD(point.imagepath,
						system_setting_info._myvideo_save_path);
			}
			if (player != null) {
				player.stopHearts();
			}
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (player != null) {
				player.stop();
			}
			// Unlike stopPlayCurrent, the player is released and cleared, and the shared RTSP
			// address and the route collect flag are reset, so the next screen starts from a clean
			// state.
			if (player != null) {
				player.release();
			}
			player = null;
			application.videoRtsp = null;
			application.isRouteCollectVideo = 0;
			if (timer_alert != null) {
				timer_alert.cancel();
				timer_alert = null;
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// finish must run on the main thread, so the last step is posted as message 6 instead
			// of being called from a possibly background thread.
			VideoWatchingTrafficPlayerHandler.sendEmptyMessage(6);
		}
	}
	
	/**
	 * 停止当前视频播放，稍后重新播放
	 */
	public void continumPlayStopvideo() {
		// Tears the player down completely and asks for a restart 300 ms later through message 7,
		// which calls checkRtsp again with the rtsp already held.
		Log.i("123", "continumPlayStopvideo");
		if (player != null) {
			player.stopHearts();
		}
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (player != null) {
			player.stop();
		}
		if (player != null) {
			player.release();
		}
		player = null;
		if (timer_alert != null) {
			timer_alert.cancel();
			timer_alert = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		VideoWatchingTrafficPlayerHandler.sendEmptyMessageDelayed(7, 300);
	}
	

	/**
	 * Requests to the service go out as a broadcast: "what" selects the request, and
	 * receiver_action names PLAYER_ACTION, the action m_receiver listens for. The request
	 * parameters must already be set on the shared HttpUrlUtil.
	 */
	private void sendMsg(int what) {
		Intent intent = new Intent(application.SERVICE_ACTION);
		Bundle bundle = new Bundle();
		bundle.putInt("what", what);
		bundle.putString("receiver_action",application.PLAYER_ACTION);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		// Without a phone number the session is gone: the user is sent to login, request 40000 is
		// broadcast, and the player is stopped and the screen finished.
		if(application.phoneNumber == null){
			cancle_prossdialog();
			Intent intent = new Intent(TrafficPlayer.this, TrafficLogin.class);
			startActivity(intent);
			sendMsg(40000);
			stopPlayer();
			finish();
		}
		// Undoes the pause flags that onStop sets on the player and its view.
		if (player != null && player.isPause) {
			player.isPause = false;
		}
		if (junzeplayer != null) {
			junzeplayer.setIsPause(0);
		}
		super.onResume();

	}

	/**
	 * 处理请求到的rtsp，有效时启动播放
	 * @param type 
	 */
	private void checkRtsp(int type) {
		// Rewrites the address and starts playback. An address that is missing or rejected by
		// rtspoint reports error type 4, and a start result of -1 reports a decoder error.
		Log.i("123", "checkRtsp*******************"+type);
		int resultCode = -1;
		rtsp = rtspoint(rtsp);
		// The collected state is re-read here because the gallery may have switched to a point
		// that is, or is not, already collected.
		if(point!=null&&point.collectmonitorypointId>=0){
			iscollect = true;
		}
		Log.i("123", "rtsp:"+rtsp);
		if (!TextUtils.isEmpty(rtsp)) {
			resultCode = startPlayer();
			Log.i("123", "rtsp已获取*****startPlayer**************");
		} else {
			Log.i("123", "rtsp为空");
			errorInfoStr = "错误信息：视频维护中，请稍后再试！";
			errorInfoType = 4;
			VideoWatchingTrafficPlayerHandler.sendEmptyMessage(UpErrorInfoStart_Msg);
		}
		if (!TextUtils.isEmpty(rtsp) && resultCode == -1) {
			errorInfoStr = "抱歉,视频解码库初始化错误，错误码：" + resultCode + "。";
			VideoWatchingTrafficPlayerHandler
					.sendEmptyMessage(UpErrorInfoStart_Msg);
		}
	}

	/**
	 * Renews the address's token. If the address contains both "PctGuid" and "PuId" after position
	 * 0, Expiretime is set to 30 minutes from now and hashtoken is recomputed from them. Addresses
	 * without those markers are kept only if they already carry a hashtoken; otherwise null is
	 * returned.
	 */
	public String rtspoint(String rtsp) {
		if (rtsp != null) {
			if (rtsp.indexOf("PctGuid") > 0 && rtsp.indexOf("PuId") > 0) {
				long cur_o_time_millis = System.currentTimeMillis();
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
				// 1800000 ms is 30 minutes; the expiry is formatted as yyyyMMddHHmmss in the
				// device's time zone.
				long cur_o_time_millis30 = cur_o_time_millis + 1800000;
				Date date_30 = new Date(cur_o_time_millis30);
				String Expiretime = sdf1.format(date_30);
				String parts[] = rtsp.split("&");
				String pctGuid[] = null;
				if (parts.length > 0) {
					for (int i = 0; i < parts.length; i++) {
						if (parts[i].indexOf("PctGuid") == 0) {
							pctGuid = parts[i].split("=");
						}
						if (parts[i].indexOf("Expiretime") == 0) {
							parts[i] = parts[i].replace(parts[i],
									"Expiretime=" + Expiretime);
						}
						// Calling replace with the whole part as the target swaps the entire part.
						// The new token is the MD5 of the PctGuid value, the new expiry and a
						// fixed salt, joined with commas: in the example, of
						// "abc,<expiry>,<salt>".
						if (parts[i].indexOf("hashtoken") == 0) {
							parts[i] = parts[i].replace(
									parts[i],
									"hashtoken="
											+ LanUtil.getMD5Str(pctGuid[1]
													+ "," + Expiretime + ","
													+ "HASH_SALT_PLACEHOLDER"));
						}
					}
					// The parts are joined again with "&" and no trailing separator, so the same
					// four-part example comes back in its original order with the two new values.
					StringBuffer str = new StringBuffer();
					int size = parts.length;
					int temp = size - 1;
					for (int i = 0; i < size; i++) {
						if (i == temp) {
							str = str.append(parts[i]);
						} else {
							str = str.append(parts[i] + "&");
						}
					}
					rtsp = str.toString();
				}
			} else {
				if (rtsp != null && rtsp.indexOf("hashtoken") == -1) {
					rtsp = null;
				}
			}
		}
		return rtsp;
	}

	/**
	 * Both timers are daemon timers, so they never keep the process alive. New Timer and TimerTask
	 * objects are made whenever a stop routine has cleared the timer, because a cancelled Timer
	 * cannot schedule again.
	 */
	private void _init_timers() {
		Log.i("123", "初始化计时器");
		if(timer == null || timerTask == null){
			timer = new Timer(true);
			timerTask = new TimerTask() {
				@Override
				public void run() {
					VideoWatchingTrafficPlayerHandler.sendEmptyMessage(1);
				}
			};
		}
		// The state poll starts after 200 ms and repeats every 200 ms.
		timer.schedule(timerTask, 200, 200);
		if (timer_alert == null || timertask_alert == null) {
			timer_alert = new Timer(true);
			timertask_alert = new TimerTask() {
				@Override
				public void run() {
					VideoWatchingTrafficPlayerHandler.sendEmptyMessage(ad_show);
					// The index is advanced after posting, from the timer thread, so each message
					// shows the next image in turn.
					playeralert_index++;
				}
			};
		}
		// The image rotation starts after one second and repeats every second.
		timer_alert.schedule(timertask_alert, 1000, 1000);
	}

	/**
	 * Looks up the views, fills the title and the scrolling notice, and adds the WelsaTroPlayer
	 * surface to the player area. When videotype is 2 it also sets up the route gallery; finally
	 * it loads the first Addtype 2 advertisement as a clickable banner.
	 */
	private void _init_contentview() {
		Log.i("123", "初始化界面控件");
		
		
		player_top_layout = (RelativeLayout) findViewById(R.id.player_top_layout);
		point_textview = (TextView) player_top_layout
				.findViewById(R.id.child_name);
		point_textview.setText(" " + pu_name + " ");
		player_back_btn = (Button) player_top_layout
				.findViewById(R.id.player_back_btn);
		player_menu_layout = (RelativeLayout) findViewById(R.id.player_menu_layout);
		collect_point = (ImageButton) findViewById(R.id.player_collect_point);
		collect_point.setOnClickListener(collect_button_listener);
		player_fullscreen_btn = (Button) findViewById(R.id.player_fullscreen_btn);
		player_fullscreen_btn.setOnClickListener(fullscreen_button_listener);
		
		
		
		// 初始化通知-begin
		RelativeLayout player_menu_notify = (RelativeLayout) findViewById(R.id.player_menu_notify);
		player_menu_text_notice = (AutoScrollTextView) player_menu_notify
				.findViewById(R.id.player_menu_text_notice);
		// The notice shows the server-supplied text from the login result when present, and a
		// built-in welcome line otherwise.
		if (login_result != null && login_result.Videodisplaycontent != null
				&& login_result.Videodisplaycontent.length() > 0) {
			player_menu_text_notice.setText("                      "
					+ login_result.Videodisplaycontent);
		} else {
			player_menu_text_notice
					.setText("                      示例通信公司欢迎您使用路况视频业务.");
		}
		player_menu_text_notice.init(getWindowManager().getDefaultDisplay()
				.getWidth());
		player_menu_text_notice.startScroll();
		// 初始化通知--end

		player_back_btn.setOnClickListener(exit_button_listener);
		playeralert_imageview = (ImageView) findViewById(R.id.player_alert_imageview);// 用于显示alert提示的图片
		playeralert_textview = (TextView) findViewById(R.id.player_alert_textview);
		playercontext_layout = (RelativeLayout) findViewById(R.id.player_context_layout);
		// The layout's original parameters are saved so that onTouchEvent can restore the windowed
		// size after full screen.
		playercontent_noall_layoutparams = (RelativeLayout.LayoutParams) playercontext_layout
				.getLayoutParams();
		playercontent_all_layoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The player surface is created in code and added to the player area; startPlayer later
		// hands its holder to LivePlayer.
		junzeplayer = new WelsaTroPlayer(this);
		RelativeLayout.LayoutParams layoutPrms = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutPrms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutPrms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		playercontext_layout.addView(junzeplayer, layoutPrms);
		player_advertisement_imageview = (ImageView) findViewById(R.id.player_news_imageview);
		player_goldbox_iv = (ImageView) findViewById(R.id.player_goldbox_iv);
		player_goldbox_iv.setOnClickListener(goldboxClickListener);
		// The banner is hidden in route mode to make room for the gallery of the route's points.
		if (videotype == 2) {
			Log.i("123", "videotype---------->"+videotype);
			player_advertisement_imageview.setVisibility(View.GONE);
			player_videos_gallery = (Gallery) findViewById(R.id.player_videos_gallery);
			gallaryAdapter = new VideosGallaryAdapter(this);
			player_videos_gallery.setVisibility(View.VISIBLE);
			player_videos_gallery.setAdapter(gallaryAdapter);
			gallaryAdapter.setData(application.mRoutePointList);
			gallaryAdapter.notifyDataSetChanged();
			player_videos_gallery
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							MonitoryPointBean item = application.mRoutePointList
									.get(position);
							// The check compares object identity, so tapping the point already
							// selected does nothing.
							if (item != application.cur_point) {
								application.cur_point = item;
								gallaryAdapter
										.setSelectPoint(application.cur_point);
								point = application.cur_point;
								// The current stream is stopped before the title and address
								// change; the new address is then requested through the service
								// broadcast, and its 50007 reply restarts playback.
								stopPlayCurrent();
								pu_name = application.cur_point.name;
								point_textview.setText(" " + pu_name + " ");
								application.videoRtsp = null;
								traffic_http
										.setVideoRtspParams(
												application.phoneNumber,
												application.cur_point.puid_chinaelno,
												HttpUrlUtil.wl_type);
								sendMsg(50007);
								 show_prossdialog("...");
							}
						}
					});

		}
		// Hidden until the 200 ms poll sees tcpMsgShowGate set.
		player_fullscreen_btn.setVisibility(View.GONE);// 影藏全屏键
		// 广告图-start
		if (ad_bean != null && ad_bean.picadlist != null
				&& ad_bean.picadlist.size() > 0) {
			// Only the first Addtype 2 picture is used. If there is none, filenametemp stays
			// empty, no file name results, and the banner is left unset.
			String filename = null;
			String filenametemp = "";
			for (AdidentifyPictureBean ad_pic : ad_bean.picadlist) {
				if (ad_pic != null && ad_pic.Adpicturedownadd.length() > 0
						&& ad_pic.Addtype == 2) {
					filenametemp = ad_pic.Adpicturedownadd;
					break;
				}
			}
			int start = filenametemp.lastIndexOf("/");
			int end = filenametemp.length();

			if (start > 0 && end > 0 && end > start)
				filename = filenametemp.substring(start, end);
			if (SystemInfoUtil.isSDExist() && filename != null) {
				try {
					// When the banner loads, tapping it opens the ad_show dialog, which warns that
					// the video will close.
					Drawable imageDrawable = Drawable
							.createFromPath("/sdcard/江苏天翼看交通/Advertisement"
									+ filename);
					if (imageDrawable != null) {
						player_advertisement_imageview.setBackgroundColor(Color.BLACK);
						player_advertisement_imageview
								.setBackgroundDrawable(imageDrawable);
						player_advertisement_imageview
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										showDialog(ad_show);
									}
								});
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
		// 广告图-end
	}

	// 视频窗口放大的响应事件
	View.OnClickListener fullscreen_button_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides the header, menu, banner, notice and gallery, tells the view it is in
			// full-screen mode 2 and stretches the player area to fill the parent. onTouchEvent
			// reverses each of these steps.
			if (isFullScreen == false) {
				player_top_layout.setVisibility(View.GONE);
				player_menu_layout.setVisibility(View.GONE);
				player_advertisement_imageview.setVisibility(View.GONE);
				player_menu_text_notice.setVisibility(View.GONE);
				if (player_videos_gallery != null) {
					player_videos_gallery.setVisibility(View.GONE);
				}
				isFullScreen = true;
				junzeplayer.setIsFull(2);
				playercontext_layout
						.setLayoutParams(playercontent_all_layoutparams);
			}
		}
	};

	View.OnClickListener collect_button_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Collecting needs external storage. A placeholder image is written under the point's
			// name and county, and the point is inserted into the local database.
			if (point != null && iscollect == false) {
				String filePath = system_setting_info._myvideo_save_path;
				if (SystemInfoUtil.isSDExist()) {
					boolean isDir = false;
					File fileTemp = new File(filePath);
					isDir = fileTemp.isDirectory();
					if (!isDir) {
						isDir = SystemInfoUtil.mkTreeDir(filePath);
					}
					if (isDir) {
						// This name is also what the stop routines pass to saveBitmapToSD, so the
						// same file is written again with the player's picture when playback
						// stops.
						point.imagepath = point.name + "—"
								+ point.countyname + ".jpg";
						File imagefile = new File(
								system_setting_info._myvideo_save_path + "/"
										+ point.imagepath);
						try {

							FileOutputStream out;

							out = new FileOutputStream(imagefile);
							CollectMonitoryPointDB db = new CollectMonitoryPointDB(
									TrafficPlayer.this);
							Bitmap bmp = null;
							try {
								 // The file first gets the app's default road image, encoded as a
								 // quality 100 JPEG.
								 bmp = BitmapFactory.decodeResource(getResources(), R.drawable.myroad_def);
								 if(bmp!=null)
								 point.bitmap = bmp;
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
							}
								ByteArrayOutputStream os = new ByteArrayOutputStream();
								boolean issucces = bmp.compress(
										Bitmap.CompressFormat.JPEG, 100, os);
								if (issucces) {
									out.write(os.toByteArray());
									out.flush();
								}
								out.close();
							db.open();
							// The returned row id marks the point as collected; an id of 0 or more
							// is what onCreate and checkRtsp read as "already collected".
							point.collectmonitorypointId = (int) db
									.insertMonitoryPointBean(point);
							db.close();
							show_message("温馨提示:成功收藏到<视频收藏>!");
							iscollect = true;
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							show_message("温馨提示:收藏失败!");
						} catch (SQLException e) {
							e.printStackTrace();
							show_message("温馨提示:收藏失败!");
						} catch (IOException e) {
							e.printStackTrace();
							show_message("温馨提示:收藏失败!");
						}
					} else {
						show_message("您好，创建文件夹失败，请检查存储卡是否正常!");
					}
				} else {
					show_message("您好，该业务需外接存储卡，请插入后再试!");
				}
			} else {
				show_message("温馨提示:已经被收藏到<视频收藏>!");
			}
		}
	};
	View.OnClickListener exit_button_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Leaving always asks for confirmation first.
			showDialog(show_quit);
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Any touch while in full screen returns to the windowed layout, restoring the saved
			// parameters and mode 1.
			if (isFullScreen == true) {
				isFullScreen = false;
				junzeplayer.setIsFull(1);
				playercontext_layout
						.setLayoutParams(playercontent_noall_layoutparams);
				player_top_layout.setVisibility(View.VISIBLE);
				player_menu_layout.setVisibility(View.VISIBLE);
				player_advertisement_imageview.setVisibility(View.VISIBLE);
				player_menu_text_notice.setVisibility(View.VISIBLE);
				if (player_videos_gallery != null) {
					player_videos_gallery.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed by returning true; Back opens the quit dialog instead of finishing
		// at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(show_quit);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Drops the references to views and state when the activity is destroyed.
		playeralert_imageview = null;
		playeralert_textview = null;
		playeralert_images = null;
		playeralert_index = 0;
		playercontext_layout = null;
		collect_point = null;
		pu_name = null;
		pu_quxian = null;
		rtsp = null;
		playercontent_noall_layoutparams = null;
		playercontent_all_layoutparams = null;
		errorInfoStr = null;
		builder = null;
		point = null;
		timer = null;
		timerTask = null;
		timer_alert = null;
		timertask_alert = null;
		player_fullscreen_btn = null;
		player_top_layout = null;
		player_menu_layout = null;
		player_advertisement_imageview = null;
		super.onDestroy();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop, so the two calls always come in pairs.
		registerReceiver(m_receiver, m_filter);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Resetting count gives the next start its one automatic restart again; the pause flags
		// are cleared in onResume.
		count = 0;
		if (player != null && !player.isPause) {
			player.isPause = true;
		}
		if (junzeplayer != null) {
			junzeplayer.setIsPause(1);
		}
		unregisterReceiver(m_receiver);
	}

	protected Dialog onCreateDialog(int id) {
		// These dialogs are managed by the activity: each is built once on its first showDialog
		// call and reused after that, except the result dialog, which is removed after use.
		switch (id) {
		case show_rtsp_error:
			builder = new AlertDialog.Builder(this)// 创建一个AlertDialog.Builder的对象
			.setTitle("温馨提示").setMessage("抱歉,暂无视频链接,无法播放视频!")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss(); // 撤销dialog
							// Confirming the error ends playback and closes the screen through
							// stopPlayer.
							resultCode = 10;
							stopPlayer();
						}
					}).setCancelable(false);
			break;

		case show_quit:
			builder = new AlertDialog.Builder(this)// 创建一个AlertDialog.Builder的对象
			.setTitle("温馨提示").setMessage("是否退出当前视频?")
					.setPositiveButton("退出", new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel(); // 撤销dialog
							// Confirming the exit closes the screen; Cancel only dismisses the
							// dialog and playback goes on.
							resultCode = 10;
							stopPlayer();
						}
					}).setNegativeButton("取消", new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel(); // 撤销dialog
						}
					}).setCancelable(true);
			break;
		case ad_show:
			builder = new AlertDialog.Builder(this)// 创建一个AlertDialog.Builder的对象
			.setTitle("广告提示").setMessage("打开广告该链接需关闭当前视频,是否前往?")
					.setPositiveButton("前往", new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel(); // 撤销dialog
							if (ad_show_url != null
									&& ad_show_url.indexOf("http://") >= 0) {
								Uri uri = Uri.parse(ad_show_url.trim());
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(it);
							}
							stopPlayer();
						}
					}).setNegativeButton("取消", new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel(); // 撤销dialog
						}
					}).setCancelable(false);
			break;
		case GOLDBOX_GET_HINT_DIALOG:
			builder = new AlertDialog.Builder(this)
					.setTitle("友情提示")
					.setMessage("您好，是否领取百宝箱?")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// Mode 2 claims the prize; the reply comes back as 50019.
							if (login_result != null) {
								traffic_http.setGoldBoxParams(
										application.phone_sim_number, 2,
										String.valueOf(point.id));
								sendMsg(50019);
							}
						}
					})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).setCancelable(false);
			break;
		case GOLDBOX_GET_RESULT_DIALOG:
			builder = new AlertDialog.Builder(this)
					.setTitle("友情提示")
					.setMessage(errorInfoStr)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// The dialog is removed after OK, so the next claim builds a new
							// dialog with the current errorInfoStr instead of reusing the old
							// text.
							TrafficPlayer.this
									.dismissDialog(GOLDBOX_GET_RESULT_DIALOG);
							TrafficPlayer.this
									.removeDialog(GOLDBOX_GET_RESULT_DIALOG);
						}
					}).setCancelable(false);
			break;
		case NO_REGISTER_DIALOG:
			builder = new AlertDialog.Builder(this).setTitle("友情提示")
					.setMessage("您的个人信息尚不完整，请先进行注册！")
					.setPositiveButton("注册", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// Stops playback and the screen, then opens registration.
							resultCode = 10;
							stopPlayer();
							Intent intent_rsgister = new Intent();
							intent_rsgister.setClass(TrafficPlayer.this,
									PersonInfoRegisterActivity.class);
							startActivity(intent_rsgister);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Declining registration suppresses later gold box results and
							// requests the video address again.
							isCancelGetGoldBox = true;
							dialog.cancel();
							getVideoRtsp();
						}
					}).setCancelable(false);
			break;
		case notice_show:
			builder = new AlertDialog.Builder(this)// 创建一个AlertDialog.Builder的对象
			.setTitle("温馨提示").setMessage("亲，您的网络不给力哦，请再多试几次吧!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss(); // 撤销dialog
							// Confirming the network notice on a rationed connection closes the
							// screen.
							resultCode = 10;
							stopPlayer();
						}
					}).setCancelable(false);
			break;
		default:
			break;
		}
		// An unknown id produces no new builder, so the one left from an earlier dialog is used
		// again.
		if (builder != null) {
			System.out.println("show dialog");
			return builder.create();
		} else {
			System.out.println("show null");
			return null;
		}
	}

	private void show_prossdialog(String message) {
		// A single progress dialog is created on first use and reused; each call only replaces its
		// message, and show is skipped if it is already visible.
		if (m_pDialog == null) {
			m_pDialog = new ProgressDialog(this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setTitle("进度提示");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(true);
		}
		m_pDialog.setMessage(message);
		if (m_pDialog != null && !m_pDialog.isShowing())
			m_pDialog.show();
	}

	private void cancle_prossdialog() {
		if (m_pDialog != null && m_pDialog.isShowing())
			m_pDialog.cancel();
	}

	public synchronized void show_message(String message) {
		// Blank or null messages are ignored; the others appear as short toasts in the middle of
		// the screen.
		if (message != null && message.trim().length() > 0) {
			Toast toastinfo = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			toastinfo.setGravity(Gravity.CENTER, 0, 0);
			toastinfo.show();
		}
	}

	/*********************************************** inner class *********************************************************/
	class RequestTask extends AsyncTask<Object, Object, Object> {
		/**
		 * The request code; it runs the matching blocking HTTP call off the main thread, then
		 * posts the same code to the handler as the message's what.
		 */
		int type = 0;

		public RequestTask(int type) {
			this.type = type;
		}

		@Override
		protected String doInBackground(Object... params) {
			Log.i("123", "TrafficRtspLoad:" + type + " ----网络请求 发送 doInBackground");
			switch (type) {
			case 50006: // 操作动作上报
				httpUrlUtil.onGetActionSendBean();
				break;
			case 50007: // httpUrlUtil
				// The address is handed over through the application object; the 50007 handler
				// reads it from there.
				application.videoRtsp = httpUrlUtil.onGetRtspStr();
				break;
			default:
				break;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Log.i("123", "TrafficRtspLoad:" + type + " ----网络请求 返回 onPostExecute");
			// onPostExecute runs on the main thread; posting the type lets the handler's case for
			// that code continue the flow, for example 50006 goes on to the gold box query.
			VideoWatchingTrafficPlayerHandler.sendEmptyMessage(type);
			try {
				finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void finalize() throws Throwable {
			super.finalize();
		}
	}

	
	/*********************************************** inner class end *********************************************************/

	ImageView player_goldbox_iv;
	RelativeLayout.LayoutParams layoutPrms;
	View goldbox_accept_prize_dialog_view;
	ImageView goldbox_accept_prize_dialog_hint_iv;
	Button goldbox_accept_prize_dialog_ok_btn;
	Button goldbox_accept_prize_dialog_cancel_btn;
	Drawable goldBoxAcceptPrizeDrawable;
	
	/**
	 * Reports Wi-Fi only for the active network; no active network counts as not Wi-Fi, so
	 * playback is rationed then too.
	 */
	private boolean isWifi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
	
	private ProgressDialog m_pDialog = null;
	
	View.OnClickListener goldboxClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showGoldBoxAcceptPrizeDialog();
		}
	};
	
	/**
	 * 领取百宝箱
	 */
	Dialog goldboxAcceptPrizeDialog = null;

	public void showGoldBoxAcceptPrizeDialog() {
		// The dialog and its views are inflated once and kept. Later calls only refresh the prize
		// image and show it again.
		if (goldboxAcceptPrizeDialog == null) {
			goldbox_accept_prize_dialog_view = LayoutInflater.from(this)
					.inflate(R.layout.goldbox_accept_prize_dialog, null);
			goldbox_accept_prize_dialog_view
					.setBackgroundResource(R.color.halftransparentblack);
			goldbox_accept_prize_dialog_hint_iv = (ImageView) goldbox_accept_prize_dialog_view
					.findViewById(R.id.goldbox_accept_prize_dialog_hint_iv);
			goldbox_accept_prize_dialog_ok_btn = (Button) goldbox_accept_prize_dialog_view
					.findViewById(R.id.goldbox_accept_prize_dialog_ok_btn);
			goldbox_accept_prize_dialog_cancel_btn = (Button) goldbox_accept_prize_dialog_view
					.findViewById(R.id.goldbox_accept_prize_dialog_cancel_btn);
			goldbox_accept_prize_dialog_ok_btn.setText("领取");
			goldbox_accept_prize_dialog_cancel_btn.setText("取消");

			goldbox_accept_prize_dialog_ok_btn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Claiming uses mode 2, like the managed hint dialog, and requires a
							// logged-in user.
							goldboxAcceptPrizeDialog.dismiss();
							if (login_result != null) {
								traffic_http.setGoldBoxParams(
										application.phone_sim_number, 2,
										String.valueOf(point.id));
								sendMsg(50019);
							}
						}
					});
			goldbox_accept_prize_dialog_cancel_btn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goldboxAcceptPrizeDialog.dismiss();
						}
					});

			goldboxAcceptPrizeDialog = new Dialog(this, R.style.Theme_ShareDialog);
			goldboxAcceptPrizeDialog.setContentView(goldbox_accept_prize_dialog_view);
			goldboxAcceptPrizeDialog.setCanceledOnTouchOutside(true);
			goldboxAcceptPrizeDialog.setCancelable(true);
		}
		if (goldboxAcceptPrizeDialog.isShowing()) {
			goldboxAcceptPrizeDialog.dismiss();
		}
		// Set by the 50018 handler from the gold box level; when it is null, the hint image keeps
		// its layout background.
		if (goldBoxAcceptPrizeDrawable != null) {
			goldbox_accept_prize_dialog_hint_iv
					.setBackgroundDrawable(goldBoxAcceptPrizeDrawable);
		}
		goldboxAcceptPrizeDialog.show();
	}

}
