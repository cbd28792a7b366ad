/*
 * Feeds a two-level expandable list of roads. Each group is a SuperTreeRoadInfoBean: its parent
 * road gives the group row's name and video count, and its child roads become child rows. Child
 * rows are built once per "group_child" key and kept in childViewMap, which UpdateTreeNode and
 * destoryRes clear. Tapping a child row opens or closes a nested layout with one row per
 * monitoring point, built by getView. A point row's buttons set activity.application.cur_point,
 * then either collect the point, open TrafficPlayer or show an offline message.
 */
package com.welsatro.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.bean.RoadInCountyBean;
import com.welsatro.traffic.bean.SuperTreeRoadInfoBean;
import com.welsatro.traffic.ui.MainActivity;
import com.welsatro.traffic.ui.R;
import com.welsatro.traffic.ui.TrafficPlayer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RoadExpandAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * One entry per group; null means zero groups. UpdateTreeNode replaces it and destoryRes nulls
     * it.
     */
    public List<SuperTreeRoadInfoBean> superTreeNodes;

    /**
     * Used by the point-row click handlers. destoryRes sets it to null, so the collect and
     * online-play handlers check it first.
     */
    MainActivity activity;
    // Child views cached by "group_child" position key
    HashMap<String, View> childViewMap;

    public RoadExpandAdapter(MainActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        childViewMap = new HashMap<String, View>();
    }

    /**
     * The cache must be cleared because its keys are positions only. Without clearing, the new
     * list would get the old views, with the old names and points, at matching positions.
     */
    public void UpdateTreeNode(List<SuperTreeRoadInfoBean> node) {
        superTreeNodes = node;
        if (childViewMap != null) {
            childViewMap.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Gives null when the list, the group entry or its child list is null, matching the zero count
     * from getChildrenCount.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return superTreeNodes == null || superTreeNodes.get(groupPosition) == null || superTreeNodes.get(groupPosition).childs == null ? null
                : superTreeNodes.get(groupPosition).childs.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * convertView is ignored. The view for this group and child comes from the cache, so each road
     * keeps its own point rows and open or closed state while scrolling. For example, group 2,
     * child 0 uses key "2_0".
     */
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View tempView = childViewMap.get(groupPosition + "_" + childPosition);
        if (tempView == null) {
            ChildHolder childHolder = new ChildHolder();

            tempView = inflater.inflate(R.layout.child_road_item_layout, null);
            childHolder.child_name = (TextView) tempView.findViewById(R.id.child_road_video_item_name_tv);
            childHolder.child_num = (TextView) tempView.findViewById(R.id.child_road_item_num_tv);
            childHolder.child_image = (ImageView) tempView.findViewById(R.id.child_road_listimage);
            childHolder.child_road_video_ll = (LinearLayout) tempView.findViewById(R.id.child_road_video_ll);
            tempView.setBackgroundResource(R.drawable.road_item_bg);
            tempView.setTag(childHolder);

            // Only the group entry is checked here; its child list is reached only after
            // getChildrenCount returned a non-zero count for this group.
            if (superTreeNodes.get(groupPosition) != null) {
                RoadInCountyBean childroad = superTreeNodes.get(groupPosition).childs.get(childPosition);

                // A road with no points keeps the layout's own name and image, and its name tag
                // stays null, so tapping it does nothing.
                if (childroad != null && childroad.points != null && childroad.points.size() > 0) {
                    childHolder.child_name.setText(childroad.name);
                    childHolder.child_image.setBackgroundResource(R.drawable.select);
                    // The point list rides on the name view's tag, so the click handler can reach
                    // it through the holder alone.
                    childHolder.child_name.setTag(childroad.points);
                }
            }
            // Numbering is 1-based: childPosition 0 shows "1".
            childHolder.child_num.setText(String.valueOf(childPosition + 1));
            tempView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChildHolder childHolder = (ChildHolder) v.getTag();
                    // The nested layout's visibility is the open or closed state. If it is not
                    // visible, the tap opens it; otherwise the tap hides it and restores the plain
                    // image.
                    if (childHolder.child_road_video_ll.getVisibility() != View.VISIBLE) {
                        LinkedList<MonitoryPointBean> points = (LinkedList<MonitoryPointBean>) childHolder.child_name.getTag();
                        if (points != null && points.size() > 0) {
                            childHolder.child_image.setBackgroundResource(R.drawable.selected);
                            // Point rows are added only when the layout's child count differs from
                            // the list size. For example, with 3 points the first tap adds 3 rows;
                            // a later tap finds 3 == 3, adds none and just shows them again.
                            if (points.size() != childHolder.child_road_video_ll.getChildCount()) {
                                for (MonitoryPointBean point : points) {
                                    childHolder.child_road_video_ll.addView(getView(point));
                                }
                            }
                            childHolder.child_road_video_ll.setVisibility(View.VISIBLE);
                        }
                    } else {
                        childHolder.child_road_video_ll.setVisibility(View.GONE);
                        childHolder.child_image.setBackgroundResource(R.drawable.select);
                    }
                }
            });
            // Stored only after the listener is set, so later calls return a complete view.
            childViewMap.put(groupPosition + "_" + childPosition, tempView);
        }

        return tempView;
    }

    public int getChildrenCount(int groupPosition) {
        // Zero when the list, the group entry or its child list is null.
        return superTreeNodes == null || superTreeNodes.get(groupPosition) == null
                || superTreeNodes.get(groupPosition).childs == null ? 0 : superTreeNodes.get(groupPosition).childs
                .size();
    }

    public Object getGroup(int groupPosition) {
        return superTreeNodes == null ? null : superTreeNodes.get(groupPosition);
    }

    public int getGroupCount() {
        return superTreeNodes == null ? 0 : superTreeNodes.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Group rows do use convertView, with the holder kept in its tag, unlike the cached child
     * rows.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExpandableListGroupHolder grout_holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.traffic_main_road_parent, null);
            grout_holder = new ExpandableListGroupHolder();
            grout_holder.group_name = (TextView) convertView.findViewById(R.id.road_group_listname);
            grout_holder.group_count = (TextView) convertView.findViewById(R.id.road_group_count);
            grout_holder.group_image = (ImageView) convertView.findViewById(R.id.road_group_listimage);
            convertView.setTag(grout_holder);
        } else {
            grout_holder = (ExpandableListGroupHolder) convertView.getTag();
        }

        // Nothing is set on the row when the group entry or its parent is null.
        RoadInCountyBean parentroad = superTreeNodes.get(groupPosition) == null ? null : superTreeNodes.get(groupPosition).parent;
        if (parentroad != null) {
            grout_holder.group_name.setText(parentroad.name);
            grout_holder.group_image.setBackgroundResource(R.drawable.select);
            grout_holder.group_count.setText(String.valueOf(parentroad.videocount));
            // The selected image appears only when the group is expanded and has videos. For
            // example, an expanded group with videocount 0 keeps the plain image.
            if (isExpanded && parentroad.videocount > 0) {
                grout_holder.group_image.setBackgroundResource(R.drawable.selected);
            }
        }
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The list is nulled and the change announced while the inflater still exists, so the view
     * redraws with getGroupCount returning 0 before the references are dropped.
     */
    public void destoryRes() {
        superTreeNodes = null;
        notifyDataSetChanged();
        inflater = null;
        activity = null;

        if (childViewMap != null) {
            childViewMap.clear();
            childViewMap = null;
        }
    }

    class ExpandableListGroupHolder {
        TextView group_name;
        ImageView group_image;
        TextView group_count;
    }

    class ChildHolder {
        TextView child_name;
        ImageView child_image;
        TextView child_num;
        LinearLayout child_road_video_ll;
    }

    /**
     * Filled in getView only; it is not stored as a tag, so it lives only during that call.
     */
    class VideoViewHold {
        TextView item_name;
        ImageButton item_play;
        ImageButton item_collect;

    }

    /**
     * Builds a new point row on each call, with no recycling. It is called from the child-row
     * click handler, once per point. The collect button is always wired; the play button depends
     * on isonline.
     */
    public View getView(MonitoryPointBean point) {
        VideoViewHold hold = new VideoViewHold();
        View convertView = inflater.inflate(R.layout.traffic_main_road_item, null, false);
        hold.item_name = (TextView) convertView.findViewById(R.id.road_children_itemname);
        hold.item_play = (ImageButton) convertView.findViewById(R.id.road_children_itemplay);
        hold.item_collect = (ImageButton) convertView.findViewById(R.id.road_children_itemcollect);
        hold.item_collect.setBackgroundResource(R.drawable.collect_selector);
        hold.item_play.setBackgroundResource(R.drawable.play_no);
        // A null point leaves the row with the layout's text, the two drawables above and no click
        // handlers.
        if (point != null) {
            // Shown as "name(direction)". A null name is written as "null".
            hold.item_name.setText(point.name + "(" + point.direction + ")");
            hold.item_collect.setTag(point);
            hold.item_collect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        if (activity.application != null) {
                            // cur_point is set first and then passed to collectVideoPoint.
                            activity.application.cur_point = (MonitoryPointBean) v.getTag();
                            activity.collectVideoPoint(activity.application.cur_point);
                        }
                    }
                }
            });
            hold.item_play.setTag(point);
            // Only isonline == 1 gets the active play drawable and starts the player. Any other
            // value keeps play_no and shows a message that names the point instead.
            if (point.isonline == 1) {
                hold.item_play.setBackgroundResource(R.drawable.play_selector);
                hold.item_play.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (activity != null) {
                            if (activity.application != null) {
                                activity.application.cur_point = (MonitoryPointBean) v.getTag();
                                // The point is not put in the intent; it travels through
                                // application.cur_point, set just above. The intent carries only
                                // videotype 1.
                                Intent intent = new Intent();
                                intent.putExtra("videotype", 1);
                                intent.setClass(activity, TrafficPlayer.class);
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
            } else {
                hold.item_play.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MonitoryPointBean point = (MonitoryPointBean) v.getTag();
                        activity.show_message_short("温馨提示:监控点'" + point.name + "'已下线!");
                    }
                });
            }
        }

        return convertView;
    }
}
