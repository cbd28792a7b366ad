/*
 * Pages through the fragments given by setFragmentList, with optional titles from setTitleArr
 * matched to pages by index. destoryRes clears and drops the fragment list, then notifies so the
 * pager sees zero pages.
 */
package com.welsatro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.LinkedList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private LinkedList<Fragment> fragmentList;
	 
	public String[] titleArr = null;

	public MyFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	 
	public void setTitleArr(String[] titleArr) {
		this.titleArr = titleArr;
	}

	public void setFragmentList(LinkedList<Fragment> fragmentList) {
		this.fragmentList = fragmentList;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {

		return fragmentList.get(position);
	}

	@Override
	public int getCount() {

		return fragmentList == null ? 0 : fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Without titles this falls back to the base class title; with titles, the array needs an
		// entry for every page.
		return titleArr == null ? super.getPageTitle(position)
				: titleArr[position];
	}
	public void destoryRes(){
		if(fragmentList != null){
			fragmentList.clear();
			fragmentList = null;
		}
		notifyDataSetChanged();
		titleArr = null;
		
	}
}
