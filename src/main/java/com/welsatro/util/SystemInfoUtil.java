/*
 * Reports device facts: whether external storage is mounted, the screen size, the storage path and
 * its free bytes, and a byte count formatted as a number and a unit. getSDPath and getFreeStorage
 * both test the mount state through isSDExist before touching SD_Path, which is read once per
 * instance. The static mkTreeDir builds an absolute directory path one level at a time through
 * mkdir.
 */
package com.welsatro.util;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Display;

import java.io.File;
import java.text.DecimalFormat;

public class SystemInfoUtil {
	private final String TAG = SystemInfoUtil.class.getName();

	private final  File SD_Path = Environment.getExternalStorageDirectory(); 
	
	public SystemInfoUtil(){
		
	}
	/**
     * 用来判断sd卡是否挂载
     * @return
     */
    public static boolean isSDExist() {
            boolean isSD = false;
            String sd_state = Environment.getExternalStorageState();
            if (android.os.Environment.MEDIA_MOUNTED.equals(sd_state)) {
                    Log.v("SystemInfoUtil", "SDcard is exist!");
                    isSD = true;
            } else {
                    Log.v("SystemInfoUtil", "SDcard is error!");
                    isSD = false;
            }
            return isSD;
    }

	/**
	 * Returns {width, height} in pixels of the activity's default display.
	 */
	public int[] getSystemResolution(Activity activity) {
		int[] resolution = new int[2];
		final Display display = activity.getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		resolution[0] = screenWidth;
		resolution[1] = screenHeight;
		Log.v(TAG, screenWidth+"x"+screenHeight);
		return resolution;
	}
	
	/**
	 * 获取SD卡路径
	 * @return
	 */
	public String getSDPath() {
		// Returns null when storage is not mounted, so callers must check before building paths on
		// it.
		boolean isSD = false;
		String sd_path = null;
		
		isSD = SystemInfoUtil.isSDExist();
		if(isSD){
		sd_path = this.SD_Path.getPath();
		}else
			sd_path = null;
		return sd_path;
	}
	
	
	
	/**
	 * 获取SD卡可用的存储空间
	 * @return
	 */
	public long getFreeStorage() {
		boolean isSD = false;
		long free_size = 0;
		
		isSD = SystemInfoUtil.isSDExist();
		if(isSD){
		StatFs statFs = new StatFs(this.SD_Path.getPath());
		long blockSize = statFs.getBlockSize();
		long blocks = statFs.getAvailableBlocks();
		// Free bytes are block size times available blocks; for example, 4096 × 1000 gives
		// 4096000. Any unmounted state returns 0.
		free_size = blockSize*blocks;
		}else if(android.os.Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_REMOVED))
        {
			free_size = 0;  
        }
		return free_size;
	}
	
	/**
	 * 数据容量单位同步为字符串
	 * @param fileSize
	 * @return
	 */
	private String[] getFileSize(long fileSize){
		String format = "";
		long size = fileSize;
		// Integer division drops fractions. 5000 gives "4" and "KB"; 1536000 gives 1500 KB, then
		// "1" and "MB"; under 1024 the unit is empty.
		if(size >= 1024){			//fileSize >= 1kb
			format = "KB";
			size = size/1024;
			if(size >= 1024){		//fileSize >= 1mb
				format = "MB";
				size = size/1024;
			}
		}
		DecimalFormat df = new DecimalFormat();  
		// Digits are grouped in threes with the default locale's separator.
		df.setGroupingSize(3);	//设置分隔的位数
		String[] sizeString = {
			df.format((size)),	//获取当前容量的数字部分
			format				//KB/MB
		};
		return sizeString;
	}
	
	
	/**
	  * 创建树状目录 
	  */
	 public static boolean mkTreeDir(String mkTreeDirName)
	 {
	  boolean Flag = false;
	
	  // Takes an absolute path and rebuilds it from "/". Unlike FileUtils.mkTreeDir, the loop does
	  // not stop on failure, so only the last level decides the result; an empty name returns
	  // false.
	  File file = new File(mkTreeDirName);
	  Flag = file.exists();

	  if(!Flag)
	  {
	   String tempName = "";
	   
	   
	   // Example: "/sdcard/a/b" splits into "", "sdcard", "a" and "b". The empty first part is
	   // skipped, and mkdir runs for /sdcard, /sdcard/a and /sdcard/a/b.
	   String[] strs = mkTreeDirName.split("/");
	   for(int i=0;i<strs.length;i++)
	   {
		    if(strs[i].length()==0) 
		    {
			    continue;
		    }
	   	tempName += ("/"+strs[i]);
	   	Flag =  mkdir(tempName);
	   }
	  }
	  else
	  {
		  Log.v("SystemInfoUtil","mkTreeDir(String mkTreeDirName) : 存在--->" + mkTreeDirName);
	  }
	  return Flag;
	 }	
	
	/**
	  * 创建文件夹
	  * @param mkdirName
	  * @return
	  */
	 public static boolean mkdir(String mkdirName)
	 {
		    boolean Flag = false;
		    if(mkdirName == null)
		    {
		    	return Flag;
		    }
		    try
		    { 
		    	
		   File dirFile = new File(mkdirName);
		   //判断folder是否存在
		   Flag = dirFile.exists();
		   //folder不存在 则创建
		   if(!Flag)
		   {
		    Log.v("creat", "The folder do not exist,now trying to create a one...");
		    // 创建文件夹
		    Flag = dirFile.mkdir();
		    if (Flag == true) 
		    {
		     Log.v("SystemInfoUtil", "mkdir : " + mkdirName);
		    } else 
		    {
		     Log.v("SystemInfoUtil", "mkdir(String mkdirName) :  Disable to make the folder,please check the disk is full or not.");
		    }
		   }
		    }catch(Exception err)
		    {
		    	Log.v("SystemInfoUtil", "mkdir(String mkdirName) : error");
		    	err.printStackTrace();
		    }
		   return Flag;
	 }
}
