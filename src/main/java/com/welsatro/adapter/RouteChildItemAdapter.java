/*
 * Shows an array of road-line strings as one text row each, reusing row views through a ViewHolder
 * tag. setData swaps the array and refreshes the list. destoryRes empties it before dropping the
 * context and inflater.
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

public class RouteChildItemAdapter extends BaseAdapter {

    private LayoutInflater lif = null;

    private Context mContext;

    private String[] road_lines;

    public RouteChildItemAdapter(Context context) {
        mContext = context;
        lif = LayoutInflater.from(mContext);
    }

    public void setData(String[] road_lines) {
        this.road_lines = road_lines;
        notifyDataSetChanged();
    }

    public int getCount() {
        return road_lines != null ? road_lines.length : 0;
    }

    public Object getItem(int position) {
        // Only the upper bound is checked; null comes back when there is no array or the position
        // is past its end.
        return road_lines != null && position < road_lines.length ? road_lines[position] : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = lif.inflate(R.layout.route_child_item, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.route_child_item_tag_iv);
            vh.tv = (TextView) convertView.findViewById(R.id.route_child_item_name_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Indexed without a check, because the list asks only for positions below getCount.
        String result = road_lines[position];
        // A null entry clears the text, so a recycled row does not keep another road line's name.
        if (vh != null) {
            vh.tv.setText(result == null ? "" : result);
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView iv;
        public TextView tv;
    }

    /**
     * The array is nulled and announced first, so the list sees 0 rows while the inflater is still
     * set.
     */
    public void destoryRes() {
        road_lines = null;
        notifyDataSetChanged();
        mContext = null;
        lif = null;
    }
}
