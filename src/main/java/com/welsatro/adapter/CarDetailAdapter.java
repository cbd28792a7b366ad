/*
 * Feeds a list with one row per string in road_lines, inflating child_item rows and reusing them
 * through a ViewHolder kept in each row's tag. Each row shows its string beside an icon chosen by
 * position: the first row gets the start drawable, the last row gets the end drawable, and every
 * row between them gets the point drawable. onDestroy drops the inflater and context references.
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

import java.util.List;

/**
 * Adapter for a route's driving instructions, one line a step; road_lines is assigned directly by callers and may be null,
 * which shows as an empty list.
 */
public class CarDetailAdapter extends BaseAdapter {
	public List<String> road_lines;
	private LayoutInflater lif;
	private Context mContext;
	public CarDetailAdapter(Context context){
		lif = LayoutInflater.from(context);
		mContext = context;
	}
	@Override
	public int getCount() {
		return road_lines != null ? road_lines.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// The bounds check returns null instead of throwing when a position lies past the end of
		// the list.
		return (road_lines != null && position < road_lines.size()) ?  road_lines.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = lif.inflate(R.layout.child_item, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv1);
			vh.tv = (TextView) convertView.findViewById(R.id.line1Tv);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		String result = road_lines.get(position);
		if(result != null && vh != null){
			vh.tv.setText(result);
			// Position 0 is tested first, so a one-line route shows only the start icon and never
			// the end icon. With three lines, positions 0, 1 and 2 get start, point and end.
			if(position == 0){
				vh.iv.setBackgroundResource(R.drawable.start);
			}else if(position == road_lines.size()-1){
				vh.iv.setBackgroundResource(R.drawable.end);
			}else{
				vh.iv.setBackgroundResource(R.drawable.point);
			}
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv;
		TextView tv;
	}
	
	public void onDestroy(){
		lif = null;
		mContext = null;
	}
}
