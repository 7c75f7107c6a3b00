/*
 * Ensures a file exists by first creating its parent directories and then an empty file at the
 * given path.
 */
package com.brinora.Util;

import java.io.File;

public final class CheckFileUtil {
	
	/**
	 * 检查文件路径是否存在，如果不存在，则创建
	 * @param strPath  文件路径，格式：dir0/dir1/file
	 */
	public static void checkPathWithCreate(String strPath) {
		StringBuffer strBuf = new StringBuffer();
		String strSplitter = "/";		
		// For example, "/sdcard/app/log.txt" splits into "", "sdcard", "app" and "log.txt". The
		// loop skips the empty segment and drops the last one, giving "/sdcard/app". A path made
		// only of slashes splits into zero segments, so nothing is created.
		String[] strDirList = strPath.split(strSplitter); // 文件路径的目录列表，包含文件
		int nSize = strDirList.length;
		
		if (nSize > 0) {
			// 获取文件的目录
			for (int nLoop = 0; nLoop < nSize - 1; nLoop++) {
				if (strDirList[nLoop].length() > 0) {
					strBuf.append(strSplitter);
					strBuf.append(strDirList[nLoop]);
				}
			}
			String strDirPath = strBuf.toString();
			
			File dir = new File(strDirPath);
			if (!dir.exists()) {
				// create directory 
				dir.mkdirs();
			}
			
			File file = new File(strPath);
			if (!file.exists()) {
				// create file
				try {
					// Failures are printed rather than thrown, so the method returns normally
					// whether or not the file now exists.
					file.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();  // can't create the local file
				}
				
			}
		}
	}

}
