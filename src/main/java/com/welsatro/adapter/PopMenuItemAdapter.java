/*
 * Uses the same popup row layout as the string menu, but is fed a linked list of VideoCategoryBean
 * and shows each bean's categoryName. The selected row is the public cur_select_index, which
 * setData and destoryRes reset to 0. No setter exists here, so changing the field alone does not
 * redraw the rows.
 */
package com.welsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.traffic.bean.VideoCategoryBean;
import com.welsatro.traffic.ui.R;

import java.util.LinkedList;

public class PopMenuItemAdapter extends BaseAdapter {
	private Context mContext = null;
	public int cur_select_index = 0;
	// 私有视图
	private LayoutInflater mInflater;
	private LinkedList<VideoCategoryBean> list = null;

	public PopMenuItemAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setData(LinkedList<VideoCategoryBean> colofulVideoCategoryList) {
		this.list = colofulVideoCategoryList;
		cur_select_index = 0;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
		// The position tag lets code holding the side view read back which row it belongs to.
		holder.head_v.setTag(position);
		if (cur_select_index == position) {
			holder.head_v.setBackgroundResource(R.drawable.lstsbg);
		} else {
			holder.head_v.setBackgroundResource(android.R.color.transparent);
		}
		// A null entry keeps whatever text the recycled row had. LinkedList.get walks from the
		// nearer end of the list, so each of the two calls here costs time that grows with the
		// position.
		if (list != null && list.get(position) != null) {
			holder.name_tv.setText(list.get(position).categoryName);
		}
		return convertView;
	}

	class Holder {
		TextView name_tv;
		View head_v;
	}

	public void destoryRes(){
		list = null;
		notifyDataSetChanged();
		cur_select_index = 0;
		mInflater = null;
		mContext = null;
	}
}
