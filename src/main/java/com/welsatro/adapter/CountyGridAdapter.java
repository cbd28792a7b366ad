/*
 * Feeds a grid with one cell per county, showing the county's name and its video count. A caller
 * hands in the list with setData. The grid then reads getCount and getView. destoryRes empties the
 * list and refreshes before it drops the context and inflater. The list is kept by reference, so
 * later changes the caller makes to it show only after a refresh is requested.
 */
package com.welsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.traffic.bean.GeQuXianBean;
import com.welsatro.traffic.ui.R;

import java.util.LinkedList;

/**
 * 行政区宫格：区县名称及其视频数
 */
public class CountyGridAdapter extends BaseAdapter {
	// 私有视图
	private LayoutInflater mInflater;
	/**
	 * Null until setData is called; getCount treats null as zero rows and getItem returns null.
	 */
	private LinkedList<GeQuXianBean> counties = null;
	Context mContext;

	public CountyGridAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setData(LinkedList<GeQuXianBean> counties) {
		this.counties = counties;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return counties == null ? 0 : counties.size();
	}

	@Override
	public Object getItem(int position) {
		return counties == null ? null : counties.get(position);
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
			// Inflated without a parent; the cell keeps its ViewHold in its tag, so a recycled
			// cell skips the two findViewById lookups.
			convertView = mInflater.inflate(R.layout.county_grid_item, null, false);
			hold.name_tv = (TextView) convertView.findViewById(R.id.county_grid_item_name_tv);
			hold.num_tv = (TextView) convertView.findViewById(R.id.county_grid_item_num_tv);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		GeQuXianBean item = counties.get(position);
		hold.name_tv.setText(item.name);
		hold.num_tv.setText(String.valueOf(item.videocount));
		return convertView;
	}

	class ViewHold {
		TextView name_tv;
		TextView num_tv;
	}

	public void destoryRes() {
		counties = null;
		// Refreshing while the list is null makes the grid see zero rows, so getView, which needs
		// the inflater nulled below, is no longer asked for cells.
		notifyDataSetChanged();
		mContext = null;
		mInflater = null;
	}
}
