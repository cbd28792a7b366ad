/*
 * Holds the app-wide state that screens read and write through public fields. This covers login
 * and ad results, the current city with its counties, cameras and road tree, route data, and the
 * user's number and SIM details. It also names the broadcast actions used between screens and the
 * background request service. It builds one HttpUrlUtil on the first request and hands that same
 * one to every later caller. Fields stay null until something sets them, so a reader must handle
 * null, as FriendRecommend does for loginresult.
 */
package com.welsatro.traffic.ui;

import android.app.Application;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.welsatro.http.HttpUrlUtil;
import com.welsatro.traffic.bean.AdidentifyInfoBean;
import com.welsatro.traffic.bean.CityInfoBean;
import com.welsatro.traffic.bean.GeQuXianBean;
import com.welsatro.traffic.bean.GoldBoxBean;
import com.welsatro.traffic.bean.LoginResultBean;
import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.bean.PersonInfoBean;
import com.welsatro.traffic.bean.RoadInCountyBean;
import com.welsatro.traffic.bean.SearchPoiResultBean;
import com.welsatro.traffic.bean.SuperTreeRoadInfoBean;
import com.welsatro.traffic.bean.VideoCategoryBean;
import com.welsatro.traffic.bean.XmlReturnBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 程序全局数据：各界面与后台服务(HttpRequestService)共用的数据及广播动作
 */
public class MyApplication extends Application {

	/* 广播动作：服务接收请求，各界面接收返回 */
	public static final String SERVICE_ACTION = "com.welsatro.traffic.SERVICE_ACTION";
	public static final String LOGIN_ACTION = "com.welsatro.traffic.LOGIN_ACTION";
	public static final String MAIN_ACTION = "com.welsatro.traffic.MAIN_ACTION";
	public static final String PLAYER_ACTION = "com.welsatro.traffic.PLAYER_ACTION";
	public static final String PERSONINFO_REGISTER_ACTION = "com.welsatro.traffic.PERSONINFO_REGISTER_ACTION";
	public static final String CAR_ACTION = "com.welsatro.traffic.CAR_ACTION";

	/** 流量统计(KB) */
	public static double traffic_statistics_sum = 0;

	private HttpUrlUtil httpUrlUtil = null;

	public LoginResultBean loginresult;// 登录结果
	public AdidentifyInfoBean adidentifyinfo;// 广告
	public PersonInfoBean personifo;// 个人信息
	public GoldBoxBean goldBox;// 百宝箱
	public XmlReturnBean xmlReturn;// 个人信息注册返回
	public SearchPoiResultBean mPoiResult;// POI检索

	public MonitoryPointBean cur_point;// 当前监控点
	public CityInfoBean cur_select_city;// 当前城市
	public LinkedList<GeQuXianBean> curQuXianList;// 当前城市的区县
	public LinkedList<VideoCategoryBean> colofulVideoCategoryList;// 视频分类
	/**
	 * The tests look cameras up here by id; switching city replaces the contents, with Suzhou
	 * giving ids 201 to 204.
	 */
	public ArrayList<MonitoryPointBean> curCityVideoList;// 当前城市的监控点
	/**
	 * The tests treat this list turning non-null as the sign that the chosen city's data has
	 * arrived.
	 */
	public LinkedList<SuperTreeRoadInfoBean> curRoadTreeList;// 当前城市的道路树
	public Map<String, RoadInCountyBean> roadMap;// 当前城市的道路

	public RouteLine mRoute;// 当前路线
	public List<MonitoryPointBean> routeMonList;// 当前路线上的监控点
	public List<MonitoryPointBean> mRoutePointList;// 收藏路线的监控点
	public int mRoutePointIndex = 0;
	public List<PoiInfo> poiInfos;

	public String phoneNumber;// 手机号码
	public String phone_sim_number;// IMSI
	public String videoRtsp;// 视频流地址
	public String version;// 程序版本
	public int imisState;// SIM卡状态
	public int playCount = 0;
	public int isRouteCollectVideo = 0;
	public int isAgainRoute = 0;
	public boolean isCollectCar = false;
	/** -1: 未选择区县 */
	public int countyPosition = -1;

	public HttpUrlUtil getHttpUrlUtil() {
		// The first caller builds the instance and all later calls return that same one, so every
		// screen shares it.
		if (httpUrlUtil == null) {
			httpUrlUtil = new HttpUrlUtil();
		}
		return httpUrlUtil;
	}
}
