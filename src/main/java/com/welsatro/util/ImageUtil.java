package com.welsatro.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class ImageUtil {
	
	/*
	 * @param postion
	 * 文字、图片之间及两边的间距
	 * @param btm
	 * 图片
	 * @return
	 */
	public static Bitmap getMapBitmapText(int postion, String string, Bitmap btm, String string2,Paint text_paint,Paint pant) {
		
		//测量第一个字符串的长度
		float length_string = text_paint.measureText(string);
		float length_string2 = text_paint.measureText(string2);
		//获取封装字体度量值的类
		FontMetrics fontMetrics = text_paint.getFontMetrics();
		// Icon is a square as tall as the text, and the box is 30 px taller than the text.
		// Example: postion 5, string widths 40 and 60, text height 20 gives width 5+40+5+20+5+60+5
		// = 140 and height 50.
		float text_height = fontMetrics.bottom-fontMetrics.top;
		float rectangle_height = text_height+30;
		float pic_width = text_height; 
		float rectangle_width = postion+length_string+postion+pic_width+postion+length_string2+postion;//距离左边为＋两边距
		
		//缩放图片
		Bitmap btm1 = Bitmap.createScaledBitmap(btm, (int)pic_width, (int)text_height, true);
		//居中显示文字
		float string_paint_height = rectangle_height - ((rectangle_height-text_height)/2) - fontMetrics.bottom;
		//居中显示图片
		float pic_paint_height = (rectangle_height - btm1.getHeight())/2;
		//设置绘制区域
		Path path =new Path();
		path.moveTo(0, 0);
		path.lineTo(0, rectangle_height);
		// Outline of the box with a pointer 20 px deep and 20 px wide, centred on the bottom edge.
		path.lineTo(rectangle_width/2-10, rectangle_height);
		path.lineTo(rectangle_width/2,20+ rectangle_height);
		path.lineTo(rectangle_width/2+10, rectangle_height);
		path.lineTo(rectangle_width, rectangle_height);
		path.lineTo(rectangle_width,0 );
		path.close();
		
		//创建一个空白图层
		Bitmap btm2 = Bitmap.createBitmap((int)rectangle_width+10,(int)rectangle_height+20, Config.ARGB_8888);
		// The caller's Paint is changed and is left as a gray 3 px stroke after the call.
		if(pant ==null){
			pant =new Paint();
		}
		//画一个半透明白色矩形
		pant.setColor(0x8FFFFFFF);
		pant.setStrokeWidth(1);
		pant.setStyle(Style.FILL_AND_STROKE);
		Canvas canvas = new Canvas(btm2);
		//由于对象引用是引用了同一个，所以会叠加之前绘画的对象
		canvas.drawPath(path, pant);
		pant.setStyle(Style.STROKE);
		pant.setStrokeWidth(3);
		//画一个灰色边框
		pant.setColor(Color.GRAY);
		canvas.drawPath(path, pant);
		//往画布上绘画文字
		canvas.drawText(string, postion, string_paint_height, text_paint);
		//往画布上绘画图片
		canvas.drawBitmap(btm1, postion+length_string+postion, pic_paint_height, null);
		//画第二个字符串
		canvas.drawText(string2, postion+length_string+postion+pic_width+postion, string_paint_height, text_paint);
		
		canvas.save();
		return btm2;
		
	}

}
