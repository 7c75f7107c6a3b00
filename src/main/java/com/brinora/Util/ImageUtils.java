/*
 * Decodes images downscaled to a size limit, saves bitmaps to external storage and builds file
 * paths there. Relative paths are resolved under a zgzj folder on external storage.
 */
package com.brinora.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.umeng.common.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageUtils {


	static File fileroot = Environment.getExternalStorageDirectory();
	static String urlhead = "http://images.example/";
	
	/**
     * 得到缩小并覆盖原图
     * 
     * @param maxSize
     *            - 最长边的最大值
     */
    public static final Bitmap getResizedImageAndOverwrite(String filePath,
            int maxSize) {
    	Log.e("ImageUtils", urlhead + filePath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only reads the dimensions into options and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		boolean needSave = false; // 是否需要存储小图到原位置
		// 判断宽度或高度是否大于上限的1.5倍
		if ((options.outHeight / (double) maxSize) > 1.5 
				|| (options.outWidth / (double) maxSize) > 1.5) {
			needSave = true;
		}
		// inSampleSize is the longer side divided by maxSize with integer division. A 3000 by 2000
		// image with maxSize 1000 gives 3, and its ratio of 3.0 is over 1.5, so it is also saved.
		// A 1400-wide image gives 1, decodes at full size and is not saved. Values below 1 also
		// decode at full size.
		options.inSampleSize = options.outHeight > options.outWidth ? options.outHeight
				/ maxSize
				: options.outWidth / maxSize;
		options.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

		if (needSave) { // 需要覆盖原图
			// Overwrites the original file as PNG whatever its extension. PNG is lossless, so
			// quality 0 is ignored.
			saveBitmapToSd(bitmap, filePath, true, Bitmap.CompressFormat.PNG, 0);
		}

        return bitmap;
    }
    public static final Bitmap getResizedImage(String filePath,
			int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		// Uses the same two-pass sizing as above, but the path is taken relative to zgzj and the
		// file is never rewritten.
		BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/zgzj/"+filePath, options);
		
		options.inSampleSize = options.outHeight > options.outWidth ? options.outHeight
				/ maxSize
				: options.outWidth / maxSize;
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/zgzj/"+filePath, options);
	}
	
	/**
	 * Builds, without creating it, a .jpg file under path on external storage, named from
	 * Utils.getRandomId; only its parent folders are made.
	 */
	public static File getTempImagePathFile(String path) {
		File path1 = null;
		path1 = new File(Environment.getExternalStorageDirectory(),
				String.format("%s/%s.jpg", path,
						Utils.getRandomId("temp")));
		path1.getParentFile().mkdirs();
		return path1;
	}
	public static final String saveBitmapToSd(Bitmap bitmap, String imagePath,
            boolean isAbsolutePath, Bitmap.CompressFormat format, int quality) {
        File targetFile = null;
        // Nothing is written when the bitmap is null or Utils.getFreeSpaceOnSd reports less than
        // 1.
        if (bitmap == null || Utils.getFreeSpaceOnSd() < 1) { // 读取sd卡剩余容量
            return null;
        }
        if (isAbsolutePath) { // 绝对路径
            // An absolute path is used as given; otherwise the name is resolved under zgzj.
            targetFile = new File(imagePath);
        } else { // 相对路径
        	targetFile = new File(Environment.getExternalStorageDirectory(),"/zgzj/"+imagePath);
        }

        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }

        OutputStream os = null;
        try {
            targetFile.createNewFile();
            os = new FileOutputStream(targetFile);

            bitmap.compress(format, quality, os);

            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The path is returned only when writing succeeded.
        return targetFile.getAbsolutePath();
    }
	/**
	 * Checks whether the file exists relative to zgzj; any exception counts as missing.
	 */
	public static boolean fileIsExists(String strFile) 
    { 
        try 
        { 
        	String targetFile = Environment.getExternalStorageDirectory()+"/zgzj/"+strFile;
            File f=new File(targetFile);
            if(!f.exists()) 
            { 
                return false; 
            } 
     
        } 
        catch (Exception e) 
        { 
            return false; 
        } 
     
        return true; 
    }
}
