/*
 * Shows saved routes as an expandable list. Group rows come from routeCollectList and show each
 * route's nickname; child rows come from routePointList and show point names. Both lists are
 * public and set by the caller, and they must line up: group i's points are routePointList.get(i).
 * The two group buttons record the tapped group in groupIndex, then post message 101 or 100 to the
 * MainActivity's routeHandler, so the context must be a MainActivity.
 */
package com.welsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.bean.RouteCollect;
import com.welsatro.traffic.ui.MainActivity;
import com.welsatro.traffic.ui.R;

import java.util.List;

public class RouteExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Entry i holds the points of routeCollectList entry i; a null entry gives that group zero
     * children.
     */
    public List<List<MonitoryPointBean>> routePointList = null;

    public List<RouteCollect> routeCollectList = null;

    /**
     * Stays -1 until a group button is tapped, then holds that group's position for routeHandler
     * to read.
     */
    public int groupIndex = -1;

    private LayoutInflater mInflater;

    private Context mContext;

    public RouteExpandAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public int getGroupCount() {
        // The group count comes from routeCollectList alone, so routePointList needs at least that
        // many entries for getChildrenCount.
        return routeCollectList != null ? routeCollectList.size() : 0;
    }

    public Object getGroup(int groupPosition) {
        return routeCollectList.get(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = mInflater.inflate(R.layout.routecollect_father_layout, null);
            groupHolder.collect_place_tv = (TextView) convertView.findViewById(R.id.collect_place_tv);
            groupHolder.collect_map_ib = (ImageButton) convertView.findViewById(R.id.collect_map_ib);
            groupHolder.collect_clock_ib = (ImageButton) convertView.findViewById(R.id.collect_clock_ib);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind because a recycled row may now show another group; the
        // listeners read the tag at click time, not the bound position.
        groupHolder.collect_map_ib.setTag(groupPosition);
        groupHolder.collect_clock_ib.setTag(groupPosition);
        RouteCollect routeCollect = routeCollectList.get(groupPosition);
        groupHolder.collect_place_tv.setText(routeCollect != null ? routeCollect.nickname : "");
        groupHolder.collect_map_ib.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // groupIndex is set before the message is sent, so the handler sees the tapped
                // group.
                groupIndex = (Integer) v.getTag();
                ((MainActivity) mContext).routeHandler.sendEmptyMessage(101);
            }
        });

        groupHolder.collect_clock_ib.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                groupIndex = (Integer) v.getTag();
                ((MainActivity) mContext).routeHandler.sendEmptyMessage(100);
            }
        });

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // Zero when there is no point list or this group's entry is null.
        return routePointList != null && routePointList.get(groupPosition) != null ? routePointList.get(groupPosition)
                .size() : 0;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return routePointList.get(groupPosition).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildHolder childHolder = null;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = mInflater.inflate(R.layout.routecollect_son_layout, null);
            childHolder.collect_pointname_tv = (TextView) convertView.findViewById(R.id.collect_pointname_tv);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        MonitoryPointBean routePoint = routePointList.get(groupPosition).get(childPosition);
        // A null point shows an empty name rather than keeping a recycled row's text.
        childHolder.collect_pointname_tv.setText(routePoint != null ? routePoint.name : "");
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        TextView collect_place_tv;

        ImageButton collect_map_ib;

        ImageButton collect_clock_ib;
    }

    class ChildHolder {
        TextView collect_pointname_tv;
    }

    /**
     * The group list is nulled and announced first, so the list redraws with 0 groups before the
     * point list, context and inflater are dropped.
     */
    public void exit() {
        routeCollectList = null;
        notifyDataSetChanged();
        routePointList = null;
        mContext = null;
        mInflater = null;
    }
}
