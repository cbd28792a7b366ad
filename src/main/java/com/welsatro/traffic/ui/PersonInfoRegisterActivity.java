/*
 * Collects a person's name, mobile number, ID card number and city, validates them and submits
 * them by broadcasting a request to a service, in either register or modify mode. Setup runs in a
 * fixed order: the shared city list and adapter are prepared, then the views are filled from any
 * saved person record, then the listeners are attached. The reply is expected as message 50020 on
 * the handler. The handler reads the result from the shared application object, copies the
 * submitted fields into the shared person record when the code is 0 or 4, and shows a hint dialog.
 * The reply receiver is registered only between onStart and onStop.
 */
package com.welsatro.traffic.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.welsatro.adapter.ListCityAdapter;
import com.welsatro.http.HttpReceiver;
import com.welsatro.http.HttpUrlUtil;
import com.welsatro.traffic.bean.CityInfoBean;
import com.welsatro.traffic.bean.PersonInfoBean;
import com.welsatro.traffic.bean.XmlReturnBean;

import java.util.List;

/**
 * 注册或者修改个人信息
 */
public class PersonInfoRegisterActivity extends Activity{
	
	private String TAG = "PersonInfoRegisterActivity";
	
	private EditText personinforigister_name_et;//姓名
	private RadioGroup personinforigister_sex_radiogroup;//性别
	private EditText personinforigister_phonenumber_et;// 注册的手机号码
	private EditText personinforigister_identificationcard_et;// 身份证号码
	private Spinner personinforigister_city_spinner;// 所在城市
	private Spinner personinforigister_county_spinner;//所在城市下的区县
	private Button personinforigister_register_btn;// 个人信息注册按钮
	
	private Toast toastinfo;//提示信息
	
	private IntentFilter m_filter;// 广播过滤器
	private HttpReceiver m_receiver;// 注册接受Http请求数据返回的广播
	
	private ProgressDialog m_pDialog = null;
	
	/**
	 * Filled from the phone field on each valid submit and copied into the shared person record
	 * when the reply has code 0 or 4.
	 */
	public String phonenumber;
	
	String nickname;
	String password;
	String name;
	int sex = 1;
	String identificationcard;
	int cityId;
	/**
	 * Position in cityinfos last chosen in the city spinner; starts at 0, so the first city is
	 * sent unless another is picked.
	 */
	int select_city_index = 0;
	
	String hint_msg;
	
	public MyApplication application = null;
	public HttpUrlUtil httpUtil = null;
	
	public List<CityInfoBean> cityinfos = null;
	public XmlReturnBean registerResult;
	
	private PersonInfoBean personInfo;//已注册用户的 个人信息数据
	/**
	 * Decided in init_content_view: it becomes false only when a saved record has non-null name,
	 * phone and ID number.
	 */
	public boolean isRegister = true;//是否注册进来 免费注册还是修改信息，true免费注册，false修改信息
	ListCityAdapter cityAdapter ;
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 50020:// 注册个人数据
				// The progress dialog is closed before the outcome is shown, whether or not a
				// result arrived.
				cancle_prossdialog();
				registerResult = application.xmlReturn;
				if (registerResult != null) {
					hint_msg = registerResult.msg;
					// Codes 0 and 4 both copy the submitted fields into the shared application
					// record and are told as success; any other code shows the server's message.
					// Only code 0 closes the screen when the dialog is confirmed.
					if (registerResult.code == 0 || registerResult.code ==4) {//code为0或4时，保存基本信息
						if(isRegister){
							hint_msg="注册成功！";
						}else{
							hint_msg="修改成功！";
						}
						if (application.personifo==null){
							application.personifo=new PersonInfoBean();
						}
						application.personifo.name=name;
						application.personifo.phoneNumber=phonenumber;
						application.personifo.identicardno=identificationcard;
						application.personifo.areaId=cityId;
						
					}
					// onCreateDialog builds this dialog only when hint_msg is non-blank.
					showDialog(HINT_DILOG);
				} else {
					//没有返回注册结果
					if(isRegister){
						show_message("注册失败！");
					}else{
						show_message("修改信息失败！");
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.personinforegister_layout);// 设置显示的layout
		// cityAdapter and cityinfos must exist before the views are set up, and the views must
		// exist before listeners are attached to them.
		init_content_params();
		init_content_view();
		init_content_listener();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the unregister in onStop, so replies are received only while the screen is
		// visible.
		registerReceiver(m_receiver, m_filter);// 注册广播
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(m_receiver);
	}

	private void init_content_params() {
		application = (MyApplication) getApplication();
		httpUtil = application.getHttpUrlUtil();
		
		m_receiver = new HttpReceiver();
		m_filter = new IntentFilter();
		// Only the register action is accepted, the same action that sendMsg names as
		// receiver_action.
		m_filter.addAction(application.PERSONINFO_REGISTER_ACTION);
		
		// This list is shared with the login result and changed in place. The "其他" entry with id
		// 9999 is appended only when the last entry is not already 9999, so reopening the screen
		// does not add it twice. An empty list gets just that entry.
		cityinfos = application.loginresult.cityinfos;
		int size = cityinfos.size();
		CityInfoBean lastCity = size>0 ? cityinfos.get(size-1) : null;
		if (size==0 || lastCity!=null&&lastCity.cityid!=9999){
			 lastCity = new CityInfoBean();
			lastCity.cityid=9999;
			lastCity.cityname="其他";
			cityinfos.add(lastCity);				
		}
		// The adapter is given the same list instance, including the appended "其他" entry.
		cityAdapter = new ListCityAdapter(this);
		cityAdapter.setData(cityinfos);
	}

	/**
	 * Each non-null field of the saved record is written into its edit box, even when another
	 * field is missing. Example: name and phone set, ID null, so both boxes are filled and false
	 * is returned, which keeps register mode.
	 */
	private boolean checkInfo() {
		boolean isComplete=true;
		if (personInfo.name != null) {
			personinforigister_name_et.setText(personInfo.name);
		} else {
			isComplete = false;
		}
		if (personInfo.phoneNumber != null) {
			personinforigister_phonenumber_et.setText(personInfo.phoneNumber);
		} else {
			isComplete = false;
		}
		if (personInfo.identicardno != null) {
			personinforigister_identificationcard_et.setText(personInfo.identicardno);
		} else {
			isComplete = false;
		}
		return isComplete;
	}

	private void init_content_view() {
		personinforigister_name_et = (EditText) findViewById(R.id.personinforigister_name_et);
		personinforigister_sex_radiogroup = (RadioGroup) findViewById(R.id.personinforigister_sex_radiogroup);
		personinforigister_phonenumber_et = (EditText) findViewById(R.id.personinforigister_phonenumber_et);
		personinforigister_identificationcard_et = (EditText) findViewById(R.id.personinforigister_identificationcard_et);
		personinforigister_city_spinner = (Spinner) findViewById(R.id.personinforigister_city_spinner);
		// The adapter is set here so the saved city can be selected by position further down.
		personinforigister_city_spinner.setAdapter(cityAdapter);
		
		personinforigister_county_spinner = (Spinner)findViewById(R.id.personinforigister_county_spinner);
		personinforigister_county_spinner.setVisibility(View.GONE);
		personinforigister_sex_radiogroup.setVisibility(View.GONE);
		
		
		personinforigister_register_btn = (Button) findViewById(R.id.personinforigister_register_btn);
		
		//获取到已经注册 的个人信息，可对其数据进行修改
		personInfo = application.personifo;
		Log.i("234","personInfo:"+personInfo);
		if (personInfo != null) {		
			if (checkInfo()){
				isRegister = false;
			}else{
				isRegister = true;
			}
			// An areaId of -1 means no city is stored. Otherwise the list is searched for a
			// matching cityid, and if none matches the spinner keeps its default position.
			if (personInfo.areaId!=-1){
				int cityid = personInfo.areaId;
				int len = cityinfos.size();
				CityInfoBean city ;
				for (int i = 0; i < len; i++) {
					 city =cityinfos.get(i);
					if (city.cityid==cityid)
					{
						personinforigister_city_spinner.setSelection(i);
						break;
					}
				}
			}
			if (!isRegister) {
				personinforigister_register_btn.setText("修改");
			} else {
				personinforigister_register_btn.setText("注册");
			}
			
		} else {
			personinforigister_register_btn.setText("注册");
		}
	}

	private void init_content_listener() {		
		personinforigister_register_btn.setOnClickListener(btnClickListener);		
		personinforigister_city_spinner.setOnItemSelectedListener(itemSelectedCityListener);
	}
	
	
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.personinforigister_register_btn:// 个人信息注册按钮
				name = personinforigister_name_et.getText().toString().trim();// 姓名的获取
				phonenumber = personinforigister_phonenumber_et.getText().toString().trim();// 手机号
				identificationcard = personinforigister_identificationcard_et
						.getText().toString().trim();// 身份证号
				if (name == null || name.length() <= 0) {
					show_message("请输入姓名！");
				} else if (phonenumber == null
						|| phonenumber.trim().length() != 11) {
					show_message("请正确输入本机的手机号码！");
				} else if (identificationcard == null || identificationcard.length()!=15&&identificationcard.length()!=18) {
					show_message("请正确输入身份证号码！");
				} else {
					// Picking the appended "其他" entry sends cityId 9999.
					cityId = cityinfos.get(select_city_index).cityid;
					// The request parameters are stored on the shared HttpUrlUtil before the
					// broadcast goes out.
					httpUtil.set_GetPersonInfoRegister_Params(phonenumber, application.phone_sim_number, name,
							identificationcard, cityId);
					sendMsg(50020);// 发送广播开启Service去请求注册
					if (isRegister) {
						show_prossdialog("正在注册您的个人信息,请稍候...");
					} else {
						show_prossdialog("正在修改您的个人信息,请稍候...");
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Ids passed to showDialog, dismissDialog and removeDialog.
	 */
	public final int HINT_DILOG = 3000;
	public final int PHONE_DILOG = 3001;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The builder stays null for other ids, or when there is no message, and then null is
		// returned.
		AlertDialog.Builder builder = null;
		switch (id) {
		case HINT_DILOG:
			if (hint_msg!=null&&hint_msg.trim().length()>0){
				builder = new AlertDialog.Builder(
						PersonInfoRegisterActivity.this)
						.setTitle("友情提示")
						.setMessage(hint_msg)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dismissDialog(HINT_DILOG);
										// Removing the dialog makes the next showDialog build a
										// new one carrying the current hint_msg, instead of
										// reusing a cached dialog with old text.
										removeDialog(HINT_DILOG);
										if (registerResult != null) {					
											// Code 4 is also treated as success, but the screen
											// stays open.
											if (registerResult.code == 0) {
												//当注册个人信息成功时，才进行退出此界面
												exit();
											}
										}
									}
								}).setCancelable(true);
			}					
			break;
		default:
			break;
		}
		if (builder != null) {
			return builder.create();
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case PHONE_DILOG:
			if (hint_msg!=null&&hint_msg.trim().length()>0){
				AlertDialog alertDialog = (AlertDialog) dialog;
				alertDialog.setMessage(hint_msg);
			}
			break;
		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}
	
	/**
	 * A single toast is reused. The previous one is cancelled before the text is replaced, so the
	 * new message does not queue behind the old one. Blank messages are ignored.
	 */
	public synchronized void show_message(String message) {
		if (message != null && message.trim().length() > 0) {
			if (toastinfo == null) {
				toastinfo = Toast.makeText(this, message,
						Toast.LENGTH_LONG);
				toastinfo.setGravity(Gravity.CENTER, 0, 0);
			} else {
				toastinfo.cancel();
				toastinfo.setText(message);
			}
			toastinfo.show();
		}
	}
	
	/**
	 * The progress dialog is created once and reused; the message is updated on each call and show
	 * is called only when it is not already showing.
	 */
	private void show_prossdialog(String message) {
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
	
	/**
	 * m_pDialog stays null until the first submit, so this does nothing before then.
	 */
	private void cancle_prossdialog() {
		if (m_pDialog != null) {
			if (m_pDialog.isShowing()) {
				m_pDialog.cancel();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exit();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// Back is consumed and goes through exit() to release references before finishing; other
		// keys keep their default handling.
		return true;
	}

	/**
	 * References are released before finish(); onStop still unregisters the receiver afterwards.
	 */
	public void exit() {
		destoryRessource();
		finish();
	}
	
	/**
	 * Clears the view, listener, input and application references. The city adapter gets its
	 * exit() call before the reference is dropped.
	 */
	public void destoryRessource() {
		personinforigister_name_et = null;
		personinforigister_sex_radiogroup = null;
		personinforigister_phonenumber_et = null;
		personinforigister_identificationcard_et = null;
		personinforigister_city_spinner = null;
		personinforigister_county_spinner = null;
		personinforigister_register_btn = null;
		btnClickListener = null;
		toastinfo = null;
		nickname = null;
		password = null;
		name = null;
		identificationcard = null;
		
		TAG = null;
		
		application = null;
		if (cityAdapter!=null){
			cityAdapter.exit();
			cityAdapter =null;
		}
		m_pDialog=null;
		registerResult = null;

	}
	
	/**
	 * The broadcast carries the message code as "what" and, as "receiver_action", the action this
	 * screen's filter listens for.
	 */
	private void sendMsg(int what) {
		Intent intent = new Intent(application.SERVICE_ACTION);
		Bundle bundle = new Bundle();
		bundle.putInt("what", what);
		bundle.putString("receiver_action",
				application.PERSONINFO_REGISTER_ACTION);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}
	//城市选择 监听
	AdapterView.OnItemSelectedListener itemSelectedCityListener =new  AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the position is recorded; the city id is read from cityinfos at submit time.
			select_city_index = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	};
	
}
