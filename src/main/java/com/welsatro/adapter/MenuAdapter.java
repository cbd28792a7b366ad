/*
 * Draws a fixed side menu in which each row pairs an icon from headArr with the label at the same
 * index in nameArr. The selected row uses the menuitembged background and the others use
 * menuitembg. Selection is kept both as one flag per index in selectArr and as cur_select_index.
 * setSelectIndex clears the old flag, sets the new one and redraws, so at most one flag is true.
 * Row 0 starts selected.
 */
package com.welsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.traffic.ui.R;

public class MenuAdapter extends BaseAdapter {
	//私有视图
	private LayoutInflater mInflater;
	Context mContext;
	public MenuAdapter(Context conetxt){
		mContext = conetxt;
		mInflater = LayoutInflater.from(mContext);
		selectArr = new boolean[7];
		selectArr[0] = true;
		cur_select_index = 0;
	}
	public void setSelectIndex(int index) { // 设置当前点的下标，并刷新UI
		// For example, moving from 0 to 2 sets selectArr[0] to false and selectArr[2] to true,
		// then cur_select_index becomes 2.
		if (index != cur_select_index) {
			selectArr[cur_select_index] = false;
			selectArr[index] = true;
			cur_select_index = index;
			
			notifyDataSetChanged();
		}
	}
	private int cur_select_index;
	private boolean[] selectArr;
	String[] nameArr = new String[]{"出行视线" , "周边看看" ,"我的收藏" , "城市切换","天翼导航"};
	int[] headArr = new int[]{R.drawable.goutsightline_tag , R.drawable.lookaround_tag
			,R.drawable.myline_tag  ,R.drawable.citychange_tag,R.drawable.intercitynavigation_tag};
	@Override
	public int getCount() {
		// The row count comes from nameArr, so headArr needs at least as many entries, because
		// getView indexes both arrays by the same position.
		return nameArr == null ? 0 : nameArr.length;
	}

	@Override
	public Object getItem(int position) {
		return nameArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.list_item2_layout, null);
			holder = new Holder();
			holder.name_tv = (TextView) convertView.findViewById(R.id.list_item2_tagname_tv);
			holder.head_iv = (ImageView) convertView.findViewById(R.id.list_item2_icon_iv);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		holder.head_iv.setBackgroundResource(headArr[position]);
		holder.name_tv.setText(nameArr[position]);
		if (selectArr[position]) {
			convertView.setBackgroundResource(R.drawable.menuitembged);
		} else {
			convertView.setBackgroundResource(R.drawable.menuitembg);
		}
		
		return convertView;
	}

	class Holder{
		TextView name_tv;
		ImageView head_iv;
	}
	public void destoryRes(){
		 // nameArr is nulled before notifying so that getCount returns zero and no row reads the
		 // arrays cleared below.
		 nameArr = null;
		 notifyDataSetChanged();
		 headArr = null;
		 selectArr = null; 
		 mInflater = null;
		 mContext = null;
	}
	
}
