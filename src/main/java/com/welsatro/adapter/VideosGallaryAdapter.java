/*
 * Lists monitoring points by name and marks the current one with a different tag image. setData
 * swaps the list and setSelectPoint changes the marked point; both redraw the list. Row views are
 * reused through a ViewHold tag.
 */
package com.welsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.ui.R;

import java.util.List;

public class VideosGallaryAdapter extends BaseAdapter {

    private List<MonitoryPointBean> videos = null;

    Context mContext;

    private LayoutInflater mInflater;

    public VideosGallaryAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<MonitoryPointBean> videos) {
        this.videos = videos;
        // 刷新列表视图
        notifyDataSetChanged();
    }

    /**
     * The marked point; rows are compared to it by object identity.
     */
    MonitoryPointBean curpoint;

    public void setSelectPoint(MonitoryPointBean curpoint) {
        // Compared by reference, so passing the same object again causes no redraw.
        if (this.curpoint != curpoint) {
            this.curpoint = curpoint;
            // 刷新列表视图
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    public Object getItem(int position) {
        return videos == null ? null : videos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the point bound by the latest getView call; each call overwrites it.
     */
    MonitoryPointBean item;

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;

        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.gallary_video_item_layout, null, false);

            hold.videoName = (TextView) convertView.findViewById(R.id.gallery_video_item_name_tv);
            hold.img = (ImageView) convertView.findViewById(R.id.gallery_video_item_tag_iv);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        item = videos.get(position);
        hold.videoName.setText(item.name);
        // With no selected point, the tag image is not set at all.
        if (curpoint != null) {

            // Identity test: a different object with the same fields gets the unmarked image.
            if (item == curpoint)
                hold.img.setBackgroundResource(R.drawable.gallery_video_tag_imged);

            else
                hold.img.setBackgroundResource(R.drawable.gallery_video_tag_img);
        }
        return convertView;
    }

    class ViewHold {
        public ImageView img;

        public TextView videoName;
    }

    /**
     * The list is nulled and announced before the context and inflater are dropped.
     */
    public void destoryRes() {
        videos = null;
        notifyDataSetChanged();
        mContext = null;
        mInflater = null;
        curpoint = null;
        item = null;
    }
}
