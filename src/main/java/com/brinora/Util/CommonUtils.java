/*
 * Static helpers that keep no state of their own: request strings for the watch list and video
 * queries, bitmap decode sizing and scaling, stream reading, and clearing the news "new" marks.
 * dismissNew is the one with side effects: it updates the shared QcConfigHelper.remindNew flags
 * and writes the local NewsDB from QcConfigHelper.lastNewsMap.
 */
package com.brinora.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brinora.QcConfigHelper;
import com.brinora.QcRequestHelper;

/**
 * 通用的静态工具
 */
public class CommonUtils {

	/**
	 * 新闻提醒的版块，顺序与 QcConfigHelper.remindNew 的下标一致（见 QcSplashActivity）
	 */
	private static final String[] REMIND_NEWS_TYPES = { "508", "514", "515", "510" };

	/**
	 * 把自选股用 ";" 连接起来，跳过上证指数 SH000001 和深证成指 SZ399001。
	 * 例如 SH600000、SH000001、SZ000002 得到 "SH600000;SZ000002"；没有剩下的股票时返回 null。
	 */
	public static String getSelfStockCodes(ArrayList<String> ayStock) {
		if (ayStock == null) {
			return null;
		}
		StringBuffer strBuffer = new StringBuffer();
		for (String stock : ayStock) {
			// Index codes match in any letter case, so "sh000001" is skipped as well.
			if ("SH000001".equalsIgnoreCase(stock)) {

			} else if ("SZ399001".equalsIgnoreCase(stock)) {

			} else {
				strBuffer.append(stock).append(";");
			}
		}
		// 去掉最后的分隔符
		if (strBuffer.length() > 0) {
			strBuffer.deleteCharAt(strBuffer.length() - 1);
			return strBuffer.toString();
		}
		return null;
	}

	/**
	 * 计算解码图片的 inSampleSize（2 的幂，大于 8 时取 8 的倍数）。
	 * minSideLength 为 -1 表示不限最短边，maxNumOfPixels 为 -1 表示不限像素数。
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// Rounds the raw ratio up to a power of two up to 8, and to a multiple of 8 above that: 5
		// gives 8, 10 gives 16, 1 gives 1.
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// 尺寸未知（解码失败）或目标为 0 时不缩小
		if (w <= 0 || h <= 0) {
			return 1;
		}
		// Example: a 4000x3000 image with maxNumOfPixels 1,000,000 gives ceil(sqrt(12)) = 4. If
		// minSideLength 500 is added, upperBound is min(8, 6) = 6, which wins, and
		// computeSampleSize rounds it to 8.
		int lowerBound = (maxNumOfPixels <= 0) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength <= 0) ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upperBound < lowerBound) {
			// 两个条件冲突时以像素数为准
			return lowerBound;
		}
		if (maxNumOfPixels <= 0 && minSideLength <= 0) {
			return 1;
		} else if (minSideLength <= 0) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 读出输入流的全部字节（不关闭流）
	 */
	public static byte[] getBytes(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Reads in 1 KB chunks until -1. An empty stream gives an empty array, and the caller
		// still owns and closes the stream.
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.flush();
		return bos.toByteArray();
	}

	/**
	 * 读出输入流的全部字节并关闭流，与 QcRequestHelper.readStream 相同
	 */
	public static byte[] readStream(InputStream inputStream) throws Exception {
		return QcRequestHelper.readStream(inputStream);
	}

	/**
	 * 把图片缩放到 w x h，返回对应的 Drawable；原图不回收（调用者自己管理）。
	 */
	public static Drawable zoomDrawable(Bitmap bitmap, int w, int h, Context context) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap newbmp = bitmap;
		// When either size is non-positive or the sizes already match, the original bitmap is
		// wrapped as is, so the returned drawable may share it.
		if (width > 0 && height > 0 && w > 0 && h > 0 && (width != w || height != h)) {
			Matrix matrix = new Matrix();
			// The two factors are independent, so the aspect ratio may change: 200x100 to 100x100
			// scales x by 0.5 and y by 1.0.
			matrix.postScale((float) w / width, (float) h / height);
			newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		}
		return new BitmapDrawable(context.getResources(), newbmp);
	}

	/**
	 * 用户打开了某个新闻版块（newsType 如 "news515"）后去掉它的"新"标记：
	 * 把启动时取到的该版块最新新闻 id 写进本地 NewsDB，并清除 QcConfigHelper.remindNew 中对应的标记。
	 */
	public static void dismissNew(Context context, String newsType) {
		if (newsType == null) {
			return;
		}
		// Example: "news515" becomes "515", which clears remindNew[2]. The flag is cleared even
		// when a later early return skips the database.
		String catid = newsType.startsWith("news") ? newsType.substring(4) : newsType;
		for (int i = 0; i < REMIND_NEWS_TYPES.length; i++) {
			if (REMIND_NEWS_TYPES[i].equals(catid)) {
				QcConfigHelper.remindNew[i] = false;
				break;
			}
		}
		if (QcConfigHelper.lastNewsMap == null || context == null) {
			return;
		}
		String newsid = QcConfigHelper.lastNewsMap.get(catid);
		if (newsid == null || "".equals(newsid)) {
			return;
		}
		NewsDB newsDB = null;
		try {
			// The helper is closed in finally even when refreshNew throws; errors are only
			// printed.
			newsDB = new NewsDB(context, "newsDB", null, 2);
			newsDB.refreshNew(catid, newsid);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (newsDB != null) {
				newsDB.close();
			}
		}
	}

	/**
	 * 补全视频云查询：调用者给出已按参数名排好序的参数，这里补上它们没带的时间戳参数 time（秒）。
	 * 例如 "format=json&num_per_page=10&page=1&userid=X" 得到
	 * "format=json&num_per_page=10&page=1&userid=X&time=1700000000"。
	 */
	public static String getVideoAddress(String query) {
		long time = System.currentTimeMillis() / 1000;
		// A null or empty query yields just "time=..." without a leading "&".
		if (query == null || "".equals(query)) {
			return "time=" + time;
		}
		return query + "&time=" + time;
	}
}
