/*
 * Backs a popup menu of plain strings in which each row shows its itemArr entry beside a side
 * view. That side view's background is lstsbg on the selected row and transparent on every other
 * row. setData replaces the items and resets the selection, and setSelectIndex moves the selection
 * and redraws only when it changes. destoryRes empties the items and resets the selection to 0.
 */
package com.welsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.traffic.ui.R;

public class PopListAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * Public so callers can read the chosen row; assigning it directly skips the redraw that
	 * setSelectIndex performs.
	 */
	public int cur_select_index = 0;
	// 私有视图
	private LayoutInflater mInflater;
	String[] itemArr = null;
	public PopListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	public void setData(String[] arr){
		itemArr = arr;
		// A new array always starts with row 0 selected, even when the old index would still fit.
		cur_select_index = 0;
		notifyDataSetChanged();
	}
	public void setSelectIndex(int index) { // 设置当前点的下标，并刷新UI
		if (cur_select_index != index) {
			cur_select_index = index;
			
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return itemArr == null ? 0 : itemArr.length;
	}

	@Override
	public Object getItem(int position) {
		return itemArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pw_menu_item, null);
			holder = new Holder();
			holder.name_tv = (TextView) convertView
					.findViewById(R.id.pw_menu_item_textview);
			holder.head_v = convertView.findViewById(R.id.pw_menu_item_view);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		// Tags the side view with its row position so code holding that view can read back which
		// row it belongs to.
		holder.head_v.setTag(position);
		if (cur_select_index == position) {
			holder.head_v.setBackgroundResource(R.drawable.lstsbg);
		} else {
			holder.head_v.setBackgroundResource(android.R.color.transparent);
		}
		holder.name_tv.setText(itemArr[position]);
		return convertView;
	}

	class Holder {
		TextView name_tv;
		View head_v;
	}
	
	public void destoryRes(){
		itemArr = null;
		notifyDataSetChanged();
		cur_select_index = 0;
		mInflater = null;
		mContext = null;
	}
}
