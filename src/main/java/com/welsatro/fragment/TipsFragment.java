/*
 * Shows the first page of the usage tips from a static layout, returned unattached because the
 * fragment manager adds it to the container.
 */
package com.welsatro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsatro.traffic.ui.R;

/**
 * 使用提示：第一页
 */
public class TipsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.traffic_help, container, false);
	}
}
