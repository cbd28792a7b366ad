/*
 * Creates files and directories under the external storage root held in SDPATH, checks whether
 * that storage is mounted, and writes an exit-time string to a file there. createAPKFile chains
 * these steps: it checks the mount state, builds each directory level with mkTreeDir (which calls
 * mkdir once per level), then creates the file with createSDFile. Failures are logged or printed
 * and surface as false or null results, not as exceptions.
 */
package com.welsatro.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	/**
	 * Read once when the class loads; the paths below, all but mkdir's, are this root plus "/"
	 * plus a relative name.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "";
	private static final String TAG = "FileUtils";
	public String getSDPATH() {
		return SDPATH;
	}
	/**
	 * 在SD卡上创建文件
	 */
	public static File createSDFile(String FileName) {
		File file = new File(SDPATH + "/" + FileName);
		try {
			// The boolean from createNewFile is not checked, so the same File comes back whether
			// it was created, already existed or could not be made.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	/*
	 * 创建目录
	 */
	public static File createSDDir(String dirName) {
		File dir = new File(SDPATH + "/" + dirName);
		if (!dir.exists() || !dir.isDirectory()) {
			// Creates only the last level, so a missing parent leaves the directory uncreated
			// while the File is still returned.
			dir.mkdir();
		}
		return dir;
	}
	/*
	 * 判断文件是否存在
	 */
	public static boolean isFileExist(String FileName) {
		File file = new File(SDPATH + "/" + FileName);
		return file.exists();
	}
	/*
	 * 判断SDcard是否存在
	 */
	public static boolean isSDExist() {
		boolean isSD = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			Log.e(TAG, "SDcard is exist!");
			isSD = true;
		} else {
			Log.e(TAG, "No SDcard!");
			isSD = false;
		}
		return isSD;
	}
	/**
	 * 创建文件夹
	 * @param mkdirName
	 * @return
	 */
	public static boolean mkdir(String mkdirName) {
		boolean Flag = false;
		try {
			File dirFile = new File(mkdirName);
			//判断folder是否存在
			Flag = dirFile.exists();
			// A path that exists as a plain file also reaches mkdir, which then fails and yields
			// false.
			if (!Flag || !dirFile.isDirectory()) {
				Log.v("creat", "The folder do not exist,now trying to create a one...");
				// 创建文件夹
				Flag = dirFile.mkdir();
				if (Flag == true) {
					Log.v("creat", mkdirName + "Create successfully!");
				} else {
					Log.v("creat", "Disable to make the folder,please check the disk is full or not.");
				}
			}
		} catch (Exception err) {
			Log.v("creat", "ELS - Chart : 文件夹创建发生异常");
			err.printStackTrace();
		}
		return Flag;
	}
	/**
	 * 创建树状目录
	 * @param mkTreeDirName
	 * @return
	 */
	public static boolean mkTreeDir(String mkTreeDirName) {
		boolean Flag = false;
		Flag = isFileExist(mkTreeDirName);
		if (!Flag) {
			String tempName = SDPATH;
			// Empty segments from leading or doubled slashes are skipped, so "a//b" builds
			// SDPATH/a and then SDPATH/a/b. The first level that fails ends the loop with false.
			String[] strs = mkTreeDirName.split("/");
			for (int i = 0; i < strs.length; i++) {
				if (strs[i].length() == 0) {
					continue;
				}
				tempName += "/" + strs[i];
				Flag = mkdir(tempName);
				if (!Flag) {
					return Flag;
				}
			}
		}
		else{
			Log.v("creat folder", "folder is ready exists");
		}
		return Flag;
	}
	/**
	 * 在SD卡上创建ＡＰＫ文件
	 * @return
	 */
	public static File createAPKFile(String filePath,String downloadFileName) {
		File file = null;
		if (isSDExist() && mkTreeDir(filePath)) {
			file = createSDFile(filePath + "/" + downloadFileName);
		}
		return file;
	}
	/**
	 * 记录退出的时间
	 * @param strTime
	 * @return
	 */
	public static File createTime(String strTime) {
		if (isSDExist()) {
			// Writes into exitime.txt under SDPATH using the platform default charset, replacing
			// earlier content. The method returns null in every case.
			File file = createSDFile("exitime.txt");
			FileOutputStream outFile;
			try {
				outFile = new FileOutputStream(file);
				outFile.write(strTime.getBytes());
				outFile.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
