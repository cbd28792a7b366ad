/*
 * Shows the turn-by-turn instructions of a driving route that another screen left in
 * application.mRoute, with place names from the intent extras "start" and "end". onCreate fills
 * loadStr from the route's DrivingStep instructions and then posts message 100, which hands that
 * list to the adapter a second later. From here the route can be collected into RouteCollectDB
 * together with the application's current monitoring points, or reversed by a new driving search
 * whose result rebuilds the same list. exit() publishes the route and names as the activity result
 * and finishes; an HTTP receiver stays registered from onStart to onStop.
 */
package com.welsatro.traffic.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.welsatro.adapter.CarDetailAdapter;
import com.welsatro.http.HttpReceiver;
import com.welsatro.http.HttpUrlUtil;
import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.bean.RouteCollect;
import com.welsatro.traffic.sqlite.RouteCollectDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线详情界面
 *
 */
public class CarActivity extends Activity implements OnGetRoutePlanResultListener
{
	private final String tag = this.getClass().getName();
	public MyApplication application=null;
	public HttpUrlUtil httpUrlUtil=null;
	private HttpReceiver m_receiver;
	private IntentFilter m_filter;
	private ProgressDialog m_pDialog;
	/**
	 * Dialog id answered by onCreateDialog; any other id gets null there.
	 */
	private final int ShowSamleDialog = 0;
	private TextView
		car_place_tv,
		car_describe_tv,
	    checkmapTv,
	    returnTv;
	private ImageButton car_collect_iv;
	private ListView listView;		      //显示路线具体描述的列表控件

	private CarDetailAdapter car_dtail_adapter;

	private RouteLine mRoute = null;	             	  //路径线路对象，包括驾车、步行、公交三种类型线路信息
	private LatLng startPoint,endPoint;                   //起点、终点经纬度
	private List<String> loadStr=null;                    //具体描述：转弯或其它

	private List<RouteCollect> routeCollectList = null;   //存数据库中的路线信息列表(临时数据)	
	private RouteCollectDB routeDatabase;                 //存数据库中的路线信息列表(永久数据)
	private RouteCollect mRouteCollect = null;	   //创建一个路线对象，用于存储数据库中的路线信息列表
	private String startPlace = "",endPlace = "";	  //起点，终点名称

	public List<MonitoryPointBean> mRouteMonList = null;    //当前路线上的监控点列表

	private RoutePlanSearch mSearch = null;    // 搜索模块 

      /**
       * 消息机制处理函数
       */
	public Handler carActivityHandler = new Handler() 		//消息机制处理函数
	{
		// Created as a field, so it runs on the main thread and may touch the views. The 2004 and
		// 2006 cases only close the progress dialog and show a toast.
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				// Posted 1000 ms after onCreate, when init_params has already filled loadStr. The
				// adapter null check matters because exit() clears the adapter, and the delayed
				// message can still arrive after that.
				case 100:							
					cancle_prossdialog();
					if (null != car_dtail_adapter) 		    //适配器
					{
						// The adapter gets the same list object, so the clear and add calls in
						// onGetDrivingRouteResult change what it shows.
						car_dtail_adapter.road_lines = loadStr; //线路列表
						car_dtail_adapter.notifyDataSetChanged();     //通知有变化
					}
					break;			
				case 2004:				//搜索失败
					cancle_prossdialog();
					Toast.makeText(getApplicationContext(), "搜索失败,请检查网络连接！", Toast.LENGTH_SHORT).show();
					break;
				case 2006:	//服务器连接失败
					cancle_prossdialog();
					Toast.makeText(getApplicationContext(), "服务器连接失败！", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	public boolean isReturn = false;
	/** The result exit() hands back: 200 makes MainActivity reload the collected routes. */
	private int resultCode = RESULT_OK;

	/**
	 * The no-title feature is requested before setContentView. init_params must run before
	 * init_content, which writes startPlace and endPlace into the header.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car);
		init_params();
		init_content();
		show_prossdialog("正在加载路线...");
		carActivityHandler.sendEmptyMessageDelayed(100, 1000);	
	}


   /**
    * 初始化一些参数
    */
	void init_params()
	{		
		application=(MyApplication)getApplication();
		Intent intent = getIntent();
		httpUrlUtil = application.getHttpUrlUtil();
		
		m_receiver=new HttpReceiver();
		m_filter=new IntentFilter();
		// The receiver is registered in onStart for this one action only.
		m_filter.addAction(application.CAR_ACTION);
		
		mRouteMonList = application.routeMonList;
		loadStr = new ArrayList<String>();
		mSearch = RoutePlanSearch.newInstance();
		// This activity is the listener, so drivingSearch results arrive in
		// onGetDrivingRouteResult.
		mSearch.setOnGetRoutePlanResultListener(this);

		startPlace = intent.getStringExtra("start");
		endPlace = intent.getStringExtra("end");
   
		mRoute = application.mRoute;
		if (mRoute != null) 
		{
			List<Object> list = mRoute.getAllStep();
			String nodeTitle;
			// Steps that are not DrivingStep are skipped. A route of three driving steps yields
			// three instruction strings, in step order.
			for (Object obj : list) {
				if (obj instanceof DrivingStep ) 					
				{
					((DrivingStep)obj).getEntrace().getLocation();
					nodeTitle = ((DrivingStep) obj).getInstructions();
					loadStr.add(nodeTitle);
				}
			}
			startPoint = mRoute.getStarting().getLocation();
			endPoint = mRoute.getTerminal().getLocation();
		}
		// The database object is opened and closed around each use in the click listener, not kept
		// open.
		routeDatabase=new RouteCollectDB(this);
	}
	
    /**
     * 初始化内容部分
     */
	void init_content()
	{
		car_place_tv = (TextView) findViewById(R.id.car_place_tv);
		car_describe_tv = (TextView) findViewById(R.id.car_describe_tv);
		car_collect_iv = (ImageButton) findViewById(R.id.car_collect_iv);
		checkmapTv = (TextView) findViewById(R.id.checkmapTv);
		returnTv = (TextView) findViewById(R.id.returnTv);
		listView = (ListView) findViewById(R.id.listView);
		checkmapTv.setOnClickListener(listener);
		returnTv.setOnClickListener(listener);
		car_collect_iv.setOnClickListener(listener);
		car_dtail_adapter = new CarDetailAdapter(this);
		listView.setAdapter(car_dtail_adapter);
		car_place_tv.setText(startPlace + "->" + endPlace);
	}

	@Override
	protected void onStart() 
	{		
		// Registering in onStart and unregistering in onStop keeps each register paired with one
		// unregister.
		registerReceiver(m_receiver, m_filter);	
		super.onStart();
	}

	@Override
	protected void onStop() 									
	{		
		unregisterReceiver(m_receiver);		
		super.onStop();
	}
	
	/**
	 * 是否从我的线路界面返回地图界面
	 * @param isCollectCar
	 */
	public void isMyRoute(boolean isCollectCar)
	{
		if(isCollectCar)
		{		
			resultCode = 200;
			exit();
		}
	}
	
	/**
	 * 查询起点到终点的驾车路线
	 */
	public void searchRouteResult(LatLng start_point,LatLng end_point)
	{
		show_prossdialog("正在获取线路");
		
		PlanNode stNode = PlanNode.withLocation(start_point);
        PlanNode endNode = PlanNode.withLocation(end_point);
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode).to(endNode));
      
	}
   

      /**
      * 弹出框
      */
	private String message = "";
	/**
	 * The dialog is built once and reused. A second call while it is showing only replaces the
	 * text, so dialogs never stack.
	 */
	private void show_prossdialog(String message)
	{
		if(m_pDialog == null)
		{
			m_pDialog = new ProgressDialog(this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setTitle("进度提示");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(true);
		}	
		
		m_pDialog.setMessage(message);
        if(!m_pDialog.isShowing())
        {
           	m_pDialog.show();
        }
	}

      /**
      * 隐藏框
      */
	private void cancle_prossdialog() 
	{
		// Does nothing when no dialog was ever created or it is already hidden.
		if (m_pDialog!=null&&m_pDialog.isShowing()) {
			m_pDialog.cancel();
		}
	}
	
	/**
	 * 居中显示提示信息
	 * @param message
	 */
	private void show_message(String message) 
	{
		// Null, empty or whitespace-only messages show nothing; "  " trims to length 0.
		if (null != message && message.trim().length() > 0) {
			
			Toast toastinfo = Toast.makeText(this, message, Toast.LENGTH_LONG);
			toastinfo.setGravity(Gravity.CENTER, 0,0);
			toastinfo.show();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		AlertDialog alertDialog = null;
		switch(id)
		{	
			case ShowSamleDialog:
				alertDialog = new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() 
				{
		                @Override
		            	public void onClick(DialogInterface dialog, int which)
		                {
		            		dialog.cancel();
		            	}
		        })
				.setCancelable(false)
				.create();
					break;
		   }
		
		return alertDialog;
	}
   
     /**
      * 单击事件监听
      */
	public View.OnClickListener listener = new View.OnClickListener() 	
	{

		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{				
				// Duplicates are matched by start and end names only, not by coordinates. If
				// "A"->"B" is already collected, collecting A->B again stops here, while B->A
				// counts as new.
				case R.id.car_collect_iv:  // 收藏路线 							
			
					routeDatabase.open();
					routeCollectList = routeDatabase.getRouteCollect();
					routeDatabase.close();

					if (routeCollectList != null && routeCollectList.size()>0) 
					{
						int len = routeCollectList.size();
						for (int i = 0; i < len; i++) 
						{
							if(routeCollectList.get(i).strStart.equals(startPlace) && routeCollectList.get(i).strEnd.equals(endPlace))
							{
								show_message("该路线已存在收藏夹");
								// Returns before inserting, but still exits with result 200 when
								// the application's isCollectCar flag is set.
								isMyRoute(application.isCollectCar);
								return;
							}										
						}
					}
					
					// The coordinates are stored as the text of LatLng.toString, not as numbers.
					mRouteCollect = new RouteCollect();
					mRouteCollect.startPoint = startPoint.toString();       //起点经纬度
					mRouteCollect.endPoint = endPoint.toString();		 //终点经纬度	
					mRouteCollect.strStart = startPlace;			//起点名称
					mRouteCollect.strEnd = endPlace;				 //终点名称
					mRouteCollect.nickname = mRouteCollect.strStart + "->" + mRouteCollect.strEnd;
					
					/**
					 * 如果当前路线中有监控点,将监控点添加到路线中
					 */
					if (mRouteMonList != null && mRouteMonList.size() > 0) 
					{
						// Each monitoring point becomes seven fields joined by "@" and ended by
						// ";". Two points append "id@name@lon@lat@direction@cityid@puid;" twice to
						// routePoint.
						for (int j = 0; j < mRouteMonList.size(); j++) 
						{
							mRouteCollect.routePoint += mRouteMonList.get(j).id
									+ "@" + mRouteMonList.get(j).name + "@"
									+ mRouteMonList.get(j).lon + "@"
									+ mRouteMonList.get(j).lat + "@"
									+ mRouteMonList.get(j).direction + "@"
									+ mRouteMonList.get(j).cityid 
									+"@"+mRouteMonList.get(j).puid_chinaelno
									+ ";";
						}
						Log.e(tag,"插入数据库中监控点>>>>>>>>>"+mRouteCollect.routePoint);
					}	
					
					//插入数据库中
					routeDatabase.open();
					routeDatabase.insertRoute(mRouteCollect);
					routeDatabase.close();
					
					show_message("收藏成功,请在'我的线路'查看");
					isMyRoute(application.isCollectCar);	
					break;
				case R.id.checkmapTv:     //查看地图
					    exit();				
					break;
				case R.id.returnTv:       //返程路线查询
						// For the return trip, the coordinates and the names are swapped together.
						// The header and the later result extras use the reversed names at once,
						// while the list changes only when the search result arrives.
						LatLng temp = startPoint;
						startPoint = endPoint;
						endPoint = temp;
						
						String str = startPlace;
						startPlace = endPlace;
						endPlace = str;	
						
						searchRouteResult(startPoint, endPoint);		
						car_place_tv.setText(startPlace+"->"+endPlace);					
					break;		
			}
		}
	};

	
	/**
	 * Same key handling as the other screens: back runs exit(), and every key returns false
	 * without calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			exit();
		}
		return false;
	}
	
	@Override
	protected void onDestroy() 
	{		
		// Releases the search instance created in init_params.
		mSearch.destroy();
		super.onDestroy();
	}
	
	public void exit()
	{
		// The current route, including a return-trip route, goes back through the application. The
		// extras carry the current names, swapped if a return trip was searched. The result is
		// RESULT_OK, or 200 after a route opened from the collection was collected.
		application.mRoute = mRoute;
		Intent intent = new Intent();
		intent.putExtra("startPlace", startPlace);	   //起始地
		intent.putExtra("endPlace", endPlace);	       //终点地
		setResult(resultCode, intent);						                
		// setResult has already run, so clearing the references afterwards does not change what is
		// returned.
		m_pDialog = null;
		routeDatabase = null;
		car_place_tv = null;
		car_describe_tv = null;
		car_collect_iv = null;
		checkmapTv = null;
		returnTv = null;
		listView = null;
		car_dtail_adapter = null;
		mRoute = null;
		loadStr = null;
		routeCollectList = null;
		mRouteCollect = null;
		startPlace = null;
		endPlace = null;
		mRouteMonList = null;
		finish();		
	}

        /**
	 * 路线查询的点击结果
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) 
	{
			// exit() has dropped the views and the adapter: a result that comes later is not shown.
			if (isFinishing()) {
				return;
			}
			// The toast shows for a null result and for any error code, including the
			// ambiguous-address case handled below.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(CarActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			}

			if (result == null) {
				cancle_prossdialog();
				return;
			}

			// For an ambiguous start, end or waypoint address, the dialog is closed and nothing
			// else is done.
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				// 起终点或途经点地址有岐义
				cancle_prossdialog();
				return;
			}

			if (result.error == SearchResult.ERRORNO.NO_ERROR) 
			{
				// Only the first of the returned route lines is used, and it replaces the route
				// that exit() will hand back.
				mRoute = result.getRouteLines().get(0);
				
				// 设置起点和终点
				startPoint = mRoute.getStarting().getLocation();
				endPoint = mRoute.getTerminal().getLocation();

				String nodeTitle;
				if (mRoute != null) 
				{
					// Clearing the existing list in place keeps the adapter's reference to it
					// valid.
					if (loadStr == null) 
					{
						loadStr = new ArrayList<String>();
					} 
					else 
					{
						loadStr.clear();
					}
					List<Object> list = mRoute.getAllStep();
					for (Object obj : list) {
						if (obj instanceof DrivingStep) 					
						{
							((DrivingStep)obj).getEntrace().getLocation();
							nodeTitle = ((DrivingStep) obj).getInstructions();							
							loadStr.add(nodeTitle);
						}
					}				
					car_dtail_adapter.road_lines = loadStr;
					car_dtail_adapter.notifyDataSetChanged();
				} 
				else 
				{
					show_message("规划路线错误");
				}				
			}
			// Other error codes also end here, so the dialog closes for every non-null result.
			cancle_prossdialog();	
		
	}

	/**
	 * Only drivingSearch is issued from this screen, so transit and walking results are left
	 * unhandled.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
		
	}
}
