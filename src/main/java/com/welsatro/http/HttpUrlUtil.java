/*
 * Builds HTTP GET request URLs for a group of traffic-video web services and hands each URL to a
 * SAXService, which fetches and parses the reply into a bean, list, map, string or int. Most
 * endpoints are a pair: a set...Params method first stores query values in instance fields, then
 * the matching onGet... method joins the base url, a service path and those fields, logs the URL
 * and delegates. setIntType must run before any url-based request, or the host part reads "null".
 * Many fields, such as phonenumber, cityId, sense, type and actionid, are written by several
 * setters, so each request sends whatever the last setter left.
 */
package com.welsatro.http;

import android.util.Log;

import com.welsatro.traffic.bean.ActionSendBean;
import com.welsatro.traffic.bean.AdidentifyInfoBean;
import com.welsatro.traffic.bean.GeQuXianBean;
import com.welsatro.traffic.bean.GoldBoxBean;
import com.welsatro.traffic.bean.LoginResultBean;
import com.welsatro.traffic.bean.MapLonLatBean;
import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.bean.PersonInfoBean;
import com.welsatro.traffic.bean.RoadInCountyBean;
import com.welsatro.traffic.bean.SearchPoiResultBean;
import com.welsatro.traffic.bean.VideoCategoryBean;
import com.welsatro.traffic.bean.VideoErrorUpBean;
import com.welsatro.traffic.bean.XmlReturnBean;
import com.welsatro.util.LanUtil;
import com.welsatro.xml.SAXService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HttpUrlUtil {

	/**
	 * Static, so one value is shared by every instance; setIntType and setVideoRtspParams both
	 * write it, and it is sent as Nettype by onGetRtspStr and as addresstype by
	 * onGetMonitoryPointList.
	 */
	public static int  wl_type = 0;      //网络类型
	
	
	/*
	 * 登录接口
	 */
	public String loginId ;
	private int loginIdType ;
	/**
	 * Written by both set_LoginResult_Params and setAdidentifyInfoParams, so a later ad setup
	 * changes what a repeated login request sends.
	 */
	private int phoneSystem ;
	private String currentVerson ;
	
	
	

	/*
	 * 广告接口
	 */
	private String phonenumber ;
	/**
	 * Also overwritten by set_GetRecommand.
	 */
	private String sense ;
	



	/*
	 * 视频上报接口
	 */
	private String videoName;
	/**
	 * Shared by the video error report, road list, county list and personal registration requests;
	 * in registration it is sent as Areaid.
	 */
	private int cityId;
	/**
	 * Holds the video puid number and is sent as Videopuid.
	 */
	private int videoId;
	private int videoUpErrorType;
	
	
	/*
	 * 视频监控点列表获取 接口
	 */
	String queryContent;
	/**
	 * Also overwritten by set_GetRecommand, where it is sent as Type.
	 */
	int type;
	
	/*
	 * 监控点 puid
	 */
	private String puid_chinaelno;
	
	/*
	 * 区县下道路信息接口参数
	 */
	private int countyId; //区县id
	
	
	/*
	 * 获取好友推荐
	 */
	String recommandedphonenumber;
	String detail;
	
	
	/*
	 * 个人信息注册接口
	 */
	String name,imsi;
	String identicardno;
	
	/**
	 * Written by setActionSendParams and setGoldBoxParams, and read by both matching requests.
	 */
	int actionid;
	/*
	 * POI检索参数
	 */
	String cityNo;
	String keyWord;
	/**
	 * Appended to the POI URL without encoding.
	 */
	String mapKey;           //POI检索 key
	int pageNo;
	
	
	/*
	 * mainURl 地址
	 */
	public String url = null;
	
	/**
	 * Performs every network fetch and XML parse; destoryRes nulls it and nothing recreates it, so
	 * the instance cannot make requests after that call.
	 */
	private SAXService sax_service = null;
	
	/**
	 * url stays null here until setIntType chooses a host.
	 */
	public HttpUrlUtil(){
		
		sax_service = new SAXService();
	}
	
	/**
	 * Must be the last call on an instance, since both the parser and the base url are dropped.
	 */
	public void destoryRes(){
		sax_service = null;
		url = null;
	}
	
	/**
	 * Type 0 and 1 pick a base address ending in "services/"; any other value still sets wl_type
	 * but leaves url as it was, which on a fresh instance is null.
	 */
	public void setIntType(int type){
		wl_type = type;
		if(type==0)
		{
			url = "203.0.113.10:80/JSVideoInTraffic/services/";
		}else if(type==1){
			url = "10.233.235.85:80/JSVideoInTraffic/services/";
		}		  
		// The setting traffic.server (host:port) points the address at another server.
		String server = System.getProperty("traffic.server");
		// The pattern matches everything before the first slash, i.e. host:port; with
		// traffic.server set to localhost:8080, url becomes
		// "localhost:8080/JSVideoInTraffic/services/".
		if(server!=null&&url!=null){url = url.replaceFirst("^[^/]+", server);}
	}
    

	/**
	 * May report a value set by setVideoRtspParams, not only by setIntType.
	 */
	public int getNetType(){
		return wl_type;
	}
	
	
	/*******************************************************Web接口*******************************************************/
	/********************************************
	 * 登录接口
	 **************************************/	
	
	public void set_LoginResult_Params(int logintype,String loginId,int phoneType,String currentVerson){
	
		loginIdType = logintype;
		this.loginId = loginId;
		phoneSystem = phoneType;
		this.currentVerson = currentVerson;
	}
	
	/**
	 * 功能：获取登录验证后返回的结果
	 * @return
	 */
	public LoginResultBean onGetLoginResult()
	{	
	
		// The service path is appended directly because url already ends with a slash; values are
		// joined unencoded, so a null loginId appears as the text "null".
		String strURL = "http://"+url+"AccountWebService/getlogin"+
		"?LoginIdType="+loginIdType+
		"&LoginId="+loginId+
		"&PhoneSystem="+phoneSystem+
		"&CurrentVerson="+currentVerson;       
		Log.e("天翼看交通 登陆 验证函数链接-------->", strURL);
		return sax_service.onGetLoginResultBean(strURL);
		
	}

	
	//--------------------------------------------------------------------------------------------
	/********************************************
	 * 广告接口
	 **************************************/	
	
	public void setAdidentifyInfoParams(String PhoneNumber,int PhoneSystem,String Sense){
		// Overwrites phoneSystem and phonenumber, which other requests also read.
		phonenumber = PhoneNumber;
		phoneSystem = PhoneSystem;
		sense = Sense;
		
	}
	
	/**
	 * 广告信息获取 
	 * @return
	 */
	public AdidentifyInfoBean onGetAdidentifyInfo()
	{
		String strURL = "http://"+url+"AdPublishWebService/getadidentify"+
		"?PhoneNumber="+phonenumber+
		"&PhoneSystem="+phoneSystem+
		"&Sense="+sense;  
		Log.e("天翼看交通  获取 广告图片 以及其他相关信息-------->", strURL);
		return sax_service.onGetAdidentifyInfoBean(strURL);
	}
	
	 
	//--------------------------------------------------------------------------------------------
	/********************************************
	 * （获取）用户位置信息接口
	 **************************************/	
	/**
	 * 用户位置信息接口
	 * @param phonenumber
	 * @return
	 */
	public MapLonLatBean onGetMpcLonLat(String phonenumber){
		// Takes the phone number as an argument instead of from a setter; PositionType is fixed at
		// 2 and the path nests its own "services/" segment under url.
		String  strURL ="http://"+url+"MPCWebService/services/MPCWebservice/getposition"+
		"?Phonenumber="+phonenumber+
		"&PositionType=2";
		
		MapLonLatBean maplonlat=sax_service.onGetMPCPhoneLonLat(strURL);
		Log.e("天翼看交通 获取 用户室内 定位 信息链接-------->", strURL);
		return maplonlat;
	}
	
	
	

	/**
	 * 功能：根据GPS经纬度获取转换后的地图经纬度坐标
	 * @param lonlat
	 * @return
	 */
	public List<MapLonLatBean> onGetMapLonLat(String lonlat)
	{
		String strURL = "http://"+url.replace("services/", "")+"GpsToPhone.jsp"+
		"?gpslonlat="+lonlat;
		List<MapLonLatBean> list = sax_service.onGetMapPhoneLonLat(strURL);
		Log.e("天翼看交通 GPS 转 地图经纬度信息 链接-------->", strURL);
		return list;
		}
  //-------------------------------------------------------------------------------
	
	/******************************************************
	 * 功   能:视频上报接口
	 ********************************/

	public void setVideoErrorUpParams(String phone,String videoname,int videocity,int videopuid,int videoerrortype){
		
		// The puid argument is stored as videoId and the city as cityId, which the road and county
		// requests share.
		phonenumber = phone;
		videoName = videoname;
		cityId = videocity;
		videoId = videopuid;
		videoUpErrorType = videoerrortype;
	}
	/**
	 * 功能：视频错误上报
	 * @return
	 */
	public VideoErrorUpBean onGetVideoErrorUpResult()
	{	
		
		// Only the video name passes through LanUtil.encodeChineseStrInUrl; the other values are
		// numbers or the phone number.
		String strURL = "http://"+url+"PUWebService/videoerrorpost"+
		"?PhoneNumber="+phonenumber+
		"&Videoname="+LanUtil.encodeChineseStrInUrl(videoName,"UTF-8")+
		"&Videocity="+cityId+
		"&Videopuid="+videoId+ 
		"&Videoerrortype="+videoUpErrorType;
		Log.e("天翼看交通视频上报http 链接 -------->", strURL);
		return sax_service.onGetVideoErrorUpBean(strURL);
	}
	
	
	 
	//---------------------------------------------------------------------------------
	
	/******************************************************
	 * 功   能:视频总类别
	 ********************************/
	
	public void setColorfulVideoCategoryParams(String phone){
	
		// The only value this request needs; setting it here avoids sending a number left by
		// another setter.
		phonenumber = phone;
	}
	/**
	 * 功能：获取视频总类别
	 * @return
	 */
	public LinkedList<VideoCategoryBean> onGetColorfulVideoCategory()
	
	{		
		
		String strURL = "http://"+url+"PUWebService/getvideocategory"+
		"?PhoneNumber="+phonenumber;
		
		Log.e("天翼看交通 获取缤纷视频总类 链接-------->", strURL);
		return sax_service.onGetColorfulVideoCategory(strURL);
		
	}
	
	 
	//---------------------------------------------------------------------------------
	/*******************************************************************************
	 * 功    能：手机客户端消息通知接口 
	 *******************************/	
	public void setActionSendParams(String loginid,int actionid,String userdatacount,String phone){
		
		loginId = loginid;
		// Stored in the field declared just below and sent as UseDataCount.
		this.userdatacount = userdatacount;
		phonenumber = phone;
		this.actionid = actionid;
		
	}
	String userdatacount;
	/**
	 * 功能：手机客户端消息通知请求结果信息
	 * @return 
	 */
	public  ActionSendBean onGetActionSendBean(){
		// Reads loginId, actionid, userdatacount and phonenumber as left by setActionSendParams.
		String strURL = "http://"+url+"AccountWebService/actionsendidentify"+
		"?LoginId="+loginId+ 
		"&ActionId="+actionid+
		"&UseDataCount="+userdatacount+
		"&PhoneNumber="+phonenumber;
		Log.e("天翼看交通 手机客户端消息通知请求结果信息 请求以及解析------->", strURL);
	  return sax_service.onGetActionSendBean(strURL);
	}

	
	 
	//---------------------------------------------------------------------------------
	/********************************
	 * 功   能：获取rtspUrl 地址
	 **********************************/
	
	public void setVideoRtspParams(String phoneNumber,String puid_chinaelno,int netType){
		
		phonenumber = phoneNumber;
		this.puid_chinaelno = puid_chinaelno;
		// Writes the static network type, which changes getNetType and the monitoring point
		// request for all instances.
		wl_type = netType;
	}
	
	/**
	 * 功能：获取rtspUrl 地址
	 */	
	public String onGetRtspStr() {
		String strURL = "http://"+url+"PUWebService/getvideortsp"+
		"?PhoneNumber="+phonenumber+
		"&PuidChinaelNo="+puid_chinaelno+
		"&Nettype="+wl_type;
		Log.e("天翼看交通获取  rtsp 链接-------->", strURL);
		return sax_service.getVideoRtsp(strURL);
	}
	
	
	/*******************************************************
	 * 功能:区县下道路信息
	 ************************************/
	/**
	 * 功能：区县下道路信息集合
	 */	
	public  Map<String,RoadInCountyBean> onGetRoadInCountyList(){
		// Reads cityId, countyId and phonenumber, so setRoadInCountyListParams below must be
		// called first.
		String strURL = "http://"+url+"RoadWebService/getroadidentify"+
		"?PhoneNumber="+phonenumber+
		"&CityId="+cityId+
		"&CountyId="+countyId;
		Log.e("天翼看交通 区县下道路信息 集合信息获取------->", strURL);
		return sax_service.onGetRoadInCountList(strURL);
	}

	
	
	/**
	 * 区县下道路信息请求参数
	 */
	public void setRoadInCountyListParams(int cityid,int countyid,String phonenumber){
		cityId = cityid;
		countyId = countyid;
		this.phonenumber = phonenumber;
	}
		
	
	
	/**
	 * Only stores parameters; onGetMonitoryPointList performs the request.
	 */
	public void setMonitoryPointList(int getType,String queryContent,String phoneNumber){
		
		type = getType;
		phonenumber = phoneNumber;
		this.queryContent = queryContent;		
	}
	/**
	 * 功能：视频监控点列表信息
	 */	
	public ArrayList<MonitoryPointBean> onGetMonitoryPointList(){

		// queryContent is encoded because it can carry Chinese text; addresstype comes from the
		// static wl_type.
		String strURL = "http://"+url+"PUWebService/getJSONPulist"+
		"?PhoneNumber="+phonenumber+
		"&GetType="+type+
		"&QueryContent="+LanUtil.encodeChineseStrInUrl(queryContent,"UTF-8")+
		"&addresstype="+wl_type;
		Log.e("天翼看交通 视频监控点列表获取链接-------->", strURL);
		return sax_service.onGetMonitoryPointList(strURL);
	}
	
	/*******************************************************
	 * 功能:获取城市下区县列表集合信息
	 ************************************/
	public void setGeQuXianLisParams(int cityid,String phonenumber){
		// Writes the same cityId used by the road list and the video error report.
		cityId = cityid;
		this.phonenumber = phonenumber;
	}
	
	public  LinkedList<GeQuXianBean> onGetGeQuXianList(){
		String strURL = "http://"+url+"CityWebService/getcountyidentify"+
		"?CityId="+cityId+
		"&PhoneNumber="+phonenumber;
		Log.e("天翼看交通 城市下区县信息 集合信息获取------->", strURL);
		return sax_service.onGetGeQuXianList(strURL);
	}
	
	/**********************************************************************
	 * 功    能:POI信息接口
	 **********************************************/
	public void setSearchPoiParams(int pageNo,String keyword,String cityNo,String mapkey){
		// pageNo is the page index for getSearchPoi, whose pages hold 20 rows each.
		this.pageNo = pageNo;
		keyWord = keyword;
		this.cityNo = cityNo;
		mapKey = mapkey;
	}
	
	/**
	 * 功能：获取POI检索数据
	 * @return
	 */
	
	public SearchPoiResultBean getSearchPoi()	{
		// Uses its own fixed host instead of url, so setIntType does not affect it.
		// Because rows=20, pageNo selects a page of 20 results.
		String strURL = "http://203.0.113.20:6060/dataquery/query?sid=101&restype=xml&rows=20&page="+pageNo+
		"&keyword="+LanUtil.encodeChineseStrInUrl(keyWord,"UTF-8")+
		"&city="+LanUtil.encodeChineseStrInUrl(cityNo,"UTF-8")+
		"&key="+mapKey;  		
		Log.e("天翼看交通 SearchPoi信息获取------->", strURL);
		return sax_service.onGetMapPoiList(strURL);		
}
	

	/*******************************************************
	 * 功    能：好友推荐
	 ***********************************************/
	public void set_GetRecommand(String phoneNumber,String sense,int type,String recommandedphonenumber,String detail){
		// Overwrites sense and type, which the ad and monitoring point requests also send.
		phonenumber = phoneNumber;
		this.sense = sense;
		this.type = type;
		this.recommandedphonenumber = recommandedphonenumber;
		this.detail = detail;
		
	}

	/**
	 * Returns the int from sax_service.onGetRecommand; PhoneSystem is fixed at 0 in the URL, not
	 * taken from phoneSystem.
	 */
	public int onGetRecommand(){

		String strURL = "http://"+url+"AccountWebService/getrecommand"+
		"?PhoneNumber="+phonenumber+
		"&PhoneSystem=0"+
		"&Sense="+sense+
		"&Type="+type+
		"&Recommandedphonenumber="+recommandedphonenumber+
		"&Detail="+LanUtil.encodeChineseStrInUrl(detail,"UTF-8");
		Log.e("天翼看交通 好友推荐 ------>", strURL);
		return sax_service.onGetRecommand(strURL);
		
	}
	
	//---------------------------------------------------------------------------------------
	/******************************************************
	 * 个人信息注册接口
	 ********************************/

	public void set_GetPersonInfoRegister_Params(String phoneNumber,String phoneIMSI,String name,String identicardno,int cityId){			
			// cityId set here is sent as Areaid.
			phonenumber = phoneNumber;
			imsi = phoneIMSI;
			this.name = name;
			this.identicardno = identicardno;
			this.cityId = cityId;

	}
	
	/**
	 * 个人信息注册数据：返回
	 */
	public XmlReturnBean onGetPersonInfoRegister(){
		// Nickname, Password, Gender and Contyid are always sent empty; only Name is encoded.
		String strURL = "http://"+url+"GBoxWebService/Getselfinformation"+
		"?PhoneNumber="+phonenumber+
		"&PhoneIMSI="+imsi+
		"&Nickname="+""+
		"&Password="+""+
		"&Name="+LanUtil.encodeChineseStrInUrl(name, "UTF-8")+
		"&Gender="+""+
		"&Identicardno="+identicardno+
		"&Areaid="+cityId+
		"&Contyid="+"";
		Log.e("天翼看交通  个人信息注册 链接-------->", strURL);
		return sax_service.getXmlBaseReturn(strURL);
	}
	
	
	/**********************************************************************
	 * 功    能:个人信息查询功能
	 **********************************************/
	public void setPersonInfoParams(String imsi){
		// The IMSI is stored in phonenumber, which getPersonInfo sends as PhoneIMSI and which
		// other requests read as a phone number.
		phonenumber = imsi;		
	}
	
	public PersonInfoBean  getPersonInfo()	{
		String strURL = "http://"+url+"GBoxWebService/Queryselfinfo"+
		"?PhoneIMSI="+phonenumber;  		
		Log.e("天翼看交通  个人信息 链接-------->", strURL);
		return sax_service.getPersonInfoReturn(strURL);
	}
	
	/*******************************************************
	 * 百宝箱中奖查询
	 * @return
	 */
	public GoldBoxBean onGetGoldBox() {
		
		// Sends actionid, phonenumber and puid_chinaelno as stored by setGoldBoxParams; those
		// fields are also written by setActionSendParams and setVideoRtspParams.
		String strURL = "http://"+url+"GBoxWebService/GetIfGoldBox"+
		"?Actionid="+actionid+
		"&PhoneNumber="+phonenumber+
		"&Puid="+puid_chinaelno;
		Log.e("天翼看交通   百宝箱中奖查询接口 链接-------->", strURL);
		return sax_service.getGoldBoxReturn(strURL);
	}
	
	/**
	 * Call before onGetGoldBox, which is declared above it.
	 */
	public void setGoldBoxParams(String phoneNumber,int actionId,String puid){
		phonenumber = phoneNumber;
		actionid = actionId;
		puid_chinaelno = puid;
		
	}
 //-----------------------------------------------------------------------------
	
	  
}
