package com.welsatro.traffic.ui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.welsatro.adapter.CityListAdapter;
import com.welsatro.adapter.CollectVideosAadapter;
import com.welsatro.adapter.CountyGridAdapter;
import com.welsatro.adapter.CountyVideosAdapter;
import com.welsatro.adapter.MenuAdapter;
import com.welsatro.adapter.PopListAdapter;
import com.welsatro.adapter.PopMenuItemAdapter;
import com.welsatro.adapter.RoadExpandAdapter;
import com.welsatro.adapter.RouteExpandAdapter;
import com.welsatro.adapter.SetAdapter;
import com.welsatro.http.HttpReceiver;
import com.welsatro.http.HttpUrlUtil;
import com.welsatro.jstrafficview.ui.assist.AlermReceiver;
import com.welsatro.jstrafficview.ui.assist.MainListener;
import com.welsatro.jstrafficview.ui.assist.Mainhandler;
import com.welsatro.traffic.bean.CityInfoBean;
import com.welsatro.traffic.bean.ClockBean;
import com.welsatro.traffic.bean.GeQuXianBean;
import com.welsatro.traffic.bean.LoginResultBean;
import com.welsatro.traffic.bean.MapLonLatBean;
import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.bean.RouteCollect;
import com.welsatro.traffic.bean.SystemSettingInfoBean;
import com.welsatro.traffic.bean.VideoCategoryBean;
import com.welsatro.traffic.sqlite.ClockDBOpenHelper;
import com.welsatro.traffic.sqlite.CollectMonitoryPointDB;
import com.welsatro.traffic.sqlite.RouteCollectDB;
import com.welsatro.traffic.view.AutoScrollTextView;
import com.welsatro.traffic.view.TwoSlidingLayout;
import com.welsatro.util.ContactorOperation;
import com.welsatro.util.ImageUtil;
import com.welsatro.util.LanUtil;
import com.welsatro.util.SystemInfoUtil;
import com.welsatro.util.SystemSettingUtil;
import com.welsatro.util.TimeTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Views, adapters and listeners are released in destoryRes, which exit runs before finish;
 * onDestroy itself only destroys the map view, and skips even that once destoryRes has set
 * _map_view to null.
 */
public class MainActivity extends FragmentActivity {

    private final String tag = getClass().getName();

    /**
     * Copied from application.loginresult in init_params; the two update dialogs read downloadadd
     * and Updateconten from it.
     */
    public LoginResultBean loginresult;

    public TwoSlidingLayout mTwoSlidingLayout;// 滑动布局
    public LinearLayout main_menu_include;// 菜单布局

    public ListView menu_lv;// 菜单
    public MenuAdapter menuAdapter;

    /**
     * Position in menuNameArr of the panel now shown. onKeyDown treats 0 (with the county video
     * panel open) and 2 (with stacked child views) specially, and a leg 11 location fix rewrites
     * the around-search field only when it is 1.
     */
    public int cur_selectmenu_index = 0;// 选择菜单索引
    /**
     * Entry 0 is the first title set by init_view, and init_pop_menu_items compares the title text
     * with entry 1 to decide whether the popup gets the colourful category list.
     */
    public String[] menuNameArr = {"出行视线", "周边看看", "我的收藏", "城市切换","天翼导航"};

    public RelativeLayout main_center_include;// 主要布局
    public Button center_menu_btn;// 菜单
    public Button mBtnRefresh, center_setcenmter_btn;// 刷新、设置
    public TextView center_title_tv;// 标题
    public View center_xlts_v;// 下角三角
    public RelativeLayout center_content_rl;// 内容

    /**
     * Inflated without a parent in init_view and added as the first child of center_content_rl, so
     * it is the panel shown after startup.
     */
    public View all_video_view = null;// 出行视线
    public Button allvideo_map_btn;// 地图模式
    public Button allvideo_county_btn;// 行政区模式
    public Button allvideo_road_btn;// 线路模式
    public RelativeLayout allvideo_content_rl;// 内容布局
    public RelativeLayout allvideo_search_rl;// 查找布局
    public Button allvideo_search_btn;// 查找按钮
    public EditText allvideo_search_name_et; // 查找内容框
    /**
     * Rebuilt on each search by search_button_listener from name matches in the city video list;
     * alert_search lists it and reads the confirmed entry by search_result_index.
     */
    public LinkedList<MonitoryPointBean> search_point_list;
    /**
     * Tracks the radio choice in the alert_search dialog. It is reset to 0 after a confirm,
     * matching the item the dialog checks when it opens, so an unchanged choice picks the first
     * result.
     */
    public int search_result_index = 0;
    // 行政区
    public GridView county_gridview;
    public CountyGridAdapter mCountyGridAdapter;
    // 行政区下的视频点
    public View allvideo_county_video_view;
    public TextView allvideo_county_video_name_tv;// 视频名称
    public Button allvideo_county_video_down_btn;// 视频记录下载按钮
    public ListView allvideo_county_video_lv;// 视频点listview
    public CountyVideosAdapter mCountyVideosAdapter;
    /**
     * Played by goCountyVideoView to slide the county video panel in; the top2bottom animation is
     * played by the back key and carries countyVideoShowHideAnimationListener, attached in
     * init_listener.
     */
    public Animation countyVideo_bottom2top_anim;
    public Animation countyVideo_top2bottom_anim;
    public Animation.AnimationListener countyVideoShowHideAnimationListener;
    // 线路树
    public ExpandableListView roadTreeView;// 线路树
    public RoadExpandAdapter roadAdater;

    /**
     * Selected all-video mode: 0 map, 1 county grid, 2 road tree, matching the three buttons that
     * changeAllVideoBtnBgAndColor highlights. onKeyDown only closes the county video panel in mode
     * 1.
     */
    public int cur_select_allvideo_mode_index = 0;// 选择当前出行模式索引
    /**
     * True while the county video panel is attached; goCountyVideoView does nothing while it is
     * set, so the panel view is never added twice.
     */
    public boolean isCountyVideoHideOrShow = false;// 是否行政区申的视频点窗口隐藏还是显示
    private int cur_road_id = -1;
    public int cur_road_id2 = -2;

    public Vibrator vibrator;

    public SystemSettingUtil setUtil;
    public SystemSettingInfoBean systeminfo;

    public RelativeLayout center_map_include = null;
    public MapView _map_view = null;
    public LatLng _center_point = null;

    public BaiduMap mBaiduMap = null;// 地图
    public BaiduMap.OnMapStatusChangeListener mapStatusChangeListener;
    /**
     * Map centre used once by initMap. init_params overwrites it with the saved city's
     * coordinates, and confirming a point in alert_search overwrites it again.
     */
    public double center_lat = 32.07922;
    public double center_lon = 118.78192;
    /**
     * Initial zoom. map_latest_level follows every later zoom, set through setMapZoom or by the
     * user.
     */
    public float map_level = 13f;
    /**
     * Zoom bands used by showOverlay: above 11 up to 13 shows county markers, above 13 and below
     * 16 shows all city videos. The default 13 falls in the county band, and a county marker click
     * ends at 13 + 1 = 14, in the video band.
     */
    public final float map_default_level = 13f;
    /**
     * Applied when a county is chosen and after its videos are drawn by
     * move2CurCountyDrawVideoPoints; 15 lies inside the city-video band of showOverlay.
     */
    public final float map_county_default_level = 15f;// 行政区默认级别
    public float map_latest_level;
    public ImageButton map_lukuang_share_ib;// 路况分享 按钮
    public ImageButton map_mysite_ib;// 我的位置 按钮
    public ImageButton map_route_ib;// 查路线

    public Button map_zoom_big_btn;
    public Button map_zoom_small_btn;

    public List<LatLng> listgp;
    public String[] tempGeoPoint;
    public RelativeLayout route_temp_rl;

    public View route_search_view = null;
    public RelativeLayout route_search_route_rl;
    public EditText route_search_ori_et;// 起点输入框
    public EditText route_search_des_et;// 终点输入框
    public ImageButton route_search_exchange_ib;
    public ImageButton route_search_ori_layer_ib;
    public ImageButton route_search_des_layer_ib;
    public ImageButton route_search_search_ib;
    public ImageButton route_search_hide_ib;

    public RelativeLayout route_search_around_rl;
    public Button route_search_around_search_btn;
    public Spinner route_search_around_radius_spinner;
    public EditText route_search_around_name_et;
    /**
     * Holds the three radius labels built in init_view; their order must match the radius formula
     * in arroundSearchVideo and the leg 12 branch.
     */
    public ArrayAdapter<String> aroundRangeadapter = null;// 周边半径选择适配器
    /**
     * Centre for the around search. A leg 11 fix sets it to the current position; while it is set,
     * arroundSearchVideo draws around it directly instead of starting a place search.
     */
    public MapLonLatBean curArroundPoint;// 周边看看当前的位置点

    /**
     * Spinner position turned into kilometres by 1 + (index << 1) when non-zero: 0 gives 1 km, 1
     * gives 3 km, 2 gives 5 km, matching the labels.
     */
    public int around_radius_select_index = 0;// 选择周边看看的半径索引

    /**
     * Set false whenever the route search layout is shown again, in routeHandler cases 2002 and
     * 101.
     */
    public boolean isSearchLayoutHide = false;

    /**
     * Reset to 0 each time LUKUANG_SHARE_DIALOG is built by onCreateDialog.
     */
    public int lukuang_share_type = 0;// 路况分享类型
    public View lukuang_share_view;
    public ImageButton lukuangshare_congestion_ib;
    public ImageButton lukuangshare_slow_ib;
    public ImageButton lukuangshare_stagnate_ib;
    public Button lukuangshare_up_btn;
    public Button lukuangshare_cancel_btn;

    /**
     * Popup list adapter holding routeModeArr; init_view gives it to pw_menu_list_view, so the
     * popup first lists the two travel modes.
     */
    public PopListAdapter route_mode_select_adapter = null;// 出行模式适配器
    public String[] routeModeArr = {"全市视频", "出行路线"};
    public int cur_select_route_mode_index = 0;// 选择当前出行模式索引

    /**
     * Clock already saved for curRouteCollect, looked up when Dialog_Clock_Set is built. The
     * confirm button updates this row when its id is positive and inserts a new row otherwise.
     */
    ClockBean saveClock;

    /**
     * Rows for routePoiSelectAdapter, one map per entry with keys image and name, filled in
     * init_view from the two parallel arrays below.
     */
    ArrayList<Map<String, Object>> route_poi_select_arrrylist = new ArrayList<Map<String, Object>>();
    /**
     * The order fixes the which values handled in both point-select dialogs: 0 current location, 1
     * pick on the map, 2 choose from collected routes.
     */
    private String[] route_poi_select_item_name_arr = {"使用我当前的位置",
            "在地图上选点", "从我的线路中选择"};
    /**
     * Must have the same length as the name array, since init_view indexes both with one counter.
     */
    private int[] route_poi_select_item_images_arr = {
            R.drawable.route_poi_select_cur_location_tag_img,
            R.drawable.route_poi_select_map_location_tag_img,
            R.drawable.route_poi_select_collect_location_tag_img};
    /**
     * Shared by ROUTE_POI_ORI_SELECT_DIALOG and ROUTE_POI_DES_SELECT_DIALOG.
     */
    SimpleAdapter routePoiSelectAdapter = null;

    /**
     * Refreshes the popup menu. Only when the title shows menu entry 1 does the adapter receive
     * the colourful category list; otherwise the call just asks the adapter to redraw.
     */
    public void init_pop_menu_items() {
        if (center_title_tv.getText() != null
                && center_title_tv.getText().toString()
                .equals(menuNameArr[1])) {
            pop_menu_item_adapter.setData(application.colofulVideoCategoryList);
        }
        if (pop_menu_item_adapter != null) {
            pop_menu_item_adapter.notifyDataSetChanged();
        }
    }

    public ListView cityListView = null;
    public CityListAdapter mCityListAdapter;
    /**
     * Stays -1 when no saved city id matches an entry of citys; init_params then skips marking a
     * selected row.
     */
    public int cur_select_city_index = -1;

    LinearLayout main_setcenter_include;
    public ListView setcenter_lv;
    public SetAdapter setAdapter;

    /**
     * First route line of the latest driving result, set in routeHandler case 2002 and also stored
     * in application.mRoute.
     */
    public RouteLine route = null;

    /**
     * Route end points. They are set by location legs 21 and 22, by a map pick in clickListener,
     * and swapped by changePlace; startSearchResult skips the place search for a side only when
     * its point is set and its field reads 我的位置.
     */
    public LatLng startPoint = null;
    public LatLng endPoint = null;
    /**
     * Street names or typed texts for the two ends; routeHandler case 101, MYROUTE_DIALOG and the
     * reverse geocoder write them, and changePlace leaves them holding the pre-swap texts.
     */
    public String strStart;
    public String strEnd;

    /**
     * Own-position marker options, rebuilt on each location fix. removeMapOtherOverlay re-adds it
     * after every clear; while it is null no own marker is drawn.
     */
    public OverlayOptions myOption;
    public LatLng myPoint;// 当前位置
    /**
     * Created once by initLocation. Each received fix stops it, so every start ends after one fix;
     * location and onResume start it again.
     */
    public LocationClient mLocationClient;

    public RoutePlanSearch mSearch = null;
    private DrivingRouteOverlay routeOverlay;
    /**
     * Videos lying within 100 m of any waypoint of the last route; rebuilt in routeHandler case
     * 2002 and also published as application.routeMonList.
     */
    public List<MonitoryPointBean> routeMonList = null;

    /**
     * Reverse geocoder created in init_params; getAddress attaches geoCoderResultListener before
     * each request.
     */
    private GeoCoder coder;

    public String[] collect_type_arr = {"线路收藏", "视频收藏"};
    public int collect_select_type_index = 0;
    public View collect_videos_view = null;
    public GridView collectvideos_videos_gridview;
    public TextView collectvideos_name_tv;// 视频名称
    public Button collectvideos_play_btn;// 播放按钮
    public Button collectvideos_delete_btn;// 删除按钮
    public CollectVideosAadapter collectVideosAdapter;
    /**
     * Collected video points loaded from CollectMonitoryPointDB by showCollectVideos and handed to
     * collectVideosAdapter.
     */
    public LinkedList<MonitoryPointBean> collectVideoList;

    public HashMap<Integer, Drawable> routeDefinedIconsMap;

    /**
     * Focusable popup built around pw_menu_view in init_view; its list starts with the travel-mode
     * adapter.
     */
    public PopupWindow menu_popupwindow;
    public View pw_menu_view = null;
    public ListView pw_menu_list_view = null;
    public PopMenuItemAdapter pop_menu_item_adapter;
    AudioManager audioManager;
    /**
     * Notification-tone player set up by initRing; it is prepared only when the notification
     * volume is above zero.
     */
    public MediaPlayer player;
    public SensorManager sensorManager;

    public int cur_colofulview_select_index = 0;
    /**
     * First entry of application.colofulVideoCategoryList when that list is non-empty at
     * init_params, since cur_colofulview_select_index starts at 0.
     */
    public VideoCategoryBean curSelectColorfulViewCategory = null;
    /**
     * Points of one category, refilled by drawColofulViewCategoryPoint.
     */
    public LinkedList<MonitoryPointBean> colorfulViewMonList;
    private HashMap<Integer, Integer> colufulVideoMapPointImg_Map = null;// 彩色视图的视频点背景颜色列表

    /**
     * Full-size placeholder text view shown in the center area; myRouteCollect reuses it with a
     * no-routes message, so its text is whatever the last user set.
     */
    public TextView constucting_tv;

    // 路线收藏
    RouteCollect curRouteCollect = null;
    public ExpandableListView routeExpandListView = null;
    public String[] routeCollectArr = null;
    public RouteExpandAdapter routeExpandAdapter = null;
    /**
     * Opened and closed around each use: myRouteCollect, getRouteCollectArr, deletion in
     * onContextItemSelected and renaming in ROUTE_NAME_DIALOG.
     */
    public RouteCollectDB routeCollectDB = null;// 收藏的路线
    /**
     * Collected routes in database order. Entries are read by the same index as
     * routeCollectPointList, the MYROUTE_DIALOG items and routeExpandAdapter.groupIndex.
     */
    public List<RouteCollect> routeCollectList = null;
    public List<MonitoryPointBean> routePointList = null;
    /**
     * Element i holds the points parsed from routeCollectList.get(i).routePoint, possibly an empty
     * list, so both lists have the same length after myRouteCollect.
     */
    public List<List<MonitoryPointBean>> routeCollectPointList = null;
    /**
     * Row of the route whose context menu is open; -1 means no row, and onContextItemSelected then
     * does nothing. ROUTE_NAME_DIALOG reads it when built.
     */
    public int routeRowIndex = -1;

    /**
     * routeChildListener, routeGroupListener and routeMenuListener are handed to
     * routeExpandListView in init_view, so they must be set before it runs.
     */
    public AdapterView.OnItemClickListener routeCollectListener = null;
    public AdapterView.OnItemLongClickListener routeCollectLonglistener = null;
    public ExpandableListView.OnChildClickListener routeChildListener = null;
    public ExpandableListView.OnGroupClickListener routeGroupListener = null;
    public View.OnCreateContextMenuListener routeMenuListener = null;


    public View city_navigation_view;// 城市导航
    public Button citynavigation_experience_btn;
    /**
     * Download address and package name kept together as the two arguments openApp takes;
     * destoryRes nulls both.
     */
    public String cityNavigationDownLoadUrl = "http://navi-download.example:8083/app/download/software/navi.apk";
    public String cityNavigationPackageName = "com.pdager";

    /**
     * Draws one county as a labelled marker and records it for replay. The text and background
     * paints and the tip bitmap are created on first use and kept in fields, and
     * ImageUtil.getMapBitmapText combines the name, the tip icon and the video count into the
     * marker bitmap. countyOptions and countyList must already exist, as countiesDrawOnMap
     * ensures, and receive the option and bean at the same index so showCountyOnMap can pair them.
     */
    public void drawCountyPointOnMap(GeQuXianBean county) {
        if (county != null) {

            if (county_draw_paint == null) {
                county_draw_paint = new Paint();
                Typeface font = Typeface.create("宋体", Typeface.NORMAL);

                county_draw_paint.setColor(Color.BLACK);
                county_draw_paint.setTypeface(font);
                county_draw_paint.setAntiAlias(true);
                Display dis = getWindowManager().getDefaultDisplay();
                // Text size follows display width: 1440 px gives 65, 1080 gives 50, 720 gives 36,
                // and 480 or less gives 23.
                if (dis.getWidth() > 1400)
                    county_draw_paint.setTextSize(65);
                else if (dis.getWidth() > 1000)
                    county_draw_paint.setTextSize(50);
                else if (dis.getWidth() > 480)
                    county_draw_paint.setTextSize(36);
                else
                    county_draw_paint.setTextSize(23);
            }
            if (county_draw_bg_paint == null) {
                county_draw_bg_paint = new Paint();
                county_draw_bg_paint.setAntiAlias(true);
            }
            if (res == null) {
                res = getResources();
            }
            if (county_draw_tip_video == null) {
                county_draw_tip_video = BitmapFactory.decodeResource(res,
                        R.drawable.map_tip_video);
            }

            Bitmap bmp = ImageUtil.getMapBitmapText(10, county.name,
                    county_draw_tip_video, county.videocount + "",
                    county_draw_paint, county_draw_bg_paint);
            final BitmapDescriptor countyBd = BitmapDescriptorFactory
                    .fromBitmap(bmp);
            LatLng mLatLng = new LatLng(county.lat, county.lon);
            // Bean coordinates pass through LanUtil.getCoordinateConverter before becoming a
            // marker position, as in add_point and add_video_point.
            mLatLng = LanUtil.getCoordinateConverter(mLatLng);
            OverlayOptions option = new MarkerOptions().position(mLatLng)
                    .icon(countyBd);
            countyOptions.add(option);
            countyList.add(county);
            // The bean rides on the marker under the key county; markers replayed by
            // showCountyOnMap carry it under pointBean instead, and each click listener reads its
            // own key.
            Marker marker = (Marker) mBaiduMap.addOverlay(option);

            Bundle bundle = new Bundle();
            bundle.putSerializable("county", county);

            marker.setExtraInfo(bundle);

            // The map holds one marker click listener, so this call replaces any earlier one,
            // including the one set while drawing the previous county.
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker clicked) {
                    Bundle bundle = clicked.getExtraInfo();
                    if (bundle != null) {
                        // Zooms to 15, moves to the county, then zooms to 13 + 1 = 14, so the
                        // final level is 14. curCounty is set before message 50010 is sent, so it
                        // is in place when that message is handled.
                        setMapZoom(map_county_default_level);

                        GeQuXianBean county = (GeQuXianBean) bundle
                                .getSerializable("county");

                        curCounty = county;

                        LatLng mLatLng = new LatLng(curCounty.lat, curCounty.lon);
                        mLatLng = LanUtil.getCoordinateConverter(mLatLng);
                        animateTo(mLatLng);
                        setMapZoom(map_default_level + 1);

                        handler.sendEmptyMessage(50010);
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Draws the whole city's video points and caches their marker options in videoOptions. The
     * first call builds the options; later calls re-add the cached options by index and attach
     * points.get(i), so points must be the same list, in the same order, as the one that built the
     * cache. A click stores the point in application.cur_point and opens PointDialog.
     */
    public void add_video_point(List<MonitoryPointBean> points) {
        if (points != null && points.size() > 0) {
            final int size = points.size();
            // A null or empty cache means the options are built now; otherwise the loop below
            // reuses them.
            if (videoOptions == null || videoOptions.size() == 0) {
                videoOptions = new ArrayList<OverlayOptions>();
                for (int i = 0; i < size; i++) {

                    final MonitoryPointBean pointBean = points.get(i);
                    LatLng mLatLng = new LatLng(pointBean.lat, pointBean.lon);
                    mLatLng = LanUtil.getCoordinateConverter(mLatLng);
                    OverlayOptions option = new MarkerOptions().position(mLatLng)
                            .icon(video);

                    videoOptions.add(option);

                    Marker marker = (Marker) mBaiduMap.addOverlay(option);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pointBean", pointBean);

                    marker.setExtraInfo(bundle);
                }
            } else {
                // Cached options are added again and a fresh Bundle is attached, because each
                // addOverlay returns a new marker.
                for (int i = 0; i < size; i++) {
                    Marker marker = (Marker) mBaiduMap.addOverlay(videoOptions
                            .get(i));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pointBean", points.get(i));

                    marker.setExtraInfo(bundle);
                }
            }
            // Replaces the map's marker click listener, including one set by a route overlay.
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker clicked) {
                    Bundle bundle = clicked.getExtraInfo();
                    if (bundle != null) {
                        MonitoryPointBean pointBean = (MonitoryPointBean) bundle
                                .getSerializable("pointBean");

                        // PointDialog is built from application.cur_point; its buttons remove the
                        // dialog, so the next showDialog builds it again for the newly clicked
                        // point.
                        application.cur_point = pointBean;

                        showDialog(PointDialog);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Adds a marker for each point without caching, for route, county and nearby point sets, with
     * the same click behaviour as add_video_point. A null or empty list leaves the map and its
     * click listener unchanged.
     */
    public void add_point(List<MonitoryPointBean> points) {
        if (points != null && points.size() > 0) {
            final int size = points.size();
            for (int i = 0; i < size; i++) {

                final MonitoryPointBean pointBean = points.get(i);
                LatLng mLatLng = new LatLng(pointBean.lat, pointBean.lon);
                mLatLng = LanUtil.getCoordinateConverter(mLatLng);
                OverlayOptions option = new MarkerOptions().position(mLatLng)
                        .icon(video);

                Marker marker = (Marker) mBaiduMap.addOverlay(option);

                Bundle bundle = new Bundle();
                bundle.putSerializable("pointBean", pointBean);

                marker.setExtraInfo(bundle);
            }

            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker clicked) {
                    Bundle bundle = clicked.getExtraInfo();
                    if (bundle != null) {
                        MonitoryPointBean pointBean = (MonitoryPointBean) bundle
                                .getSerializable("pointBean");

                        application.cur_point = pointBean;

                        showDialog(PointDialog);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Cast from getApplication in init_params and nulled at the end of destoryRes; sendMsg does
     * nothing once it is null.
     */
    public MyApplication application;
    public HttpUrlUtil httpUrlUtil;
    public MainListener mainListener;
    public Mainhandler mainHandler;

    /**
     * These listener fields are read at the moment init_view and init_listener register them, so
     * they must already hold their listeners by then; assigning a field later does not reach a
     * view that is already registered.
     */
    public AdapterView.OnItemClickListener menuItemClickListener = null;
    public View.OnClickListener allVideoBtnClickListener = null;
    public AdapterView.OnItemClickListener allVideoCountyItemClickListener = null;
    public AdapterView.OnItemClickListener allVideoCountyVideoItemClickListener = null;
    public View.OnClickListener centerTitleBtnClickListener = null;
    public AdapterView.OnItemClickListener cityChangeItemClickListener = null;
    public View.OnClickListener mapBtnClickListener = null;
    public View.OnClickListener lukuangShareBtnClickListener = null;
    public AdapterView.OnItemSelectedListener aroundRangeSelectedListener = null;
    public View.OnClickListener cityNavigationBtnClickListener = null;
    public AdapterView.OnItemClickListener setItemClickListener = null;
    public AdapterView.OnItemClickListener pw_menuChangeItemClickListener = null;
    public View.OnClickListener collectVideosBtnClickListener = null;
    public AdapterView.OnItemClickListener collectVideosItemClickListener = null;

    // 城市数据
    public Handler handler;
    /**
     * Cities from the login result; init_params scans it for the saved city id and hands it to
     * mCityListAdapter.
     */
    public LinkedList<CityInfoBean> citys = null;
    /**
     * One progress dialog reused by show_prossdialog, which only swaps its message;
     * cancle_prossdialog hides it without discarding it.
     */
    private ProgressDialog m_pDialog = null;
    public LayoutInflater layoutInflater = null;
    /**
     * Registered in onStart and unregistered in onStop with m_filter, which matches
     * application.MAIN_ACTION, the action sendMsg names as receiver_action.
     */
    private HttpReceiver m_receiver;
    private IntentFilter m_filter;
    /**
     * Request code for the collected-video player; onActivityResult only redraws the collection
     * grid for it.
     */
    public final int REQUEST_COLLECT_TO_PALAYER = 1000;

    /**
     * County chosen on the map, or null. While it is set, showOverlay does not redraw all city
     * videos in the 13 to 16 band; it is cleared when the zoom enters the county band, or by the
     * refresh button when its video list is cached.
     */
    public GeQuXianBean curCounty;
    /**
     * Parallel lists filled by drawCountyPointOnMap: countyOptions.get(i) is the marker for
     * countyList.get(i). countiesDrawOnMap creates or empties both before drawing.
     */
    public List<OverlayOptions> countyOptions;
    public List<GeQuXianBean> countyList;
    /**
     * Marker option cache of add_video_point; no method of this class clears it, so it stays built
     * after the first draw.
     */
    public List<OverlayOptions> videoOptions;

    /**
     * Both share animListener, attached in init_view; upAnim is played on the route search layout
     * after a route is found.
     */
    public Animation upAnim, downAnim;
    public Resources res = null;

    /**
     * Created on first use by drawCountyPointOnMap and reused for every county label; destoryRes
     * recycles the bitmap.
     */
    Paint county_draw_paint = null;
    Paint county_draw_bg_paint = null;
    Bitmap county_draw_tip_video = null;

    private LoginResultBean login_result = null;
    private RelativeLayout main_menu_notify;
    private AutoScrollTextView main_menu_text_notice;

    /**
     * Only one toast is kept, so each new message cancels the one still showing instead of
     * queueing behind it.
     */
    private Toast toastinfo;

    /**
     * Ids passed to showDialog and switched on in onCreateDialog. The activity caches dialogs per
     * id, so those whose content must change call removeDialog to be rebuilt.
     */
    public final int LUKUANG_SHARE_DIALOG = 3000;
    public final int ROUTE_POI_ORI_SELECT_DIALOG = 3001;
    public final int ROUTE_POI_DES_SELECT_DIALOG = 3002;
    public final int ActionMySiteToCity = 3003;
    public final int UpdateDialog = 3004;
    public final int PointDialog = 3005;
    public final int ExitDialog = 3006;
    public final int Dialog_Clock_Set = 3007;
    public final int ROUTE_NAME_DIALOG = 3008;
    public final int MYROUTE_DIALOG = 3009;
    public final int UpdateCancelLoadDialog = 3010;
    public final int CollectSuccessDialog = 3011;
    public final int CollectedDialog = 3012;

    /**
     * Startup runs init_params, init_view and init_listener in that order: init_view needs the
     * adapters and listener fields prepared by init_params, and init_listener needs mBaiduMap,
     * which init_view obtains through initMap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // 初始化参数
        init_params();
        init_view();
        init_listener();

        // A versonstatue of 0 continues startup through PREVIEW_LEFT_MENU_MSG after 300 ms. Any
        // other value shows the update prompt, whose cancel button posts the same delayed message.
        LoginResultBean loginresults = application.loginresult;
        if (loginresults != null && loginresults.versonstatue == 0) {
            handler.sendEmptyMessageDelayed(Mainhandler.PREVIEW_LEFT_MENU_MSG, 300);
        } else {
            showDialog(UpdateCancelLoadDialog);
        }

        // When the chosen county has a cached video list, refresh drops that list and forgets the
        // county, so the next county view rebuilds from the reloaded city videos; loadData runs in
        // every case.
        mBtnRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (curCounty != null && curCounty.mons != null) {
                    curCounty.mons.clear();
                    curCounty.mons = null;
                    curCounty = null;
                }
                loadData();
            }
        });
    }

    /**
     * Requests the current city's video points: the request is prepared on httpUrlUtil with the
     * city id and phone number, code 50004 is broadcast to the background service and a progress
     * dialog is shown. A saved city id also requires application.cur_select_city, which
     * init_params sets only when the id matches a listed city.
     */
    public void loadData() {
        // Without a saved city (_city_id ≤ 0) this sends GO_TO_SELECT_CITY_MSG instead of
        // requesting points.
        if (systeminfo == null || systeminfo._city_id <= 0) {
            handler.sendEmptyMessage(Mainhandler.GO_TO_SELECT_CITY_MSG);
            return;
        } else {
            // 获取当前城市的视频点
            httpUrlUtil.setMonitoryPointList(3, application.cur_select_city.cityid + "", application.phoneNumber);

            sendMsg(50004);

            show_prossdialog("正在获取视频点...");
        }
    }


    // ----------------------------------百度地图------------------------------------------
    // ------------------------------------------------------------------------------------------
    /**
     * 初始化定位信息，需要定位的时候执行即可。
     */
    public void initLocation() {
        // Builds the client only once; the listener is registered at creation, so repeated calls
        // never add a second listener. The client is not started here.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this.getApplicationContext()); // 声明LocationClient类
            LocationClientOption option = new LocationClientOption();
            mLocationClient.registerLocationListener(new MyLocationListenner());
            option.setOpenGps(true); // 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            mLocationClient.setLocOption(option);
        }
    }

    /**
     * Sets what the next fix is used for and makes sure a fix will come. Legs handled by
     * MyLocationListenner: 1 draws the own marker and moves there, 11 runs the around search from
     * here, 12 draws points around here, 21 and 22 use the fix as route start or end; other
     * values, such as the 2 from removeMapOtherOverlay, only refresh myPoint and myOption.
     */
    public void location(int nextLeg) {
        leg = nextLeg;
        if (mLocationClient != null) {
            if (!mLocationClient.isStarted()) {
                mLocationClient.start();
            }
        } else {
            // With no client yet, initLocation only builds it; the leg stays set and is acted on
            // by the next fix, such as the one onResume starts.
            initLocation();
        }
    }

    public int leg = 0;

    /**
     * 接收位置信息的监听函数
     *
     */
    class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping here makes each start of the client end after this one fix.
            mLocationClient.stop();

            // Returning here leaves leg unchanged, so the pending action waits for a later fix.
            if (location == null || _map_view == null)
                return;

            myPoint = new LatLng(location.getLatitude(), location.getLongitude());
            // The fix is converted once, so myPoint and myOption already hold map coordinates when
            // used below and by removeMapOtherOverlay.
            myPoint = LanUtil.getCoordinateConverter(myPoint);

            myOption = new MarkerOptions().position(myPoint).icon(mCurrentMarker);

            // Leg 1 adds the marker without clearing the map, so an earlier own marker stays.
            if (leg == 1) {
                mBaiduMap.addOverlay(myOption);
                animateTo(myPoint);
            } else if (leg == 11) {
                // Leg 11 stores the fix as the around centre; the around field gets 当前位置 only
                // while the around panel (menu 1) is open, with its watcher detached so the
                // watcher does not see the change.
                if (curArroundPoint == null)
                    curArroundPoint = new MapLonLatBean();
                curArroundPoint.lat = myPoint.latitude;
                curArroundPoint.lon = myPoint.longitude;
                if (cur_selectmenu_index == 1) {
                    route_search_around_name_et
                            .removeTextChangedListener(route_search_around_TextWatcher);
                    route_search_around_name_et.setText("当前位置");
                    route_search_around_name_et
                            .addTextChangedListener(route_search_around_TextWatcher);
                }

                arroundSearchVideo();
            } else if (leg == 12) {// 显示当前位置周边的视频点
                // Leg 12 draws the city's videos around the fix; spinner position 1 gives a radius
                // of 1 + (1 << 1) = 3 km.
                drawAroundPoints(
                        application.curCityVideoList,
                        1 + ((around_radius_select_index > 0) ? (around_radius_select_index << 1)
                                : 0), myPoint.longitude, myPoint.latitude);
            } else if (leg == 21) {// 起点为当前位置
                // Legs 21 and 22 take the fix as a route end and reverse geocode it; the result is
                // applied according to poiType, which the point-select dialog set to match.
                startPoint = myPoint;
                getAddress(startPoint.latitude, startPoint.longitude);

            } else if (leg == 22) {// 终点为当前位置
                endPoint = myPoint;
                getAddress(endPoint.latitude, endPoint.longitude);
            }
            // Reset so that later fixes, like the one each onResume starts, only refresh the own
            // position.
            leg = 0;
        }

        /**
         * Left empty; only onReceiveLocation does work.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Icon of the own-position marker used in every myOption.
     */
    public BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
            .fromResource(R.drawable.marker_gpsvalid);

    /**
     * Place search created in init_params; startSearchResult, endSearchResult and
     * arroundSearchVideo all query within the current city.
     */
    public PoiSearch mPoiSearch = null;

    // 在地图上点选起点或终点
    public BaiduMap.OnMapClickListener clickListener = new BaiduMap.OnMapClickListener() {

        // Active only while a point is being picked: the point-select dialogs install it with
        // option 1. Each tap shows a button-shaped info window at the tapped spot; tapping the
        // window removes this listener so only one point is taken, stores it as start or end
        // according to poiType, and reverse geocodes it. A later tap before confirming shows a
        // window at the new spot.
        @Override
        public void onMapClick(LatLng point) {
            final LatLng ll = point;
            // The button is only rendered into a bitmap through fromView, so its own click
            // handling never runs; the info window listener receives the tap.
            Button button = new Button(getApplicationContext());
            button.setBackgroundResource(R.drawable.tip_pointer_button);
            button.setText("点击即可选择此点");
            button.setTextSize(16);
            button.setGravity(Gravity.CENTER);
            InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick() {
                    mBaiduMap.hideInfoWindow();
                    mBaiduMap.setOnMapClickListener(null);
                    if (poiType.equals("startPoint")) {
                        startPoint = ll;
                        getAddress(startPoint.latitude, startPoint.longitude);
                    }
                    if (poiType.equals("endPoint")) {
                        endPoint = ll;
                        getAddress(endPoint.latitude, endPoint.longitude);
                    }
                }
            };
            InfoWindow mInfoWindow = new InfoWindow(
                    BitmapDescriptorFactory.fromView(button), ll, 0, listener);
            mBaiduMap.showInfoWindow(mInfoWindow);
        }

        @Override
        public boolean onMapPoiClick(MapPoi poi) {
            return false;
        }
    };
    // ----------路线规划-------start------------------------------
    // ---------------------------------------------------------
    public String place = "";

    /**
     * Receives place search results; registered on mPoiSearch in init_params, so it must be set
     * before that runs.
     */
    public OnGetPoiSearchResultListener poiSearchListenner;


    /**
     * Tells which pending request a result belongs to: startPoint, endPoint or arround. The map
     * pick and the reverse geocoder read it; the around search sets arround.
     */
    public String poiType;
    /**
     * Registered on mSearch in init_params, so it must be set before that runs.
     */
    public OnGetRoutePlanResultListener routeResultListenner;


    /**
     * First step of a typed route search. The start is looked up as a place in the current city
     * (city name plus 市, first page) unless startPoint is set and the field reads exactly 我的位置, in
     * which case the chain moves straight on to endSearchResult.
     */
    public void startSearchResult() {
        String _strStart = route_search_ori_et.getText().toString().trim();
        if (startPoint == null || !_strStart.equals("我的位置")) {
            show_prossdialog("正在搜索您所需起点信息...");
            mPoiSearch.searchInCity(new PoiCitySearchOption()
                    .city(application.cur_select_city.cityname + "市")
                    .keyword(_strStart).pageNum(1));
            poiType = "startPoint";
        } else {
            endSearchResult();
        }
    }

    /**
     * Second step: the end is looked up the same way, or, when it is a located 我的位置 point, the
     * driving route between startPoint and endPoint is searched at once.
     */
    public void endSearchResult() {
        String _strEnd = route_search_des_et.getText().toString().trim();
        if (endPoint == null || !_strEnd.equals("我的位置")) {// 判断终点是否有内容不
            show_prossdialog("正在搜索您所需终点信息...");
            mPoiSearch.searchInCity(new PoiCitySearchOption()
                    .city(application.cur_select_city.cityname + "市")
                    .keyword(_strEnd).pageNum(1));
            poiType = "endPoint";
        } else {
            searchRouteResult(startPoint, endPoint);
        }
    }

    /**
     * Driving result whose first route line routeHandler case 2002 draws; it must be set before
     * 2002 is sent.
     */
    public DrivingRouteResult mResult;
    /**
     * Created with the activity on the main thread, so its cases run there: route drawing (2002),
     * route failure (2005), reminder setup (100), collected-route replay (101) and search failure
     * (50009).
     */
    public Handler routeHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2002:
                    // Clears every overlay and re-adds the own marker before drawing the route.
                    removeMapOtherOverlay();
                    // Only the first of the returned route lines is drawn and stored.
                    route = mResult.getRouteLines().get(0);
                    application.mRoute = route;
                    animateTo(route.getStarting().getLocation());

                    DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
                    routeOverlay = overlay;
                    // The overlay becomes the marker click listener, but add_point at the end
                    // replaces it whenever at least one video lies along the route.
                    mBaiduMap.setOnMarkerClickListener(overlay);

                    overlay.setData(mResult.getRouteLines().get(0));
                    overlay.addToMap();
                    // zoomToSpan fits the whole route after the map has already been moved to its
                    // start.
                    overlay.zoomToSpan();

                    // The list object is kept and cleared, so application.routeMonList and this
                    // field keep pointing at the same list.
                    if (routeMonList == null) {
                        routeMonList = new ArrayList<MonitoryPointBean>();
                    } else {
                        routeMonList.clear();
                    }
                    int citySize = application.curCityVideoList.size();

                    List<Object> list = route.getAllStep();

                    // Every city video is tested against every waypoint of every driving step, so
                    // the work grows with videos times waypoints.
                    for (int j = 0; j < citySize; j++) {
                        LatLng videoPoint = new LatLng(
                                application.curCityVideoList.get(j).lat,
                                application.curCityVideoList.get(j).lon);
                        videoPoint = LanUtil.getCoordinateConverter(videoPoint);
                        for (Object step : list) {
                            if (step instanceof DrivingRouteLine.DrivingStep) {
                                List<LatLng> nodeLocation = ((DrivingRouteLine.DrivingStep) step)
                                        .getWayPoints();

                                // A step without waypoints is skipped; later steps are still
                                // checked for this video.
                                if (nodeLocation == null
                                        || nodeLocation.size() == 0)
                                    continue;
                                for (LatLng point : nodeLocation) {
                                    // gps2m returns whole metres: a waypoint 0.0008° of latitude
                                    // from a video gives 89 m and matches, while 0.001° gives 111
                                    // m and does not.
                                    double d1 = gps2m(point.latitude,
                                            point.longitude,
                                            videoPoint.latitude,
                                            videoPoint.longitude);
                                    if (d1 < 100) {
                                        routeMonList
                                                .add(application.curCityVideoList
                                                        .get(j));
                                        // break ends only the waypoint loop of this step; the
                                        // outer loop still moves on to the next step.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    application.routeMonList = routeMonList;
                    isSearchLayoutHide = false;
                    // Re-shows the route search layout with upAnim, whose listener is
                    // animListener.
                    route_search_route_rl.startAnimation(upAnim);

                    // The route button becomes usable, with the looked-route background, now that
                    // a route exists.
                    map_route_ib.setEnabled(true);
                    map_route_ib.setVisibility(View.VISIBLE);
                    map_route_ib.setBackgroundResource(R.drawable.routelooked);

                    // Markers for the videos along the route are added on top of the route
                    // overlay.
                    add_point(routeMonList);

                    cancle_prossdialog();
                    break;
                // Route search failure: the progress dialog from searchRouteResult is closed.
                case 2005:
                    cancle_prossdialog();
                    show_message("获取路线失败,请重新再试！");
                    break;
                // Reminder for the collected route at routeExpandAdapter.groupIndex.
                // Dialog_Clock_Set opens only when that route has parsed video points; place
                // becomes the reminder text passed to AlermReceiver, and curRouteCollect is set
                // for the dialog's clock lookup.
                case 100:

                    List<MonitoryPointBean> mRoutePointList = routeCollectPointList
                            .get(routeExpandAdapter.groupIndex);
                    if (mRoutePointList != null && mRoutePointList.size() != 0) {
                        Log.e(tag, "闹钟提醒");
                        if (routeExpandAdapter.groupIndex != -1) {
                            curRouteCollect = null;
                            curRouteCollect = routeCollectList
                                    .get(routeExpandAdapter.groupIndex);
                            place = "天翼看交通提醒您，快看看"
                                    + curRouteCollect.strStart
                                    + "->"
                                    + curRouteCollect.strEnd
                                    + "路线堵不堵";

                            showDialog(Dialog_Clock_Set);
                        } else {
                            show_message("提醒错误");
                        }
                    } else {
                        show_message("该路线沿途没有视频，无需闹铃提醒。");
                    }
                    break;
                case 101:
                    // Replays a collected route: the map returns to the center area with the route
                    // search layout shown and the around layout hidden, map picking is turned off
                    // and the zoom reset to 13.
                    center_content_rl.addView(center_map_include);
                    if (route_search_view.getVisibility() != View.VISIBLE) {
                        route_search_view.setVisibility(View.VISIBLE);
                    }
                    if (map_route_ib.getVisibility() != View.VISIBLE) {
                        map_route_ib.setVisibility(View.VISIBLE);
                    }
                    if (route_temp_rl.getVisibility() != View.VISIBLE) {
                        route_temp_rl.setVisibility(View.VISIBLE);
                    }
                    if (route_search_route_rl.getVisibility() != View.VISIBLE) {
                        route_search_route_rl.setVisibility(View.VISIBLE);
                    }
                    if (route_search_around_rl.getVisibility() != View.GONE) {
                        route_search_around_rl.setVisibility(View.GONE);
                    }
                    mBaiduMap.setOnMapClickListener(null);

                    setMapZoom(map_default_level);

                    isSearchLayoutHide = false;

                    // Marks this search as coming from a collected route; isSearch sets it false
                    // for typed searches.
                    application.isCollectCar = true;
                    strStart = routeCollectList.get(routeExpandAdapter.groupIndex).strStart;
                    strEnd = routeCollectList.get(routeExpandAdapter.groupIndex).strEnd;

                    // Watchers are detached around setText so filling the field from code does not
                    // reach route_search_ori_TextWatcher; every programmatic change to the route
                    // fields follows this pattern.
                    route_search_ori_et
                            .removeTextChangedListener(route_search_ori_TextWatcher);
                    route_search_ori_et.setText(strStart);
                    route_search_ori_et
                            .addTextChangedListener(route_search_ori_TextWatcher);

                    route_search_des_et
                            .removeTextChangedListener(route_search_des_TextWatcher);
                    route_search_des_et.setText(strEnd);
                    route_search_des_et
                            .addTextChangedListener(route_search_des_TextWatcher);

                    // Saved points are lat,lon strings parsed by getLocationByStr; a malformed one
                    // gives null there, and the lines below then cannot build a point.
                    String startPointStr = routeCollectList.get(
                            routeExpandAdapter.groupIndex).startPoint;
                    String endPointStr = routeCollectList.get(
                            routeExpandAdapter.groupIndex).endPoint;
                    MapLonLatBean startLonLat = getLocationByStr(startPointStr);
                    MapLonLatBean endLonLat = getLocationByStr(endPointStr);

                    // These locals go straight to searchRouteResult; the startPoint and endPoint
                    // fields are left as they were.
                    LatLng startPoint = new LatLng(startLonLat.lat,
                            startLonLat.lon);
                    LatLng endPoint = new LatLng(endLonLat.lat, endLonLat.lon);

                    strStart = routeCollectList.get(
                            routeExpandAdapter.groupIndex).strStart;
                    strEnd = routeCollectList.get(routeExpandAdapter.groupIndex).strEnd;
                    animateTo(startPoint);

                    searchRouteResult(startPoint, endPoint);
                    break;
                // Search failure notice.
                case 50009:
                    show_message("搜索失败");
                    break;
                default:
                    break;
            }

        }
    };

    // ----------------------------------百度地图-----end----------------------------------
    // ------------------------------------------------------------------------------------------

    // ----------------------------------本地接口-----start--------------------------------
    // ------------------------------------------------------------------------------------------
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * Start and end markers use the app's own start and end images instead of the overlay
         * defaults.
         */
        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.end);
        }
    }

    /**
     * 从字符串(中心)中获得经纬度地址
     *
     * @param str 经纬度字符串
     * @return 经纬度地址
     */
    public MapLonLatBean getLocationByStr(String str) {
        // Parses lat,lon: 32.07922,118.78192 gives lat 32.07922 and lon 118.78192. Null, empty or
        // not exactly two comma parts return null; a part that is not a number throws
        // NumberFormatException to the caller.
        MapLonLatBean item = null;
        if (str != null && str.length() > 0) {
            String[] arr = str.split(",");

            if (arr != null && arr.length == 2) {
                item = new MapLonLatBean();
                item.lon = Double.parseDouble(arr[1]);
                item.lat = Double.parseDouble(arr[0]);
                Log.e("getCurLocation", "lon =" + item.lon + "\t\t\tlat=" + item.lat);
            }
        }
        return item;
    }

    /**
     * Needs a string getLocationByStr accepts, since its result is dereferenced without a check.
     */
    public LatLng getGeoPoint(String strPoint) {
        MapLonLatBean mLonLat = getLocationByStr(strPoint);
        return new LatLng(mLonLat.lat, mLonLat.lon);
    }

    /**
     * Launches the first launcher activity of an installed package; when the package is not
     * installed, it shows a download toast and opens downloadUrl with ACTION_VIEW. Only the
     * not-installed case is caught: an installed package with no launcher activity makes
     * apps.iterator().next() throw NoSuchElementException.
     */
    public void openApp(String packageName, String downloadUrl) {
        PackageManager pm = getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            if (pi != null) {
                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveIntent.setPackage(pi.packageName);

                // The launcher activity is looked up so the explicit intent below can name its
                // class.
                List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);

                ResolveInfo ri = apps.iterator().next();
                if (ri != null) {
                    String tmpName = ri.activityInfo.packageName;
                    String className = ri.activityInfo.name;
                    Intent intent2 = new Intent(Intent.ACTION_MAIN);
                    intent2.addCategory(Intent.CATEGORY_LAUNCHER);

                    ComponentName cn = new ComponentName(tmpName, className);

                    intent2.setComponent(cn);
                    startActivity(intent2);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            System.out.println("未发现安装包");
            show_message("下载天翼导航!");
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(downloadUrl));
            startActivity(intent);
        }
    }

    /**
     * Listens to the accelerometer at the normal rate; removeVibrateListener undoes it, and both
     * do nothing without a sensor manager.
     */
    public void addVibrateListener() {
        if (sensorManager != null) {
            sensorManager.registerListener(sensorEventListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void removeVibrateListener() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    public SensorEventListener sensorEventListener;

    // ----------------------------------Android
    // 接口-----start------------------------------------------------
    // -----------------------------------------------------------------------------------------
    protected void onResume() {
        _map_view.onResume();
        super.onResume();
        // Without a phone number the login screen is opened and exit runs; nothing returns after
        // exit, so the location lines below still run.
        if (application.phoneNumber == null) {
            cancle_prossdialog();
            Intent intent = new Intent(this, TrafficLogin.class);
            startActivity(intent);
            exit();
        }
        // A client is built if none exists and then started on every resume; with no pending leg,
        // the fix only refreshes the own position.
        if (mLocationClient == null) {
            initLocation();
        }
        mLocationClient.start();
    }

    protected void onPause() {
        if (_map_view != null) {
            _map_view.onPause();
        }
        super.onPause();
    }

    protected void onStart() {
        super.onStart();
        // Pairs with onStop, so service broadcasts reach this screen only while it is started.
        registerReceiver(m_receiver, m_filter);
    }

    protected void onStop() {
        super.onStop();
        if (mLocationClient != null) {
            // The client stops while the screen is hidden; onResume starts it again.
            mLocationClient.stop();

        }
        unregisterReceiver(m_receiver);
    }

    protected void onDestroy() {
        // _map_view is already null when destoryRes ran, so the map view is destroyed only once.
        if (_map_view != null) {
            _map_view.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 通知后台服务
     *
     * @param what
     */
    public void sendMsg(int what) {
        // Broadcasts what to the background service on application.SERVICE_ACTION, naming
        // MAIN_ACTION as the action to answer on. Does nothing once destoryRes has nulled
        // application. Codes sent here: 50004 from loadData and 40000 from exit.
        if (application != null) {
            Intent intent = new Intent(application.SERVICE_ACTION);
            Bundle bundle = new Bundle();
            bundle.putInt("what", what);
            bundle.putString("receiver_action", application.MAIN_ACTION);
            intent.putExtras(bundle);
            sendBroadcast(intent);
        }
    }

    /**
     * 退出程序
     */
    public void exit() {

        // sendMsg must run before destoryRes, which nulls application and would turn the broadcast
        // into a no-op.
        sendMsg(40000);
        destoryRes();
        finish();
    }

    /**
     * 初始化参数
     */
    private void init_params() {

        // Everything below relies on application, so it is fetched first.
        application = (MyApplication) getApplication();

        // MainListener and Mainhandler receive this activity and are set up before any listener or
        // handler field is read, including routeResultListenner and poiSearchListenner a few lines
        // down.
        mainListener = new MainListener(this);
        mainListener.initListener();

        mainHandler = new Mainhandler(this);
        mainHandler.initHandler();

        httpUrlUtil = application.getHttpUrlUtil();

        layoutInflater = LayoutInflater.from(this);

        m_receiver = new HttpReceiver();
        m_filter = new IntentFilter();
        m_filter.addAction(application.MAIN_ACTION);

        setUtil = new SystemSettingUtil();
        // Saved settings: _city_id picks the current city below, and _myvideo_save_path is used
        // for collected videos, so systeminfo must not be null by then.
        systeminfo = setUtil.getProperties(this);

        mSearch = RoutePlanSearch.newInstance();
        // The listener field is read now; replacing it later does not change what mSearch calls.
        mSearch.setOnGetRoutePlanResultListener(routeResultListenner);

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiSearchListenner);

        // 出行模式选择
        route_mode_select_adapter = new PopListAdapter(this);
        route_mode_select_adapter.setData(routeModeArr);

        mCountyGridAdapter = new CountyGridAdapter(this);
        mCountyVideosAdapter = new CountyVideosAdapter(this);

        countyVideo_bottom2top_anim = AnimationUtils.loadAnimation(this,
                R.anim.bottom2top_anim);
        countyVideo_top2bottom_anim = AnimationUtils.loadAnimation(this,
                R.anim.top2bottom_anim);

        if (res == null)
            res = this.getResources();

        routeDefinedIconsMap = new HashMap<Integer, Drawable>();

        menuAdapter = new MenuAdapter(this);

        routeExpandAdapter = new RouteExpandAdapter(this);
        routeCollectDB = new RouteCollectDB(this);

        mCityListAdapter = new CityListAdapter(this);
        if (application != null && application.loginresult != null)
            citys = application.loginresult.cityinfos;
        mCityListAdapter.setData(citys);

        // 获得当前城市对象
        if (citys != null && systeminfo != null && systeminfo._city_id > 0) {
            // i is incremented before the comparison, so the match position is i - 1: a match on
            // the third city gives index 2. The matched city also becomes the map centre.
            int i = 0;
            for (CityInfoBean item : citys) {
                i++;
                if (systeminfo._city_id == item.cityid) {
                    cur_select_city_index = i - 1;
                    application.cur_select_city = item;
                    center_lat = item.lat;
                    center_lon = item.lon;
                    break;
                }
            }
        }

        // No match leaves the index at -1 and no row is marked selected.
        if (cur_select_city_index > -1) {
            mCityListAdapter.setSelectCity(cur_select_city_index);
        }

        setAdapter = new SetAdapter(application.version, this);
        loginresult = application.loginresult;

        listgp = new ArrayList<LatLng>();
        coder = GeoCoder.newInstance();

        colufulVideoMapPointImg_Map = new HashMap<Integer, Integer>();

        // The first category is preselected, since cur_colofulview_select_index starts at 0.
        if (application.colofulVideoCategoryList != null
                && application.colofulVideoCategoryList.size() > 0) {
            curSelectColorfulViewCategory = application.colofulVideoCategoryList
                    .get(cur_colofulview_select_index);
        }

        popCollectAdapter = new PopListAdapter(this);
        popCollectAdapter.setData(collect_type_arr);

        collectVideosAdapter = new CollectVideosAadapter(this,
                systeminfo._myvideo_save_path);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // A failure to set up the tone is logged and startup goes on without it.
        try {
            initRing();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "声音初始化失败!");
        }
    }

    /**
     * 初始化地图
     *
     */
    public void initMap() {
        _map_view.showZoomControls(false);
        mBaiduMap = _map_view.getMap();// 获取地图管理器

        // Rotation and tilt gestures are off, so the map stays north-up and flat.
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        // The centre is animated and the zoom set at once; center_lat and center_lon already hold
        // the saved city when init_params found one.
        _center_point = new LatLng(center_lat, center_lon);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(_center_point);
        mBaiduMap.animateMapStatus(u);

        MapStatusUpdate u2 = MapStatusUpdateFactory.zoomTo(map_level);
        mBaiduMap.setMapStatus(u2);

        // map_latest_level mirrors the last zoom, set through initMap, setMapZoom or by the user.
        map_latest_level = map_level;

    }

    private void init_view() {

        // Placeholder view with white background and black centred text, sized to fill its parent.
        constucting_tv = new TextView(this);
        constucting_tv.setText("正在建设中");
        constucting_tv.setTextSize(20);
        constucting_tv
                .setBackgroundColor(this.getResources().getColor(R.color.white));
        constucting_tv.setTextColor(this.getResources().getColor(R.color.black));
        constucting_tv.setGravity(Gravity.CENTER);
        constucting_tv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        mTwoSlidingLayout = (TwoSlidingLayout) this
                .findViewById(R.id.main_twosliding_layout);

        main_menu_include = (LinearLayout) this
                .findViewById(R.id.main_menu_include);

        menu_lv = (ListView) this.findViewById(R.id.menu_lv);
        // menuAdapter comes from init_params, so init_view must run after it.
        menu_lv.setAdapter(menuAdapter);

        main_center_include = (RelativeLayout) this
                .findViewById(R.id.main_center_include);

        center_menu_btn = (Button) this.findViewById(R.id.center_menu_btn);
        mBtnRefresh = (Button) this.findViewById(R.id.center_shuaxin_btn);
        center_setcenmter_btn = (Button) this
                .findViewById(R.id.center_setcenmter_btn);
        center_title_tv = (TextView) this.findViewById(R.id.center_title_tv);
        center_title_tv.setText(menuNameArr[0]);
        center_xlts_v = this.findViewById(R.id.center_xlts_v);
        center_content_rl = (RelativeLayout) this
                .findViewById(R.id.center_content_rl);

        // allvideo_layout.xml
        all_video_view = layoutInflater.inflate(R.layout.allvideo_layout, null);
        allvideo_map_btn = (Button) all_video_view
                .findViewById(R.id.allvideo_map_btn);
        allvideo_county_btn = (Button) all_video_view
                .findViewById(R.id.allvideo_county_btn);
        allvideo_road_btn = (Button) all_video_view
                .findViewById(R.id.allvideo_road_btn);

        allvideo_content_rl = (RelativeLayout) all_video_view
                .findViewById(R.id.allvideo_content_rl);

        // Inflated without a parent and not attached here.
        county_gridview = (GridView) layoutInflater.inflate(
                R.layout.allvideo_county_gridview, null);
        county_gridview.setAdapter(mCountyGridAdapter);

        allvideo_search_rl = (RelativeLayout) all_video_view
                .findViewById(R.id.allvideo_search_rl);
        allvideo_search_btn = (Button) all_video_view
                .findViewById(R.id.allvideo_search_btn);
        allvideo_search_name_et = (EditText) all_video_view
                .findViewById(R.id.allvideo_search_name_et);

        // allvideo_county_video_layout.xml
        allvideo_county_video_view = layoutInflater.inflate(
                R.layout.allvideo_county_video_layout, null);

        allvideo_county_video_name_tv = (TextView) allvideo_county_video_view
                .findViewById(R.id.allvideo_county_video_name_tv);

        allvideo_county_video_down_btn = (Button) allvideo_county_video_view
                .findViewById(R.id.allvideo_county_video_down_btn);

        allvideo_county_video_lv = (ListView) allvideo_county_video_view
                .findViewById(R.id.allvideo_county_video_lv);
        allvideo_county_video_lv.setAdapter(mCountyVideosAdapter);

        roadTreeView = (ExpandableListView) layoutInflater.inflate(
                R.layout.allvideo_road_explv, null);
        // setGroupIndicator(null) hides the default expand arrow.
        roadTreeView.setGroupIndicator(null);

        // 地图
        center_map_include = (RelativeLayout) findViewById(R.id.center_map_include);
        _map_view = (MapView) center_map_include
                .findViewById(R.id.map_mapview);

        // initMap must run before init_listener, which registers mapStatusChangeListener on
        // mBaiduMap.
        initMap();

        map_lukuang_share_ib = (ImageButton) center_map_include
                .findViewById(R.id.map_lukuang_share_ib);
        // The share and route buttons start hidden; routeHandler shows the route button once a
        // route is found or replayed.
        map_lukuang_share_ib.setVisibility(View.GONE);

        map_mysite_ib = (ImageButton) center_map_include
                .findViewById(R.id.map_mysite_ib);

        map_route_ib = (ImageButton) center_map_include
                .findViewById(R.id.map_route_ib);
        map_route_ib.setVisibility(View.GONE);

        map_zoom_big_btn = (Button) center_map_include
                .findViewById(R.id.map_zoom_big_btn);
        map_zoom_small_btn = (Button) center_map_include
                .findViewById(R.id.map_zoom_small_btn);

        // Builds the location client without starting it; onResume starts it.
        initLocation();

        // route_search_layout.xml
        route_search_view = layoutInflater.inflate(R.layout.route_search_layout, null);
        route_search_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        route_search_route_rl = (RelativeLayout) route_search_view.findViewById(R.id.route_search_route_rl);
        route_search_ori_et = (EditText) route_search_view.findViewById(R.id.route_search_ori_et);
        route_search_des_et = (EditText) route_search_view.findViewById(R.id.route_search_des_et);
        route_search_exchange_ib = (ImageButton) route_search_view.findViewById(R.id.route_search_exchange_ib);
        route_search_ori_layer_ib = (ImageButton) route_search_view.findViewById(R.id.route_search_ori_layer_ib);
        route_search_des_layer_ib = (ImageButton) route_search_view.findViewById(R.id.route_search_des_layer_ib);
        route_search_search_ib = (ImageButton) route_search_view.findViewById(R.id.route_search_search_ib);

        route_search_around_rl = (RelativeLayout) route_search_view
                .findViewById(R.id.route_search_around_rl);
        route_search_around_search_btn = (Button) route_search_view
                .findViewById(R.id.route_search_around_search_btn);
        route_search_around_radius_spinner = (Spinner) route_search_view
                .findViewById(R.id.route_search_around_radius_spinner);
        route_search_around_name_et = (EditText) route_search_view
                .findViewById(R.id.route_search_around_name_et);
        // Radius labels in kilometres; position i maps to 1 + (i << 1) km, so the order must stay
        // 1, 3, 5.
        List<String> list = new ArrayList<String>();
        list.add("一公里");
        list.add("三公里");
        list.add("五公里");
        aroundRangeadapter = new ArrayAdapter<String>(this, R.layout.mspinnerstyle, list);
        aroundRangeadapter.setDropDownViewResource(android.R.layout.select_dialog_item);
        route_search_around_radius_spinner.setAdapter(aroundRangeadapter);

        route_temp_rl = (RelativeLayout) route_search_view.findViewById(R.id.route_temp_rl);

        // The route search view lives inside the map container and stays hidden until a route mode
        // shows it.
        center_map_include.addView(route_search_view);

        route_search_hide_ib = (ImageButton) route_search_view.findViewById(R.id.route_search_hide_ib);

        downAnim = AnimationUtils.loadAnimation(this, R.anim.down_anim);
        upAnim = AnimationUtils.loadAnimation(this, R.anim.up_anim);

        // Both route layout animations report to animListener.
        upAnim.setAnimationListener(animListener);
        downAnim.setAnimationListener(animListener);

        // Builds one row per pick option from the parallel name and image arrays.
        for (int i = 0, length = route_poi_select_item_name_arr.length; i < length; i++) {
            Map<String, Object> mapItem = new HashMap<String, Object>();
            mapItem.put("image", route_poi_select_item_images_arr[i]);
            mapItem.put("name", route_poi_select_item_name_arr[i]);
            route_poi_select_arrrylist.add(mapItem);
        }

        routePoiSelectAdapter = new SimpleAdapter(this,
                route_poi_select_arrrylist,
                R.layout.route_poi_select_item_layout, new String[]{"image",
                "name"}, new int[]{
                R.id.route_poi_select_item_tag_iv,
                R.id.route_poi_select_item_name_tv});

        // lukuangshare_layout.xml
        lukuang_share_view = layoutInflater.inflate(R.layout.lukuangshare_layout, null);

        lukuangshare_congestion_ib = (ImageButton) lukuang_share_view.findViewById(R.id.lukuangshare_congestion_ib);// 拥堵
        lukuangshare_slow_ib = (ImageButton) lukuang_share_view.findViewById(R.id.lukuangshare_slow_ib);// 慢速
        lukuangshare_stagnate_ib = (ImageButton) lukuang_share_view.findViewById(R.id.lukuangshare_stagnate_ib);// 停滞

        lukuangshare_up_btn = (Button) lukuang_share_view.findViewById(R.id.lukuangshare_up_btn);// 上传
        lukuangshare_cancel_btn = (Button) lukuang_share_view.findViewById(R.id.lukuangshare_cancel_btn);// 取消

        // Created here and afterwards only cleared, so it exists before myRouteCollect first fills
        // it.
        routeCollectPointList = new ArrayList<List<MonitoryPointBean>>();

        // The collected-route list is built in code; a cache colour hint of 0 turns off the list's
        // scrolling background cache.
        routeExpandListView = new ExpandableListView(this);
        routeExpandListView.setBackgroundColor(Color.WHITE);
        routeExpandListView.setCacheColorHint(0);
        if (res == null)
            res = this.getResources();
        routeExpandListView.setDrawingCacheBackgroundColor(res.getColor(R.color.transparent));
        routeExpandListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        routeExpandListView.setGroupIndicator(null);
        // Route list listeners are read now, so init_params must have set them.
        routeExpandListView.setOnChildClickListener(routeChildListener);
        routeExpandListView.setOnGroupClickListener(routeGroupListener);
        routeExpandListView.setOnCreateContextMenuListener(routeMenuListener);

        routeExpandListView.setAdapter(routeExpandAdapter);
        // city_lv.xml
        cityListView = (ListView) layoutInflater.inflate(
                R.layout.city_lv, null);
        cityListView.setAdapter(mCityListAdapter);

        city_navigation_view = layoutInflater.inflate(
                R.layout.citynavigation_layout, null);
        city_navigation_view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        citynavigation_experience_btn = (Button) city_navigation_view
                .findViewById(R.id.citynavigation_experience_btn);

        collect_videos_view = layoutInflater.inflate(
                R.layout.collectvideos_layout, null);

        collectvideos_videos_gridview = (GridView) collect_videos_view
                .findViewById(R.id.collectvideos_videos_gridview);
        collectvideos_name_tv = (TextView) collect_videos_view
                .findViewById(R.id.collectvideos_name_tv);
        collectvideos_play_btn = (Button) collect_videos_view
                .findViewById(R.id.collectvideos_play_btn);
        collectvideos_delete_btn = (Button) collect_videos_view
                .findViewById(R.id.collectvideos_delete_btn);

        collectvideos_videos_gridview.setAdapter(collectVideosAdapter);

        main_setcenter_include = (LinearLayout) findViewById(R.id.main_setcenter_include);
        setcenter_lv = (ListView) findViewById(R.id.setcenter_lv);
        setcenter_lv.setAdapter(setAdapter);

        // ------队列框(start)------
        pw_menu_view = layoutInflater.inflate(R.layout.pw_menu_list, null);
        pw_menu_list_view = (ListView) pw_menu_view.findViewById(R.id.pw_menuitem_listview);

        pop_menu_item_adapter = new PopMenuItemAdapter(this);

        // The popup starts with the travel-mode adapter.
        pw_menu_list_view.setAdapter(route_mode_select_adapter);
        pw_menu_list_view.setOnItemClickListener(pw_menuChangeItemClickListener);

        // Focusable so it takes touches and the back key; with a background drawable and outside
        // touches enabled, a tap outside dismisses it.
        menu_popupwindow = new PopupWindow(pw_menu_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menu_popupwindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        menu_popupwindow.setOutsideTouchable(true);
        menu_popupwindow.setAnimationStyle(R.style.PopupAnimation);
        menu_popupwindow.update();

        // ------队列框(end)------

        route_search_view.setVisibility(View.GONE);
        center_xlts_v.setVisibility(View.VISIBLE);

        // The title, the menu button and the settings button all share
        // centerTitleBtnClickListener.
        center_title_tv.setOnClickListener(centerTitleBtnClickListener);

        // Map mode starts highlighted, matching cur_select_allvideo_mode_index 0, while the mode
        // content area starts hidden.
        allvideo_map_btn.setTextColor(res.getColor(R.color.white));

        if (allvideo_content_rl.getVisibility() != View.GONE) {
            allvideo_content_rl.setVisibility(View.GONE);
        }

        // The all-video panel is the first child of the center area.
        center_content_rl.addView(all_video_view);

        main_menu_text_notice = (AutoScrollTextView) findViewById(R.id.main_menu_text_notice);

        main_menu_notify = (RelativeLayout) findViewById(R.id.main_menu_notify);

        login_result = application.loginresult;
        // The notice bar is shown only for display content longer than one character; the leading
        // spaces are part of the scrolled text.
        if (login_result != null && login_result.Videodisplaycontent.length() > 1) {
            main_menu_text_notice.setText("                      " + login_result.Videodisplaycontent
            );
        } else {
            main_menu_notify.setVisibility(View.GONE);
        }

        // Scrolling is set up with the screen width and started even when the bar is hidden.
        main_menu_text_notice.init(getWindowManager().getDefaultDisplay().getWidth());
        main_menu_text_notice.startScroll();

    }

    /**
     * Several buttons share one listener per group, so each shared listener must tell its buttons
     * apart itself.
     */
    private void init_listener() {
        menu_lv.setOnItemClickListener(menuItemClickListener);
        center_menu_btn.setOnClickListener(centerTitleBtnClickListener);
        center_setcenmter_btn.setOnClickListener(centerTitleBtnClickListener);
        allvideo_map_btn.setOnClickListener(allVideoBtnClickListener);
        allvideo_county_btn.setOnClickListener(allVideoBtnClickListener);
        allvideo_road_btn.setOnClickListener(allVideoBtnClickListener);
        allvideo_county_video_down_btn
                .setOnClickListener(allVideoBtnClickListener);

        allvideo_search_btn.setOnClickListener(search_button_listener);

        county_gridview.setOnItemClickListener(allVideoCountyItemClickListener);
        allvideo_county_video_lv
                .setOnItemClickListener(allVideoCountyVideoItemClickListener);

        countyVideo_top2bottom_anim
                .setAnimationListener(countyVideoShowHideAnimationListener);

        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        map_lukuang_share_ib.setOnClickListener(mapBtnClickListener);
        map_mysite_ib.setOnClickListener(mapBtnClickListener);
        map_route_ib.setOnClickListener(mapBtnClickListener);
        map_zoom_big_btn.setOnClickListener(mapBtnClickListener);
        map_zoom_small_btn.setOnClickListener(mapBtnClickListener);

        route_search_exchange_ib
                .setOnClickListener(mapBtnClickListener);
        route_search_ori_layer_ib
                .setOnClickListener(mapBtnClickListener);
        route_search_des_layer_ib
                .setOnClickListener(mapBtnClickListener);
        route_search_search_ib.setOnClickListener(mapBtnClickListener);
        route_search_hide_ib.setOnClickListener(mapBtnClickListener);

        // These watchers stay attached; code that changes the fields removes and re-adds them
        // around setText.
        route_search_ori_et.addTextChangedListener(route_search_ori_TextWatcher);
        route_search_des_et.addTextChangedListener(route_search_des_TextWatcher);

        route_search_around_search_btn
                .setOnClickListener(mapBtnClickListener);
        route_search_around_name_et
                .addTextChangedListener(route_search_around_TextWatcher);

        lukuangshare_congestion_ib
                .setOnClickListener(lukuangShareBtnClickListener);
        lukuangshare_slow_ib
                .setOnClickListener(lukuangShareBtnClickListener);
        lukuangshare_stagnate_ib
                .setOnClickListener(lukuangShareBtnClickListener);
        lukuangshare_up_btn.setOnClickListener(lukuangShareBtnClickListener);
        lukuangshare_cancel_btn
                .setOnClickListener(lukuangShareBtnClickListener);

        route_search_around_radius_spinner
                .setOnItemSelectedListener(aroundRangeSelectedListener);
        cityListView.setOnItemClickListener(cityChangeItemClickListener);

        citynavigation_experience_btn
                .setOnClickListener(cityNavigationBtnClickListener);

        collectvideos_videos_gridview
                .setOnItemClickListener(collectVideosItemClickListener);
        collectvideos_play_btn
                .setOnClickListener(collectVideosBtnClickListener);
        collectvideos_delete_btn
                .setOnClickListener(collectVideosBtnClickListener);

        setcenter_lv.setOnItemClickListener(setItemClickListener);

    }

    /**
     * Starts a typed route search only when both fields are non-empty after trimming, prompting
     * for whichever is missing. isAgainRoute is set to 0 and isCollectCar to false, marking a
     * fresh typed search.
     */
    public void isSearch() {
        String strStart_ = route_search_ori_et.getText().toString().trim();
        String strEnd_ = route_search_des_et.getText().toString().trim();

        if (strStart_ == null || strStart_.length() <= 0) {
            show_message("请输入起点");
        } else if (strEnd_ == null || strEnd_.length() <= 0) {
            show_message("请输入终点");
        } else {
            startSearchResult();

            application.isAgainRoute = 0;
            application.isCollectCar = false;
        }

    }


    /**
     * Swaps the two route fields and their points with the watchers detached. For a start of A and
     * an end of B the fields end as B and A, while strStart keeps A and strEnd keeps B.
     */
    public void changePlace() {
        route_search_ori_et
                .removeTextChangedListener(route_search_ori_TextWatcher);
        route_search_des_et
                .removeTextChangedListener(route_search_des_TextWatcher);

        strStart = route_search_ori_et.getText().toString();
        strEnd = route_search_des_et.getText().toString();

        route_search_ori_et.setText(strEnd);
        route_search_des_et.setText(strStart);

        LatLng mStartPoint = startPoint;
        startPoint = endPoint;
        endPoint = mStartPoint;

        route_search_ori_et.addTextChangedListener(route_search_ori_TextWatcher);
        route_search_des_et.addTextChangedListener(route_search_des_TextWatcher);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu item 0 renames the route through ROUTE_NAME_DIALOG, which reads routeRowIndex; item
        // 1 deletes it and reloads the list.
        if (routeRowIndex != -1) {
            switch (item.getItemId()) {
                case 0:// 设置名称
                    showDialog(ROUTE_NAME_DIALOG);
                    break;
                case 1:// 删除

                    Log.e(tag, "要删除的routeId:"
                            + routeCollectList.get(routeRowIndex).routeId);
                    routeCollectDB.open();
                    routeCollectDB
                            .deleteRoute(routeCollectList.get(routeRowIndex).routeId);

                    // Only the route list is reloaded here; routeCollectPointList is rebuilt when
                    // myRouteCollect runs.
                    routeCollectList = routeCollectDB.getRouteCollect();
                    if (routeCollectList != null) {
                        routeExpandAdapter.routeCollectList = routeCollectList;
                        routeExpandAdapter.notifyDataSetChanged();
                    }

                    routeCollectDB.close();
                    break;
                default:
                    break;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is handled in order: an open county video panel slides away, a collection
                // panel with views stacked on its base view drops the top one, and anything else
                // asks to exit.
                if (cur_selectmenu_index == 0
                        && cur_select_allvideo_mode_index == 1
                        && isCountyVideoHideOrShow) {
                    allvideo_county_video_view
                            .startAnimation(countyVideo_top2bottom_anim);
                } else if (cur_selectmenu_index == 2
                        && center_content_rl.getChildCount() > 1) {
                    center_content_rl.removeViewAt(center_content_rl
                            .getChildCount() - 1);
                } else {
                    showDialog(ExitDialog);
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Back is consumed, so it never finishes the activity directly; other keys keep their
        // default handling.
        return true;
    }

    OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
        // Forward geocoding results are ignored; only reverse lookups are requested.
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        // Applies a reverse lookup to the side named by poiType. On success only the street is
        // kept; a field reading 我的位置 keeps that label while strStart or strEnd still takes the
        // street. Any other poiType, such as arround, ignores the result.
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            cancle_prossdialog();
            // A value of 1 marks a failed lookup.
            int errorFlag = -1;
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                errorFlag = 1;
            }
            if (poiType.equals("startPoint")) {
                if (errorFlag > 0) {
                    show_message("获取起点信息失败！");
                } else {
                    strStart = result.getAddressDetail().street;
                    if (!route_search_ori_et.getText().toString().trim()
                            .equals("我的位置")) {
                        route_search_ori_et
                                .removeTextChangedListener(route_search_ori_TextWatcher);
                        route_search_ori_et.setText(strStart);
                        route_search_ori_et
                                .addTextChangedListener(route_search_ori_TextWatcher);
                        route_search_ori_et.selectAll();
                    }

                }
            } else if (poiType.equals("endPoint")) {
                if (errorFlag > 0) {
                    show_message("获取终点信息失败！");
                } else {
                    strEnd = result.getAddressDetail().street;
                    if (!route_search_des_et.getText().toString().trim()
                            .equals("我的位置")) {
                        route_search_des_et
                                .removeTextChangedListener(route_search_des_TextWatcher);
                        route_search_des_et.setText(strEnd);
                        route_search_des_et
                                .addTextChangedListener(route_search_des_TextWatcher);
                        route_search_des_et.selectAll();
                    }

                }
            }
        }

    };

    /**
     * 通过经纬度获取地址
     *
     * @param mlat
     * @param mLon
     */
    public void getAddress(double mlat, double mLon) {
        // The listener is attached before every request, and it closes this progress dialog when
        // the result arrives.
        LatLng ptCenter = new LatLng(mlat, mLon);
        show_prossdialog("正在获取地址");
        coder.setOnGetGeoCodeResultListener(geoCoderResultListener);
        coder.reverseGeoCode((new ReverseGeoCodeOption()).location(ptCenter));

    }

    /**
     * 显示信息
     *
     * @param message
     */
    public synchronized void show_message(String message) {
        // Null, empty or blank messages are dropped without a toast.
        if (message == null || message.trim().length() <= 0) {
            return;
        }
        if (toastinfo == null) {
            toastinfo = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toastinfo.setGravity(Gravity.CENTER, 0, 0);
        } else {
            // Cancelling the previous toast lets the new message replace it at once.
            toastinfo.cancel();
            toastinfo = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toastinfo.setGravity(Gravity.CENTER, 0, 0);
        }

        toastinfo.show();
    }

    /**
     * Same as show_message with the short duration; both share toastinfo, so either replaces the
     * other.
     */
    public synchronized void show_message_short(String message) {
        if (message == null || message.trim().length() <= 0) {
            return;
        }
        if (toastinfo == null) {
            toastinfo = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toastinfo.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toastinfo.cancel();
            toastinfo = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toastinfo.setGravity(Gravity.CENTER, 0, 0);
        }

        toastinfo.show();
    }

    /**
     * 显示进度框
     *
     * @param message
     */
    public void show_prossdialog(String message) {
        // Built once as a spinner and cancelable, so back closes it.
        if (m_pDialog == null) {
            m_pDialog = new ProgressDialog(this);
            m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            m_pDialog.setTitle("进度提示");
            m_pDialog.setIndeterminate(false);
            m_pDialog.setCancelable(true);
        }
        // A dialog already showing only gets its message updated.
        m_pDialog.setMessage(message);
        if (m_pDialog != null && m_pDialog.isShowing() == false) {
            m_pDialog.show();
        }
    }

    /**
     * 取消进度框
     */
    public void cancle_prossdialog() {
        // Cancels only a dialog that is showing; the object is kept for reuse.
        if (m_pDialog != null && m_pDialog.isShowing() == true) {
            m_pDialog.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "requestCode=" + requestCode);
        // Request 10: result code 200 reopens the collected route list. When a route is stored on
        // the application, the map moves to its start, and a returned startPlace different from
        // strStart searches the route between its start and terminal again; data and its
        // startPlace extra must be present in that branch.
        if (requestCode == 10) {
            if (resultCode == 200) {
                myRouteCollect();
            }
            if (application != null && application.mRoute != null) {

                animateTo(application.mRoute.getStarting().getLocation());

                String startPlace = data.getStringExtra("startPlace");
                if (!startPlace.equals(strStart)) {
                    searchRouteResult(application.mRoute.getStarting().getLocation(), application.mRoute.getTerminal().getLocation());
                }
            }
        } else if (REQUEST_COLLECT_TO_PALAYER == requestCode) {
            collectVideosAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 以startPoint和endPoint两个经纬度坐标查找路线，并显示在界面上
     *
     * @param startPoint
     * @param endPoint
     */
    public void searchRouteResult(LatLng startPoint, LatLng endPoint) {
        // Searches a driving route between two points; the result arrives through
        // routeResultListenner, and routeHandler cases 2002 and 2005 close this progress dialog.
        show_prossdialog("正在获取线路");
        Log.e("startPoint", startPoint.toString());
        Log.e("endPoint", endPoint.toString());
        PlanNode stNode = PlanNode.withLocation(startPoint);
        PlanNode enNode = PlanNode.withLocation(endPoint);
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode).to(enNode));
    }

    /**
     * 清除地图覆盖物并重新加入我的位置图标
     */
    public void removeMapOtherOverlay() {
        // clear removes every overlay, the route overlay and all markers included.
        mBaiduMap.clear();

        // Before the first fix the own marker cannot be re-added, so a fix is requested with leg
        // 2, which only stores myOption; the marker appears after the next clear.
        if (myOption == null) {
            location(2);
        } else {// 加入我的位置图标
            mBaiduMap.addOverlay(myOption);
        }
    }

    /**
     * 显示周边视频版块
     *
     * @param points    视频点列表
     * @param radius    半径(公里)
     * @param centerLon 中心经度
     * @param centerLat 中心纬度
     */
    public void drawAroundPoints(ArrayList<MonitoryPointBean> points,
                                 int radius, double centerLon, double centerLat) {
        // Nothing happens, not even a message, for a null or empty point list.
        if (points == null || points.size() == 0)
            return;
        // Collects every video within radius kilometres of the centre (see poi_filter).
        LinkedList<MonitoryPointBean> drawlist = new LinkedList<MonitoryPointBean>();
        // Each point is kept or dropped by poi_filter with radius in kilometres; points with a
        // zero coordinate are always dropped.
        for (MonitoryPointBean point : points) {
            if (poi_filter(centerLon, centerLat, point.lon, point.lat, radius)) {
                drawlist.add(point);
            }
        }
        String key = route_search_around_name_et.getText().toString().trim();
        // A typed place name clears the map and marks the centre; for 当前位置 the map is not cleared
        // and earlier markers stay.
        if (key != null && key.length() > 0 && !key.equals("当前位置")) {
            removeMapOtherOverlay();

            BitmapDescriptor marker_arround_temp = BitmapDescriptorFactory
                    .fromResource(R.drawable.arround_center);

            OverlayOptions option = new MarkerOptions()
                    .position(new LatLng(centerLat, centerLon))
                    .icon(marker_arround_temp);

            mBaiduMap.addOverlay(option);
        }
        if (drawlist.size() == 0) {
            show_message("找不到周边的点！");
            animateTo(new LatLng(centerLat, centerLon));
        } else {
            // The map moves to the first point in list order, not the centre, and zooms to 13.
            add_point(drawlist);
            MonitoryPointBean first = drawlist.get(0);
            animateTo(new LatLng(first.lat, first.lon));
            setMapZoom(13f);
        }
        // Clearing the list does not remove markers that add_point has already placed.
        drawlist.clear();
    }

    /**
     * 判断点是否在中心点的范围内
     *
     * @param center_lon
     * @param center_lat
     * @param point_lon
     * @param point_lat
     * @param accuracy   距离(公里)
     * @return
     */
    public boolean poi_filter(double center_lon, double center_lat,
                              double point_lon, double point_lat, double accuracy) {
        // A zero coordinate on either point counts as missing and is never in range.
        if (center_lon == 0 || center_lat == 0 || point_lon == 0
                || point_lat == 0) {
            return false;
        } else {
            double Ec = 6371;
            double _d_lon = Math.PI * center_lon / 180;
            double _d_lat = Math.PI * center_lat / 180;
            double r_lon = Math.PI * point_lon / 180;
            double r_lat = Math.PI * point_lat / 180;
            // Distance in km is 6371 × acos(cos Δlat × cos Δlon). Example: Δlat 0 and Δlon 0.01°
            // (0.0001745 rad) give acos(cos 0.0001745) = 0.0001745 rad, times 6371 ≈ 1.11 km, out
            // of a 1 km radius but within 3 km.
            double distance = Ec
                    * Math.acos(Math.cos(r_lat - _d_lat)
                    * Math.cos(_d_lon - r_lon));

            // The boundary is inclusive: a distance equal to the radius counts.
            if (distance <= accuracy) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isSearchBus = false;

    /**
     * Only filters: points whose categoryid equals type are copied into colorfulViewMonList in
     * input order, and nothing is drawn. A null input leaves the list as it was.
     */
    public void drawColofulViewCategoryPoint(
            ArrayList<MonitoryPointBean> monitoryPointBeans, int type) {
        if (monitoryPointBeans != null) {
            if (colorfulViewMonList == null) {
                colorfulViewMonList = new LinkedList<MonitoryPointBean>();
            } else {
                colorfulViewMonList.clear();
            }
            int size = monitoryPointBeans.size();
            for (int i = 0; i < size; i++) {
                MonitoryPointBean item = monitoryPointBeans.get(i);

                if (item.categoryid == type)
                    colorfulViewMonList.add(item);

            }

        }
    }

    @SuppressLint("UseSparseArrays")
    public void countiesDrawOnMap() {
        // The map is cleared even when no counties follow, leaving only the own marker.
        removeMapOtherOverlay();
        if (application.curQuXianList == null
                || application.curQuXianList.size() == 0)
            return;
        // Both parallel lists are emptied before drawing so their indexes match the markers drawn
        // now.
        if (countyOptions == null) {
            countyOptions = new ArrayList<OverlayOptions>();
        } else {
            countyOptions.clear();
        }
        if (countyList == null) {
            countyList = new ArrayList<GeQuXianBean>();
        } else {
            countyList.clear();
        }
        // Counties with a non-positive latitude or longitude are skipped and get no entry in
        // either list.
        for (GeQuXianBean item : application.curQuXianList) {
            if (item.lat > 0 && item.lon > 0)
                drawCountyPointOnMap(item);
        }

        // The view centres on the city's stored coordinates.
        if (application.cur_select_city != null)
            animateTo(new LatLng(application.cur_select_city.lat,
                    application.cur_select_city.lon));

    }

    /**
     * Draws the chosen county's videos; curCounty must be set. The county's list is built once
     * from the city videos by countyid, unsorted, and cached on the bean; goCountyVideoView builds
     * it sorted instead, so the order depends on which runs first.
     */
    public void move2CurCountyDrawVideoPoints() {
        removeMapOtherOverlay();
        if (curCounty.mons == null) {
            curCounty.mons = new LinkedList<MonitoryPointBean>();
            if (application != null && application.curCityVideoList != null
                    && application.curCityVideoList.size() > 0) {
                for (MonitoryPointBean item : application.curCityVideoList) {
                    if (item.countyid == curCounty.id)
                        curCounty.mons.add(item);
                }
            }

        }
        // After the clear, only these video markers and the own marker remain, and a click opens
        // PointDialog.
        add_point(curCounty.mons);
        setMapZoom(map_county_default_level);
    }

    public void drawMapCityOnline() {
        if (application.curCityVideoList != null) {
            int size = application.curCityVideoList.size();
            // An empty list leaves the current overlays in place.
            if (size != 0) {
                removeMapOtherOverlay();
                add_video_point(application.curCityVideoList);
            }
        }

    }

    /**
     * Chooses the layer for a zoom level. Example: 12.5 draws counties and forgets the county; 14
     * with no county draws all city videos; 14 with a county set, or any level of 16 and above or
     * 11 and below, changes nothing.
     */
    public void showOverlay(float level) {
        if (level <= 13 && level > 11) {// 显示行政层
            showCountyOnMap();
            curCounty = null;
        } else if (curCounty == null && level > 13 && level < 16) {
            drawMapCityOnline();
        }
    }

    /**
     * Redraws the cached county markers after a clear, pairing countyOptions.get(i) with
     * countyList.get(i) under the key pointBean. Nothing is redrawn when countiesDrawOnMap has not
     * filled the cache.
     */
    public void showCountyOnMap() {
        removeMapOtherOverlay();
        if (countyOptions != null && countyOptions.size() > 0) {

            int size = countyOptions.size();
            // An empty county list leaves the markers undrawn, but the click listener below is
            // still installed.
            if (countyList != null && countyList.size() > 0) {
                for (int i = 0; i < size; i++) {
                    Marker marker = (Marker) mBaiduMap.addOverlay(countyOptions
                            .get(i));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pointBean", countyList.get(i));

                    marker.setExtraInfo(bundle);
                }
            }

            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker clicked) {
                    Bundle bundle = clicked.getExtraInfo();
                    if (bundle != null) {
                        setMapZoom(map_county_default_level);

                        GeQuXianBean county = (GeQuXianBean) bundle
                                .getSerializable("pointBean");

                        curCounty = county;
                        LatLng mLatLng = null;
                        // The map moves to the county's first cached video when it has any, else
                        // to the county's own coordinates; the zoom and message 50010 then follow
                        // as for a marker from drawCountyPointOnMap.
                        if (curCounty.mons != null && curCounty.mons.size() > 0) {
                            mLatLng = new LatLng(curCounty.mons.get(0).lat,
                                    curCounty.mons.get(0).lon);
                        } else {
                            mLatLng = new LatLng(curCounty.lat, curCounty.lon);
                        }
                        mLatLng = LanUtil.getCoordinateConverter(mLatLng);
                        animateTo(mLatLng);
                        setMapZoom(map_default_level + 1);

                        handler.sendEmptyMessage(50010);
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Around search. It needs a selected city and a non-empty keyword. With a stored centre it
     * draws at once; otherwise a keyword other than 当前位置 starts a place search with poiType
     * arround, and 当前位置 requests a fix.
     */
    public void arroundSearchVideo() {
        if (application.cur_select_city == null) {
            show_message("请选择城市！");
        } else {
            String key = route_search_around_name_et.getText().toString()
                    .trim();
            if (key != null && key.length() > 0) {
                // While curArroundPoint is set, the keyword is not searched; the stored centre is
                // used.
                if (curArroundPoint != null) {
                    drawAroundPoints(
                            application.curCityVideoList,
                            1 + ((around_radius_select_index > 0) ? (around_radius_select_index << 1)
                                    : 0), curArroundPoint.lon,
                            curArroundPoint.lat);
                } else {
                    if (!key.equals("当前位置")) {
                        poiType = "arround";
                        mPoiSearch.searchInCity(new PoiCitySearchOption()
                                .city(application.cur_select_city.cityname
                                        + "市").keyword(key).pageNum(1));
                        show_prossdialog("加载数据...");
                    } else {
                        // The leg 12 fix draws the points around the current position when it
                        // arrives.
                        location(12);
                    }
                }
            } else {
                show_message("输入内容");
            }
        }
    }

    /**
     * 设定缩放大小
     *
     * @param level
     */
    public void setMapZoom(float level) {
        // The zoom jumps without animation, unlike the move in animateTo.
        MapStatusUpdate u2 = MapStatusUpdateFactory.zoomTo(level);
        mBaiduMap.setMapStatus(u2);
        // Recorded so map_latest_level matches the requested level.
        map_latest_level = level;
    }

    /**
     * 移动到指定点
     *
     * @param _point
     */
    public void animateTo(LatLng _point) {
        // A null map or point is ignored.
        if (mBaiduMap != null && _point != null) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(_point);

            mBaiduMap.animateMapStatus(u);

        }
    }

    /**
     * Runs the usage report on its own thread; started by the exit dialog's confirm button.
     */
    class UpNetCountThread extends Thread {
        public void run() {

            super.run();
            // A zero total sends no report.
            if (MyApplication.traffic_statistics_sum > 0) {
                // Up to four decimals: 12.345678 becomes 12.3457.
                DecimalFormat format = new DecimalFormat("#.####");
                String sum = format.format(MyApplication.traffic_statistics_sum);
                Log.e("", "上报流量=" + sum);

                httpUrlUtil.setActionSendParams(httpUrlUtil.loginId,
                        1, sum,
                        application.phone_sim_number);
                httpUrlUtil.onGetActionSendBean();
            }
            // 50015 is sent whether or not a report was made.
            handler.sendEmptyMessage(50015);
        }

    }

    /**
     * Shows matches in a single-choice dialog. The names array is in the same order as
     * search_point_list, so the chosen position indexes the list directly. An empty list only
     * shows a not-found message.
     */
    private void alert_search(String search_str) {
        final int size = search_point_list.size();
        if (size > 0) {
            String[] search_items = new String[size];
            for (int i = 0; i < size; i++) {
                search_items[i] = search_point_list.get(i).name;
            }

            new AlertDialog.Builder(this)
                    .setCancelable(true)
                    .setTitle("搜索结果")
                    .setSingleChoiceItems(search_items, 0,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int item) {
                                    search_result_index = item;
                                    Log.e("", "search_result_index="
                                            + search_result_index);
                                }

                            })
                    .setPositiveButton("确 认",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    // Only a point with positive latitude and longitude is shown:
                                    // the map jumps to zoom 16, redraws all city videos, moves to
                                    // the point and opens PointDialog.
                                    application.cur_point = search_point_list
                                            .get(search_result_index);
                                    search_result_index = 0;
                                    if (application.cur_point != null
                                            && application.cur_point.lat > 0
                                            && application.cur_point.lon > 0) {
                                        center_lat = application.cur_point.lat;
                                        center_lon = application.cur_point.lon;
                                        if (_center_point != null) {
                                            _center_point = null;
                                        }
                                        _center_point = new LatLng(center_lat,
                                                center_lon);
                                        // Zoom is set before drawing; 16 lies above the bands
                                        // showOverlay reacts to.
                                        setMapZoom(16);
                                        drawMapCityOnline();
                                        animateTo(_center_point);

                                        showDialog(PointDialog);
                                    } else {
                                        // A local toast is used here, so it does not replace
                                        // toastinfo.
                                        Toast toastinfo = Toast.makeText(
                                                MainActivity.this,
                                                "抱歉,目前暂无该监控点详细信息!",
                                                Toast.LENGTH_SHORT);
                                        toastinfo.setGravity(Gravity.CENTER, 0,
                                                0);
                                        toastinfo.show();
                                    }
                                }
                            }).setNegativeButton("取 消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    dialog.dismiss();
                }
            }).show();
        } else {
            show_message("温馨提示:根据'" + search_str + "'未搜索到监控点!");
        }
    }

    /**
     * Searches point names for the trimmed text as a case-sensitive substring. Nothing happens
     * when the city list is missing or empty; a blank entry shows a prompt.
     */
    View.OnClickListener search_button_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String search_str = allvideo_search_name_et.getText().toString();
            if (search_str != null && search_str.trim().length() > 0) {
                search_str = search_str.trim();
                if (application != null
                        && application.curCityVideoList != null
                        && application.curCityVideoList.size() > 0) {
                    if (search_point_list == null) {
                        search_point_list = new LinkedList<MonitoryPointBean>();
                    }

                    if (search_point_list.size() > 0) {
                        search_point_list.clear();
                    }

                    for (int i = 0; i < application.curCityVideoList.size(); i++) {
                        MonitoryPointBean point = application.curCityVideoList
                                .get(i);
                        if (point.name.indexOf(search_str) >= 0) {
                            search_point_list.add(point);
                        }
                    }

                    alert_search(search_str);
                }
            } else {
                show_message("温馨提示:请输入监控点名称!");
            }
        }
    };

    public void myRouteCollect() {
        // The center area is emptied first, so the list replaces whatever panel was shown.
        if (center_content_rl.getChildCount() > 0) {
            center_content_rl.removeAllViews();
        }
        // Rebuilt from scratch so its indexes line up with the freshly loaded routeCollectList.
        routeCollectPointList.clear();

        routeCollectDB.open();
        routeCollectList = routeCollectDB.getRouteCollect();
        if (routeCollectList != null && routeCollectList.size() > 0) {
            for (int i = 0; i < routeCollectList.size(); i++) {
                routePointList = new ArrayList<MonitoryPointBean>();
                // A string that is empty, has no ; or starts with ; yields an empty point list for
                // that route.
                if (!routeCollectList.get(i).routePoint.equals("")
                        && routeCollectList.get(i).routePoint.indexOf(";") > 0) {
                    String[] routePointArr = routeCollectList.get(i).routePoint
                            .split(";");
                    for (int j = 0; j < routePointArr.length; j++) {
                        String[] rpArr = routePointArr[j].split("@");
                        if (rpArr.length > 0) {
                            MonitoryPointBean rp = new MonitoryPointBean();
                            // A number that does not parse throws out of the method.
                            rp.id = Integer.valueOf(rpArr[0]);
                            rp.name = rpArr[1];
                            rp.lon = Double.valueOf(rpArr[2]);
                            rp.lat = Double.valueOf(rpArr[3]);
                            rp.direction = rpArr[4];
                            rp.cityid = Integer.valueOf(rpArr[5]);
                            rp.puid_chinaelno = rpArr[6];
                            routePointList.add(rp);
                        }
                    }
                }
                // Added even when empty, keeping one entry per route.
                routeCollectPointList.add(routePointList);
            }

            // The adapter gets both lists, and the expandable list is added only when there is at
            // least one route.
            routeExpandAdapter.routeCollectList = routeCollectList;
            routeExpandAdapter.routePointList = routeCollectPointList;
            routeExpandAdapter.notifyDataSetChanged();
            center_content_rl.addView(routeExpandListView);

        } else {
            // Without routes the placeholder shows a no-routes message in place of the list.
            constucting_tv.setText("您还没有收藏线路");
            center_content_rl.addView(constucting_tv);
        }
        routeCollectDB.close();
    }

    /**
     * Returns route nicknames in routeCollectList order, or null with a toast when there are none;
     * it also refreshes routeCollectList, which MYROUTE_DIALOG indexes by the chosen item.
     */
    public String[] getRouteCollectArr() {
        routeCollectDB.open();
        routeCollectList = routeCollectDB.getRouteCollect();
        if (routeCollectList != null && routeCollectList.size() > 0) {
            int size = routeCollectList.size();
            routeCollectArr = new String[size];
            for (int i = 0; i < size; i++) {
                routeCollectArr[i] = routeCollectList.get(i).nickname;
            }
        } else {
            routeCollectArr = null;
            show_message("您还没有收藏路线");
        }
        routeCollectDB.close();
        return routeCollectArr;
    }

    /**
     * Returns the milliseconds from now until mHour:mMinute on weekday weekId, where 1–6 are
     * Monday–Saturday and 7 is Sunday. The hour and minute differences wrap forward. The weekday
     * difference then adds whole days, one fewer when the time of day wrapped. Example: it is
     * Wednesday 08:30 and the target is Friday 09:45. Hours 9 − 8 = 1 and minutes 45 − 30 = 15
     * give 4,500,000 ms. Weekdays 5 − 3 = 2 add 172,800,000 ms, for 177,300,000 ms in total.
     */
    public long getDifferTime() {
        // The current time is read as HH:mm text and split, so hour and minute follow the device's
        // local clock.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        String[] hour_minute_str = str.split(":");
        int temp_hour = mHour
                - Integer.valueOf(hour_minute_str[0]);

        // Example: target 07:00 at 22:00 gives 7 − 22 = −15, wrapped to 9 hours.
        if (temp_hour < 0) {
            temp_hour = 24 - Math.abs(temp_hour);
        }

        int temp_minute = mMinute
                - Integer.valueOf(hour_minute_str[1]);

        // Example: target 07:10 at 22:30 gives 9 hours and −20 minutes, so 40 minutes with a
        // borrowed hour: 8 h 40 min. With target 08:10 at 08:30 the hour difference is 0, so the
        // borrow wraps it to 23, giving 23 h 40 min.
        if (temp_minute < 0) {
            temp_minute = 60 - Math.abs(temp_minute);
            // 分钟不足时向小时借位
            temp_hour = temp_hour > 0 ? temp_hour - 1 : 23;
        }
        // A time of day earlier than now wraps into the next day above, so that day is taken off
        // the weekday difference below.
        boolean wrapsToNextDay = mHour * 60 + mMinute
                < Integer.valueOf(hour_minute_str[0]) * 60 + Integer.valueOf(hour_minute_str[1]);
        // The day term here is zero; whole days are added after the weekday step. Each product
        // fits in int: at most 23 × 3,600,000 = 82,800,000 ms.
        long differTime = temp_hour * 60 * 60 * 1000 + temp_minute * 60 * 1000
                + 0 * 24 * 60 * 60 * 1000;
        // getNowWeek counts Sunday as 0, while weekId uses 7 for Sunday, so weekId % 7 is
        // compared. A Sunday target gives 0 days when it is Sunday, and 0 − 1 → 6 days on a Monday.
        int nowWeek = getNowWeek();
        // Example: a Wednesday (3) 07:10 target set on Tuesday (2) at 22:30 gives 3 − 2 = 1, minus
        // 1 because the time wrapped, so 0 extra days and the alarm is 8 h 40 min away, on
        // Wednesday.
        int tempWeek = weekId % 7 - nowWeek;
        if (wrapsToNextDay) {
            tempWeek--;
        }

        // Example: a Monday 09:00 target set on Tuesday 08:00 gives 1 − 2 = −1 with no wrap,
        // turned into 6 days plus 1 hour. A Sunday 07:00 target set on Saturday 22:00 gives 0 − 6
        // − 1 = −7, turned into 0 days plus 9 hours.
        if (tempWeek < 0) {
            tempWeek = 7 - Math.abs(tempWeek);
        }

        // tempWeek is at most 6 here, so 6 × 86,400,000 = 518,400,000 still fits in int before it
        // is added to the long.
        differTime += tempWeek * 24 * 60 * 60 * 1000;

        Log.e("getDifferTime", differTime + "");

        return differTime;
    }

    /**
     * Day of week for a yyyy-MM-dd date, 0 for Sunday through 6 for Saturday. Unparsable text is
     * logged and today's date is used.
     */
    public int getWeekByDate(String str) {
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        Date date = new Date();
        try {
            date = sdfInput.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        calendar.setTime(date);
        // Calendar counts Sunday as 1, so subtracting 1 makes Sunday 0.
        int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) - 1);
        return dayOfWeek;
    }

    /**
     * Today's weekday, found by formatting today as yyyy-MM-dd and parsing it back through
     * getWeekByDate.
     */
    private int getNowWeek() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return getWeekByDate(str);
    }

    /**
     * Listener for upAnim and downAnim, read once in init_view when it is attached to both.
     */
    public Animation.AnimationListener animListener;

    /**
     * Watchers on the start, end and around fields; code that sets these fields detaches and
     * reattaches them.
     */
    public TextWatcher route_search_ori_TextWatcher;

    public TextWatcher route_search_des_TextWatcher;

    public TextWatcher route_search_around_TextWatcher;

    /**
     * The road tree adapter is created on the first call and afterwards only updated with
     * application.curRoadTreeList.
     */
    public void updateTreeRoad() {
        if (roadAdater == null) {
            roadAdater = new RoadExpandAdapter(this);
            roadTreeView.setAdapter(roadAdater);
        }
        roadAdater.UpdateTreeNode(application.curRoadTreeList);
    }

    /**
     * Opens the county video panel for curCounty, which must be set. The county's list is built
     * once, sorted, by findVideosByCountyId; the panel slides in, the flag is raised and the title
     * is disabled.
     */
    public void goCountyVideoView() {
        if (!isCountyVideoHideOrShow && application != null) {

            // findVideosByCountyId returns null for an empty city list or a negative county id, so
            // mons can stay null and be rebuilt on the next call.
            if (curCounty.mons == null) {
                curCounty.mons = findVideosByCountyId(
                        application.curCityVideoList, curCounty.id);
            }
            mCountyVideosAdapter.setData(curCounty.mons);
            allvideo_county_video_name_tv.setText(curCounty.name);
            // The panel is added on top of the mode content; the back key starts its slide-out
            // through countyVideo_top2bottom_anim.
            allvideo_content_rl.addView(allvideo_county_video_view);
            allvideo_county_video_view
                    .startAnimation(countyVideo_bottom2top_anim);
            isCountyVideoHideOrShow = true;
            center_title_tv.setEnabled(false);
        }
    }

    /**
     * Returns the sorted points whose countyid equals county_id, an empty list when none match, or
     * null for a null or empty input list or a negative id.
     */
    public LinkedList<MonitoryPointBean> findVideosByCountyId(
            List<MonitoryPointBean> all_list, int county_id) {
        LinkedList<MonitoryPointBean> list = null;
        if (all_list != null && all_list.size() > 0 && county_id >= 0) {
            list = new LinkedList<MonitoryPointBean>();
            for (MonitoryPointBean item : all_list) {
                if (item.countyid == county_id)
                    list.add(item);
            }
            // Sorted in place by ContactorOperation.sortContactor.
            ContactorOperation.sortContactor(list);
        }
        return list;
    }

    /**
     * Builds each dialog the first time its id is shown; the activity caches the result, so a
     * dialog whose content depends on current state is rebuilt only after removeDialog. A null
     * return means nothing is shown for that id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = null;
        switch (id) {
            case UpdateDialog:
                // Both update dialogs appear only when downloadadd starts with http; the message
                // carries the address and, when present, the update text.
                if (loginresult != null
                        && loginresult.downloadadd != null
                        && loginresult.downloadadd.length() > 0
                        && loginresult.downloadadd.indexOf("http") == 0) {
                    StringBuffer mes_sb = new StringBuffer();
                    mes_sb.append("您好,请下载最新版本,下载地址:").append(loginresult.downloadadd);
                    if (loginresult != null && loginresult.Updateconten != null
                            && loginresult.Updateconten.length() > 0) {
                        mes_sb.append("\n").append(loginresult.Updateconten);
                    }

                    builder = new AlertDialog.Builder(this)
                            .setTitle("更新提示:")
                            .setMessage(
                                    mes_sb.toString())
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            // Confirm sends message 2 to the handler and closes;
                                            // the dialog cannot be dismissed by back.
                                            handler.sendEmptyMessage(2);
                                            dialog.cancel();

                                        }
                                    })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.cancel();

                                        }
                                    }).setCancelable(false);
                }
                break;
            // Cancel continues startup by sending PREVIEW_LEFT_MENU_MSG after 300 ms; confirm
            // sends message 2 instead, and neither can be skipped by back.
            case UpdateCancelLoadDialog:
                if (loginresult != null
                        && loginresult.downloadadd != null
                        && loginresult.downloadadd.length() > 0
                        && loginresult.downloadadd.indexOf("http") == 0) {
                    StringBuffer mes_sb = new StringBuffer();
                    mes_sb.append("您好,请下载最新版本,下载地址:").append(loginresult.downloadadd);
                    if (loginresult != null && loginresult.Updateconten != null
                            && loginresult.Updateconten.length() > 0) {
                        mes_sb.append("\n").append(loginresult.Updateconten);
                    }

                    builder = new AlertDialog.Builder(this)
                            .setTitle("更新提示:")
                            .setMessage(
                                    mes_sb.toString())
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            handler.sendEmptyMessage(2);
                                            dialog.cancel();

                                        }
                                    })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            handler.sendEmptyMessageDelayed(Mainhandler.PREVIEW_LEFT_MENU_MSG, 300);
                                        }
                                    }).setCancelable(false);
                } else {
                    // No download address to offer: startup goes on as the cancel button does.
                    handler.sendEmptyMessageDelayed(Mainhandler.PREVIEW_LEFT_MENU_MSG, 300);
                }
                break;
            case PointDialog:
                // Only online points get a dialog; an offline point shows nothing, and a missing
                // point shows a network warning instead.
                if (application.cur_point != null && application.cur_point.isonline != 0) {
                    builder = new AlertDialog.Builder(this);
                    builder.setPositiveButton("观看",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Watching starts through message 30001; the dialog is then
                                    // removed so the next point builds a new one.
                                    handler.sendEmptyMessage(30001);
                                    MainActivity.this
                                            .dismissDialog(PointDialog);
                                    MainActivity.this
                                            .removeDialog(PointDialog);
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                    MainActivity.this
                                            .dismissDialog(PointDialog);
                                    MainActivity.this
                                            .removeDialog(PointDialog);
                                }
                            });
                    builder.setTitle("监控点简介:");
                    builder.setMessage("名称:"
                            + application.cur_point.name + "\n状态:在线");
                    builder.setCancelable(true);
                } else {
                    if (application.cur_point == null) {
                        show_message("该监控点信息未成功获取,原因可能是网络信号差,请检查网络状态,重新登陆!");
                    }
                }
                break;
            // Confirming starts UpNetCountThread and shows a closing progress dialog; the thread
            // sends 50015 when it ends.
            case ExitDialog:
                builder = new AlertDialog.Builder(this).setTitle("退出提示:")
                        .setMessage("确定退出程序吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new UpNetCountThread().start();
                                show_prossdialog("正在退出...");
                                dialog.cancel();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).setCancelable(true);
                break;
            case LUKUANG_SHARE_DIALOG:
                // lukuang_share_view becomes the dialog content; the share type restarts at 0
                // whenever the dialog is built.
                lukuang_share_type = 0;
                builder = new AlertDialog.Builder(this).setTitle("当前位置路况分享")
                        .setView(lukuang_share_view)
                        .setCancelable(true);
                break;
            case ROUTE_POI_ORI_SELECT_DIALOG:
                builder = new AlertDialog.Builder(this).setIcon(null)
                        .setTitle("设置起点")
                        .setAdapter(routePoiSelectAdapter,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The soft keyboard is hidden first, using the window
                                        // token of the focused view.
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(MainActivity.this
                                                .getCurrentFocus()
                                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                        switch (which) {
                                            // Option 0: the start is the current position. Map
                                            // picking stops, the field shows 我的位置 and a fix is
                                            // requested on leg 21.
                                            case 0:
                                                mBaiduMap.setOnMapClickListener(null);
                                                poiType = "startPoint";
                                                route_search_ori_et
                                                        .removeTextChangedListener(route_search_ori_TextWatcher);
                                                route_search_ori_et
                                                        .setText("我的位置");
                                                route_search_ori_et
                                                        .addTextChangedListener(route_search_ori_TextWatcher);
                                                route_search_ori_et.selectAll();
                                                location(21);

                                                break;
                                            // Option 1: the map starts accepting a picked start;
                                            // the field and strStart are emptied, and unlike
                                            // option 0 the watcher stays attached while the field
                                            // is cleared.
                                            case 1:
                                                mBaiduMap
                                                        .setOnMapClickListener(clickListener);
                                                show_message("在地图上点击您的起点");
                                                route_search_ori_et.setText("");
                                                strStart = "";
                                                poiType = "startPoint";
                                                break;
                                            // Option 2: collected route nicknames are loaded;
                                            // MYROUTE_DIALOG opens only when there is at least
                                            // one, and getRouteCollectArr shows a toast otherwise.
                                            case 2:
                                                mBaiduMap.setOnMapClickListener(null);
                                                poiType = "startPoint";
                                                String[] routeArr = getRouteCollectArr();
                                                if(routeArr!=null&&routeArr.length>0){
                                                    MainActivity.this.showDialog(MYROUTE_DIALOG);
                                                }
                                                break;
                                        }
                                    }
                                }).setCancelable(true);
                break;
            // Same three options for the end, using leg 22, endPoint and the end field.
            case ROUTE_POI_DES_SELECT_DIALOG:
                builder = new AlertDialog.Builder(this).setIcon(null)
                        .setTitle("设置终点")
                        .setAdapter(routePoiSelectAdapter,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(MainActivity.this
                                                .getCurrentFocus()
                                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                        switch (which) {
                                            case 0:
                                                mBaiduMap.setOnMapClickListener(null);
                                                poiType = "endPoint";
                                                route_search_des_et
                                                        .removeTextChangedListener(route_search_des_TextWatcher);
                                                route_search_des_et
                                                        .setText("我的位置");
                                                route_search_des_et
                                                        .addTextChangedListener(route_search_des_TextWatcher);
                                                route_search_des_et.selectAll();
                                                location(22);
                                                break;
                                            case 1:
                                                mBaiduMap
                                                        .setOnMapClickListener(clickListener);
                                                show_message("在地图上点击您的终点");
                                                route_search_des_et.setText("");
                                                strEnd = "";
                                                poiType = "endPoint";
                                                break;
                                            case 2:
                                                mBaiduMap.setOnMapClickListener(null);
                                                poiType = "endPoint";
                                                String[] routeArr = getRouteCollectArr();
                                                if(routeArr!=null&&routeArr.length>0){
                                                    MainActivity.this.showDialog(MYROUTE_DIALOG);
                                                }

                                                break;
                                        }
                                    }
                                }).setCancelable(true);
                break;
            // Reminder form for curRouteCollect, which routeHandler case 100 set before showing
            // it. The time picker, day labels and checkbox update mHour, mMinute, weekId and
            // isEveDay, which the confirm button reads.
            case Dialog_Clock_Set:
                builder = new AlertDialog.Builder(this);
                View view = LayoutInflater.from(this).inflate(
                        R.layout.dialog_clock, null);
                builder.setTitle("提醒设置");
                builder.setView(view);
                // Day and time views are kept in fields so week_linstener, setWeekView and the
                // time picker can reach them.
                inputTv = (TextView) view.findViewById(R.id.inputTv);
                sunTv = (TextView) view.findViewById(R.id.sunTv);
                MonTv = (TextView) view.findViewById(R.id.MonTv);
                tuesTv = (TextView) view.findViewById(R.id.tuesTv);
                wedTv = (TextView) view.findViewById(R.id.wedTv);
                thurTv = (TextView) view.findViewById(R.id.thurTv);
                friTv = (TextView) view.findViewById(R.id.friTv);
                satTv = (TextView) view.findViewById(R.id.satTv);

                sunTv.setOnClickListener(week_linstener);
                MonTv.setOnClickListener(week_linstener);
                tuesTv.setOnClickListener(week_linstener);
                wedTv.setOnClickListener(week_linstener);
                thurTv.setOnClickListener(week_linstener);
                friTv.setOnClickListener(week_linstener);
                satTv.setOnClickListener(week_linstener);

                // The checkbox keeps isEveDay in step; its start state comes from the layout
                // unless a saved clock sets it below.
                isEveDayCb = (CheckBox) view.findViewById(R.id.isEveDayCb);
                isEveDayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        isEveDay = isChecked;
                    }
                });

                inputTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(Dialog_Time_Picker);
                    }
                });

                // Cleared before the lookup so a previous route's clock is never reused.
                saveClock = null;

                ClockDBOpenHelper clockDBOpenHelper = new ClockDBOpenHelper(this);
                saveClock = clockDBOpenHelper.findClockByRouteId(curRouteCollect.routeId);
                // A saved clock fills the time text, mHour and mMinute, the checkbox and weekId,
                // so confirming without a new pick keeps its time.
                if (saveClock != null) {
                    Log.e("findClockByRouteId", "id=" + saveClock.id);
                    inputTv.setText(saveClock.time_date);
                    String[] savedTime = saveClock.time_date.split(":");
                    mHour = Integer.valueOf(savedTime[0]);
                    mMinute = Integer.valueOf(savedTime[1]);
                    // available 0 means a weekly reminder and 1 a single one, matching how the
                    // confirm button saves it.
                    if (saveClock.available == 0) {
                        isEveDayCb.setChecked(true);
                        isEveDay = true;
                    } else {
                        isEveDayCb.setChecked(false);
                        isEveDay = false;
                    }

                    weekId = saveClock.time_week_id;
                    setWeekView();
                }
                // Confirm saves the clock and schedules its alarm; any exception shows a failure
                // toast, and in both cases the dialog is removed so the next opening reloads from
                // the database.
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                try {
                                    ClockBean clockBean = new ClockBean();
                                    clockBean.time_week_id = weekId;
                                    // Pads hour and minute to two digits: hour 7 and minute 5 give
                                    // 07:05, hour 14 and minute 30 give 14:30.
                                    if (mMinute / 10 > 0) {
                                        if (mHour / 10 > 0)
                                            clockBean.time_date = mHour + ":"
                                                    + mMinute;
                                        else
                                            clockBean.time_date = "0" + mHour
                                                    + ":" + mMinute;
                                    } else {
                                        if (mHour / 10 > 0)
                                            clockBean.time_date = mHour + ":0"
                                                    + mMinute;
                                        else
                                            clockBean.time_date = "0" + mHour
                                                    + ":0" + mMinute;
                                    }
                                    if (isEveDay) {
                                        clockBean.available = 0;
                                    } else {
                                        clockBean.available = 1;
                                    }

                                    clockBean.routeId = curRouteCollect.routeId;
                                    ClockDBOpenHelper clockDBOpenHelper = new ClockDBOpenHelper(MainActivity.this);

                                    int row_id = -1;
                                    // An existing row is updated and keeps its id; a new clock
                                    // takes the row id returned by insertClock.
                                    if (saveClock != null && saveClock.id > 0) {
                                        clockBean.id = saveClock.id;
                                        clockDBOpenHelper.updateClock(clockBean);

                                        row_id = clockBean.id;
                                    } else {
                                        row_id = clockDBOpenHelper
                                                .insertClock(clockBean);
                                        Log.e("Dialog_Clock_Set",
                                                "clockDBOpenHelper insertClock__id= "
                                                        + row_id);
                                    }

                                    if (isEveDay) {
                                        // row_id is the request code, so each clock has its own
                                        // PendingIntent, and saving the same clock again replaces
                                        // its extras through FLAG_UPDATE_CURRENT. The first
                                        // trigger is now plus getDifferTime, repeated every 7 ×
                                        // INTERVAL_DAY = 604,800,000 ms with RTC_WAKEUP.
                                        Intent intent = new Intent(MainActivity.this, AlermReceiver.class);
                                        intent.putExtra("place", place);
                                        // 获取发送广播的PendingIntent
                                        PendingIntent pendingIntent = PendingIntent
                                                .getBroadcast(
                                                        MainActivity.this, row_id,
                                                        intent,
                                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                        // 获得一个AlarmManager对象
                                        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                                        // 设置闹钟，每隔一周执行一次
                                        long time = System
                                                .currentTimeMillis()
                                                + getDifferTime();
                                        Log.e("AlarmManager", "time=" + time);
                                        Log.e("AlarmManager",
                                                TimeTools
                                                        .geTimesByTime(time));
                                        // 重复闹钟
                                        am.setRepeating(
                                                AlarmManager.RTC_WAKEUP,
                                                time, // 触发开始时间
                                                AlarmManager.INTERVAL_DAY * 7, // 触发间隔
                                                pendingIntent);
                                    } else {

                                        // One-shot reminder at the same first trigger time and
                                        // with the same request code scheme.
                                        Intent intent = new Intent(MainActivity.this, AlermReceiver.class);
                                        intent.putExtra("place", place);
                                        // 获取发送广播的PendingIntent
                                        PendingIntent pendingIntent = PendingIntent
                                                .getBroadcast(
                                                        MainActivity.this, row_id,
                                                        intent,
                                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                        long time = System
                                                .currentTimeMillis()
                                                + getDifferTime();
                                        Log.e("AlarmManager", "time=" + time);
                                        Log.e("AlarmManager",
                                                TimeTools
                                                        .geTimesByTime(time));
                                        // 单次闹钟
                                        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                                        am.set(AlarmManager.RTC_WAKEUP, time,
                                                pendingIntent);
                                    }
                                    // After success the form resets to weekly, Sunday and an empty
                                    // time.
                                    isEveDayCb.setChecked(true);
                                    weekId = 7;
                                    setWeekView();
                                    inputTv.setText("");
                                    show_message("提醒设置成功");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    show_message("提醒设置失败");
                                }

                                MainActivity.this
                                        .removeDialog(Dialog_Clock_Set);
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                MainActivity.this
                                        .removeDialog(Dialog_Clock_Set);
                            }
                        }).setCancelable(false);
                break;
            // Rename form for the route at routeRowIndex, prefilled with its current nickname;
            // confirm writes only the nickname, reloads the list and removes the dialog so the
            // next rename starts fresh.
            case ROUTE_NAME_DIALOG:
                final EditText nickname_et = new EditText(this);
                nickname_et
                        .setText(routeCollectList.get(routeRowIndex).nickname);
                builder = new AlertDialog.Builder(this).setTitle("设置名称")
                        .setView(nickname_et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                routeCollectDB.open();
                                // The new RouteCollect carries only the nickname; updateRoute
                                // receives the route id separately.
                                RouteCollect rc = new RouteCollect();
                                rc.nickname = nickname_et.getText().toString().trim();
                                routeCollectDB.updateRoute(rc, routeCollectList
                                        .get(routeRowIndex).routeId);
                                routeCollectList = routeCollectDB
                                        .getRouteCollect();
                                routeCollectDB.close();
                                if (routeCollectList != null) {
                                    routeExpandAdapter.routeCollectList = routeCollectList;
                                    routeExpandAdapter.notifyDataSetChanged();
                                }
                                dialog.cancel();
                                MainActivity.this
                                        .removeDialog(ROUTE_NAME_DIALOG);
                            }
                        }).setCancelable(true);
                break;
            // Items come from routeCollectArr as filled by getRouteCollectArr just before; a pick
            // fills only the two texts and leaves startPoint and endPoint as they were, then
            // removes the dialog so the list is rebuilt next time.
            case MYROUTE_DIALOG:
                builder = new AlertDialog.Builder(this)
                        .setTitle("选择路线")
                        .setItems(routeCollectArr,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        Log.e(tag, "路线索引：" + which);
                                        strStart = routeCollectList.get(which).strStart;
                                        route_search_ori_et
                                                .removeTextChangedListener(route_search_ori_TextWatcher);
                                        route_search_ori_et.setText(strStart);
                                        route_search_ori_et
                                                .addTextChangedListener(route_search_ori_TextWatcher);

                                        strEnd = routeCollectList.get(which).strEnd;
                                        route_search_des_et
                                                .removeTextChangedListener(route_search_des_TextWatcher);
                                        route_search_des_et.setText(strEnd);
                                        route_search_des_et
                                                .addTextChangedListener(route_search_des_TextWatcher);
                                        dialog.cancel();
                                        MainActivity.this
                                                .removeDialog(MYROUTE_DIALOG);
                                    }
                                });
                break;
            // The picker is shown directly and builder stays null, so nothing is cached for this
            // id and each request opens a new 12-hour picker starting from mHour and mMinute.
            case Dialog_Time_Picker:
                new TimePickerDialog(this, mTimeSetListener, mHour, mMinute,
                        false).show();
                break;
            // Both collect notices name application.cur_point and are built only while it is set.
            case CollectSuccessDialog:
                if (application.cur_point != null) {
                    builder = new AlertDialog.Builder(this)
                            .setTitle("收藏提示:")
                            .setMessage(
                                    "成功将'" + application.cur_point.name + "'收藏到<我的路线>!"
                            ).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).setCancelable(true);
                }
                break;
            case CollectedDialog:
                if (application.cur_point != null) {
                    builder = new AlertDialog.Builder(this)
                            .setTitle("收藏提示:")
                            .setMessage(
                                    "'" + application.cur_point.name + "'已经被收藏到<我的路线>!"
                            ).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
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

    /**
     * Prepares the default notification tone for playback. When the notification stream volume is
     * 0 the player is left unprepared; any failure is caught by init_params.
     */
    private void initRing() throws Exception {
        Uri alert = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        player = new MediaPlayer();
        player.setDataSource(this, alert);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
            player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            player.prepare();
        }
    }

    /**
     * 改变所有视频button背景
     *
     * @param index
     */
    public void changeAllVideoBtnBgAndColor(int index) {
        // All three buttons are reset to their unselected look, then the one at index 0, 1 or 2 is
        // highlighted; any other index leaves none highlighted.
        allvideo_map_btn.setTextColor(res.getColor(R.color.black));
        allvideo_map_btn.setBackgroundResource(R.drawable.allvideo_leftbtnbg);
        allvideo_county_btn.setTextColor(res.getColor(R.color.black));
        allvideo_county_btn.setBackgroundResource(R.drawable.allvideo_midbtnbg);
        allvideo_road_btn.setTextColor(res.getColor(R.color.black));
        allvideo_road_btn.setBackgroundResource(R.drawable.allvideo_rightbtnbg);
        switch (index) {
            case 0:
                allvideo_map_btn.setTextColor(res.getColor(R.color.white));
                allvideo_map_btn
                        .setBackgroundResource(R.drawable.allvideo_leftbtnbged);
                break;
            case 1:
                allvideo_county_btn.setTextColor(res.getColor(R.color.white));
                allvideo_county_btn
                        .setBackgroundResource(R.drawable.allvideo_midbtnbged);
                break;
            case 2:
                allvideo_road_btn.setTextColor(res.getColor(R.color.white));
                allvideo_road_btn
                        .setBackgroundResource(R.drawable.allvideo_rightbtnbged);
                break;
        }
    }
    // ----------界面(start)----------------------------
    // ---------------------------------------------------------

    public void collectVideoPoint(MonitoryPointBean point) {
        // Adds a point to the collection. It needs external storage and the save folder, creating
        // the folder tree when missing, and for a point already collected it only shows
        // CollectedDialog.
        if (point != null) {
            if (SystemInfoUtil.isSDExist()) {

                if (setUtil == null)
                    setUtil = new SystemSettingUtil();
                if (systeminfo == null)
                    systeminfo = setUtil.getProperties(this);
                String filePath = systeminfo._myvideo_save_path;
                File fileTemp = new File(filePath);
                boolean isDir = fileTemp.isDirectory();
                if (!isDir) {
                    isDir = SystemInfoUtil.mkTreeDir(filePath);
                }
                if (isDir) {
                    // Looked up by point id; a separate database object is opened for the insert
                    // below.
                    CollectMonitoryPointDB db_query = new CollectMonitoryPointDB(this);
                    db_query.open();
                    MonitoryPointBean point_temp = db_query.getMonitoryPointById(point.id);
                    db_query.close();
                    if (point_temp == null) {
                        // The image file is named from the point's name and county name: name A
                        // and county B give A—B.jpg in the save folder.
                        point.imagepath = point.name + "—" + point.countyname + ".jpg";
                        File imagefile = new File(filePath + "/" + point.imagepath);
                        try {
                            FileOutputStream out = new FileOutputStream(
                                    imagefile);
                            CollectMonitoryPointDB db1 = new CollectMonitoryPointDB(
                                    this);

                            Bitmap bmp = null;

                            try {

                                // The file receives the bundled myroad_def image, compressed as
                                // JPEG at quality 100.
                                bmp = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.myroad_def);

                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            boolean issucces = bmp.compress(
                                    Bitmap.CompressFormat.JPEG, 100, os);

                            // Bytes are written only when compression succeeds; the stream is
                            // closed either way, and the point is then stored with its image path.
                            if (issucces) {
                                out.write(os.toByteArray());
                                out.flush();
                            }
                            out.close();
                            db1.open();
                            // The insert's row id is kept on the bean as collectmonitorypointId.
                            point.collectmonitorypointId = (int) db1.insertMonitoryPointBean(point);
                            db1.close();
                            showDialog(CollectSuccessDialog);
                        } catch (FileNotFoundException e) {
                            // File and database errors are only printed; no message is shown.
                            e.printStackTrace();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showDialog(CollectedDialog);
                    }
                } else {
                    show_message("您好，创建文件夹失败，请检查存储卡是否正常!");
                }
            } else {
                show_message("您好，该功能需外接存储卡，请插入后再试!");
            }
        }
    }

    /**
     * Reloads the whole collection from the database on each call and hands the new list to the
     * adapter.
     */
    public void showCollectVideos() {
        if (collectVideoList != null) {
            collectVideoList.clear();
            collectVideoList = null;
        }
        CollectMonitoryPointDB db = new CollectMonitoryPointDB(this);
        db.open();
        collectVideoList = db.getAllMonitoryPointBean();
        db.close();
        collectVideosAdapter.setData(collectVideoList);
    }

    // 销毁资源
    public void destoryRes() {
        // Releases in screen order: each view loses its listeners and adapter, adapters with their
        // own destoryRes release first, then fields are nulled. Afterwards most fields are null,
        // so only finish should follow, as in exit.
        if (mTwoSlidingLayout != null) {
            mTwoSlidingLayout.destoryRes();
            mTwoSlidingLayout = null;
        }
        main_menu_include = null;
        if (menuAdapter != null) {
            menuAdapter.destoryRes();
            menuAdapter = null;
        }
        if (menu_lv != null) {
            menu_lv.setOnItemClickListener(null);
            menu_lv = null;
        }
        menuItemClickListener = null;
        main_center_include = null;
        if (center_menu_btn != null) {
            center_menu_btn.setOnClickListener(null);
            center_menu_btn = null;
        }
        if (center_setcenmter_btn != null) {
            center_setcenmter_btn.setOnClickListener(null);
            center_setcenmter_btn = null;
        }
        if (center_title_tv != null) {
            center_title_tv.setOnClickListener(null);
            center_title_tv = null;
        }
        center_xlts_v = null;
        centerTitleBtnClickListener = null;
        if (center_content_rl != null) {
            if (center_content_rl.getChildCount() > 0) {
                center_content_rl.removeAllViews();
            }
            center_content_rl = null;
        }

        all_video_view = null;

        if (allvideo_map_btn != null) {
            allvideo_map_btn.setOnClickListener(null);
            allvideo_map_btn = null;
        }
        if (allvideo_county_btn != null) {
            allvideo_county_btn.setOnClickListener(null);
            allvideo_county_btn = null;
        }
        if (allvideo_road_btn != null) {
            allvideo_road_btn.setOnClickListener(null);
            allvideo_road_btn = null;
        }

        allvideo_content_rl = null;
        allvideo_search_rl = null;

        if (allvideo_search_btn != null) {
            allvideo_search_btn.setOnClickListener(null);
            allvideo_search_btn = null;
        }
        allvideo_search_name_et = null;

        if (search_point_list != null) {
            search_point_list.clear();
            search_point_list = null;
        }

        if (county_gridview != null) {
            county_gridview.setOnItemClickListener(null);
            county_gridview.setAdapter(null);
            county_gridview = null;
        }
        if (mCountyGridAdapter != null) {
            mCountyGridAdapter.destoryRes();
            mCountyGridAdapter = null;
        }

        allvideo_county_video_view = null;
        allvideo_county_video_name_tv = null;

        if (allvideo_county_video_down_btn != null) {
            allvideo_county_video_down_btn.setOnClickListener(null);
            allvideo_county_video_down_btn = null;
        }
        if (allvideo_county_video_lv != null) {
            allvideo_county_video_lv.setOnItemClickListener(null);
            allvideo_county_video_lv.setAdapter(null);
            allvideo_county_video_lv = null;
        }

        if (mCountyVideosAdapter != null) {
            mCountyVideosAdapter.destoryRes();
            mCountyVideosAdapter = null;
        }

        allVideoBtnClickListener = null;
        allVideoCountyItemClickListener = null;
        allVideoCountyVideoItemClickListener = null;

        if (countyVideo_bottom2top_anim != null) {
            countyVideo_bottom2top_anim = null;
        }
        if (countyVideo_top2bottom_anim != null) {
            countyVideo_top2bottom_anim.setAnimationListener(null);
            countyVideo_top2bottom_anim = null;
        }
        countyVideoShowHideAnimationListener = null;

        if (roadTreeView != null) {
            roadTreeView = null;
        }
        if (roadAdater != null) {
            roadAdater.destoryRes();
            roadAdater = null;
        }

        // The map container is emptied and dropped only when it has children; the map view is
        // destroyed here, and onDestroy then skips its own call because _map_view is null.
        if (center_map_include.getChildCount() > 0) {
            center_map_include.removeAllViews();
            center_map_include = null;
        }

        _map_view.onDestroy();
        _map_view = null;

        if (map_lukuang_share_ib != null) {
            map_lukuang_share_ib.setOnClickListener(null);
            map_lukuang_share_ib = null;
        }
        if (map_mysite_ib != null) {
            map_mysite_ib.setOnClickListener(null);
            map_mysite_ib = null;
        }
        if (map_zoom_big_btn != null) {
            map_zoom_big_btn.setOnClickListener(null);
            map_zoom_big_btn = null;
        }
        if (map_zoom_small_btn != null) {
            map_zoom_small_btn.setOnClickListener(null);
            map_zoom_small_btn = null;
        }

        mBaiduMap = null;
        _center_point = null;
        if (routeDefinedIconsMap != null) {
            routeDefinedIconsMap.clear();
            routeDefinedIconsMap = null;
        }

        route_search_view = null;
        route_search_route_rl = null;
        route_search_ori_et = null;
        route_search_des_et = null;
        if (route_search_exchange_ib != null) {
            route_search_exchange_ib.setOnClickListener(null);
            route_search_exchange_ib = null;
        }
        if (route_search_ori_layer_ib != null) {
            route_search_ori_layer_ib.setOnClickListener(null);
            route_search_ori_layer_ib = null;
        }
        if (route_search_des_layer_ib != null) {
            route_search_des_layer_ib.setOnClickListener(null);
            route_search_des_layer_ib = null;
        }
        if (route_search_search_ib != null) {
            route_search_search_ib.setOnClickListener(null);
            route_search_search_ib = null;
        }

        route_search_around_rl = null;

        if (route_search_around_search_btn != null) {
            route_search_around_search_btn.setOnClickListener(null);
            route_search_around_search_btn = null;
        }
        if (route_search_around_name_et != null) {
            route_search_around_name_et
                    .removeTextChangedListener(route_search_around_TextWatcher);
            route_search_around_name_et = null;
        }

        route_search_around_TextWatcher = null;

        if (route_search_around_radius_spinner != null) {
            route_search_around_radius_spinner
                    .setOnItemSelectedListener(null);
            route_search_around_radius_spinner = null;
        }

        mapBtnClickListener = null;

        route = null;

        if (route_poi_select_arrrylist != null)
            route_poi_select_arrrylist.clear();
        route_poi_select_item_name_arr = null;
        route_poi_select_item_images_arr = null;
        routePoiSelectAdapter = null;

        lukuang_share_view = null;

        if (lukuangshare_congestion_ib != null) {
            lukuangshare_congestion_ib.setOnClickListener(null);
            lukuangshare_congestion_ib = null;
        }
        if (lukuangshare_slow_ib != null) {
            lukuangshare_slow_ib.setOnClickListener(null);
            lukuangshare_slow_ib = null;
        }
        if (lukuangshare_stagnate_ib != null) {
            lukuangshare_stagnate_ib.setOnClickListener(null);
            lukuangshare_stagnate_ib = null;
        }
        if (lukuangshare_up_btn != null) {
            lukuangshare_up_btn.setOnClickListener(null);
            lukuangshare_up_btn = null;
        }
        if (lukuangshare_cancel_btn != null) {
            lukuangshare_cancel_btn.setOnClickListener(null);
            lukuangshare_cancel_btn = null;
        }

        if (mCityListAdapter != null) {
            mCityListAdapter.destoryRes();
            mCityListAdapter = null;
        }

        if (cityListView != null) {
            cityListView.setOnItemClickListener(null);
            cityListView = null;
        }
        cityChangeItemClickListener = null;

        main_setcenter_include = null;
        if (setAdapter != null) {
            setAdapter.destoryRes();
            setAdapter = null;
        }
        if (setcenter_lv != null) {
            setcenter_lv.setOnItemClickListener(null);
            setcenter_lv = null;
        }
        setItemClickListener = null;

        menu_popupwindow = null;

        if (pop_menu_item_adapter != null) {
            pop_menu_item_adapter.destoryRes();
            pop_menu_item_adapter = null;
        }

        pw_menu_view = null;
        if (pw_menu_list_view != null) {
            pw_menu_list_view.setAdapter(null);
            pw_menu_list_view.setOnItemClickListener(null);
            pw_menu_list_view = null;
        }
        pw_menuChangeItemClickListener = null;

        curSelectColorfulViewCategory = null;

        if (colorfulViewMonList != null) {
            colorfulViewMonList.clear();
            colorfulViewMonList = null;
        }
        if (colufulVideoMapPointImg_Map != null) {
            colufulVideoMapPointImg_Map.clear();
            colufulVideoMapPointImg_Map = null;
        }

        if (mainListener != null) {
            mainListener.destoryRes();
            mainListener = null;
        }

        if (mainHandler != null) {
            mainHandler.destoryRes();
            mainHandler = null;
        }

        county_draw_paint = null;
        county_draw_bg_paint = null;

        // The county tip bitmap is recycled only if it was created and not yet recycled.
        if (county_draw_tip_video != null && !county_draw_tip_video.isRecycled()) {
            county_draw_tip_video.recycle();
            county_draw_tip_video = null;
        }

        city_navigation_view = null;

        if (citynavigation_experience_btn != null) {
            citynavigation_experience_btn.setOnClickListener(null);
            citynavigation_experience_btn = null;
        }
        cityNavigationDownLoadUrl = null;
        cityNavigationPackageName = null;
        cityNavigationBtnClickListener = null;

        collect_videos_view = null;

        if (collectvideos_videos_gridview != null) {
            collectvideos_videos_gridview.setAdapter(null);
            collectvideos_videos_gridview.setOnItemSelectedListener(null);
            collectvideos_videos_gridview = null;
        }
        collectvideos_name_tv = null;

        if (collectvideos_play_btn != null) {
            collectvideos_play_btn.setOnClickListener(null);
            collectvideos_play_btn = null;
        }
        if (collectvideos_delete_btn != null) {
            collectvideos_delete_btn.setOnClickListener(null);
            collectvideos_delete_btn = null;
        }

        collectVideosBtnClickListener = null;
        collectVideosItemClickListener = null;
        if (collectVideosAdapter != null) {
            collectVideosAdapter.destoryRes();
            collectVideosAdapter = null;
        }
        if (collectVideoList != null) {
            collectVideoList.clear();
            collectVideoList = null;
        }

        // application is nulled near the end, after which sendMsg does nothing.
        res = null;

        application = null;

        if (citys != null) {
            citys.clear();
            citys = null;
        }

        systeminfo = null;

        setUtil = null;

        layoutInflater = null;

        startPoint = null;
        endPoint = null;

        strStart = null;
        strEnd = null;

        routeOverlay = null;

        listgp = null;

        routeMonList = null;

        coder = null;

        tempGeoPoint = null;

        downAnim = null;
        upAnim = null;

        routeExpandListView = null;
        routeExpandAdapter.exit();
        routeExpandAdapter = null;
        routeCollectDB = null;
        if (routeCollectList != null) {
            routeCollectList.clear();
            routeCollectList = null;
        }
        if (routePointList != null) {
            routePointList.clear();
            routePointList = null;
        }
        if (routeCollectPointList != null) {
            routeCollectPointList.clear();
            routeCollectPointList = null;
        }

        routeCollectListener = null;
        routeCollectLonglistener = null;
        routeChildListener = null;

        inputTv = null;
        sunTv = null;
        MonTv = null;
        tuesTv = null;
        wedTv = null;
        thurTv = null;
        friTv = null;
        satTv = null;

        isEveDayCb = null;

        menu_popupwindow = null;

        pop_menu_item_adapter = null;
    }

    /**
     * 计算两个坐标之间的距离
     *
     * @param lat_a
     * @param lng_a
     * @param lat_b
     * @param lng_b
     * @return
     */
    public double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        // Great-circle distance in metres by the haversine formula with EARTH_RADIUS.
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        // s is the central angle in radians before it is scaled by the radius.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Math.round gives a long, so the division by 10000 is integer and the result is whole
        // metres: 89.06 m becomes 89.
        s = Math.round(s * 10000) / 10000;
        return s;
    }


    /**
     * Shared icon for every video marker drawn by add_point and add_video_point.
     */
    public BitmapDescriptor video = BitmapDescriptorFactory
            .fromResource(R.drawable.point_online);

    /**
     * Metres, for gps2m; poi_filter uses its own 6371 km.
     */
    private final double EARTH_RADIUS = 6378137.0;
    /**
     * List adapter holding collect_type_arr, built in init_params.
     */
    public PopListAdapter popCollectAdapter;

    private final double round = Math.PI;
    int lll = 1;

    /**
     * These values are captured when the activity is constructed. The time picker opens at that
     * moment's time until the user picks another or a saved reminder's time is loaded.
     */
    final Calendar calendar = Calendar.getInstance();
    private int mHour = calendar.get(Calendar.HOUR_OF_DAY);
    private int mMinute = calendar.get(Calendar.MINUTE);
    private TextView inputTv;
    /**
     * Id for the time picker; onCreateDialog shows the picker itself instead of returning a
     * dialog.
     */
    private final int Dialog_Time_Picker = 10003;

    /**
     * Stores the picked time and shows it with a two-digit minute but an unpadded hour: 8:05 shows
     * as 8:05, 14:30 as 14:30.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mHour = hourOfDay;
            mMinute = minute;
            if (minute / 10 > 0) {
                inputTv.setText(String.valueOf(mHour) + ":" + mMinute);
            } else {
                inputTv.setText(String.valueOf(mHour) + ":0" + mMinute);
            }
        }
    };
    private TextView sunTv;
    private TextView MonTv;
    private TextView tuesTv;
    private TextView wedTv;
    private TextView thurTv;
    private TextView friTv;
    private TextView satTv;

    /**
     * Reminder weekday: 1 to 6 for Monday to Saturday, 7 for Sunday, default Sunday; getDifferTime
     * compares weekId % 7 with today.
     */
    private int weekId = 7;
    /**
     * True schedules a weekly repeating alarm, false a single one.
     */
    private boolean isEveDay = true;
    private CheckBox isEveDayCb;

    /**
     * Each day label sets weekId to its own number and repaints, so only one day is chosen at a
     * time.
     */
    View.OnClickListener week_linstener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sunTv:// 日
                    weekId = 7;
                    setWeekView();
                    break;
                case R.id.MonTv:// 一
                    weekId = 1;
                    setWeekView();
                    break;
                case R.id.tuesTv:// 二
                    weekId = 2;
                    setWeekView();
                    break;
                case R.id.wedTv:// 三
                    weekId = 3;
                    setWeekView();
                    break;
                case R.id.thurTv:// 四
                    weekId = 4;
                    setWeekView();
                    break;
                case R.id.friTv:// 五
                    weekId = 5;
                    setWeekView();
                    break;
                case R.id.satTv:// 六
                    weekId = 6;
                    setWeekView();
                    break;
            }
        }
    };

    /**
     * Paints every day grey, then the day for weekId light blue; a weekId outside 1 to 7 leaves
     * all grey.
     */
    public void setWeekView() {
        sunTv.setBackgroundResource(R.color.grey);
        MonTv.setBackgroundResource(R.color.grey);
        tuesTv.setBackgroundResource(R.color.grey);
        wedTv.setBackgroundResource(R.color.grey);
        thurTv.setBackgroundResource(R.color.grey);
        friTv.setBackgroundResource(R.color.grey);
        satTv.setBackgroundResource(R.color.grey);

        switch (weekId) {
            case 1:
                MonTv.setBackgroundResource(R.color.l_blue);
                break;
            case 2:
                tuesTv.setBackgroundResource(R.color.l_blue);
                break;
            case 3:
                wedTv.setBackgroundResource(R.color.l_blue);
                break;
            case 4:
                thurTv.setBackgroundResource(R.color.l_blue);
                break;
            case 5:
                friTv.setBackgroundResource(R.color.l_blue);
                break;
            case 6:
                satTv.setBackgroundResource(R.color.l_blue);
                break;
            case 7:
                sunTv.setBackgroundResource(R.color.l_blue);
                break;
        }
    }

}
