/*
 * Holds a video category's id, count, name, picture address and a drawable for its map point.
 */
package com.welsatro.traffic.bean;

import android.graphics.drawable.Drawable;

public class VideoCategoryBean {

	public int categoryId;
	public int categoryNum;	// 个数
	public String categoryName;
	public String categorypicdown;	// 下载图片地址
	public Drawable mapPointImageDrawable;
}
