/*
 * Builds every UI callback for MainActivity and stores each one in a field of that activity. The
 * handlers keep no state of their own: they read and change the activity's fields, views, map and
 * shared application object directly, so the activity is the single shared state. Those fields
 * stay null until initListener runs, so whatever attaches them to views must run after it. Control
 * mostly flows from the side menu, which swaps what the center container shows, to the popup
 * submenu, which picks a mode inside it, to search fields and POI results, which fill startPoint
 * and endPoint for a driving-route search whose result is handed to routeHandler. destoryRes drops
 * the activity reference when the activity is torn down.
 */
package com.welsatro.jstrafficview.ui.assist;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.welsatro.traffic.bean.LoginResultBean;
import com.welsatro.traffic.bean.MapLonLatBean;
import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.bean.SystemSettingInfoBean;
import com.welsatro.traffic.sqlite.CollectMonitoryPointDB;
import com.welsatro.traffic.ui.AboutUs;
import com.welsatro.traffic.ui.CarActivity;
import com.welsatro.traffic.ui.FeedBack;
import com.welsatro.traffic.ui.FriendRecommend;
import com.welsatro.traffic.ui.MainActivity;
import com.welsatro.traffic.ui.PersonInfoRegisterActivity;
import com.welsatro.traffic.ui.R;
import com.welsatro.traffic.ui.RouteSearchPoiDialog;
import com.welsatro.traffic.ui.TrafficPlayer;

import java.util.List;

/**
 * Holds only the activity reference. Every anonymous handler below reads this field at event time
 * rather than capturing a copy, so clearing it in destoryRes affects all of them at once.
 */
public class MainListener {
	MainActivity main;

	public MainListener(MainActivity main) {
		this.main = main;
	}

	/**
	 * Assigns one listener object to each listener field of main. Handlers may refer to fields set
	 * later in this method, such as mapStatusChangeListener or the text watchers, because those
	 * are only read when an event fires, after this method has finished.
	 */
	public void initListener() {
		main.menuItemClickListener = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				if (main == null)
					return;
				// Re-selecting the current menu entry returns before anything is torn down, so the
				// current screen and its map state stay as they are.
				if (index == main.cur_selectmenu_index)
					return;
				// Leaving while the county video panel is open clears its flag and re-enables the
				// title, which the county video view disables while it is shown.
				if (main.isCountyVideoHideOrShow) {
					main.isCountyVideoHideOrShow = false;
					main.center_title_tv.setEnabled(true);
				}
				main.removeMapOtherOverlay();
				main.map_route_ib.setVisibility(View.GONE);
				main.cur_selectmenu_index = index;
				main.menuAdapter.setSelectIndex(main.cur_selectmenu_index);
				main.center_title_tv
						.setText(main.menuNameArr[main.cur_selectmenu_index]);
				main.mTwoSlidingLayout.moveLeftLayout();

				// Only menu entries 0 and 2 show center_xlts_v and give the popup list an adapter.
				// This matches the title click handler, which opens the popup only in these two
				// modes.
				if (main.cur_selectmenu_index != 0
						&& main.cur_selectmenu_index != 2) {
					main.center_xlts_v.setVisibility(View.GONE);
				} else {
					main.center_xlts_v.setVisibility(View.VISIBLE);
					if (main.cur_selectmenu_index == 0) {
						main.pw_menu_list_view
								.setAdapter(main.route_mode_select_adapter);

					} else {
						main.pw_menu_list_view
								.setAdapter(main.popCollectAdapter);
					}
				}

				// 移动children
				if (main.center_content_rl.getChildCount() > 0) {
					// Empties the center container before the chosen mode adds its own views. The
					// current map view is paused here because a branch below may resume it again.
					main.center_content_rl.removeAllViews();
					main._map_view.onPause();
				}
				// Shake detection is meant only for the around-video mode. It is removed on every
				// switch, and case 1 adds it back.
				main.removeVibrateListener();

				// Detaching both map listeners stops zoom changes from redrawing overlays in modes
				// that do not use them. Only case 0 reattaches the status listener.
				main.mBaiduMap.setOnMapStatusChangeListener(null);
				main.mBaiduMap.setOnMapClickListener(null);
				switch (main.cur_selectmenu_index) {
				case 0:// 路况
					if (main.route_search_view.getVisibility() != View.GONE) {
						main.route_search_view.setVisibility(View.GONE);
					}
					main.mBtnRefresh.setVisibility(View.VISIBLE);

					main.center_content_rl.addView(main.center_map_include);
					// The map view is looked up again from the include each time. This keeps
					// _map_view pointing at the view that was just re-added.
					main._map_view = (MapView) main.center_map_include
							.findViewById(R.id.map_mapview);
					main._map_view.onResume();
					main.initMap();
					main.mBaiduMap
							.setOnMapStatusChangeListener(main.mapStatusChangeListener);
					if (main.allvideo_content_rl.getVisibility() != View.GONE) {
						main.allvideo_content_rl.setVisibility(View.GONE);
					}
					main.allvideo_search_rl.setVisibility(View.VISIBLE);
					// Entering this mode always resets the route mode and the all-video tab to
					// index 0, and it also resets their adapter and button states.
					main.cur_select_route_mode_index = 0;
					main.cur_select_allvideo_mode_index = 0;
					main.changeAllVideoBtnBgAndColor(0);
					// all_video_view is added after the map include, so it is drawn above the map
					// inside the container.
					main.center_content_rl.addView(main.all_video_view);
					main.route_mode_select_adapter
							.setSelectIndex(main.cur_select_route_mode_index);
					main.route_search_ori_et.setText("");
					main.route_search_des_et.setText("");
					main.route_search_hide_ib
							.setBackgroundResource(R.drawable.search_up_img);
					main.isSearchLayoutHide = false;
					main.countiesDrawOnMap();
					// 大区县视频地图相关信息
					main.curCounty = null;

					break;
				case 1:// 视频搜索
					main.show_message("摇一摇搜索周边视频点");
					main.addVibrateListener();
					main.mBtnRefresh.setVisibility(View.GONE);
					if (main.route_search_view.getVisibility() != View.VISIBLE) {
						main.route_search_view.setVisibility(View.VISIBLE);
					}

					if (main.route_search_route_rl.getVisibility() != View.GONE) {
						main.route_search_route_rl.setVisibility(View.GONE);
					}

					if (main.route_search_around_rl.getVisibility() != View.VISIBLE) {
						main.route_search_around_rl.setVisibility(View.VISIBLE);
					}

					main.center_content_rl.addView(main.center_map_include);

					main._map_view = (MapView) main.center_map_include
							.findViewById(R.id.map_mapview);
					main._map_view.onResume();
					// The around watcher is detached while the default text is set. Otherwise
					// onTextChanged would null curArroundPoint, and the check below could then
					// never draw a stored point.
					main.route_search_around_name_et
							.removeTextChangedListener(main.route_search_around_TextWatcher);
					main.route_search_around_name_et.setText("当前位置");
					main.route_search_around_name_et
							.addTextChangedListener(main.route_search_around_TextWatcher);
					// Requests a location fix with argument 11. The shake handler makes the same
					// call.
					main.location(11);// 定位点的设置 主要目的用户视频的获取
					// Stored points are redrawn only when both coordinates are positive. The
					// radius argument is 1 + 2 × the spinner index, so index 0 gives 1, index 1
					// gives 3 and index 2 gives 5.
					if (main.curArroundPoint != null
							&& main.curArroundPoint.lat > 0.0
							&& main.curArroundPoint.lon > 0.0) {
						main.drawAroundPoints(main.application.curCityVideoList,
								1 + (main.around_radius_select_index << 1),
								main.curArroundPoint.lon, main.curArroundPoint.lat);
					}

					break;
				case 2:// 收藏夹
					main.mBtnRefresh.setVisibility(View.GONE);
					main.pw_menu_list_view.setAdapter(main.popCollectAdapter);

					main.center_title_tv
					.setOnClickListener(main.centerTitleBtnClickListener);
					// Collection type 0 shows saved routes through myRouteCollect. Any other type
					// adds the collected-videos view and fills it.
					if (main.collect_select_type_index == 0) {
						main.myRouteCollect();
					} else {
						main.center_content_rl.addView(main.collect_videos_view);
						main.showCollectVideos();
					}
					break;
				case 3:// 切换城市
					main.mBtnRefresh.setVisibility(View.GONE);
					main.center_content_rl.addView(main.cityListView);
					// Refreshes the city list so the adapter's current selection is redrawn when
					// the list is shown again.
					main.mCityListAdapter.notifyDataSetChanged();
					break;
				case 4:// 城市导航
					main.mBtnRefresh.setVisibility(View.GONE);
					main.center_content_rl.addView(main.city_navigation_view);
					break;
				default:
					break;
				}
			}
		};

		main.routeCollectLonglistener = new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Records which row was long-pressed for later actions. Returning false leaves the
				// long click unconsumed, so the list can still go on to its context menu.
				main.routeRowIndex = position;

				return false;
			}

		};
		main.routeMenuListener = new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The packed position is reduced to its group, so a long press on either a group
				// or a child selects the whole saved route.
				ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
				int groupPos = ExpandableListView
						.getPackedPositionGroup(info.packedPosition);

				main.routeRowIndex = groupPos;
				menu.setHeaderTitle("操作项目");
				// Item ids 0 and 1 are what a menu selection reports for modify and delete. The
				// row they act on is routeRowIndex, set just above.
				menu.add(0, 0, 0, "修改");
				menu.add(0, 1, 0, "删除");

			}
		};

		main.routeChildListener = new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Before the player opens, the tapped route's point list, the child index and the
				// point itself are stored on the shared application object. The player is started
				// with videotype 2.
				main.application.mRoutePointList = main.routeCollectPointList
						.get(groupPosition);
				main.application.mRoutePointIndex = childPosition;
				main.application.cur_point = main.routeCollectPointList.get(groupPosition)
						.get(childPosition);

				Intent intent = new Intent();
				intent.putExtra("videotype", 2);
				intent.setClass(main, TrafficPlayer.class);
				main.startActivity(intent);
				return false;
			}
		};

		main.routeGroupListener = new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// An empty or null point list only triggers a message. Returning false still lets
				// the group expand or collapse as usual.
				List<MonitoryPointBean> mRoutePointList = main.routeCollectPointList
						.get(groupPosition);
				if (mRoutePointList == null || mRoutePointList.size() == 0) {
					main.show_message("该线路沿途没有视频");
				}
				return false;
			}

		};

		main.routeCollectListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Opening a saved route puts the map back in the container and shows the route
				// search panel with the route inputs, not the around inputs.
				main.center_content_rl.addView(main.center_map_include);
				if (main.route_search_view.getVisibility() != View.VISIBLE) {
					main.route_search_view.setVisibility(View.VISIBLE);
				}

				if (main.map_route_ib.getVisibility() != View.VISIBLE) {
					main.map_route_ib.setVisibility(View.VISIBLE);
				}

				if (main.route_temp_rl.getVisibility() != View.VISIBLE) {
					main.route_temp_rl.setVisibility(View.VISIBLE);
				}

				if (main.route_search_route_rl.getVisibility() != View.VISIBLE) {
					main.route_search_route_rl.setVisibility(View.VISIBLE);
				}

				if (main.route_search_around_rl.getVisibility() != View.GONE) {
					main.route_search_around_rl.setVisibility(View.GONE);
				}

				main.setMapZoom(13.0f);
				// If a driving result from an earlier search is stored, message 2002 is posted to
				// routeHandler before the new search starts. The driving-result callback posts the
				// same message.
				if (null != main.mResult)
					main.routeHandler.sendEmptyMessage(2002);
				main.isSearchLayoutHide = false;
				String startPointStr = main.routeCollectList.get(position).startPoint;
				String endPointStr = main.routeCollectList.get(position).endPoint;
				// Both endpoints are parsed from the saved route's strings. The returned beans are
				// used without null checks, so a string that getLocationByStr cannot turn into a
				// location would fail here.
				MapLonLatBean startLonLat = main.getLocationByStr(startPointStr);
				MapLonLatBean endLonLat = main.getLocationByStr(endPointStr);
				LatLng startPoint = new LatLng(startLonLat.lat, startLonLat.lon);
				LatLng endPoint = new LatLng(endLonLat.lat, endLonLat.lon);
				main.searchRouteResult(startPoint, endPoint);
			}

		};
		// 获取路径规划动画Listener
		main.animListener = new Animation.AnimationListener() {
			// The hidden flag flips only when an animation finishes, so a tap made during the
			// animation still sees the old state. Going from shown to hidden also removes
			// route_temp_rl, and the icon is switched to match.
			public void onAnimationEnd(Animation animation) {

				if (main.isSearchLayoutHide == false) {
					main.isSearchLayoutHide = true;
					main.route_temp_rl.setVisibility(View.GONE);
					main.route_search_hide_ib
							.setBackgroundResource(R.drawable.search_down_img);
				} else {
					main.isSearchLayoutHide = false;
					main.route_search_hide_ib
							.setBackgroundResource(R.drawable.search_up_img);
				}
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationStart(Animation animation) {

			}
		};
		main.centerTitleBtnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (main == null)
					return;

				// The menu and center buttons slide the two-pane layout. The title button toggles
				// the dropdown popup.
				switch (v.getId()) {
				case R.id.center_menu_btn:
					main.mTwoSlidingLayout.moveLeftLayout();
					break;
				case R.id.center_setcenmter_btn:
					main.mTwoSlidingLayout.moveCenterLayout();
					break;
				case R.id.center_title_tv:
					// The popup opens only in modes 0 and 2, the only modes whose list gets an
					// adapter when the menu item is picked.
					if (main.cur_selectmenu_index == 0
							|| main.cur_selectmenu_index == 2) {
						if (main.menu_popupwindow.isShowing()) {
							main.menu_popupwindow.dismiss();
						} else {
							main.menu_popupwindow.showAsDropDown(main.center_title_tv);
						}
					}
					break;
				}

			}
		};

		main.mapBtnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.route_search_exchange_ib: // 交换起点终点
					main.changePlace();
					break;
				case R.id.route_search_ori_layer_ib: // 点击起点图层
					main.showDialog(main.ROUTE_POI_ORI_SELECT_DIALOG);
					break;
				case R.id.route_search_des_layer_ib: // 点击终点图层
					main.showDialog(main.ROUTE_POI_DES_SELECT_DIALOG);
					break;
				case R.id.route_search_search_ib:// 搜索操作
					// A route search needs a selected city. Without one, it stops with a message
					// before isSearch runs.
					if (main.application.cur_select_city == null) {
						main.show_message("请选择城市！");
						return;
					}
					main.isSearch();
					main.removeMapOtherOverlay();
					break;
				case R.id.route_search_hide_ib:// 隐藏输入框
					// When the inputs are shown, upAnim runs and animListener hides route_temp_rl
					// at its end. When they are hidden, route_temp_rl is made visible first so
					// that downAnim has something to reveal.
					if (main.isSearchLayoutHide == false) {
						main.route_search_route_rl.startAnimation(main.upAnim);
					} else {

						main.route_temp_rl.setVisibility(View.VISIBLE);
						main.route_search_route_rl
								.startAnimation(main.downAnim);

					}
					break;
				case R.id.route_search_around_search_btn:
					main.arroundSearchVideo();
					break;
				case R.id.map_zoom_big_btn:// 地图放大
					// Zoom goes up one level unless the map is already at its maximum. For
					// example, zoom 13.0 becomes 14.0, which then triggers drawMapCityOnline when
					// no county is selected. If the map is already at a maximum of 14.0, the same
					// draw still runs.
					float big_level = main.mBaiduMap.getMapStatus().zoom;
					if (big_level >= main.mBaiduMap.getMaxZoomLevel()) {
						main.show_message("地图已经到最大！");
					} else {
						big_level += 1.0f;
						main.setMapZoom(big_level);
					}
					if (main.curCounty == null
							&& big_level == 14.0f) {
						main.drawMapCityOnline();
					}
					break;
				case R.id.map_zoom_small_btn:// 地图缩小
					// Zoom goes down one level unless the map is at its minimum. For example, 13.0
					// becomes 12.0, which redraws counties and clears curCounty. At the minimum
					// the level is left unchanged, and a value at or below 12.0 still triggers the
					// county redraw.
					float small_level = main.mBaiduMap.getMapStatus().zoom;
					if (small_level <= main.mBaiduMap.getMinZoomLevel()) {
						main.show_message("地图已经到最小！");
					} else {
						small_level -= 1.0f;
						main.setMapZoom(small_level);
					}
					if (small_level <= 12.0f) {
						main.showCountyOnMap();
						// 大区县地图视频相关信息
						main.curCounty = null;
					}
					break;
				case R.id.map_mysite_ib:
					// Re-centering on the user runs only when a location client exists, and it
					// uses argument 1 rather than the 11 used by around searches.
					if (main.mLocationClient != null)
						main.location(1);
					break;
				case R.id.map_route_ib:
					// Passes the current start and end names to CarActivity. Its result comes back
					// with request code 10.
					Intent intent = new Intent(main, CarActivity.class);
					intent.putExtra("start", main.strStart);
					intent.putExtra("end", main.strEnd);
					main.startActivityForResult(intent, 10);
					break;
				case R.id.map_lukuang_share_ib:
					main.showDialog(main.LUKUANG_SHARE_DIALOG);
					break;
				default:
					break;

				}
			}
		};
		// 关键字搜索监听
		main.route_search_around_TextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit to the around field, by typing, drops the chosen around point. The code
				// elsewhere detaches this watcher before setting the text itself, so that a point
				// it has just chosen survives.
				Log.e("route_search_around_TextWatcher", "onTextChanged");
				if (main.curArroundPoint != null)
					main.curArroundPoint = null;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		main.route_search_ori_TextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typing in the origin field drops the resolved start coordinate, so a stale point
				// cannot be routed from. The destination watcher below does the same for endPoint.
				if (main.startPoint != null)
					main.startPoint = null;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		main.route_search_des_TextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (main.endPoint != null)
					main.endPoint = null;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

		main.mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// Overlays are redrawn only when the zoom level differs from the last one handled.
				// Panning at the same zoom, such as 14.0 followed by 14.0, returns early.
				float level = status.zoom;
				if (main.map_latest_level == level)
					return;
				main.map_latest_level = level;
				main.showOverlay(level);
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}
		};

		/**
		 * 周边Item Selected
		 */
		main.aroundRangeSelectedListener = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only stores the spinner index. The radius is worked out from it when points are
				// drawn.
				if (main.around_radius_select_index != position) {
					main.around_radius_select_index = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};

		main.lukuangShareBtnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.lukuangshare_slow_ib:
					// The three share buttons act as one exclusive choice. Type 1, 2 or 3 is
					// stored, the chosen button gets its selected drawable, the other two get
					// their normal drawables, and re-tapping the current type changes nothing.
					if (main.lukuang_share_type != 1) {
						main.lukuang_share_type = 1;
						main.lukuangshare_slow_ib
								.setBackgroundResource(R.drawable.slowed);
						main.lukuangshare_congestion_ib
								.setBackgroundResource(R.drawable.congestion);
						main.lukuangshare_stagnate_ib
								.setBackgroundResource(R.drawable.stagnate);

					}
					break;
				case R.id.lukuangshare_congestion_ib:
					if (main.lukuang_share_type != 2) {
						main.lukuang_share_type = 2;
						main.lukuangshare_slow_ib
								.setBackgroundResource(R.drawable.slow);
						main.lukuangshare_congestion_ib
								.setBackgroundResource(R.drawable.congestioned);
						main.lukuangshare_stagnate_ib
								.setBackgroundResource(R.drawable.stagnate);
					}
					break;
				case R.id.lukuangshare_stagnate_ib:
					if (main.lukuang_share_type != 3) {
						main.lukuang_share_type = 3;
						main.lukuangshare_slow_ib
								.setBackgroundResource(R.drawable.slow);
						main.lukuangshare_congestion_ib
								.setBackgroundResource(R.drawable.congestion);
						main.lukuangshare_stagnate_ib
								.setBackgroundResource(R.drawable.stagnated);
					}
					break;
				case R.id.lukuangshare_cancel_btn:
					main.dismissDialog(main.LUKUANG_SHARE_DIALOG);
					break;
				default:
					break;

				}

			}
		};

		main.cityChangeItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The log and the refresh button run before the null check below, for every tap,
				// including on the current city.
				Log.e("cityChangeItemClickListener",
						" main.cur_select_city_inde"
								+ main.cur_select_city_index + "__arg2=" + position);
				main.mBtnRefresh.setVisibility(View.VISIBLE);
				
				if (main == null)
					return;
				// Picking the city that is already selected changes nothing beyond the refresh
				// button shown above.
				if (main.cur_select_city_index != position) {
					main.cur_select_city_index = position;
					main.mCityListAdapter.setSelectCity(main.cur_select_city_index);
					// The new city is read from the adapter's list at the tapped position, and its
					// coordinates become the map center.
					main.application.cur_select_city = main.mCityListAdapter.cityinfos
							.get(main.cur_select_city_index);

					main.center_lat = main.application.cur_select_city.lat;
					main.center_lon = main.application.cur_select_city.lon;

					// The container is rebuilt with the map and the all-video overlay, the same
					// layout menu entry 0 creates. The existing _map_view is resumed instead of
					// being looked up again.
					if (main.center_content_rl.getChildCount() > 0) {
						main.center_content_rl.removeAllViews();
					}
					main.center_content_rl.addView(main.center_map_include);
					
					main._map_view.onResume();
					main.route_search_view.setVisibility(View.GONE);
					main.center_xlts_v.setVisibility(View.VISIBLE);
					main.center_title_tv
							.setOnClickListener(main.centerTitleBtnClickListener);
					main.allvideo_map_btn.setTextColor(main.res
							.getColor(R.color.white));
					main.center_content_rl.addView(main.all_video_view);
					main.allvideo_content_rl.setVisibility(View.GONE);
					main.allvideo_search_rl.setVisibility(View.VISIBLE);

					// 重置
					main.cur_select_route_mode_index = 0;
					main.route_mode_select_adapter
							.setSelectIndex(main.cur_select_route_mode_index);
					main.cur_select_allvideo_mode_index = 0;
					main.changeAllVideoBtnBgAndColor(0);

					// The status listener is reattached because the map screen is shown again. The
					// animation to the new center may then report a zoom change.
					main.mBaiduMap
							.setOnMapStatusChangeListener(main.mapStatusChangeListener);
					main.animateTo(new LatLng(main.center_lat, main.center_lon));// 地图中心设置

					// 持久化城市
					if (main.systeminfo == null)
						main.systeminfo = new SystemSettingInfoBean();
					main.systeminfo._city_id = main.application.cur_select_city.cityid;
					main.setUtil.setProperties(main, main.systeminfo);
					// Starts loading the new city's monitoring points with argument 3, the city id
					// as a string and the phone number. It then posts message 50004 and shows a
					// progress dialog, which is dismissed elsewhere.
					main.httpUrlUtil
							.setMonitoryPointList(
									3,
									main.application.cur_select_city.cityid
											+ "",
									main.application.phoneNumber);
					main.sendMsg(50004);
					main.show_prossdialog("正在获取视频点...");

					// 重回刚开始界面
					main.cur_selectmenu_index = 0;
					main.menuAdapter.setSelectIndex(main.cur_selectmenu_index);
					main.center_title_tv
							.setText(main.menuNameArr[main.cur_selectmenu_index]);

					// 重置路径界面
					main.route_search_ori_et.setText("");
					main.route_search_des_et.setText("");
				}
			}
		};

		main.cityNavigationBtnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delegates to openApp with the configured package name and download link.
				main.openApp(main.cityNavigationPackageName,
						main.cityNavigationDownLoadUrl);
			}
		};

		main.setItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				if (main == null)
					return;
				Intent intent = new Intent();
				switch (index) {
				case 0:
					intent.setClass(main, FriendRecommend.class);
					main.startActivity(intent);
					break;
				case 1:
					// The up-to-date message appears only when a login result exists and its
					// versonstatue is 0. A missing login result, or any other status, opens the
					// update dialog.
					LoginResultBean loginresults = main.application.loginresult;
					if (loginresults != null
							&& loginresults.versonstatue == 0) {
						main.show_message("更新提示:该版本已是最新版本,谢谢使用!");
					} else {
						main.showDialog(main.UpdateDialog);
					}
					break;
				case 2:
					intent.setClass(main, AboutUs.class);
					main.startActivity(intent);
					break;
				case 3:// 登录注册
					intent.setClass(main, PersonInfoRegisterActivity.class);
					main.startActivity(intent);
					break;
				case 4:// 意见反馈
					intent.setClass(main, FeedBack.class);
					main.startActivity(intent);
					break;

				}
			}
		};

		main.pw_menuChangeItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				if (main == null)
					return;

				// The popup's meaning depends on the side-menu mode. In mode 0 it picks the route
				// mode, in mode 1 a category and in mode 2 a collection type.
				switch (main.cur_selectmenu_index) {
				case 0:
					if (main.cur_select_route_mode_index != index) {
						main.cur_select_route_mode_index = index;
						main.route_mode_select_adapter.setSelectIndex(index);
						// Route mode 0 returns to the all-video map with county overlays and zoom
						// tracking. Any other index switches to route search and detaches the map
						// listeners.
						if (main.cur_select_route_mode_index == 0) {
							// 取消路径的相关界面显示
							if (main.route_search_view.getVisibility() != View.GONE) {
								main.route_search_view.setVisibility(View.GONE);
							}

							if (main.map_route_ib.getVisibility() != View.GONE) {
								main.map_route_ib.setVisibility(View.GONE);
							}

							main.center_content_rl.addView(main.all_video_view);
							main.countiesDrawOnMap();
							main.mBaiduMap
									.setOnMapStatusChangeListener(main.mapStatusChangeListener);

						} else {// 选择路径搜索模式
							main.center_content_rl
									.removeView(main.all_video_view);

							if (main.route_search_view.getVisibility() != View.VISIBLE) {
								main.route_search_view.setVisibility(View.VISIBLE);
							}

							if (main.route_temp_rl.getVisibility() != View.VISIBLE) {
								main.route_temp_rl.setVisibility(View.VISIBLE);
							}

							if (main.route_search_route_rl.getVisibility() != View.VISIBLE) {
								main.route_search_route_rl
										.setVisibility(View.VISIBLE);
							}

							if (main.route_search_around_rl.getVisibility() != View.GONE) {
								main.route_search_around_rl
										.setVisibility(View.GONE);
							}

							// 重置界面
							main.mBaiduMap.setOnMapStatusChangeListener(null);
							main.mBaiduMap.setOnMapClickListener(null);

							main.route_search_hide_ib
									.setBackgroundResource(R.drawable.search_up_img);
							main.isSearchLayoutHide = false;
							main.center_content_rl
									.removeView(main.all_video_view);
							main.removeMapOtherOverlay();
						}
					}
					break;
				case 1:
					// The chosen category is read from the application's category list at the same
					// index.
					if (main.cur_colofulview_select_index != index) {
						main.cur_colofulview_select_index = index;
						main.curSelectColorfulViewCategory = main.application.colofulVideoCategoryList
								.get(index);
					}
					break;
				case 2:
					// Switching collection type clears the container and builds the chosen view.
					// The popup adapter's highlight is updated afterwards.
					if (main.collect_select_type_index != index) {
						main.collect_select_type_index = index;

						// 移动children
						if (main.center_content_rl.getChildCount() > 0) {
							main.center_content_rl.removeAllViews();
						}
						if (main.collect_select_type_index == 0) {
							main.myRouteCollect();

						} else {
							main.center_content_rl
									.addView(main.collect_videos_view);
							main.showCollectVideos();
						}
						main.popCollectAdapter.setSelectIndex(main.collect_select_type_index);
					}
					break;
				default:
					break;
				}

				// The popup is dismissed after every choice, including one that repeats the
				// current selection.
				main.menu_popupwindow.dismiss();

			}
		};

		main.sensorEventListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				// A shake is counted when any single axis reading exceeds 19 in absolute value.
				// For example, x = -20.5 triggers, while 18, 18, 18 does not. Every event above
				// the limit vibrates for 200 ms, plays the sound if a player exists, and asks for
				// a new location.
				float[] values = event.values;
				float x = values[0];
				float y = values[1];
				float z = values[2];
				int medumValue = 19;
				if (Math.abs(x) > medumValue || Math.abs(y) > medumValue
						|| Math.abs(z) > medumValue) {
					main.vibrator.vibrate(200);
					if (main.player != null)
						main.player.start();
					main.location(11);
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}
		};

		main.collectVideosItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A tap only selects the item: it stores the point, highlights it and shows its
				// name. Playing or deleting waits for the buttons below.
				main.application.cur_point = main.collectVideoList.get(position);
				main.collectVideosAdapter
						.setSelectPoint(main.application.cur_point);
				main.collectvideos_name_tv
						.setText(main.application.cur_point.name);
			}
		};

		main.collectVideosBtnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.collectvideos_play_btn:
					// Both buttons need a selection from the adapter. Play starts the player with
					// videotype 1 and expects a result under REQUEST_COLLECT_TO_PALAYER.
					if (main.collectVideosAdapter.curPoint == null) {
						main.show_message("请选择！");
						return;
					}
					Intent intent = new Intent();
					intent.putExtra("videotype", 1);
					intent.setClass(main, TrafficPlayer.class);
					main.startActivityForResult(intent, main.REQUEST_COLLECT_TO_PALAYER);
					break;
				case R.id.collectvideos_delete_btn:
					if (main.collectVideosAdapter.curPoint == null) {
						main.show_message("请选择！");
					} else {
						// The row is deleted by its collection id, and the database is closed
						// before the adapter drops the item and the name label is cleared.
						CollectMonitoryPointDB db = new CollectMonitoryPointDB(
								main);
						db.open();
						db.deleteMonitoryPointBean(main.collectVideosAdapter.curPoint.collectmonitorypointId);
						db.close();
						main.collectVideosAdapter.removeCurrentPoint();
						main.collectvideos_name_tv.setText("");
					}
					break;
				}

			}
		};

		main.allVideoBtnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.allvideo_map_btn:
					// The three tabs are map (0), county grid (1) and road tree (2). Each ignores
					// a re-tap of the active tab, and the map and road tabs also close the county
					// video state and re-enable the title.
					if (main.cur_select_allvideo_mode_index != 0) {
						main.cur_select_allvideo_mode_index = 0;
						if (main.allvideo_content_rl.getVisibility() != View.GONE) {
							main.allvideo_content_rl.setVisibility(View.GONE);
						}
						main.changeAllVideoBtnBgAndColor(0);
						main.allvideo_search_rl.setVisibility(View.VISIBLE);
						main.isCountyVideoHideOrShow = false;
						main.center_title_tv.setEnabled(true);
					}
					break;
				case R.id.allvideo_county_btn:
					if (main.cur_select_allvideo_mode_index != 1) {
						main.cur_select_allvideo_mode_index = 1;
						main.changeAllVideoBtnBgAndColor(1);
						if (main.allvideo_content_rl.getVisibility() != View.VISIBLE) {
							main.allvideo_content_rl
									.setVisibility(View.VISIBLE);
						}
						// The content area holds one child at a time, so it is emptied before the
						// grid or tree is added.
						if (main.allvideo_content_rl.getChildCount() > 0) {
							main.allvideo_content_rl.removeAllViews();
						}
						main.allvideo_search_rl.setVisibility(View.GONE);
						main.allvideo_content_rl
								.addView(main.county_gridview);
					}
					break;
				case R.id.allvideo_road_btn:
					if (main.cur_select_allvideo_mode_index != 2) {
						main.cur_select_allvideo_mode_index = 2;

						main.changeAllVideoBtnBgAndColor(2);
						if (main.allvideo_content_rl.getChildCount() > 0) {
							main.allvideo_content_rl.removeAllViews();
						}
						if (main.allvideo_content_rl.getVisibility() != View.VISIBLE) {
							main.allvideo_content_rl
									.setVisibility(View.VISIBLE);
						}
						main.allvideo_search_rl.setVisibility(View.GONE);
						main.allvideo_content_rl.addView(main.roadTreeView);

						main.isCountyVideoHideOrShow = false;
						main.center_title_tv.setEnabled(true);

					}
					break;

				// Starts the slide-down animation. countyVideoShowHideAnimationListener removes
				// the panel when it ends.
				case R.id.allvideo_county_video_down_btn:// 下去点击
					main.allvideo_county_video_view
							.startAnimation(main.countyVideo_top2bottom_anim);
					break;
				default:
					break;

				}
			}

		};

		main.allVideoCountyItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// A county with zero videos only shows a message. Any other county, including a
				// null entry, opens its video view.
				main.application.countyPosition = index;
				main.curCounty = main.application.curQuXianList.get(index);

				if (main.curCounty != null && main.curCounty.videocount == 0) {
					main.show_message("该区县下暂无监控点！");
				}else{
					main.goCountyVideoView();
				}

			}
		};

		main.allVideoCountyVideoItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// The point comes from the current county's list. Only isonline equal to 1 opens
				// the player, and a null point gets the same offline message.
				main.application.cur_point = main.curCounty.mons.get(index);

				if (main.application.cur_point == null
						|| main.application.cur_point.isonline != 1) {
					main.show_message("该视频不在线!");
				} else {
					Intent intent = new Intent();
					intent.putExtra("videotype", 1);
					intent.setClass(main, TrafficPlayer.class);
					main.startActivity(intent);
				}
			}
		};

		main.countyVideoShowHideAnimationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the slide-down ends, the county video panel is removed, its flag is cleared
				// and the title is made clickable again.
				main.isCountyVideoHideOrShow = false;
				main.allvideo_content_rl
						.removeView(main.allvideo_county_video_view);
				//标题允许点击
				main.center_title_tv.setEnabled(true);
			}
		};

		main.routeResultListenner = new OnGetRoutePlanResultListener() {
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				// Only driving results are handled. A null result or any error code shows a toast
				// and returns, so only a successful result reaches the branch that stores it.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(main, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				SearchResult.ERRORNO errorResult = result.error;
				if (errorResult == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				} else if (errorResult == SearchResult.ERRORNO.NO_ERROR) {
					// Stores the result for routeHandler, which is sent message 2002.
					// routeCollectListener also reads this stored result.
					main.mResult = result;
					main.routeHandler
							.sendEmptyMessage(2002);
				}
			}
		};

		main.poiSearchListenner = new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiResult(PoiResult res) {
				// The progress dialog is cancelled before the outcome is checked, so it closes on
				// both failure and success.
				main.cancle_prossdialog();
				if (res == null || res.error != SearchResult.ERRORNO.NO_ERROR) {
					String str = "未找到您搜索的内容 ！";
					// poiType tells which field started the search: "startPoint", "endPoint" or
					// "arround". Any other value gets the generic message.
					if (main.poiType.equals("startPoint")) {
						str = "未找到起点内容，请重新输入关键字！";
					} else if (main.poiType.equals("endPoint")) {
						str = "未找到终点内容，请重新输入关键字！";
					}
					Toast.makeText(main, str, Toast.LENGTH_LONG).show();
				} else {
					main.application.poiInfos = res.getAllPoi();
					List<PoiInfo> infos = res.getAllPoi();

					// The application keeps the full POI list, and the dialog is built from the
					// same results.
					final RouteSearchPoiDialog mDialog = new RouteSearchPoiDialog(
							main, infos);
					String str = "您要找的点是:";
					if (main.poiType.equals("startPoint")) {
						str = "您要找的起点是:";
					} else if (main.poiType.equals("endPoint")) {
						str = "您要找的终点是:";
					}
					mDialog.setTitle(str);
					mDialog.show();
					mDialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {

						@Override
						public void onListItemClick(RouteSearchPoiDialog dialog,
								PoiInfo item) {
							// The chosen POI sets the coordinate and name for its field. The
							// watcher is detached around setText so that the coordinate just set
							// is not cleared straight away.
							if (main.poiType.equals("startPoint")) {
								main.startPoint = item.location;
								main.strStart = item.name;
								main.route_search_ori_et
										.removeTextChangedListener(main.route_search_ori_TextWatcher);
								main.route_search_ori_et.setText(main.strStart);
								main.route_search_ori_et
										.addTextChangedListener(main.route_search_ori_TextWatcher);
								// Choosing the start point hands off to endSearchResult. Choosing
								// the end point instead starts the route search directly.
								main.endSearchResult();
							} else if (main.poiType.equals("endPoint")) {
								main.endPoint = item.location;
								main.strEnd = item.name;
								main.route_search_des_et
										.removeTextChangedListener(main.route_search_des_TextWatcher);
								main.route_search_des_et.setText(main.strEnd);
								main.route_search_des_et
										.addTextChangedListener(main.route_search_des_TextWatcher);

								main.searchRouteResult(main.startPoint,
										main.endPoint);
							} else if (main.poiType.equals("arround")) {
								// 周边视频点搜索目的地
								LatLng cur_arround_search_poi = item.location;
								String name = item.name;
								main.route_search_around_name_et
										.removeTextChangedListener(main.route_search_around_TextWatcher);
								main.route_search_around_name_et.setText(name);
								main.route_search_around_name_et
										.addTextChangedListener(main.route_search_around_TextWatcher);

								// The around point is built from the POI's latitude and then its
								// longitude. Later checks require both to be positive before
								// redrawing.
								main.curArroundPoint = new MapLonLatBean(
										cur_arround_search_poi.latitude,
										cur_arround_search_poi.longitude);

								// For non-negative indices this gives the same radius as the menu
								// handler: index 0 gives 1 and index 2 gives 5.
								main.drawAroundPoints(main.application.curCityVideoList,
										(main.around_radius_select_index > 0 ? (main.around_radius_select_index << 1)
												: 0) + 1,
										main.curArroundPoint.lon,
										main.curArroundPoint.lat);

							}
						}
					});

				}

			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		};

	}

	/**
	 * Clears the activity reference. Handlers that begin by checking main for null then return
	 * early, and the rest read main directly.
	 */
	public void destoryRes() {
		main = null;
	}

}
