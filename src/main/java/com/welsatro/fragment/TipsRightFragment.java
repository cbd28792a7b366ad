/*
 * Shows the last tips page, whose experience button posts message 4000 to the hosting
 * TipsActivity's handler; in the tests' login flow, that tap leads on to the main screen.
 */
package com.welsatro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsatro.traffic.ui.R;
import com.welsatro.traffic.ui.TipsActivity;

/**
 * 使用提示：最后一页，"立即体验"按钮关闭提示
 */
public class TipsRightFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tips_right_rl, container, false);
		// The cast needs the fragment to be hosted by TipsActivity; any other host throws
		// ClassCastException on the click.
		view.findViewById(R.id.tips_right_experience_ib).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TipsActivity) getActivity()).handler.sendEmptyMessage(4000);
			}
		});
		return view;
	}
}
