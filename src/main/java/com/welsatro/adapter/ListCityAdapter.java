/*
 * Lists CityInfoBean names, one TextView row each, from a list given by setData. Rows carry no
 * selection state, and every row shows just the city name. exit releases the list, the last bound
 * bean, the inflater and the context.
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

import java.util.List;

public class ListCityAdapter extends BaseAdapter {
	// 私有视图
	private LayoutInflater mInflater;
	List<CityInfoBean> cityinfos;
	Context context;
	public ListCityAdapter(Context context){
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		return cityinfos == null?0:cityinfos.size();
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
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.list_tv_item_layout, null);
			holder = new Holder();
			holder.name_tv = (TextView) convertView.findViewById(R.id.list_tv_name_tv);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		city = cityinfos.get(position);
		// A null entry leaves the recycled row's earlier text in place.
		if(city != null){
			holder.name_tv.setText(city.cityname);
		}
		return convertView;
	}
	/**
	 * Holds the bean last bound by getView; exit clears it.
	 */
	CityInfoBean city;
	class Holder{
		TextView name_tv;
	}
	public void exit(){
		cityinfos = null;
		notifyDataSetChanged();
		mInflater = null;
		city = null;
		context = null;
	}
	public void setData(List<CityInfoBean> cityinfos){
		this.cityinfos = cityinfos;
	}
}
