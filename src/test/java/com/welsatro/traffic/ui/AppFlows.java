package com.welsatro.traffic.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.AdapterView;

import backend.TrafficServer;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.bean.SystemSettingInfoBean;
import com.welsatro.util.LanUtil;
import com.welsatro.util.SystemSettingUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import phone.Phone;

/** The ways into the app that the tests share, each through the app's own screens. */
class AppFlows {
	static final String USER = "460030912121001";

	static TrafficServer startServer() throws Exception {
		TrafficServer server = TrafficServer.start(0);
		System.setProperty("traffic.server", server.address());
		return server;
	}

	static void stopServer(TrafficServer server) {
		System.clearProperty("traffic.server");
		server.stop();
	}

	/** Logs in on a first run: the tips, their button, then the main screen. */
	static MainActivity logIn(Phone phone) {
		phone.launch(TrafficLogin.class);
		TipsActivity tips = phone.runUntil(TipsActivity.class, 30000);
		tips.findViewById(R.id.tips_right_experience_ib).performClick();
		return phone.runUntil(MainActivity.class, 30000);
	}

	/** Logs in after the tips were seen, with this city saved, and waits for its data. */
	static MainActivity openCity(Phone phone, int cityId) {
		SystemSettingUtil settings = new SystemSettingUtil();
		settings.setTips(RuntimeEnvironment.getApplication(), true);
		SystemSettingInfoBean saved = settings.getProperties(RuntimeEnvironment.getApplication());
		saved._city_id = cityId;
		settings.setProperties(RuntimeEnvironment.getApplication(), saved);
		phone.launch(TrafficLogin.class);
		MainActivity main = phone.runUntil(MainActivity.class, 30000);
		for (int i = 0; i < 200 && main.application.curRoadTreeList == null; i++) {
			phone.run(50);
		}
		phone.run(500);
		return main;
	}

	static MonitoryPointBean camera(MainActivity main, int id) {
		for (MonitoryPointBean point : main.application.curCityVideoList) {
			if (point.id == id) {
				return point;
			}
		}
		throw new AssertionError("no camera " + id);
	}

	/** Taps the camera's marker on the map, then the point dialog's play button. */
	static TrafficPlayer play(Phone phone, MainActivity main, int id) {
		main.setMapZoom(16);
		main.drawMapCityOnline();
		MonitoryPointBean point = camera(main, id);
		main.mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
				LanUtil.getCoordinateConverter(new LatLng(point.lat, point.lon))));
		phone.run(100);
		main._map_view.performClick();
		alert(phone).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return phone.runUntil(TrafficPlayer.class, 10000);
	}

	/** The markers the map holds now. */
	static int markers(BaiduMap map) {
		try {
			Field overlays = BaiduMap.class.getDeclaredField("overlays");
			overlays.setAccessible(true);
			int count = 0;
			for (Object overlay : (List<?>) overlays.get(map)) {
				count += overlay instanceof Marker ? 1 : 0;
			}
			return count;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Picks a row of a list as the user taps it. */
	static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
	}

	/** The alert the screen shows, once the progress dialog is gone. */
	static AlertDialog alert(Phone phone) {
		for (int i = 0; i < 300; i++) {
			Dialog dialog = phone.dialog();
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				return (AlertDialog) dialog;
			}
			phone.run(50);
		}
		throw new AssertionError("no alert shown");
	}
}
