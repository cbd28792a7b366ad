/*
 * Sends a friend's phone number, together with the recommendation text, to the server. On create,
 * the text view is filled from the login result kept in MyApplication. Submit passes the user's
 * number, the friend's number and that text to the shared HttpUrlUtil. It then broadcasts request
 * code 50016 towards the background service, with the main screen as reply target, thanks the user
 * and closes. The back button and the back key both close the screen through exit.
 */
package com.welsatro.traffic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.http.HttpUrlUtil;

/**
 * 好友推荐：把好友的手机号码交给服务器(getrecommand)
 */
public class FriendRecommend extends Activity {
	private MyApplication application = null;
	private HttpUrlUtil httpUrlUtil = null;

	private Button friendrecommend_back_btn = null;
	private Button friendrecommend_submit_btn = null;
	private TextView friendrecommend_content_tv = null;// 推荐内容
	private EditText friendrecommend_auto_et = null;// 好友号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView; requesting one afterwards
		// throws AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendrecommend_layout);

		application = (MyApplication) getApplication();
		httpUrlUtil = application.getHttpUrlUtil();

		friendrecommend_back_btn = (Button) findViewById(R.id.friendrecommend_back_btn);
		friendrecommend_submit_btn = (Button) findViewById(R.id.friendrecommend_submit_btn);
		friendrecommend_content_tv = (TextView) findViewById(R.id.friendrecommend_content_tv);
		friendrecommend_auto_et = (EditText) findViewById(R.id.friendrecommend_auto_et);
		// Without a login result, the text view keeps its layout text, and that text is what gets
		// sent.
		if (application.loginresult != null) {
			friendrecommend_content_tv.setText(application.loginresult.recommandcontent);
		}
		friendrecommend_back_btn.setOnClickListener(btnClickListener);
		friendrecommend_submit_btn.setOnClickListener(btnClickListener);
	}

	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.friendrecommend_back_btn:
				exit();
				break;
			case R.id.friendrecommend_submit_btn:
				// Trimming makes a number typed as spaces only count as empty.
				String friend = friendrecommend_auto_et.getText().toString().trim();
				if (friend.length() <= 0) {
					show_message("请输入好友的手机号码！");
				} else {
					httpUrlUtil.set_GetRecommand(application.phoneNumber, "480M960", 0, friend,
							friendrecommend_content_tv.getText().toString());
					// The thanks toast and exit follow straight after the broadcast, without
					// waiting for any reply.
					sendMsg(50016);
					show_message("已向好友推荐,谢谢!");
					exit();
				}
				break;
			}
		}
	};

	private void sendMsg(int what) {
		// Packs the request code as "what" and the main screen's action as "receiver_action", so
		// whoever handles SERVICE_ACTION can tell the request and where to answer.
		Intent intent = new Intent(application.SERVICE_ACTION);
		Bundle bundle = new Bundle();
		bundle.putInt("what", what);
		bundle.putString("receiver_action", application.MAIN_ACTION);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	private void show_message(String message) {
		Toast toastinfo = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toastinfo.setGravity(Gravity.CENTER, 0, 0);
		toastinfo.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		// Returning false leaves every key, back included, to the default handling as well.
		return false;
	}

	private void exit() {
		// Drops this screen's reference to the application object before finishing.
		application = null;
		finish();
	}
}
