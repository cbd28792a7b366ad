/*
 * Feeds a list with one row per monitoring point of a county: a running number, then the point's
 * name with its direction in brackets. setData replaces the list by reference and refreshes.
 * getView binds rows through a ViewHold kept in each row's tag. destoryRes empties the list and
 * refreshes before dropping the context and inflater.
 */
package com.welsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.ui.R;

import java.util.LinkedList;

/**
 * 区县下的视频点列表：序号及"名称(方向)"
 */
public class CountyVideosAdapter extends BaseAdapter {
	// 私有视图
	private LayoutInflater mInflater;
	private LinkedList<MonitoryPointBean> videos = null;
	Context mContext;

	public CountyVideosAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * null清空列表
	 */
	public void setData(LinkedList<MonitoryPointBean> videos) {
		this.videos = videos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos == null ? 0 : videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos == null ? null : videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = mInflater.inflate(R.layout.road_video_item_layout, null, false);
			hold.num_tv = (TextView) convertView.findViewById(R.id.road_video_item_num_tv);
			hold.name_tv = (TextView) convertView.findViewById(R.id.road_video_item_name_tv);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		MonitoryPointBean item = videos.get(position);
		// Numbers start at 1: the row at position 0 shows "1" and position 4 shows "5".
		hold.num_tv.setText(String.valueOf(position + 1));
		// For name "A" and direction "B" the row reads "A(B)"; string concatenation prints a null
		// direction as the text null.
		hold.name_tv.setText(item.name + "(" + item.direction + ")");
		return convertView;
	}

	class ViewHold {
		TextView num_tv;
		TextView name_tv;
	}

	public void destoryRes() {
		videos = null;
		// Refreshing with a null list reports zero rows, so no getView call needs the inflater
		// cleared below.
		notifyDataSetChanged();
		mContext = null;
		mInflater = null;
	}
}
