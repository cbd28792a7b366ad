/*
 * Holds a user's name, ID card number, area id, phone number and three badge image addresses, with
 * a drawable for each badge; toString prints every field.
 */
package com.welsatro.traffic.bean;

import android.graphics.drawable.Drawable;

/**
 * 用户信息
 */
public class PersonInfoBean
{
	// 姓名
	public String name;
	// 身份证
	public String identicardno;
	//地区ID
	public int areaId = -1;
	//用户电话号码
	public String phoneNumber;
	// 已获得等级徽章图片地址
	public String privePicLevel1;
	public String privePicLevel2;
	public String privePicLevel3;
	// 徽章图片
	public Drawable level1Drawable;
	/**
	 * Each drawable sits beside the address field with the same level number.
	 */
	public Drawable level2Drawable;
	public Drawable level3Drawable;

	/**
	 * The output includes the ID card number and phone number as plain text.
	 */
	@Override
	public String toString()
	{
		return "PersonInfoBean [name=" + name + ", identicardno=" + identicardno + ", areaId=" + areaId
				+ ", phoneNumber=" + phoneNumber + ", privePicLevel1=" + privePicLevel1 + ", privePicLevel2="
				+ privePicLevel2 + ", privePicLevel3=" + privePicLevel3 + ", level1Drawable=" + level1Drawable
				+ ", level2Drawable=" + level2Drawable + ", level3Drawable=" + level3Drawable + "]";
	}
}
