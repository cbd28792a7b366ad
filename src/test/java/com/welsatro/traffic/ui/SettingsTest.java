/*
 * Exercises the main screen's settings list against the backend replacement: each test starts the
 * server and a Phone for AppFlows.USER, opens the main screen through openMain, or launches
 * TrafficLogin itself when the installed state must be set first, and taps a row of setcenter_lv.
 * Rows used: 0 recommends a friend, 1 checks the version, 2 opens about us, 3 registers the
 * profile and 4 opens feedback. Outcomes are read from toasts, alert dialogs, the activity reached
 * and server.reports by kind, and the server is stopped after each test.
 */
package com.welsatro.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.EditText;

import backend.TrafficServer;

import com.welsatro.http.HttpRequestService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	TrafficServer server;
	Phone phone;

	@Before
	public void startServer() throws Exception {
		server = AppFlows.startServer();
		phone = new Phone(AppFlows.USER);
	}

	@After
	public void stopServer() {
		AppFlows.stopServer(server);
	}

	/**
	 * City index 1 is the same city NanjingScreenBase opens.
	 */
	MainActivity openMain() {
		return AppFlows.openCity(phone, 1);
	}

	@Test
	public void friendRecommendationReachesTheServer() {
		MainActivity main = openMain();
		AppFlows.tapRow(main.setcenter_lv, 0);
		FriendRecommend recommend = phone.runUntil(FriendRecommend.class, 10000);
		((EditText) recommend.findViewById(R.id.friendrecommend_auto_et)).setText("13900000009");
		recommend.findViewById(R.id.friendrecommend_submit_btn).performClick();
		// The recommendation screen closes back to the main screen; the extra wait lets its report
		// reach the server.
		phone.runUntil(MainActivity.class, 10000);
		phone.run(500);
		// The shown text reaches the server whole, as its Detail.
		assertEquals(List.of("13900000009:我正在用手机看实时路况视频,出行前看一看,避开拥堵,推荐你也试试!"), server.reports("recommend"));
	}

	@Test
	public void versionCheckSaysTheVersionIsCurrent() {
		MainActivity main = openMain();
		AppFlows.tapRow(main.setcenter_lv, 1);
		assertEquals("更新提示:该版本已是最新版本,谢谢使用!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void olderVersionIsOfferedTheDownload() {
		// An older version of the app is installed (a new PackageInfo: the parsed one is shared by all tests).
		PackageInfo installed = new PackageInfo();
		installed.packageName = RuntimeEnvironment.getApplication().getPackageName();
		installed.applicationInfo = RuntimeEnvironment.getApplication().getApplicationInfo();
		installed.versionName = "0.95";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		new com.welsatro.util.SystemSettingUtil().setTips(RuntimeEnvironment.getApplication(), true);
		phone.launch(TrafficLogin.class);
		MainActivity main = phone.runUntil(MainActivity.class, 30000);
		// Cancelling the update offered at start goes on loading.
		AppFlows.alert(phone).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		phone.run(2000);

		AppFlows.tapRow(main.setcenter_lv, 1);
		// Confirming the offer hands a download address to another app; the last intent the phone
		// sent out must carry the address from the login result.
		AppFlows.alert(phone).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.run(200);
		assertEquals(main.loginresult.downloadadd, phone.otherApps.get(phone.otherApps.size() - 1).getDataString());
	}

	@Test
	public void aboutUsAndFeedbackOpenAndClose() {
		MainActivity main = openMain();
		AppFlows.tapRow(main.setcenter_lv, 2);
		AboutUs about = phone.runUntil(AboutUs.class, 10000);
		about.findViewById(R.id.aboutus_back_btn).performClick();
		phone.runUntil(MainActivity.class, 10000);

		AppFlows.tapRow(main.setcenter_lv, 4);
		FeedBack feedback = phone.runUntil(FeedBack.class, 10000);
		feedback.findViewById(R.id.feedback_back_btn).performClick();
		phone.runUntil(MainActivity.class, 10000);
	}

	@Test
	public void registeredProfileIsStoredAndReadBackAtTheNextLogin() {
		MainActivity main = openMain();
		AppFlows.tapRow(main.setcenter_lv, 3);
		PersonInfoRegisterActivity register = phone.runUntil(PersonInfoRegisterActivity.class, 10000);
		Button submit = (Button) register.findViewById(R.id.personinforigister_register_btn);
		// The button reads 注册 while no profile is stored and 修改 once one is, as the second login
		// below checks.
		assertEquals("注册", submit.getText().toString());
		((EditText) register.findViewById(R.id.personinforigister_name_et)).setText("李雷");
		((EditText) register.findViewById(R.id.personinforigister_phonenumber_et)).setText("13300000001");
		((EditText) register.findViewById(R.id.personinforigister_identificationcard_et)).setText("320102199001011235");
		submit.performClick();
		assertEquals("注册成功！", shadowOf(AppFlows.alert(phone)).getMessage().toString());
		AppFlows.alert(phone).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.runUntil(MainActivity.class, 10000);
		// One profile report, for the phone's user, shows the submit reached the server exactly
		// once.
		assertEquals(List.of(AppFlows.USER), server.reports("profile"));

		// A fresh login reads the stored profile back into the application.
		phone.launch(TrafficLogin.class);
		main = phone.runUntil(MainActivity.class, 30000);
		assertEquals("李雷", main.application.personifo.name);
		AppFlows.tapRow(main.setcenter_lv, 3);
		register = phone.runUntil(PersonInfoRegisterActivity.class, 10000);
		assertEquals("修改", ((Button) register.findViewById(R.id.personinforigister_register_btn)).getText().toString());
		assertEquals("320102199001011235",
				((EditText) register.findViewById(R.id.personinforigister_identificationcard_et)).getText().toString());
	}

	@Test
	public void registerChecksNamePhoneAndIdCard() {
		MainActivity main = openMain();
		AppFlows.tapRow(main.setcenter_lv, 3);
		PersonInfoRegisterActivity register = phone.runUntil(PersonInfoRegisterActivity.class, 10000);
		EditText name = (EditText) register.findViewById(R.id.personinforigister_name_et);
		EditText phoneNumber = (EditText) register.findViewById(R.id.personinforigister_phonenumber_et);
		EditText idCard = (EditText) register.findViewById(R.id.personinforigister_identificationcard_et);
		Button submit = (Button) register.findViewById(R.id.personinforigister_register_btn);

		// The checks run in order: no name; a 10-digit phone number; a 17-character card; an
		// 18-character card the server refuses; then a 15-character card that is accepted.
		submit.performClick();
		assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
		name.setText("李雷");
		phoneNumber.setText("1330000000");
		submit.performClick();
		assertEquals("请正确输入本机的手机号码！", ShadowToast.getTextOfLatestToast());
		phoneNumber.setText("13300000001");
		idCard.setText("32010219900101123");
		submit.performClick();
		assertEquals("请正确输入身份证号码！", ShadowToast.getTextOfLatestToast());
		// 王晓明's number registered this card: the server's refusal is what the screen tells.
		idCard.setText("320102199001011234");
		submit.performClick();
		AlertDialog refused = AppFlows.alert(phone);
		assertEquals("该身份证号码已被其他号码注册", shadowOf(refused).getMessage().toString());
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idCard.setText("320102900101123");
		submit.performClick();
		phone.run(500);
		// Only the last submit reaches the server, so the refused and invalid tries leave no
		// profile report.
		assertEquals(List.of(AppFlows.USER), server.reports("profile"));
	}

	@Test
	public void exitReportsTrafficAndStopsTheService() {
		MainActivity main = openMain();
		// Back on the main screen asks for confirmation; the positive button exits, and the wait
		// lets the traffic report be sent and the service stop.
		phone.pressBack();
		AppFlows.alert(phone).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.run(1500);
		assertTrue(main.isFinishing());
		assertNull(phone.service(HttpRequestService.class));
		assertEquals(1, server.reports("traffic").size());
	}
}
