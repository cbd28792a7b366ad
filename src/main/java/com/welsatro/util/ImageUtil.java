/*
 * Draws a map label bitmap: left text, an icon scaled to the text height, and right text, all on a
 * semi-transparent white box with a gray outline and a small pointer under its centre. Sizes are
 * measured from text_paint first. A Path then outlines the box and pointer, and the same bg_paint
 * draws the fill and then the outline.
 */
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
	 * @param icon
	 * 图片
	 * @return
	 */
	public static Bitmap getMapBitmapText(int postion, String left_text, Bitmap icon, String right_text,Paint text_paint,Paint bg_paint) {
		
		//测量第一个字符串的长度
		float left_text_width = text_paint.measureText(left_text);
		float right_text_width = text_paint.measureText(right_text);
		//获取封装字体度量值的类
		FontMetrics fontMetrics = text_paint.getFontMetrics();
		// Icon is a square as tall as the text, and the box is 30 px taller than the text.
		// Example: postion 5, text widths 40 and 60, text height 20 gives width 5+40+5+20+5+60+5
		// = 140 and height 50.
		float text_height = fontMetrics.bottom-fontMetrics.top;
		float rectangle_height = text_height+30;
		float pic_width = text_height; 
		float rectangle_width = postion+left_text_width+postion+pic_width+postion+right_text_width+postion;//距离左边为＋两边距
		
		//缩放图片
		Bitmap scaled_icon = Bitmap.createScaledBitmap(icon, (int)pic_width, (int)text_height, true);
		//居中显示文字
		float string_paint_height = rectangle_height - ((rectangle_height-text_height)/2) - fontMetrics.bottom;
		//居中显示图片
		float pic_paint_height = (rectangle_height - scaled_icon.getHeight())/2;
		//设置绘制区域
		Path path =new Path();
		path.moveTo(0, 0);
		path.lineTo(0, rectangle_height);
		// The pointer is a triangle 20 px wide and 20 px deep below the box centre, which is why
		// the bitmap is 20 px taller than the box.
		path.lineTo(rectangle_width/2-10, rectangle_height);
		path.lineTo(rectangle_width/2,20+ rectangle_height);
		path.lineTo(rectangle_width/2+10, rectangle_height);
		path.lineTo(rectangle_width, rectangle_height);
		path.lineTo(rectangle_width,0 );
		path.close();
		
		//创建一个空白图层
		Bitmap bitmap = Bitmap.createBitmap((int)rectangle_width+10,(int)rectangle_height+20, Config.ARGB_8888);
		if(bg_paint ==null){
			bg_paint =new Paint();
		}
		//画一个半透明白色矩形
		bg_paint.setColor(0x8FFFFFFF);
		bg_paint.setStrokeWidth(1);
		bg_paint.setStyle(Style.FILL_AND_STROKE);
		Canvas canvas = new Canvas(bitmap);
		//由于对象引用是引用了同一个，所以会叠加之前绘画的对象
		canvas.drawPath(path, bg_paint);
		bg_paint.setStyle(Style.STROKE);
		bg_paint.setStrokeWidth(3);
		//画一个灰色边框
		bg_paint.setColor(Color.GRAY);
		canvas.drawPath(path, bg_paint);
		//往画布上绘画文字
		canvas.drawText(left_text, postion, string_paint_height, text_paint);
		//往画布上绘画图片
		canvas.drawBitmap(scaled_icon, postion+left_text_width+postion, pic_paint_height, null);
		//画第二个字符串
		canvas.drawText(right_text, postion+left_text_width+postion+pic_width+postion, string_paint_height, text_paint);
		
		canvas.save();
		return bitmap;
		
	}

}
