/*
 * Lists CityInfoBean city names in a single-text row layout and marks one row, chosen by
 * setSelectCity, by appending a current-city label to its name. The list and the selected index
 * are held separately, so the mark follows the position rather than the bean, and replacing the
 * list with setData keeps the old index. destoryRes empties the list, refreshes, then drops the
 * inflater and context.
 */
package com.welsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.traffic.bean.CityInfoBean;
import com.welsatro.traffic.ui.R;

import java.util.LinkedList;

public class CityListAdapter extends BaseAdapter {
	//私有视图
	private LayoutInflater mInflater;
	public LinkedList<CityInfoBean> cityinfos;
	Context mContext;
	/**
	 * -1 means no row is marked; getView labels a row only when this index is above -1 and equals
	 * that row's position.
	 */
	private int select_city_index = -1;
	public CityListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	public void setSelectCity(int posotion) { // 设置当前点的下标，并刷新UI
		// Skipping an unchanged index avoids redrawing the whole list.
		if (posotion != select_city_index) {
			 
			select_city_index = posotion;
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return cityinfos == null ? 0 : cityinfos.size();
	}
	@Override
	public Object getItem(int position) {
		return cityinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_tv_item_layout, null);
			holder = new Holder();
			holder.name_tv = (TextView) convertView
					.findViewById(R.id.list_tv_name_tv);
			convertView.setTag(holder);
			// The white background is set only when a row is first inflated; recycled rows keep
			// it.
			convertView.setBackgroundResource(R.color.white);

		} else {
			holder = (Holder) convertView.getTag();
		}
		CityInfoBean item = cityinfos.get(position);
		if (item != null) {
			if(select_city_index > -1 && select_city_index == position){
				holder.name_tv.setText(item.cityname + "  (当前城市)");
			}else{
				holder.name_tv.setText(item.cityname);
			}
			
		}
		return convertView;
	}

	class Holder {
		TextView name_tv;
	}
	public void setData(LinkedList<CityInfoBean> cityinfos){
		this.cityinfos = cityinfos;
		notifyDataSetChanged();
	}
	public void destoryRes(){
		 this.cityinfos = null;
		 notifyDataSetChanged();
		 mInflater = null;
		 mContext = null;
	}
}
