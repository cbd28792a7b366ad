/*
 * Installs on a MainActivity a Handler that maps numeric message codes to UI and data-loading
 * steps on that activity. initHandler must run before anything is sent to main.handler. destoryRes
 * nulls the activity so that later messages return early. Codes 50004, 50002 and 50013 form a
 * chain: each step cancels the previous progress dialog, sets request parameters on httpUrlUtil,
 * passes the next code to main.sendMsg and shows a new dialog.
 */
package com.welsatro.jstrafficview.ui.assist;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welsatro.traffic.ui.MainActivity;
import com.welsatro.traffic.ui.TrafficPlayer;
import com.welsatro.util.NetManagerUtil;

public class Mainhandler
{
	public static final int GO_TO_SELECT_CITY_MSG = 20000;
	public static final int MAIN_MOVE_TO_CENTER_MSG = 20001;
	public static final int PREVIEW_LEFT_MENU_MSG =20002;

	/**
	 * Holds the activity. It is null after destoryRes, which makes handleMessage return at once.
	 */
	MainActivity	main;

	public Mainhandler(MainActivity _main)
	{
		main = _main;
	}

	public void initHandler()
	{
		// Replaces main.handler. The no-argument constructor binds it to the looper of the thread
		// that calls initHandler, and it reads main when a message is delivered, not when it is
		// installed.
		main.handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				if (main == null)
				{
					return;
				}
				switch (msg.what)
				{
				// Opens the download address in a viewer only when the login result carries a
				// non-empty one; otherwise the message is dropped.
				case 2:
					// 新版本的下载地址
					if (main.loginresult != null && main.loginresult.downloadadd != null && main.loginresult.downloadadd.length() > 0)
					{
						Uri uri = Uri.parse(main.loginresult.downloadadd);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						main.startActivity(it);
					}
					break;
				case 50002:
					main.cancle_prossdialog();
					// 获得区县信息返回

					if (main.application != null && main.application.curQuXianList != null)
					{
						// 地图上标记
						main.countiesDrawOnMap();
						main.mCountyGridAdapter.setData(main.application.curQuXianList);

						// countyPosition -1 means no county is selected. Otherwise the county's
						// video list is built from the city list once and cached on the county
						// bean for later messages.
						if (main.application.countyPosition != -1)
						{
							main.curCounty = main.application.curQuXianList.get(main.application.countyPosition);
							if (main.curCounty.mons == null)
							{
								main.curCounty.mons = main.findVideosByCountyId(main.application.curCityVideoList, main.curCounty.id);
							}
							main.mCountyVideosAdapter.setData(main.curCounty.mons);
						}
					}
					else
					{
						main.show_message("获取区县失败！");
					}

					// The road request is set up even after a failed county load, so the chain
					// always continues to 50013.
					main.httpUrlUtil.setRoadInCountyListParams(main.application.cur_select_city.cityid, 0,
							main.application.phoneNumber);
					main.sendMsg(50013);
					main.show_prossdialog("正在获取道路信息...");
					break;
				case 50004:
					main.cancle_prossdialog();
					// 获取监控点返回
					if (main.application == null || main.application.curCityVideoList == null)
					{
						main.show_message("获取监控点失败！");
					}

					// Reached even when monitoring points failed to load, so the chain moves on to
					// counties regardless.
					main.httpUrlUtil.setGeQuXianLisParams(main.application.cur_select_city.cityid, main.application.phoneNumber);
					main.sendMsg( 50002);
					main.show_prossdialog("正在获取区县信息...");
					break;
				case 50013:
					main.cancle_prossdialog();
					// 获取街道地址返回
					if (main.application == null || main.application.roadMap == null)
					{
						main.show_message("获取道路失败！");
					}
					else
					{
						// A road map without a tree list counts as success but leaves the tree
						// unchanged.
						if (main.application.curRoadTreeList != null)
						{
							main.updateTreeRoad();
						}
					}
					break;
				case 50011:
					main.cancle_prossdialog();
					break;
				case 50010:
					main.move2CurCountyDrawVideoPoints();
					break;
				// Menu index 3 is used for city selection: the centre panel is emptied and
				// replaced by the city list, and refresh is hidden.
				case GO_TO_SELECT_CITY_MSG:
					main.cur_selectmenu_index = 3;
					main.center_title_tv.setText(main.menuNameArr[main.cur_selectmenu_index]);
					main.menuAdapter.setSelectIndex(main.cur_selectmenu_index);
					if (main.center_content_rl.getChildCount() > 0)
					{
						main.center_content_rl.removeAllViews();
					}
					main.mBtnRefresh.setVisibility(View.INVISIBLE);
					main.center_content_rl.addView(main.cityListView);
					main.show_message("选择城市！");
					break;
				// Slides the left menu back (only from state -1) and loads data at once.
				case MAIN_MOVE_TO_CENTER_MSG:
					/* 移动到中间显示 */
					if (main.mTwoSlidingLayout.layout_state != 0)
					{
						// A layout_state of 0 skips the slide; loadData runs in both cases.
						main.mTwoSlidingLayout.moveLeftLayout();
					}
					/* 加载数据 */
					main.loadData();
					break;
				case 50015:
					main.cancle_prossdialog();
					main.exit();
					break;
				case PREVIEW_LEFT_MENU_MSG:
					/* 移动到左侧预览界面显示 */
					main.mTwoSlidingLayout.moveLeftLayout();
					// After showing the left menu, this posts MAIN_MOVE_TO_CENTER_MSG one second
					// later; the message only reaches this code if main.handler has not been
					// replaced by then.
					main.handler.sendEmptyMessageDelayed(MAIN_MOVE_TO_CENTER_MSG, 1000);
					break;
				case 30001:
					// Playback starts only for a current point whose isonline is 1. With no
					// network, nothing happens and no message is shown.
					if (main.application == null || main.application.cur_point == null
							|| main.application.cur_point.isonline != 1)
					{
						main.show_message("该监控点不在线,暂时无法播放!");
					}
					else
					{
						boolean isConned = NetManagerUtil.CheckNetwork(main);
						if (isConned)
						{
							Intent intent = new Intent();
							intent.setClass(main, TrafficPlayer.class);
							main.startActivity(intent);
						}
					}
					break;
				}
			}
		};
	}
	/**
	 * After this, pending messages, such as the delayed one from PREVIEW_LEFT_MENU_MSG, return
	 * without acting.
	 */
	public void destoryRes()
	{
		main = null;
		
	}
}
