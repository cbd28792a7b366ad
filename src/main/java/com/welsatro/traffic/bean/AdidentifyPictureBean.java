/*
 * Holds one ad picture's type flag and download address; toString prints both.
 */
package com.welsatro.traffic.bean;

//广告识别图片Bean
public class AdidentifyPictureBean
{
	//广告类型,0:为合法广告;1:为不合法广告	
	public int Addtype=0;	
	public String Adpicturedownadd="";
	public AdidentifyPictureBean()
	{
		
	}

	@Override
	public String toString()
	{
		return "AdidentifyPictureBean [Addtype=" + Addtype + ", Adpicturedownadd=" + Adpicturedownadd + "]";
	}
	
	
}
