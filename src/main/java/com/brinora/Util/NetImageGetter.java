/*
 * An Html.ImageGetter that downloads each image URL on the calling thread. It decodes the bytes
 * with a sample size sized to width * height and returns a Drawable, scaled by
 * CommonUtils.zoomDrawable when a target size is set. init sets that target size. Only the last
 * decoded bitmap and drawable are kept: each getDrawable call overwrites them, and destroyDrawable
 * detaches and recycles that last pair.
 */
package com.brinora.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

public class NetImageGetter implements Html.ImageGetter {
	private Drawable drawable;
	private Context context;
	private int width;
	private int height;
	/**
	 * Holds only the most recently decoded bitmap. Earlier bitmaps are not recycled by
	 * destroyDrawable.
	 */
	private Bitmap newbmp;

	public NetImageGetter(Context context) {
		this.context = context;
	}
	
	/**
	 * After recycle the bitmap can no longer be drawn, so no drawable built from it may be shown
	 * after this call.
	 */
	public void destroyDrawable()
	{
		if (drawable != null) {
			drawable.setCallback(null);
		}
		
		if(newbmp != null)
		{
			newbmp.recycle();
		}
	}

	public NetImageGetter() {
	}

	public void init(int width, int height) {
		if (drawable != null) {
			drawable.setCallback(null);
		}
		this.width = width;
		this.height = height;
	}

	@Override
	public Drawable getDrawable(String source) {
		try {
			URL url = new URL(source);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// The whole body is read into a byte array because the stream cannot be rewound. The
			// first decode, with inJustDecodeBounds, only fills outWidth and outHeight; the second
			// decode allocates pixels.
			opt.inJustDecodeBounds = true;
			InputStream ips = url.openStream();
			byte[] b;
			try {
				b = CommonUtils.getBytes(ips);
			} finally {
				ips.close();
			}
			BitmapFactory.decodeByteArray(b, 0, b.length, opt);
			// The pixel bound passed is width * height. For example, after init(200, 100) it is
			// 20000; before init it is 0.
			int s = CommonUtils.computeSampleSize(opt, -1, width * height);
			opt.inSampleSize = s;
			opt.inJustDecodeBounds = false;
			newbmp = BitmapFactory.decodeByteArray(b, 0, b.length, opt);
		} catch (Exception e) {
			return null;
		}
		// scale only when a target size was set
		if (width == 0 && height == 0) {
			// Only when both sizes are zero is the bitmap wrapped unscaled. A single zero
			// dimension still goes through zoomDrawable.
			drawable = new BitmapDrawable(context.getResources(), newbmp);
		} else {
			drawable = CommonUtils.zoomDrawable(newbmp, width, height,context);
		}
		// Html lays out the image from the returned drawable's bounds, so they are set to the size
		// the drawable reports.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		return drawable;
	}
}
