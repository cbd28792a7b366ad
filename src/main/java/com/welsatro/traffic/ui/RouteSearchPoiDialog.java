/*
 * Lists POI search results in a dialog and reports the tapped one. The caller builds the dialog
 * with the results, sets a listener through setOnListClickListener, and shows it. onCreate fills
 * the list through the inner PoiAdapter. A tap dismisses the dialog, then passes the dialog and
 * the chosen PoiInfo to the listener, if one is set.
 */
package com.welsatro.traffic.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 路线起点、终点或周边搜索的POI选择框：点选一项后回调并关闭
 */
public class RouteSearchPoiDialog extends Dialog {

	/**
	 * Kept by reference; a null list shows as zero rows.
	 */
	private List<PoiInfo> poiInfos;
	private OnListItemClick onListItemClick;

	public interface OnListItemClick {
		void onListItemClick(RouteSearchPoiDialog dialog, PoiInfo item);
	}

	public RouteSearchPoiDialog(Context context, List<PoiInfo> poiInfos) {
		super(context);
		this.poiInfos = poiInfos;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navsearch_list_poi);
		ListView listView = (ListView) findViewById(R.id.ListView_nav_search_list_poi);
		listView.setAdapter(new PoiAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing first means the callback runs with the dialog already closed; the
				// nearby-search test checks that it is no longer showing after the pick.
				dismiss();
				if (onListItemClick != null) {
					// The position indexes poiInfos directly, which holds because the adapter's
					// rows are that list in order.
					onListItemClick.onListItemClick(RouteSearchPoiDialog.this, poiInfos.get(position));
				}
			}
		});
	}

	public void setOnListClickListener(OnListItemClick onListItemClick) {
		this.onListItemClick = onListItemClick;
	}

	class PoiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return poiInfos == null ? 0 : poiInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return poiInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// No holder here: both text views are looked up on every bind, whether the row is
				// recycled or new.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.poi_result_list, null);
			}
			PoiInfo item = poiInfos.get(position);
			((TextView) convertView.findViewById(R.id.poiName)).setText(item.name);
			((TextView) convertView.findViewById(R.id.poiAddress)).setText(item.address);
			return convertView;
		}
	}
}
