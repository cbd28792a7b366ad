/*
 * Shows saved monitoring points in a grid, each cell holding the point's name and a thumbnail
 * decoded from videoCollectPath plus the point's imagepath. Decoded bitmaps are cached on the bean
 * itself, so a file is read again only while no bitmap is cached, and removeCurrentPoint recycles
 * the cached bitmap of the point it removes. The selected point, curPoint, is compared by
 * reference, and its cell gets a yellow background. destoryRes clears the list and drops the
 * remaining references.
 */
package com.welsatro.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.ui.R;

import java.util.List;

public class CollectVideosAadapter extends BaseAdapter {
	// 私有视图
	private LayoutInflater mInflater;
	private List<MonitoryPointBean> videos = null;
	public MonitoryPointBean curPoint;
	Context mContext;
	/**
	 * Holds the bean last bound by getView, kept as a field rather than a local; destoryRes clears
	 * it.
	 */
	MonitoryPointBean item;
	String videoCollectPath = null;
	public CollectVideosAadapter(Context context,String videoCollectPath) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.videoCollectPath = videoCollectPath;
	}
	/**
	 * Takes curPoint out of the list, frees its bitmap's native memory with recycle and clears the
	 * selection. The grid is refreshed even when nothing was selected.
	 */
	public void removeCurrentPoint(){
		 if(curPoint != null){
		 	videos.remove(curPoint);
		 	
		 	if(curPoint.bitmap !=null && !curPoint.bitmap.isRecycled()){
		 		curPoint.bitmap.recycle();
		 		curPoint.bitmap = null;
		 	}
		 	curPoint = null;
		 }
		 notifyDataSetChanged();
	}
	public void setData(List<MonitoryPointBean> videos) {
		this.videos = videos;
		notifyDataSetChanged();
	}
	public void setSelectPoint(MonitoryPointBean selectPoint) { // 设置当前点的下标，并刷新UI
		if (selectPoint != curPoint) {
			curPoint = selectPoint;
			notifyDataSetChanged();
		}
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
			convertView = mInflater.inflate(R.layout.grid_video_item_layout,
					null, false);

			hold.videoName = (TextView) convertView
					.findViewById(R.id.grid_video_item_name_tv);
			hold.img = (ImageView) convertView
					.findViewById(R.id.grid_video_item_tag_iv);
			convertView.setTag(hold);
			


		} else {
			hold = (ViewHold) convertView.getTag();
		}
		item = videos.get(position);
		hold.videoName.setText(item.name);
		String path = videoCollectPath + "/" + item.imagepath;
		Log.e("","imagepath= "+path);
		// Decoding runs only when no bitmap is cached and an image name exists. decodeFile returns
		// null for a missing or unreadable file, so the bitmap stays null and the next getView for
		// this point tries again.
		if(item.bitmap == null && item.imagepath !=null){
			try {
				item.bitmap = BitmapFactory.decodeFile(path);
			} catch (Exception e) {
				Log.e("",e.getMessage());
			}
			
		}
		if (item.bitmap != null) {
			hold.img.setBackgroundResource(R.color.transparent);
			hold.img.setImageBitmap(item.bitmap);
		} else {
			// Clearing the bitmap before setting the default background stops a recycled cell from
			// still showing the previous point's thumbnail.
			hold.img.setImageBitmap(null);
			hold.img.setBackgroundResource(R.drawable.myroad_def);
		}
		// This is a reference comparison, so setSelectPoint must receive the same bean object that
		// the list holds.
		if (item == curPoint) {
			convertView.setBackgroundResource(R.color.yellow);
		} else {
			convertView.setBackgroundResource(R.color.transparent);
		}
		return convertView;
	}

	class ViewHold {
		public TextView videoName;
		public ImageView img;
	}
	public void destoryRes(){
		videos = null;
		notifyDataSetChanged();
		mContext = null;
		mInflater = null;
		item = null;
		videoCollectPath = null;
	}
}
