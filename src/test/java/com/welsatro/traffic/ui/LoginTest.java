/*
 * Drives login end to end against a local TrafficServer that is started before each test and
 * stopped after it. The cases are: a first run through the tips to the main screen with the
 * server's cities, indented XML replies, ad picture downloads, tips shown only on the first run, a
 * refused number, and no network.
 */
package com.welsatro.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import backend.TrafficServer;

import com.welsatro.http.HttpRequestService;
import com.welsatro.traffic.bean.CityInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * A number the local server refuses, so login ends with the server's refusal message.
	 */
	static final String REFUSED = "460030912121002";

	TrafficServer server;

	@Before
	public void startServer() throws Exception {
		server = AppFlows.startServer();
	}

	@After
	public void stopServer() {
		AppFlows.stopServer(server);
	}

	@Test
	public void loginOpensMainScreenWithServersCities() {
		Phone phone = new Phone(AppFlows.USER);
		MainActivity main = AppFlows.logIn(phone);
		// Extra time for the city list to fill from the login result.
		phone.run(1500);

		List<String> cities = new ArrayList<String>();
		for (CityInfoBean city : main.mCityListAdapter.cityinfos) {
			cities.add(city.cityname);
		}
		assertEquals(List.of("南京", "苏州"), cities);
		// No city is saved yet, so the city list is what the main screen shows.
		assertSame(main.cityListView, main.center_content_rl.getChildAt(0));
		// The server logged exactly one login, under the test user's number.
		assertEquals(List.of(AppFlows.USER), server.reports("login"));
		assertEquals("13300000001", main.application.phoneNumber);
	}

	@Test
	public void indentedRepliesAreRead() {
		// The same counts must come out when the server indents its XML replies: 2 cities, 1 ad, 4
		// counties and 5 roads.
		server.indentReplies();
		MainActivity main = AppFlows.openCity(new Phone(AppFlows.USER), 1);
		assertEquals(2, main.application.loginresult.cityinfos.size());
		assertEquals(1, main.application.adidentifyinfo.adlist.size());
		assertEquals(4, main.application.curQuXianList.size());
		assertEquals(5, main.application.roadMap.size());
	}

	@Test
	public void adPictureThatFailsToDownloadLeavesNoFile() {
		// Emptying the ad folder first makes the existence checks below reflect this login only.
		File ads = new File("/sdcard/江苏天翼看交通/Advertisement");
		File[] old = ads.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		Phone phone = new Phone(AppFlows.USER);
		AppFlows.logIn(phone);
		File last = new File(ads, "ad-blink-2.png");
		// Up to 200 rounds of 50 ms, about 10 seconds, for the second ad picture to arrive.
		for (int i = 0; i < 200 && !last.exists(); i++) {
			phone.run(50);
		}
		assertTrue(last.exists());
		// The server has no ad-blink-3.png: no empty file stays for later logins to skip.
		assertFalse(new File(ads, "ad-blink-3.png").exists());
	}

	@Test
	public void tipsAreShownOnlyOnTheFirstRun() {
		Phone phone = new Phone(AppFlows.USER);
		AppFlows.logIn(phone);
		// A second launch on the same phone, after the tips were dismissed once.
		phone.launch(TrafficLogin.class);
		// Without tips the second login reaches the main screen by itself.
		phone.runUntil(MainActivity.class, 30000);
	}

	@Test
	public void refusedLoginShowsServersMessageAndStopsService() {
		Phone phone = new Phone(REFUSED);
		TrafficLogin login = phone.launch(TrafficLogin.class);
		AlertDialog dialog = AppFlows.alert(phone);
		assertEquals("您好,您的号码暂未开通路况视频业务!", shadowOf(dialog).getMessage().toString());

		// Confirming the refusal must close the login screen and stop the request service, with
		// one traffic report on the server.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.run(1500);
		assertTrue(login.isFinishing());
		assertNull(phone.service(HttpRequestService.class));
		assertEquals(1, server.reports("traffic").size());
	}

	@Test
	public void noNetworkShowsNetworkDialog() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no active network, the app must warn before any request, so the server records no
		// login.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Phone phone = new Phone(AppFlows.USER);
		phone.launch(TrafficLogin.class);
		assertEquals("当前无网络可用,请检查网络!", shadowOf(AppFlows.alert(phone)).getMessage().toString());
		assertEquals(List.of(), server.reports("login"));
	}
}
