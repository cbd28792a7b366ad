/*
 * Runs the login screen, which starts HttpRequestService, reads the SIM or device id, checks the
 * network and then drives a chain of service requests before opening MainActivity. Requests go out
 * by sendMsg as broadcasts on SERVICE_ACTION carrying a numeric "what" code and LOGIN_ACTION as
 * the reply action, which is what m_filter listens for. The handler's cases use the same codes and
 * chain the steps: 50000 leads to login_request and 50001, 50001 leads to 50017, and 50017 leaves
 * for TipsActivity or MainActivity. Dialogs read the shared message field, so it must be set
 * before showDialog. After destoryRes nulls application, the handler ignores every message.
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
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welsatro.http.HttpReceiver;
import com.welsatro.http.HttpRequestService;
import com.welsatro.http.HttpUrlUtil;
import com.welsatro.util.NetManagerUtil;
import com.welsatro.util.SystemSettingUtil;

import java.util.Calendar;

public class TrafficLogin extends Activity {
	
	private String TAG = "TrafficLogin";
	
	private Toast toastinfo ;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; Android builds each id's
	 * dialog once and reuses it until removeDialog, so ErrorDialog keeps the message text it had
	 * when first built.
	 */
	private final int ErrorDialog = 1;
	private final int InternetDialog = 2;
	private final int NeedUpdateDialog = 3;
	private final int UpdateErrorDialog = 4;
	private final int NoSimDialog = 5;
	private final int CTWAPDIALOG = 12;
	
	private RelativeLayout login_rl = null;
	
	public  MyApplication application = null;
	HttpUrlUtil  httpUrlUtil = null;
	private HttpReceiver m_receiver;	
	private IntentFilter m_filter;
	private ProgressDialog m_pDialog = null;
	/**
	 * Static, so it outlives this activity until destoryRes sets it to null; filled from the
	 * package versionName in init_params.
	 */
	public static String cur_verson ;//保存程序版本号
	
	private String message = "";
	
	private String phone_sim_number = "";
	
	/**
	 * Index 0 is used for hours 0 to 12 and index 1 for hours 13 to 23, as chosen in onCreate.
	 */
	private int[] bgarr = {R.drawable.jsloading_ad1,R.drawable.jsloading_ad2};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// requestFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);//去掉标题  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_login);
		
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		Log.e(TAG,"hour="+hour);
		int bgIndex = 0;
		// At 12:30 the hour is 12, so index 0; from 13:00 on, index 1.
		if(hour>12){
			bgIndex = 1;
		}
		login_rl = (RelativeLayout)findViewById(R.id.login_rl);
		login_rl.setBackgroundResource(bgarr[bgIndex]);
		
		Intent service = new Intent(TrafficLogin.this, HttpRequestService.class);
		// The service is started before init_params, which leads to the first request broadcast.
		startService(service);
		
		init_params();
	}
	
	
	/**
	 * 变量初始化
	 */
	public void init_params(){
		
		application = (MyApplication)getApplication();
		httpUrlUtil = application.getHttpUrlUtil();
		m_receiver = new HttpReceiver();
		m_filter = new IntentFilter();
		m_filter.addAction(application.LOGIN_ACTION);
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);   

	    // Sizes near a known screen are rounded to it before the check: 1080x1800 becomes
	    // 1080x1920 and passes, while 720x1184 stays as it is and gets the toast.
	    int width = dm.widthPixels;
	    int height = dm.heightPixels;
	    //设置数据值
	    if(width>=1000&&width<=1150){
	    	width = 1080;
	    }
	    if(height>=1700&&height<=2050){
	    	height = 1920;
	    }
	    if(width>=1350&&width<=1550){
	    	width = 1440;
	    }
	    
	    if(height>=2400&&height<=2650){
	    	height = 2560;
	    }
	    
	    if((width==480&&(height==854||height==800))||(width==540&&(height==960||height==888))||(width==720&&height==1280)||(width==800&&height==1280)||(width==1080&&height==1920)||(width==1440&&height==2560)){
	    	
	    }else{
	    	show_message("温馨提示:程序目前尚未针对您手机分辨率("+width+"x"+height+")进行界面适配!");
	    }
	   

		TelephonyManager mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// A subscriber id that is null or at most 11 characters long is replaced by the device id;
		// a 15-character id is kept.
		phone_sim_number = mTelephonyMgr.getSubscriberId();
		application.imisState = mTelephonyMgr.getSimState();
		if(phone_sim_number==null||phone_sim_number.length()<=11){
			phone_sim_number = mTelephonyMgr.getDeviceId();
		}
		application.phone_sim_number = phone_sim_number;
		if(phone_sim_number!=null){
			Log.e("获取手机号码","phone_sim_number = "+phone_sim_number);
		}
		
		
		
		// CheckNetwork shows InternetDialog itself when there is no network, so init_params then
		// stops and no login request is made.
		boolean isConned = CheckNetwork();
		if(isConned){//有网络
			int netType = 0;
			
			// WIFI is tested first; "ctnet" gives 0 and "ctwap" gives 1, while a null or other APN
			// keeps 0. UPDATE_MSG later refuses the update when getNetType() is 1.
			String apn_type = NetManagerUtil.getApnType(this);
			if(apn_type!=null&&apn_type.equals("WIFI")){
				netType = 0;
			}else if(apn_type!=null&&apn_type.indexOf("ctnet")>=0){
				netType = 0;
			}else if(apn_type!=null&&apn_type.indexOf("ctwap")>=0){
				netType = 1;
			}
			
			httpUrlUtil.setIntType(netType);
			if(mTelephonyMgr==null){
				mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			}
			try {
				cur_verson = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				application.version = cur_verson;
				// A non-empty id is sent with first argument 0; otherwise the device id is sent
				// with 1.
				if(phone_sim_number!=null&&phone_sim_number.length()>0){
					httpUrlUtil.set_LoginResult_Params(0,phone_sim_number,0, cur_verson);
				}else{
					httpUrlUtil.set_LoginResult_Params(1, mTelephonyMgr.getDeviceId(),0,cur_verson);
				}
				
				
				show_prossdialog("正在登入...");
				
				// Posting START_LOGIN_MSG lets the 50000 request go out from the handler after
				// init_params and onCreate have returned.
				handler.sendEmptyMessage(START_LOGIN_MSG);
				
			} catch (PackageManager.NameNotFoundException e) {
				// message is set before showDialog because onCreateDialog reads it to build
				// ErrorDialog.
				message = "您好,获取程序当前版本信息失败,请重试!";
				
				this.showDialog(ErrorDialog);
				
				e.printStackTrace();
			}
		}
	
	}
	
	/**
	 * Registered in onStart and unregistered in onStop so the calls stay paired; replies that
	 * arrive while the activity is stopped are not received here.
	 */
	protected void onStart() {
		super.onStart();
		registerReceiver(m_receiver, m_filter);
	}
	
	protected void onStop() {
		super.onStop();
		unregisterReceiver(m_receiver);
	}
	
	
	/**
	 * Asks the service to perform request what; the LOGIN_ACTION extra names where the reply
	 * should be broadcast.
	 */
	private void sendMsg(int what) {
		Intent intent = new Intent(application.SERVICE_ACTION); 
		Bundle bundle = new Bundle();
		bundle.putInt("what", what);
		bundle.putString("receiver_action", application.LOGIN_ACTION);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}
	
	/**
	 * 函数过程说明：用于通知自己，进行处理
	 * @param what
	 */
	private void sendMsgMyself(int what) {
		// Broadcasts straight on LOGIN_ACTION, so m_receiver gets it without the service.
		Intent intent = new Intent(application.LOGIN_ACTION); 
		Bundle bundle = new Bundle();
		bundle.putInt("what", what);
		bundle.putString("receiver_action", application.LOGIN_ACTION);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}
	
	/**
	 * 函数过程说明：请求登录
	 */
	
	private void login_request(){
		// 保存基本信息对象
		application.phoneNumber = application.loginresult.phoneknumber;
		if(application.phoneNumber==null){
			application.phoneNumber = application.phone_sim_number;
		}
		if(application.loginresult.loginstatue==0){//无升级信息，直接请求广告
			httpUrlUtil.setAdidentifyInfoParams(application.phoneNumber, 0, "480M960");//请求广告
			sendMsg(50001);
			show_prossdialog("加载图片...");
		}else if(application.loginresult.loginstatue==2){//升级
			showDialog(NeedUpdateDialog);
		}else if(application.loginresult.loginstatue==1){//不可用
			message = application.loginresult.logincontent;
			showDialog(ErrorDialog);
		}
		
	}
	
	/**
	 * 处理消息的Handler
	 */
	public final Handler handler = new Handler() {
		// The codes are either local constants or the same numbers sent to the service by sendMsg.
		public void handleMessage(Message msg) {
			// After exit() has dropped application, replies still on their way are not handled.
			if (application == null) {
				return;
			}
			switch (msg.what) {
			case UPDATE_MSG:
				cancle_prossdialog();
				// Net type 1 shows ErrorDialog instead of opening the download, and its OK button
				// then leads to exit.
				if (httpUrlUtil!=null&&httpUrlUtil.getNetType()==1) {
					message = "您好,请使用电信NET网络进行更新操作,谢谢使用!";
					showDialog(ErrorDialog);
				} else {
					if(application!=null&&application.loginresult!=null&&application.loginresult.downloadadd!=null&&application.loginresult.downloadadd.length()>0){
						Uri uri = Uri.parse(application.loginresult.downloadadd);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
					
				}
				break;
			case START_LOGIN_MSG:
				// Sends the login request; its reply is handled by case 50000.
				sendMsg(50000);
				break;
			case 50000:
				// Drops the "正在登入" spinner opened in init_params before login_request may open
				// another.
				cancle_prossdialog();
				if(application.loginresult!=null){
					if(!(application.loginresult.Relatephonenumber!=null&&application.loginresult.Relatephonenumber.length()>=11
							&&application.loginresult.Idno!=null&&application.loginresult.Idno.length()>0
							&&application.loginresult.Name!=null&&application.loginresult.Name.length()>0
							&&application.loginresult.Cityid!=null&&application.loginresult.Cityid.length()>0)){
						
					}
					login_request();//请求广告
				}else{
					message = "您好,获取登陆消息失败,请重试!";
					showDialog(ErrorDialog);
				}
				break;
			// Only Return == 1 moves on to the personal-info request.
			case 50001:
				cancle_prossdialog();
				if(application.adidentifyinfo!=null){
					if(application.adidentifyinfo.Return==1){
						httpUrlUtil.setPersonInfoParams(application.phone_sim_number);//个人信息
						sendMsg(50017);
					}else{
						message = "您好,获取程序相关信息失败,请重试!";
						showDialog(ErrorDialog);
					}
				}else{
					message = "您好,获取程序相关信息失败,请重试!";
					showDialog(ErrorDialog);
				}
				break;
				
			case 50003:
				
				if(application.colofulVideoCategoryList!=null){
					httpUrlUtil.setAdidentifyInfoParams(phone_sim_number, 0, "480M960");//请求广告
					sendMsg(50001);
				}else{
					cancle_prossdialog();
					show_message("获取视频总类失败！");
				}
				break;
				
			case 50015:
				// Back and the error dialogs broadcast 50015; when that code reaches here, exit(1)
				// also broadcasts 40000.
				exit(1);
				break;
				
			case 4:
				show_message("温馨提示:检查到您手机未加载外接存储卡,请检查!");
				break;
				
			case 50017:
				// Requests 50014 and then leaves this screen at once, through exit(0), which does
				// not broadcast 40000.
				sendMsg(50014);//获取个人信息
				// First run: the tips come first; onActivityResult then opens MainActivity.
				if(new SystemSettingUtil().isFirstRunning(TrafficLogin.this)){
					startActivityForResult(new Intent(TrafficLogin.this, TipsActivity.class), REQUEST_TIPSACTIVITY_CODE);
					break;
				}
				Intent intent = new Intent();
				
				intent.setClass(TrafficLogin.this, MainActivity.class);
				startActivity(intent);
				exit(0);
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Final fields with constant values, so the switch can use them as case labels even though
	 * they are declared below the handler.
	 */
	private final int UPDATE_MSG = 1000;
	private final int START_LOGIN_MSG = 1001;
	private final int REQUEST_TIPSACTIVITY_CODE = 2000;
	
	/**
	 * 函数过程说明： 检查网络
	 * @return 是否有可用网络
	 */
	private boolean CheckNetwork() {
		boolean hasNetwork = false;
		
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which counts as no
		// network.
		if(connManager.getActiveNetworkInfo()!=null){
			hasNetwork = connManager.getActiveNetworkInfo().isAvailable();
		}
		if(!hasNetwork){
			showDialog(InternetDialog);
		}
		return hasNetwork;
	}
	
	 /**
	  * Returns null when ErrorDialog or UpdateErrorDialog has a blank message or when no http
	  * download address is present; showDialog then shows nothing.
	  */
	 @Override 
	 protected Dialog onCreateDialog(int id) { 
		 
		 AlertDialog.Builder builder = null;
		 switch (id) { 
			//错误提示(1)
			case ErrorDialog: 
				if(message==null||message.trim().length()<=0){
					break;
				}
				
				builder = new AlertDialog.Builder(this).setTitle("登录提示:")
						.setMessage(message.trim())
						.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										sendMsg(50015);
										dialog.cancel();
										dialog.dismiss();
									}
									
									
								}).setCancelable(false);
			
				break; 
			case InternetDialog: // 网络提示(2)
				builder = new AlertDialog.Builder(this).setTitle("网络提示:")
						.setMessage("当前无网络可用,请检查网络!")
						.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										exit(1);
										
										dialog.cancel();
										dialog.dismiss();
									}
								}).setCancelable(false);
			
				break; 
			case NeedUpdateDialog: // 更新提示(3)
				
				// The address must start with "http"; with a blank logincontent the text is the
				// default sentence plus the address, and a non-empty Updateconten is added on a
				// new line.
				if(application.loginresult!=null&&application.loginresult.downloadadd!=null&&application.loginresult.downloadadd.length()>0&&application.loginresult.downloadadd.indexOf("http")==0){
					StringBuffer mes_sb = new StringBuffer();
					if(application.loginresult.logincontent!=null&&application.loginresult.logincontent.trim().length()>0){
						mes_sb.append(application.loginresult.logincontent).append(application.loginresult.downloadadd);
					}else{
						mes_sb.append("您好,请下载最新版本,下载地址:").append(application.loginresult.downloadadd);
					}
					
					if(application.loginresult!=null&&application.loginresult.Updateconten!=null&&application.loginresult.Updateconten.length()>0){
						mes_sb.append("\n").append(application.loginresult.Updateconten);
					}
					builder = new AlertDialog.Builder(this).setTitle("更新提示:").setMessage(mes_sb.toString())
					.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									
									// Leaves the download decision to UPDATE_MSG in the handler.
									handler.sendEmptyMessage(UPDATE_MSG);
									dialog.cancel();
									
								}
							}).setCancelable(false);
				}
				break; 
				
			case UpdateErrorDialog: // 错误提示(4)
					if(message==null||message.trim().length()<=0){
						break;
					}
					
					builder = new AlertDialog.Builder(this).setTitle("更新提示:")
							.setMessage(message.trim())
							.setPositiveButton("确定",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											
											sendMsg(50015);
											dialog.cancel();
											dialog.dismiss();
										}
									}).setCancelable(false);
			
				break; 
				
			case NoSimDialog://未插入手机卡提示(5)
				builder = new AlertDialog.Builder(this).setTitle("温馨提示:")
						.setMessage("您好，您手机尚未插入手机卡，抱歉暂不能使用本应用。\n请您插入手机卡后，再使用本应用。")
						.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										
										dialog.cancel();
										dialog.dismiss();
										sendMsg(50015);
										
									}
								}).setCancelable(false);
				break;
				
			case CTWAPDIALOG:  // 温馨提示(12)
				builder = new AlertDialog.Builder(this).setTitle("温馨提示:")
						.setMessage("建议使用电信CTWAP网络重新登录参加电信各类活动,谢谢!")
						.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										// Retries login_request with the login result already
										// held; removeDialog makes the next showDialog rebuild
										// this dialog.
										login_request();
										
										
										dialog.cancel();
										dialog.dismiss();
										removeDialog(CTWAPDIALOG);
									}
								}).setCancelable(false);
				break;
	        }
	        if(builder!=null){
	        	 return  builder.create();	
	        }else{
	        	return  null;
	        }
	    }
	 
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back broadcasts 50015 instead of finishing here; every key returns false.
			if (KeyEvent.KEYCODE_BACK == keyCode) {// 回退键
			
				sendMsg(50015);
			}
			
			return false;
		}
	 
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			// Runs for any result code from TipsActivity: it records both tip flags as true and
			// then opens MainActivity.
			if (REQUEST_TIPSACTIVITY_CODE == requestCode) {// 显示提示
				SystemSettingUtil  systemSettingUtil = new SystemSettingUtil();
				systemSettingUtil.setTips(this, true);
				systemSettingUtil.setShowGoldBoxTips(this, true);
				Intent intent = new Intent();
				
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				exit(0);
			}
		}
		
		/**
		 * 关闭程序
		 * @param code 0:不通知服务退出, != 0 :通知服务退出
		 */
		private void exit(int code){
			// 40000 must be sent before destoryRes, since sendMsg reads application, which
			// destoryRes sets to null.
			if(code!=0){
				sendMsg(40000);
			}
			destoryRes();
			finish();
		}
		
		/**
		 * 销毁资源
		 */
		public void destoryRes(){
			// After this the handler drops every message, as it checks application first. The
			// static cur_verson is cleared too.
			TAG = null;
			// m_receiver and m_filter are not cleared, so the unregisterReceiver in onStop still
			// has the receiver.
			login_rl = null;
			message = null;
			application = null;
			httpUrlUtil = null;
			toastinfo = null;
			m_pDialog = null;
			cur_verson = null;
			phone_sim_number = null;
			bgarr = null;
		}
		
		/**
		 * 
		 * @param message 提示
		 */
		public synchronized void show_message(String message){

			// Null or blank text is ignored; a previous toast is cancelled so the new one replaces
			// it instead of waiting behind it.
			if (message!=null&&message.trim().length()>0) {
				if (toastinfo == null) {
					toastinfo = Toast.makeText(TrafficLogin.this, message, Toast.LENGTH_LONG);
					toastinfo.setGravity(Gravity.CENTER, 0, 0);
				} else {
					toastinfo.cancel();
					toastinfo = Toast.makeText(TrafficLogin.this, message, Toast.LENGTH_LONG);
					toastinfo.setGravity(Gravity.CENTER, 0, 0);
				}
				toastinfo.show();
				
			}
		}

		private void show_prossdialog(String message) {
			// A single ProgressDialog is reused: later calls only change its text and show it
			// again if hidden. It can be cancelled by the user.
			if (m_pDialog == null) {
				m_pDialog = new ProgressDialog(this);
				m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_pDialog.setTitle("进度提示");
				m_pDialog.setIndeterminate(false);
				m_pDialog.setCancelable(true);
			}
			m_pDialog.setMessage(message);
			if (!m_pDialog.isShowing()) {
				m_pDialog.show();
			}
		}

		private void cancle_prossdialog() {
			// Cancels only a dialog that exists and is showing, so calling this twice or before
			// show_prossdialog does nothing.
			if (m_pDialog != null && m_pDialog.isShowing()) {
				m_pDialog.cancel();
			}
		}
		
		
}
