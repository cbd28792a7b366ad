/*
 * Shows a full-screen pager, built in code, with two pages, TipsFragment then TipsRightFragment.
 * Message 4000 on the handler releases the pager and its adapter and closes the screen.
 */
package com.welsatro.traffic.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.Window;

import com.welsatro.adapter.MyFragmentPagerAdapter;
import com.welsatro.fragment.TipsFragment;
import com.welsatro.fragment.TipsRightFragment;

import java.util.LinkedList;

public class TipsActivity extends FragmentActivity {

	ViewPager mViewPager;
	MyFragmentPagerAdapter myFragmentPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mViewPager = new ViewPager(this);
		mViewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A view built in code has no id, so the pager is given a fixed one.
		mViewPager.setId(600000);
		setContentView(mViewPager);
		
		LinkedList<Fragment> fragmentList = new LinkedList<Fragment>();
		fragmentList.add(new TipsFragment());
		fragmentList.add(new TipsRightFragment());
		
		myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		myFragmentPagerAdapter.setFragmentList(fragmentList);
		mViewPager.setAdapter(myFragmentPagerAdapter);
	}
	
	void exit(){		
		destoryRes();
		finish();
	}
	
	void destoryRes(){
		if (mViewPager!=null){
			// The adapter is detached from the pager before the adapter releases its own
			// resources.
			mViewPager.setAdapter(null);
			mViewPager =null;
		}
		if (myFragmentPagerAdapter!=null){
			myFragmentPagerAdapter.destoryRes();
			myFragmentPagerAdapter =null;
		}
	}
	
	public Handler handler = new Handler(){
		public void handleMessage(Message  msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4000:
				exit();
				break;
			}
		}
	};

}
