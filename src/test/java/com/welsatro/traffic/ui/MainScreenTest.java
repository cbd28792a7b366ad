/*
 * Exercises the main screen with a saved city already loaded, taking main and phone from
 * NanjingScreenBase. It covers camera, county and road data, city switching, zoom-dependent
 * markers, name search, the county and road panels, favourites, nearby search by place, radius or
 * shaking, the city navigation link, keys and the sliding panes. Every marker count includes one
 * marker for the location fix.
 */
package com.welsatro.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.sqlite.CollectMonitoryPointDB;
import com.welsatro.util.LanUtil;
import com.welsatro.util.SystemSettingUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends NanjingScreenBase {
	/**
	 * Reduces points to their ids, so lists can be compared in order.
	 */
	static List<Integer> ids(List<MonitoryPointBean> points) {
		List<Integer> ids = new ArrayList<Integer>();
		for (MonitoryPointBean point : points) {
			ids.add(point.id);
		}
		return ids;
	}

	@Test
	public void savedCityLoadsCamerasCountiesAndRoadsAndRefreshReloads() {
		// The saved city has 10 cameras, 4 counties in the grid and 4 road groups.
		assertEquals(10, main.application.curCityVideoList.size());
		assertEquals(4, main.mCountyGridAdapter.getCount());
		assertEquals(4, main.roadAdater.getGroupCount());

		// Dropping the camera list shows that the refresh button fetches it again rather than only
		// redrawing.
		main.application.curCityVideoList = null;
		main.mBtnRefresh.performClick();
		phone.run(2000);
		assertEquals(10, main.application.curCityVideoList.size());
	}

	@Test
	public void switchingCitySavesItAndLoadsItsData() {
		// Menu row 3 brings up the city list, whose row 1 is Suzhou.
		AppFlows.tapRow(main.menu_lv, 3);
		assertSame(main.cityListView, main.center_content_rl.getChildAt(0));
		AppFlows.tapRow(main.cityListView, 1);
		phone.run(2500);
		assertEquals("苏州", main.application.cur_select_city.cityname);
		// The switch is saved, so city id 2 is in the settings afterwards.
		assertEquals(2, new SystemSettingUtil().getProperties(main)._city_id);
		// Suzhou's cameras replace the previous city's entirely, and its grid holds 2 counties.
		assertEquals(List.of(201, 202, 203, 204), ids(main.application.curCityVideoList));
		assertEquals(2, main.mCountyGridAdapter.getCount());
	}

	@Test
	public void zoomDecidesWhetherCountiesOrCamerasShow() {
		// Counties at the default level (one marker is the location fix).
		assertEquals(4 + 1, AppFlows.markers(main.mBaiduMap));
		// Zoom 14 and zoom 16 show every camera, while 12.5 returns to county badges and forgets
		// any chosen county. So the switch lies above 12.5 and at or below 14.
		main.mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
		phone.run(100);
		assertEquals(10 + 1, AppFlows.markers(main.mBaiduMap));
		main.mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		phone.run(100);
		assertEquals(10 + 1, AppFlows.markers(main.mBaiduMap));
		main.mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12.5f));
		phone.run(100);
		assertEquals(4 + 1, AppFlows.markers(main.mBaiduMap));
		assertNull(main.curCounty);
	}

	@Test
	public void zoomButtonsAndCountyBadgeAndMySite() {
		// One tap of zoom-in reaches 14, where cameras show; two taps of zoom-out then land on 12,
		// one level each, back to counties.
		main.map_zoom_big_btn.performClick();
		phone.run(100);
		assertEquals(14f, main.mBaiduMap.getMapStatus().zoom, 0);
		assertEquals(10 + 1, AppFlows.markers(main.mBaiduMap));
		main.map_zoom_small_btn.performClick();
		phone.run(100);
		main.map_zoom_small_btn.performClick();
		phone.run(100);
		assertEquals(12f, main.mBaiduMap.getMapStatus().zoom, 0);
		assertEquals(4 + 1, AppFlows.markers(main.mBaiduMap));

		// Tapping 玄武区's badge shows its three cameras.
		main.mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(LanUtil.getCoordinateConverter(new LatLng(32.0486, 118.7978))));
		// Centring the map on the county's converted position and tapping the map selects that
		// county's badge.
		phone.run(100);
		main._map_view.performClick();
		phone.run(100);
		assertEquals("玄武区", main.curCounty.name);
		// Only the county's 3 cameras remain, plus the fix.
		assertEquals(3 + 1, AppFlows.markers(main.mBaiduMap));

		main.map_mysite_ib.performClick();
		phone.run(100);
		// My-site recentres on the converted fix; the 1e-9 degree tolerance allows only rounding
		// differences.
		LatLng fix = LanUtil.getCoordinateConverter(new LatLng(32.0416, 118.7784));
		assertEquals(fix.latitude, main.mBaiduMap.getMapStatus().target.latitude, 1e-9);
		assertEquals(fix.longitude, main.mBaiduMap.getMapStatus().target.longitude, 1e-9);
	}

	@Test
	public void tappingACameraOpensItsDialogAndPlayer() {
		// Goes through the camera's marker and the point dialog's play button, as a user would.
		TrafficPlayer player = AppFlows.play(phone, main, 102);
		assertEquals(102, player.application.cur_point.id);
	}

	@Test
	public void searchByCameraName() {
		// An empty name and a name with no match each give their own toast before any result list.
		main.allvideo_search_btn.performClick();
		assertEquals("温馨提示:请输入监控点名称!", ShadowToast.getTextOfLatestToast());
		main.allvideo_search_name_et.setText("人民路");
		main.allvideo_search_btn.performClick();
		assertEquals("温馨提示:根据'人民路'未搜索到监控点!", ShadowToast.getTextOfLatestToast());

		main.allvideo_search_name_et.setText("中央路");
		main.allvideo_search_btn.performClick();
		// The two matches for 中央路 come back in this order.
		assertEquals(List.of(101, 102), ids(main.search_point_list));
		AlertDialog results = (AlertDialog) ShadowDialog.getLatestDialog();
		// Picking the second result and confirming selects camera 102 and opens its point dialog.
		results.getListView().performItemClick(null, 1, 1);
		results.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.run(100);
		assertEquals(102, main.application.cur_point.id);
		AlertDialog point = AppFlows.alert(phone);
		// The point dialog reports the camera's name and its online state.
		assertEquals("名称:中央路南京站\n状态:在线", shadowOf(point).getMessage().toString());
	}

	@Test
	public void countyModeListsCamerasAndPlaysOnlineOnes() {
		// The fourth county has no cameras, so tapping it only toasts.
		main.allvideo_county_btn.performClick();
		AppFlows.tapRow(main.county_gridview, 3);
		assertEquals("该区县下暂无监控点！", ShadowToast.getTextOfLatestToast());

		AppFlows.tapRow(main.county_gridview, 0);
		// 玄武区's cameras, sorted by name.
		assertEquals(List.of(107, 106, 102), ids(main.curCounty.mons));
		// The county's video list adapter holds the same three points.
		assertEquals(3, main.mCountyVideosAdapter.getCount());
		// Row 1 (camera 106) is offline and only toasts; row 2 (camera 102) opens the player.
		AppFlows.tapRow(main.allvideo_county_video_lv, 1);
		assertEquals("该视频不在线!", ShadowToast.getTextOfLatestToast());

		AppFlows.tapRow(main.allvideo_county_video_lv, 2);
		TrafficPlayer player = phone.runUntil(TrafficPlayer.class, 10000);
		assertEquals(102, player.application.cur_point.id);
	}

	@Test
	public void countyPanelOpensAgainAfterAMenuSwitch() {
		// Leaving for the city list and coming back must re-enable the title and restore the
		// county panel, so a second county opens in the same container.
		main.allvideo_county_btn.performClick();
		AppFlows.tapRow(main.county_gridview, 0);
		AppFlows.tapRow(main.menu_lv, 3);
		AppFlows.tapRow(main.menu_lv, 0);
		assertTrue(main.center_title_tv.isEnabled());
		main.allvideo_county_btn.performClick();
		AppFlows.tapRow(main.county_gridview, 1);
		assertEquals("秦淮区", main.allvideo_county_video_name_tv.getText().toString());
		assertSame(main.allvideo_content_rl, main.allvideo_county_video_view.getParent());
	}

	@Test
	public void roadModePlaysAndCollectsCameras() {
		main.allvideo_road_btn.performClick();
		// Road mode puts the road tree first in the content area.
		assertSame(main.roadTreeView, main.allvideo_content_rl.getChildAt(0));
		// 北京西路 (its main road holds 105 and 108).
		int group = -1;
		// Finds the 北京西路 group by its parent name instead of relying on group order.
		for (int i = 0; i < main.roadAdater.getGroupCount(); i++) {
			if (main.application.curRoadTreeList.get(i).parent.name.equals("北京西路")) {
				group = i;
			}
		}
		// The child row is built straight from the adapter with no recycled view; tapping it
		// unfolds its cameras.
		View road = main.roadAdater.getChildView(group, 0, false, null, main.roadTreeView);
		road.performClick();
		android.widget.LinearLayout cameras = (android.widget.LinearLayout) road.findViewById(R.id.child_road_video_ll);
		assertEquals(2, cameras.getChildCount());

		// Sorted by name: 北京西路山西路口 (108), then 北京西路西康路口 (105).
		cameras.getChildAt(1).findViewById(R.id.road_children_itemcollect).performClick();
		assertEquals("成功将'北京西路西康路口'收藏到<我的路线>!", shadowOf(AppFlows.alert(phone)).getMessage().toString());
		// Collecting the same camera again yields the already-collected message rather than a
		// duplicate.
		cameras.getChildAt(1).findViewById(R.id.road_children_itemcollect).performClick();
		assertEquals("'北京西路西康路口'已经被收藏到<我的路线>!", shadowOf(AppFlows.alert(phone)).getMessage().toString());

		// The play button of the first camera, 108, opens the player.
		cameras.getChildAt(0).findViewById(R.id.road_children_itemplay).performClick();
		TrafficPlayer player = phone.runUntil(TrafficPlayer.class, 10000);
		assertEquals(108, player.application.cur_point.id);
	}

	@Test
	public void favouriteCamerasAreListedPlayedAndDeleted() {
		// Collecting directly fills the favourites before menu row 2 and its popup row 1 open the
		// collection view.
		main.collectVideoPoint(AppFlows.camera(main, 103));
		main.collectVideoPoint(AppFlows.camera(main, 105));
		AppFlows.tapRow(main.menu_lv, 2);
		AppFlows.tapRow(main.pw_menu_list_view, 1);
		assertSame(main.collect_videos_view, main.center_content_rl.getChildAt(0));
		assertEquals(2, main.collectVideosAdapter.getCount());

		// Play with nothing selected only asks for a choice.
		main.collectvideos_play_btn.performClick();
		assertEquals("请选择！", ShadowToast.getTextOfLatestToast());
		AppFlows.tapRow(main.collectvideos_videos_gridview, 1);
		// Deleting the selected favourite removes it from both the grid and the database.
		main.collectvideos_delete_btn.performClick();
		assertEquals(1, main.collectVideosAdapter.getCount());
		CollectMonitoryPointDB db = new CollectMonitoryPointDB(main);
		db.open();
		assertEquals(1, db.getAllMonitoryPointBean().size());
		db.close();

		AppFlows.tapRow(main.collectvideos_videos_gridview, 0);
		// The player opens on the favourite that is now first in collectVideoList.
		main.collectvideos_play_btn.performClick();
		TrafficPlayer player = phone.runUntil(TrafficPlayer.class, 10000);
		assertEquals(main.collectVideoList.get(0).id, player.application.cur_point.id);
	}

	@Test
	public void aroundShowsCamerasNearTheFixOrAPlace() {
		// Menu row 1 opens the nearby search around the location fix.
		AppFlows.tapRow(main.menu_lv, 1);
		phone.run(300);
		// Within 1 km of the location fix: 103 and 104.
		assertEquals(2 + 1, AppFlows.markers(main.mBaiduMap));

		main.route_search_around_name_et.setText("南京图书馆");
		// Searching a place name shows the POI dialog; picking its first row writes the name back
		// into the field and closes the dialog.
		main.route_search_around_search_btn.performClick();
		phone.run(300);
		RouteSearchPoiDialog places = (RouteSearchPoiDialog) ShadowDialog.getLatestDialog();
		ListView list = (ListView) places.findViewById(R.id.ListView_nav_search_list_poi);
		list.performItemClick(null, 0, 0);
		assertEquals("南京图书馆", main.route_search_around_name_et.getText().toString());
		assertFalse(places.isShowing());
	}

	@Test
	public void aroundRadiusIsOneThreeOrFiveKilometres() {
		AppFlows.tapRow(main.menu_lv, 1);
		phone.run(300);
		// Spinner position 2, the third radius, is 5 km.
		main.route_search_around_radius_spinner.setSelection(2);
		phone.run(100);
		// Leaving and reopening the nearby view keeps the chosen radius and point.
		AppFlows.tapRow(main.menu_lv, 0);
		AppFlows.tapRow(main.menu_lv, 1);
		// Reopening draws around the kept point at once: all ten cameras lie within 5 km of it.
		assertEquals(10 + 1, AppFlows.markers(main.mBaiduMap));
	}

	@Test
	public void shakingSearchesAround() {
		AppFlows.tapRow(main.menu_lv, 1);
		phone.run(300);
		// Clearing the field and the point first proves that the shake alone sets them.
		main.route_search_around_name_et.setText("");
		main.curArroundPoint = null;
		Sensor accelerometer = main.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// An x acceleration of 25 with gravity on z counts as a shake, and the current position
		// becomes the centre.
		shadowOf(main.sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {25, 0, 9.8f}).build());
		phone.run(300);
		assertNotNull(main.curArroundPoint);
		assertEquals("当前位置", main.route_search_around_name_et.getText().toString());
	}

	@Test
	public void cityNavigationStartsTheAppOrItsDownload() {
		// Menu row 4 holds the city navigation page; with the app missing, its button hands a view
		// intent for the download URL to another app.
		AppFlows.tapRow(main.menu_lv, 4);
		main.citynavigation_experience_btn.performClick();
		phone.run(100);
		Intent download = phone.otherApps.get(phone.otherApps.size() - 1);
		assertEquals(main.cityNavigationDownLoadUrl, download.getDataString());

		PackageInfo navigation = new PackageInfo();
		navigation.packageName = main.cityNavigationPackageName;
		// Installing the package and a launcher entry for it makes the same button start its .Main
		// activity instead.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(navigation);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(navigation.packageName);
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = navigation.packageName;
		info.activityInfo.name = navigation.packageName + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
		main.citynavigation_experience_btn.performClick();
		phone.run(100);
		Intent start = phone.otherApps.get(phone.otherApps.size() - 1);
		assertEquals(navigation.packageName + ".Main", start.getComponent().getClassName());
	}

	@Test
	public void volumeKeysKeepTheirDefaultHandling() {
		// The screen leaves the key to the system's volume handling.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	/**
	 * layout_state reads -1 with the menu open, 1 with settings open and 0 with both closed.
	 */
	@Test
	public void menuAndSettingsPanesSlideInAndOut() {
		main.center_menu_btn.performClick();
		phone.run(600);
		assertEquals(-1, main.mTwoSlidingLayout.layout_state);
		main.center_menu_btn.performClick();
		phone.run(600);
		assertEquals(0, main.mTwoSlidingLayout.layout_state);
		main.center_setcenmter_btn.performClick();
		phone.run(600);
		assertEquals(1, main.mTwoSlidingLayout.layout_state);
		main.center_setcenmter_btn.performClick();
		phone.run(600);
		assertEquals(0, main.mTwoSlidingLayout.layout_state);

		// The settings button tapped while the menu still slides in: the menu opens all the same.
		main.center_menu_btn.performClick();
		// Settings is tapped while the menu is still sliding in; after both animations, the menu's
		// left margin is 0.
		main.center_setcenmter_btn.performClick();
		phone.run(1200);
		assertEquals(0, ((ViewGroup.MarginLayoutParams) main.mTwoSlidingLayout.getChildAt(0).getLayoutParams()).leftMargin);
	}
}
