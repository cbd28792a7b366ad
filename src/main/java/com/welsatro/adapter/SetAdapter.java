/*
 * Feeds a fixed five-row settings menu, each row showing an icon and a name chosen by position.
 * Only position 1 also shows the version text and a refresh icon; every other row hides those two
 * views. Row views are reused through a Holder tag.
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

public class SetAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    Context mContext;

    /**
     * Text shown in the info view of row 1 only.
     */
    String version;

    /**
     * Five fixed settings rows. headArr must match nameArr in order and length, because both are
     * indexed by the same position.
     */
    String[] nameArr = { "好友推荐", "版本升级", "关于我们", "个人信息", "意见反馈" };

    int[] headArr = { R.drawable.recommendfriend_tag, R.drawable.updateversion_tag, R.drawable.about_tag,
            R.drawable.personinfo_tag_img, R.drawable.suggestionfeedback_tag };

    public SetAdapter(String version, Context mContext) {
        this.version = version;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
    }

    public int getCount() {
        // nameArr is null only after destoryRes, which makes the list empty.
        return nameArr == null ? 0 : nameArr.length;
    }

    public Object getItem(int position) {
        // No null or bounds check; the list asks only for positions below getCount.
        return nameArr[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_setitem_layout, null);
            holder = new Holder();
            holder.name_tv = (TextView) convertView.findViewById(R.id.list_setitem_tagname_tv);
            holder.head_iv = (ImageView) convertView.findViewById(R.id.list_setitem_icon_iv);
            holder.info_tv = (TextView) convertView.findViewById(R.id.list_setitem_info_tv);
            holder.righticon_iv = (ImageView) convertView.findViewById(R.id.list_setitem_righticon_iv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.head_iv.setBackgroundResource(headArr[position]);
        holder.name_tv.setText(nameArr[position]);
        // Both branches set visibility, because a reused view may have been row 1 before. For
        // example, row 1's view reused for row 3 has its icon and info text hidden again.
        if (position == 1) {
            if (holder.righticon_iv.getVisibility() != View.VISIBLE)
                holder.righticon_iv.setVisibility(View.VISIBLE);
            holder.righticon_iv.setBackgroundResource(R.drawable.refurbish);

            if (holder.info_tv.getVisibility() != View.VISIBLE)
                holder.info_tv.setVisibility(View.VISIBLE);
            holder.info_tv.setText(version);

        } else {
            holder.righticon_iv.setVisibility(View.GONE);
            holder.info_tv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Holder {
        ImageView head_iv;

        TextView name_tv;

        TextView info_tv;

        ImageView righticon_iv;
    }

    /**
     * nameArr is nulled and announced before the other fields, so the list redraws with 0 rows
     * first.
     */
    public void destoryRes() {
        nameArr = null;
        notifyDataSetChanged();
        headArr = null;
        mInflater = null;
        version = null;
        mContext = null;
    }
}
