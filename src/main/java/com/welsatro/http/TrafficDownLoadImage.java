package com.welsatro.http;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class TrafficDownLoadImage {

	
	/*******************************************************************************
	 * 功能：根据图片路径获取保存在本地的文件名
	 * @param  urlStr      图片路径  
	 * @return
	 */

	public String onGetFileNameByUrl(String urlStr) {
		String imageFilename = null;
		int begin = urlStr.lastIndexOf("/");
		int end = urlStr.length();
		if (begin > 0 && end > 0 && end > begin) {
			imageFilename = urlStr.substring(begin, end);
		}
		return imageFilename;
	}

	/*******************************************************************************
	 * 功能：图片下载
	 * 
	 * @param  urlStr      图片路径
	 * @param  filename    下载到本地需要保存的图片文件名
	 * @param  dirKey      本地保存图片的路径
	 * 
	 */

	public void downLoadBimtap(String urlStr, String filename, String dirKey) {
		String filePath = dirKey + filename;

		File fileF = new File(filePath);
		// An existing file is never downloaded again; a failed download leaves none behind.
		boolean fileIsExist = fileF.exists();
		// 判断指定文件是否存在
		if (!fileIsExist) {
			BufferedInputStream in = null;
			FileOutputStream out = null;
			try {
				// The file is created before the URL is opened; a failure deletes it again, so a
				// later call downloads it anew.
				out = new FileOutputStream(new File(filePath));
				URL url = new URL(urlStr);
				in = new BufferedInputStream(url.openStream(), 1024);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.flush();
				out.close();
				Log.v("Creat Image Success", filePath);
			} catch (IOException e) {
				// The caller gets no signal of a failure.
				e.printStackTrace();
				fileF.delete();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}
	
	
}
