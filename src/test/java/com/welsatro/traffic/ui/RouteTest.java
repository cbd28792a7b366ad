/*
 * Drives the main screen, already showing 南京 from the base class setup, through route planning: a
 * @Before switches the title popup to route mode, then each test types or chooses both ends, picks
 * places from the POI dialog and checks the planned route, its camera list, the route details
 * screen, saved routes and a reminder alarm. The helpers build on each other: planRoute fills both
 * fields and calls pickPlace once per end, collectRoute plans one fixed route and taps collect in
 * CarActivity, and savedRoutes reads the stored routes back. Results that arrive later are checked
 * only after phone.run or phone.runUntil has waited for them.
 */
package com.welsatro.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.welsatro.traffic.bean.ClockBean;
import com.welsatro.traffic.bean.RouteCollect;
import com.welsatro.traffic.sqlite.ClockDBOpenHelper;
import com.welsatro.traffic.sqlite.RouteCollectDB;

import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouteTest extends NanjingScreenBase {
	@Before
	public void chooseRouteMode() {
		// The title's popup: 出行路线.
		main.center_title_tv.performClick();
		AppFlows.tapRow(main.pw_menu_list_view, 1);
	}

	/** Picks the first place the POI dialog lists. */
	void pickPlace() {
		// The wait lets the place search answer and its dialog open, so the latest dialog read
		// next is the one this search brought up.
		phone.run(200);
		RouteSearchPoiDialog places = (RouteSearchPoiDialog) ShadowDialog.getLatestDialog();
		((ListView) places.findViewById(R.id.ListView_nav_search_list_poi)).performItemClick(null, 0, 0);
		// This wait lets the pick take effect before the next end's dialog is read or the route is
		// checked.
		phone.run(200);
	}

	/** Types both ends and picks the places found for them. */
	void planRoute(String start, String end) {
		main.route_search_ori_et.setText(start);
		main.route_search_des_et.setText(end);
		// One search tap serves both fields; each end then gets its own POI dialog, which is why
		// pickPlace follows twice.
		main.route_search_search_ib.performClick();
		pickPlace();
		pickPlace();
	}

	/** Plans 新街口 → 南京站 and collects it in the route details. */
	CarActivity collectRoute() {
		planRoute("新街口", "南京站");
		// The route button is visible once a route is planned, as
		// plannedRouteShowsTheCamerasAlongIt checks, and opens the route details.
		main.map_route_ib.performClick();
		CarActivity car = phone.runUntil(CarActivity.class, 10000);
		// Tapping collect a second time on the same route gives the already-saved toast instead,
		// as routeDetailsCollectReturnTripAndBack shows.
		car.findViewById(R.id.car_collect_iv).performClick();
		return car;
	}

	/** The start's choices: from my routes. */
	void chooseFromMyRoutes() {
		// The focused field decides which end the layer choice fills; in this list row 0 is my
		// position, row 1 a map point and row 2 my routes.
		phone.focus(main.route_search_ori_et);
		main.route_search_ori_layer_ib.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
		phone.run(100);
	}

	/** The alarm goes off at the next Monday 07:30. */
	static void assertNextMondayAt0730(long triggerAt) {
		// Calendar.getInstance uses the default time zone, so the day and hour are checked in
		// local time, as the alarm was set.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(triggerAt);
		assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		// The trigger may be up to 60000 ms in the past and at most seven days ahead; for example,
		// from a Tuesday noon the next Monday 07:30 is about 5.8 days ahead and passes, while a
		// Monday a week later would fail.
		long ahead = triggerAt - System.currentTimeMillis();
		assertTrue(ahead > -60000 && ahead <= AlarmManager.INTERVAL_DAY * 7);
	}

	/**
	 * A new database handle is opened and closed on each call, so counts taken before and after a
	 * tap each see what is stored at that moment.
	 */
	List<RouteCollect> savedRoutes() {
		RouteCollectDB db = new RouteCollectDB(main);
		db.open();
		List<RouteCollect> routes = db.getRouteCollect();
		db.close();
		return routes;
	}

	@Test
	public void plannedRouteShowsTheCamerasAlongIt() {
		planRoute("新街口", "南京站");
		assertEquals("新街口", main.strStart);
		assertEquals("南京站", main.strEnd);
		assertNotNull(main.route);
		// Only 101 and 102 lie within 100 m of the line's way points.
		assertEquals(new TreeSet<Integer>(List.of(101, 102)), new TreeSet<Integer>(MainScreenTest.ids(main.routeMonList)));
		assertEquals(View.VISIBLE, main.map_route_ib.getVisibility());
	}

	@Test
	public void missingEndsOrPlacesAreTold() {
		// The checks run in order: an empty start is refused before the end is looked at, and an
		// unknown place is only reported once the search has answered.
		main.route_search_search_ib.performClick();
		assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());
		main.route_search_ori_et.setText("新街口");
		main.route_search_search_ib.performClick();
		assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
		main.route_search_ori_et.setText("无此地");
		main.route_search_des_et.setText("南京站");
		main.route_search_search_ib.performClick();
		phone.run(200);
		assertEquals("未找到起点内容，请重新输入关键字！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myPositionAndAMapPointBecomeTheEnds() {
		phone.focus(main.route_search_ori_et);
		main.route_search_ori_layer_ib.performClick();
		AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
		choices.getListView().performItemClick(null, 0, 0);
		phone.run(300);
		assertEquals("我的位置", main.route_search_ori_et.getText().toString());
		assertNotNull(main.startPoint);
		// The nearest place to the fix is 新街口, on 中山路.
		assertEquals("中山路", main.strStart);

		// Focusing the end field first makes the following choice fill the end instead of the
		// start.
		phone.focus(main.route_search_des_et);
		main.route_search_des_layer_ib.performClick();
		choices = (AlertDialog) ShadowDialog.getLatestDialog();
		choices.getListView().performItemClick(null, 1, 1);
		phone.run(100);
		main._map_view.performClick();
		phone.run(100);
		// The tap shows the pick button where it was; tapping that takes the point.
		main._map_view.performClick();
		phone.run(300);
		assertNotNull(main.endPoint);
		assertEquals(main.strEnd, main.route_search_des_et.getText().toString());
	}

	@Test
	public void routeDetailsCollectReturnTripAndBack() {
		CarActivity car = collectRoute();
		assertEquals("收藏成功,请在'我的线路'查看", ShadowToast.getTextOfLatestToast());
		phone.run(1000);
		ListView steps = (ListView) car.findViewById(R.id.listView);
		assertTrue(steps.getAdapter().getCount() > 1);
		RouteCollect saved = savedRoutes().get(0);
		assertEquals("新街口->南京站", saved.nickname);
		assertEquals(main.route.getStarting().getLocation().toString(), saved.startPoint);

		// A second collect on the same details screen must not add a row, so the count stays 1.
		car.findViewById(R.id.car_collect_iv).performClick();
		assertEquals("该路线已存在收藏夹", ShadowToast.getTextOfLatestToast());
		assertEquals(1, savedRoutes().size());

		// The return trip swaps the ends, shown in the title as 南京站->新街口.
		car.findViewById(R.id.returnTv).performClick();
		phone.run(300);
		assertEquals("南京站->新街口", ((android.widget.TextView) car.findViewById(R.id.car_place_tv)).getText().toString());
		car.findViewById(R.id.checkmapTv).performClick();
		phone.runUntil(MainActivity.class, 10000);
		// Back on the map the return trip is planned.
		assertEquals(main.application.mRoute.getStarting().getLocation().latitude, main.route.getStarting().getLocation().latitude, 1e-9);
	}

	@Test
	public void leavingBeforeTheReturnTripComes() {
		CarActivity car = collectRoute();
		phone.run(500);
		// Back is pressed right after asking for the return trip, while its answer is still
		// pending.
		car.findViewById(R.id.returnTv).performClick();
		phone.pressBack();
		// The late return trip finds the screen closed.
		phone.runUntil(MainActivity.class, 10000);
		assertTrue(car.isDestroyed());
	}

	@Test
	public void savedRouteReplansAndRecollectingRefreshesTheList() {
		collectRoute();
		phone.pressBack();
		phone.runUntil(MainActivity.class, 10000);
		// Row 2 of the side menu shows the saved routes list as the only child of the content
		// area.
		AppFlows.tapRow(main.menu_lv, 2);
		assertSame(main.routeExpandListView, main.center_content_rl.getChildAt(0));
		assertEquals(1, main.routeExpandAdapter.getGroupCount());
		assertTrue(main.routeExpandAdapter.getChildrenCount(0) >= 2);

		View group = main.routeExpandAdapter.getGroupView(0, false, null, main.routeExpandListView);
		group.findViewById(R.id.collect_map_ib).performClick();
		phone.run(300);
		assertEquals("新街口", main.route_search_ori_et.getText().toString());
		// Replanning from a saved route sets isCollectCar, which makes the later collect tap close
		// the details screen rather than save again.
		assertTrue(main.application.isCollectCar);
		main.map_route_ib.performClick();
		CarActivity car = phone.runUntil(CarActivity.class, 10000);
		car.findViewById(R.id.car_collect_iv).performClick();
		// The route exists, so the screen closes with 200 and the list alone is shown again.
		phone.runUntil(MainActivity.class, 10000);
		assertEquals(1, main.center_content_rl.getChildCount());
		assertSame(main.routeExpandListView, main.center_content_rl.getChildAt(0));
	}

	@Test
	public void savedRouteCameraPlaysWithTheRoutesGallery() {
		collectRoute();
		phone.pressBack();
		phone.runUntil(MainActivity.class, 10000);
		AppFlows.tapRow(main.menu_lv, 2);
		main.routeChildListener.onChildClick(main.routeExpandListView, null, 0, 0, 0);
		TrafficPlayer player = phone.runUntil(TrafficPlayer.class, 10000);
		android.widget.Gallery gallery = (android.widget.Gallery) player.findViewById(R.id.player_videos_gallery);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		// other is the second camera in the first saved route, which gallery item 1 selects.
		int other = main.routeCollectPointList.get(0).get(1).id;
		gallery.performItemClick(null, 1, 1);
		// 102's stream answers late: the new camera buffers, then its first frame shows.
		phone.run(1000);
		assertEquals(View.VISIBLE, player.playeralert_textview.getVisibility());
		phone.run(2500);
		assertEquals(View.GONE, player.playeralert_textview.getVisibility());
		assertEquals(other, player.application.cur_point.id);
		// The last play report carries the id of the camera now playing, not the one first opened.
		assertEquals(String.valueOf(other), server.reports("play").get(server.reports("play").size() - 1));
	}

	@Test
	public void longPressRenamesOrDeletesASavedRoute() {
		collectRoute();
		phone.pressBack();
		phone.runUntil(MainActivity.class, 10000);
		chooseFromMyRoutes();
		// With one route saved, the my-routes choice lists one row; the dialog is dismissed so the
		// menu tap below reaches the main screen.
		assertEquals(1, ((AlertDialog) phone.dialog()).getListView().getCount());
		phone.dialog().dismiss();
		AppFlows.tapRow(main.menu_lv, 2);
		phone.run(100);
		main.routeExpandListView.getChildAt(0).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// Row 0 of the long-press menu renames, row 1 deletes.
		menu.getListView().performItemClick(null, 0, 0);
		phone.run(100);
		AlertDialog rename = AppFlows.alert(phone);
		((android.widget.EditText) shadowOf(rename).getView()).setText("上班");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.run(100);
		assertEquals("上班", savedRoutes().get(0).nickname);

		main.routeExpandListView.getChildAt(0).performLongClick();
		menu = (AlertDialog) ShadowDialog.getLatestDialog();
		menu.getListView().performItemClick(null, 1, 1);
		phone.run(100);
		assertEquals(0, savedRoutes().size());

		// With no route left, my routes offer none.
		AppFlows.tapRow(main.menu_lv, 0);
		chooseRouteMode();
		chooseFromMyRoutes();
		assertEquals("您还没有收藏路线", ShadowToast.getTextOfLatestToast());
		assertNull(phone.dialog());
	}

	@Test
	public void reminderIsStoredAndItsAlarmNotifies() throws Exception {
		collectRoute();
		phone.pressBack();
		phone.runUntil(MainActivity.class, 10000);
		AppFlows.tapRow(main.menu_lv, 2);
		View group = main.routeExpandAdapter.getGroupView(0, false, null, main.routeExpandListView);
		group.findViewById(R.id.collect_clock_ib).performClick();
		phone.run(100);
		AlertDialog clock = AppFlows.alert(phone);
		// MonTv selects Monday and inputTv opens the time picker; the picker's positive button
		// sets 07:30 before the clock dialog is confirmed.
		clock.findViewById(R.id.MonTv).performClick();
		clock.findViewById(R.id.inputTv).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(7, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.run(100);
		clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.run(100);
		assertEquals("提醒设置成功", ShadowToast.getTextOfLatestToast());

		ClockBean stored = new ClockDBOpenHelper(main).findClockByRouteId(savedRoutes().get(0).routeId);
		assertEquals("07:30", stored.time_date);
		// time_week_id 1 is the value the Monday selection stores.
		assertEquals(1, stored.time_week_id);
		AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// The alarm repeats weekly, so its interval is seven days.
		assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.interval);
		assertNextMondayAt0730(alarm.triggerAtTime);

		shadowOf(alarms).fireAlarm(alarm);
		phone.run(100);
		NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("天翼看交通提醒您，快看看新街口->南京站路线堵不堵", shadowOf(reminder).getContentText().toString());
		// Opening the notification starts the app again from its login screen.
		reminder.contentIntent.send();
		phone.runUntil(TrafficLogin.class, 10000);

		// In the app opened again, the reminder is confirmed without a new pick: it keeps 07:30.
		MainActivity again = phone.runUntil(MainActivity.class, 30000);
		AppFlows.tapRow(again.menu_lv, 2);
		group = again.routeExpandAdapter.getGroupView(0, false, null, again.routeExpandListView);
		group.findViewById(R.id.collect_clock_ib).performClick();
		phone.run(100);
		AppFlows.alert(phone).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.run(100);
		assertEquals("07:30", new ClockDBOpenHelper(again).findClockByRouteId(savedRoutes().get(0).routeId).time_date);
		assertNextMondayAt0730(shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
	}
}
