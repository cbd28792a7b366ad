/*
 * Runs network requests in the background on demand and reports each completion by broadcast. On
 * creation the service registers an HttpReceiver for the application's service action. Each code
 * reaching that receiver starts a RequestTask, which calls the matching HttpUrlUtil method off the
 * main thread and stores the result in shared fields of MyApplication. When the task finishes, the
 * same code is broadcast back under the reply action the requester named, and the screen's handler
 * then reads the shared fields. Code 40000 instead unregisters the receiver and stops the service,
 * and destroying the service ends the whole process.
 */
package com.welsatro.http;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.welsatro.traffic.bean.AdidentifyBean;
import com.welsatro.traffic.bean.AdidentifyPictureBean;
import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.bean.RoadInCountyBean;
import com.welsatro.traffic.bean.SuperTreeRoadInfoBean;
import com.welsatro.traffic.bean.VideoCategoryBean;
import com.welsatro.traffic.ui.MyApplication;
import com.welsatro.util.ContactorOperation;
import com.welsatro.util.SystemInfoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HttpRequestService extends Service {
	private String TAG = HttpRequestService.class.getSimpleName();
	
	MyApplication m_application;
	/* 广播 start */
	private IntentFilter m_filter;//广播过滤
	private HttpReceiver m_receiver;//广播接收
	/* 广播 end */
	
	HttpUrlUtil httpUrlUtil=null;
	private TrafficDownLoadImage download_image=new TrafficDownLoadImage();//只用于图片和广告图片的下载
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, not bound, and all requests arrive by
		// broadcast.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		{
			m_application=(MyApplication)HttpRequestService.this.getApplication();
			/* 广播 start */
			m_receiver=new HttpReceiver();
			m_filter = new IntentFilter();
			// Only broadcasts with the application's service action reach the receiver, which is
			// how screens reach this service.
			m_filter.addAction(m_application.SERVICE_ACTION);
			registerReceiver(m_receiver, m_filter);
			/* 广播 end */
			
			Log.e(TAG, "******************HttpRequestService  onCreate()****************");
			httpUrlUtil=m_application.getHttpUrlUtil();
			
			Log.i("123","httpUrlUtil:"+httpUrlUtil+","+m_application);
			
			
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "******************HttpRequestService  onDestroy()****************");
		// Killing its own process ends the whole application, screens included, once the service
		// is destroyed.
		android.os.Process.killProcess(android.os.Process.myPid());//结束当前进程
		System.gc();
		System.runFinalization();
		
	}

	/**
	 * Reached when the receiver gets code 40000. Once the receiver is unregistered no further
	 * codes arrive, and stopSelf then leads to onDestroy, which ends the process.
	 */
	public void overService(){
		/* 广播 start */
		unregisterReceiver(m_receiver);
		m_receiver=null;
		m_filter=null;
		/* 广播 end */
		
		m_application=null;
		TAG=null;
		stopSelf();
	}
	
	/**
	 * Each call creates a new task, since an AsyncTask instance can run only once. When it
	 * finishes, the reply goes to receiver_action.
	 */
	public void excuteHttpTask(int type,String receiver_action){
		RequestTask requestTask = new RequestTask(receiver_action,type);
		requestTask.execute(null, null, null);
	}
	
	/**
	 * Builds the reply the screens wait for: an intent with the caller's action whose bundle holds
	 * the code under what, the same key HttpReceiver reads.
	 */
	private void sendMsg(int what,String action){
		Log.i("123", "HttpRequestService 发送广播 ----> "+action);
		Intent intent = new Intent(action);
		Bundle bundle = new Bundle();
		bundle.putInt("what", what);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	

    //加载当前道路列表
    public void load_road_data() {
    	// Rebuilds curRoadTreeList from roadMap and curCityVideoList. Each road that lists
    	// second-level road ids gets one tree. Its children are a main-trunk entry with id -1 plus
    	// copies of the listed roads, and each child then holds the monitoring points on it.
    	// Children left without points are dropped, and the parent's videocount becomes the number
    	// of points placed. Points come from whatever list code 50004 last stored.
    	if(m_application==null){return;}
    	if(m_application.curRoadTreeList==null){m_application.curRoadTreeList=new LinkedList<SuperTreeRoadInfoBean>();}else{m_application.curRoadTreeList.clear();}
		if(m_application==null||m_application.roadMap==null) return;
		Iterator<Map.Entry<String, RoadInCountyBean>> iter = m_application.roadMap.entrySet().iterator();  
        while (iter.hasNext()) {  
           Map.Entry<String, RoadInCountyBean> entry = iter.next();  
           RoadInCountyBean road_parent = entry.getValue();
           // A trailing comma lets the checks below reject an empty list: an empty roadId2 gives
           // "," with the comma at index 0, and a literal "null" gives "null,". For "12,15" the
           // text becomes "12,15," and split yields ["12", "15"].
           String road2_id_temp=road_parent.roadId2.trim()+",";
           if(road2_id_temp==null||road2_id_temp.equals("null,")||road2_id_temp.indexOf(",")<=0){continue;}
           SuperTreeRoadInfoBean roadtree_temp=new SuperTreeRoadInfoBean();
           roadtree_temp.parent=road_parent;
           RoadInCountyBean roadtree_this=new RoadInCountyBean();
           roadtree_this.name=roadtree_temp.parent.name+" 主干道";
           roadtree_this.id=-1;
           roadtree_this.name_pingyin=roadtree_temp.parent.name_pingyin;
           roadtree_temp.childs.add(roadtree_this);
           String[] road2_ids=road2_id_temp.split(",");
           int ids_len=road2_ids.length;
           for(int i=0;i<ids_len;i++){
        	   // The parent's own id is skipped because its direct points belong to the main-trunk
        	   // child. Other ids are looked up in roadMap and copied, and ids missing from the
        	   // map are ignored.
        	   if(road2_ids[i].equals(String.valueOf(roadtree_temp.parent.id))){continue;}
        	   RoadInCountyBean road_child=m_application.roadMap.get(road2_ids[i]);
        	   if(road_child!=null){
        		   RoadInCountyBean road_child_temp=new RoadInCountyBean();
        		   road_child_temp.id=road_child.id;
        		   road_child_temp.name=road_child.name;
        		   road_child_temp.name_pingyin=road_child.name_pingyin;
        		   roadtree_temp.childs.add(road_child_temp);
        	   }
           }
           m_application.curRoadTreeList.add(roadtree_temp);
        }
        //排序
        ContactorOperation.sortContactor_SuperTreeRoad(m_application.curRoadTreeList);
        
      //遍历有视频的监控点，并存入其对应的道路结构中
        int len=m_application.curRoadTreeList.size();
        for(int i=0;i<len;i++){
        	SuperTreeRoadInfoBean roadtree=m_application.curRoadTreeList.get(i);
        	int video_sum_count=0;
        	if(m_application.curCityVideoList != null&&m_application.curCityVideoList.size()>0){
        		for(MonitoryPointBean point:m_application.curCityVideoList){
        			// Only points whose first road is this parent are considered, and a point is
        			// added to every child whose id equals its second road.
        			if(point.roadid1==roadtree.parent.id){
        				if(point.roadid2==0||point.roadid2==point.roadid1){point.roadid2=-1;}//若该监控点没有设置道路2或道路2与1相同，则将road2ID设置为-1，便于在下面一级道路中显示
        				for(RoadInCountyBean roadchild:roadtree.childs){
        					if(point.roadid2==roadchild.id){
        						if(roadchild.points==null){roadchild.points=new LinkedList<MonitoryPointBean>();}
        						if(roadchild.points!=null){
        							roadchild.points.add(point); 	
        							video_sum_count++;
        						}
        					}
        				}
        			}
        		}
        	}
        	// Only children that received points are kept, each with its points sorted, and the
        	// child list is sorted before it replaces the original.
        	List<RoadInCountyBean> roadtree_childs_temp=new ArrayList<RoadInCountyBean>();
        	for(RoadInCountyBean roadchild:roadtree.childs){
        		if(roadchild.points!=null&&roadchild.points.size()>0){
        			//排序
        			ContactorOperation.sortContactor(roadchild.points);
        			roadtree_childs_temp.add(roadchild);
        		}
        	}
        	//排序
        	ContactorOperation.sortContactor_Road(roadtree_childs_temp);
        	roadtree.childs=roadtree_childs_temp;
        	roadtree.parent.videocount=video_sum_count;
        }
    }
	
	/**
	 * Reads the URL synchronously on the calling thread and returns null when opening, reading or
	 * decoding fails. Its caller here runs on the task's background thread.
	 */
	public Drawable getDrawableByURL(String url){
		Drawable dw=null;
		try { 
			InputStream inputStream = new URL(url).openStream();
			dw = Drawable.createFromStream(inputStream, "image.png");
			inputStream.close();
		} catch (Exception e) { 
			Log.e(TAG, e.getMessage());
	    } 
		return dw;
	}
	
	/**
	 * Carries one request code and the reply action. doInBackground does the network work and
	 * fills MyApplication fields, then onPostExecute broadcasts the code back on the main thread.
	 */
	class RequestTask extends AsyncTask<Object, Object, Object> {
		String action=null;
		int type=0;
		public RequestTask(String action,int type) {
			this.action=action;
			this.type=type;
		}

		@Override
		protected Object doInBackground(Object... params) {
			Log.i("123","网络请求 发送 doInBackground ---> "+type+"-----"+action);
			// Unknown codes fall to default and do nothing, yet onPostExecute still broadcasts
			// them back.
			switch (type) {
				case 50000:{//登入平台
					m_application.loginresult=httpUrlUtil.onGetLoginResult();
				}
					break;
				case 50001:{//获取广告图片地址
					m_application.adidentifyinfo=httpUrlUtil.onGetAdidentifyInfo();
				}
					break;
				case 50002:{//获取地市县下所属区县
					// The old list is emptied before it is replaced, so a screen still holding the
					// old reference sees it empty; codes 50003 and 50004 do the same.
					if(m_application.curQuXianList!=null){m_application.curQuXianList.clear();}
					m_application.curQuXianList=null;
					m_application.curQuXianList=httpUrlUtil.onGetGeQuXianList();
				}
					break;
				case 50003:{//获取彩色视频所有地区分类
					if(m_application.colofulVideoCategoryList!=null){m_application.colofulVideoCategoryList.clear();}
					m_application.colofulVideoCategoryList=null;
					m_application.colofulVideoCategoryList=httpUrlUtil.onGetColorfulVideoCategory();
					//地图彩色视频图标从网络获取并存入图片
					if(m_application.colofulVideoCategoryList!=null){
						if(m_application.colofulVideoCategoryList.size()>0){
							// Each category with a non-empty icon URL gets its own thread to fetch
							// the map icon. These threads are not awaited, so the reply broadcast
							// can arrive before mapPointImageDrawable is set, and a failed fetch
							// leaves it unset.
							for(final VideoCategoryBean item:m_application.colofulVideoCategoryList){
								if(item.categorypicdown!=null&&item.categorypicdown.length()>0){
									new Thread(){
										@Override
										public void run() {
											super.run();
											try {
												InputStream inputStream = new URL(item.categorypicdown).openStream();
												item.mapPointImageDrawable = Drawable.createFromStream(inputStream, "image.png");
												inputStream.close();
											} catch (MalformedURLException e) {
												e.printStackTrace();
											} catch (IOException e) {
												e.printStackTrace();
											} catch (Exception e) {
												e.printStackTrace();
											}
								        }
									}.start();
									
								}
							}
						}
					}
				}
					break; 
				case 50004:{//获取监控点
					if(m_application.curCityVideoList!=null){m_application.curCityVideoList.clear();}
					m_application.curCityVideoList=null;
					m_application.curCityVideoList=httpUrlUtil.onGetMonitoryPointList();
				}
					break;
				case 50005:{//上报视频播放错误信息
					httpUrlUtil.onGetVideoErrorUpResult();
				}
					break;
				case 50006:{//上报流量信息
					httpUrlUtil.onGetActionSendBean();
				}
					break;
				case 50007:{//获取RTSP视频流字串
					m_application.videoRtsp=httpUrlUtil.onGetRtspStr();
				}
					break;
				case 50012:{//查询当前城市POI点（用于地图搜索定位使用）
					m_application.mPoiResult=null;
					m_application.mPoiResult=httpUrlUtil.getSearchPoi();
				}
					break;
				case 50013:{//获取地市县下所有道路
					// The road tree is rebuilt right after on this thread, so this code's reply
					// means curRoadTreeList is ready too.
					if(m_application.roadMap!=null){m_application.roadMap.clear();m_application.roadMap=null;}
			    	m_application.roadMap=httpUrlUtil.onGetRoadInCountyList();
			    	load_road_data();
				}
					break;
				case 50014:{//下载广告图片到本地
					String filePath="/sdcard/江苏天翼看交通/Advertisement";
					// Nothing is downloaded without external storage or the directory, or before
					// code 50001 has stored advertisement info with a non-empty list.
					if(SystemInfoUtil.isSDExist()){
						File fileTemp=new File(filePath); 
						boolean isDir=fileTemp.isDirectory();
						//目录不存在就创建目录
	    				if(!isDir){
	    					isDir=SystemInfoUtil.mkTreeDir(filePath);
	    				}
						if(isDir&&m_application.adidentifyinfo!=null&&m_application.adidentifyinfo.adlist!=null&&m_application.adidentifyinfo.adlist.size()>0){
							for(AdidentifyBean adv:m_application.adidentifyinfo.adlist){
								for(AdidentifyPictureBean picadv:adv.picadlist){
									String imageurl=picadv.Adpicturedownadd;
									if(imageurl!=null){
										String filename=download_image.onGetFileNameByUrl(imageurl);
										if(filename!=null){download_image.downLoadBimtap(imageurl, filename,filePath);}
									}
								}
							}
						}
					}
				}
					break;
				case 50015:{
					//流量统计
					if(MyApplication.traffic_statistics_sum>0){
						DecimalFormat format = new DecimalFormat("#.####");      
						String sum = format.format(MyApplication.traffic_statistics_sum);
						Log.e(TAG, "上报流量="+sum);
						// Code 50006 sends with whatever parameters are already set, whereas this
						// code first sets the login id, type 1, the total and the SIM number.
						httpUrlUtil.setActionSendParams(httpUrlUtil.loginId, 1, sum,m_application.phone_sim_number);
						httpUrlUtil.onGetActionSendBean();
					}
				}
					break;
				case 50016:{
					int code=httpUrlUtil.onGetRecommand();
					Log.e("onGetRecommand", "code="+code);
				}
					break;
				case 50017:{
					//获取个人信息及等级图片
					m_application.personifo=httpUrlUtil.getPersonInfo();
					if(m_application.personifo!=null){
						if(m_application.personifo.privePicLevel1!=null&&m_application.personifo.privePicLevel1.length()>0){
							// The three level pictures are fetched one after another on this
							// background thread, and a failed fetch leaves its drawable null.
							m_application.personifo.level1Drawable=getDrawableByURL(m_application.personifo.privePicLevel1);
							if(m_application.personifo.level1Drawable==null){
								Log.e("", "m_application.personifo.level1Drawable == null");
							}else{
								Log.e("m_application.personifo.level1Drawable", m_application.personifo.level1Drawable.toString());
							}
						}
						if(m_application.personifo.privePicLevel2!=null&&m_application.personifo.privePicLevel2.length()>0){
							m_application.personifo.level2Drawable=getDrawableByURL(m_application.personifo.privePicLevel2);
							if(m_application.personifo.level2Drawable==null){
								Log.e("", "m_application.personifo.level2Drawable == null");
							}else{
								Log.e("m_application.personifo.level2Drawable", m_application.personifo.level2Drawable.toString());
							}
						}
						if(m_application.personifo.privePicLevel3!=null&&m_application.personifo.privePicLevel3.length()>0){
							m_application.personifo.level3Drawable=getDrawableByURL(m_application.personifo.privePicLevel3);
						}
					}
				}
					break;
				case 50018:{
					//获取金宝箱
					m_application.goldBox=null;
					// Codes 50018 and 50019 make the same request, and only the code in the reply
					// differs, which lets the receiving screen tell them apart.
					m_application.goldBox=httpUrlUtil.onGetGoldBox();
				}
					break;
				case 50019:{
					//初始化获取金宝箱
					m_application.goldBox=null;
					m_application.goldBox=httpUrlUtil.onGetGoldBox();
				}
					break;
				case 50020:{
					//查询等级和注册
					m_application.xmlReturn=null;
					m_application.xmlReturn=httpUrlUtil.onGetPersonInfoRegister();
				}
					break;
				default:
					break;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Log.i("123","网络请求 返回 onPostExecute ---> "+type+"-----"+action);
			// The broadcast goes out with the same code the request came in with, which is what
			// the screens' handlers switch on.
			sendMsg(type,action);
			try{
				this.finalize();
			}catch(Throwable e){
				e.printStackTrace();
			}
		}

		@Override
		protected void finalize() throws Throwable {
			super.finalize();
		}
		
	}
	
}
