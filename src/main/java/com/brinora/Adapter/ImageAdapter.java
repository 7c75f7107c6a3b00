/*
 * Feeds an endless image gallery from a list of URL/title rows: getCount reports Integer.MAX_VALUE
 * and each position is wrapped modulo the list size. Bitmaps come from a cache owned by the
 * ImgAdapterProvider given to setSuper. A missing bitmap shows the "background_non_load"
 * placeholder while a LoadImageTask downloads it, stores it in that cache and posts message 0 so
 * mHandler calls notifyDataSetChanged. startDown marks URLs whose download has begun, and
 * initStartDown resets it. setSuper and a URL list must both be set before the gallery asks for
 * views.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinora.Model.BaseList;
import com.brinora.R;
import com.brinora.Util.CommonUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageAdapter extends BaseAdapter{
	private ImageAdapter self;
	private Context context;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private BaseList imageUrls;
	private boolean doDownload = true;
	/**
	 * Maps each URL to whether its download has started; duplicate URLs in the list share one key,
	 * so they are fetched once.
	 */
	private HashMap<String, Boolean> startDown = new HashMap<String, Boolean>();
	private ImgAdapterProvider superView = null;
	/**
	 * The provider owns the URL-keyed bitmap cache, gets the wrapped index of each bound item, and
	 * gives the view size that decoding scales to.
	 */
	public static interface ImgAdapterProvider
	{
		public HashMap<String, Bitmap> getImagesCache();
		public void changePointView(int pos);
		public int getViewWidth();
		public int getViewHeight();
	}
	
	public ImageAdapter(Context context)
	{
		this.context = context;
		self = this;
	}
	
	public ImageAdapter(BaseList imageUrls,Context context)
	{
		this.imageUrls = imageUrls;
		this.context = context;
		self = this;
		initStartDown();
	}
	
	public void setDoDownload(boolean b)
	{
		this.doDownload = b;
	}
	
	public void setSuper(ImgAdapterProvider superView)
	{
		this.superView = superView;
	}
	
	public void setImageUrls(BaseList list)
	{
		imageUrls = list;
		initStartDown();
	}
	
	@Override
	public int getCount() {
		// Makes the gallery scroll without end; positions wrap, so with 5 URLs position 12 shows
		// item 12 % 5 = 2. An empty list makes the modulo in getItem and getView throw
		// ArithmeticException.
		return Integer.MAX_VALUE;
	}
	
	public void initStartDown()
	{
		startDown.clear();
		for (int i = 0; i < imageUrls.m_ay.size(); i++) {
			startDown.put(imageUrls.m_ay.get(i).get("m_strImgUrl"), false);
		}
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.m_ay.get(position % imageUrls.size()).get("m_strImgUrl");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap image = null;
		// Only a freshly inflated view looks up the cache and may start a download; a recycled
		// view shows whatever bitmap its tag holds.
		if (null == convertView) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.image_gallery_item,null);
			
			Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT);
			convertView.setLayoutParams(params);
			image = superView.getImagesCache().get(imageUrls.m_ay.get(position % imageUrls.size()).get("m_strImgUrl"));
			if(image == null)
			{
				image = superView.getImagesCache().get("background_non_load");
				String downUrl = imageUrls.m_ay.get(position % imageUrls.size()).get("m_strImgUrl");
				// The flag is set right after execute, so later binds of the same URL show the
				// placeholder instead of starting a second task.
				if(!startDown.get(downUrl) && doDownload)
				{
					Log.e("ttt","task run!!");
					LoadImageTask task = new LoadImageTask(convertView);
					task.execute(new String[]{downUrl});
					startDown.put(downUrl, true);
				}
			}
			convertView.setTag(image);
		}
		else
		{
			image = (Bitmap)convertView.getTag();
		}
		
		TextView textView = (TextView)convertView.findViewById(R.id.gallery_text);
		String desc = imageUrls.m_ay.get(position % imageUrls.size()).get("m_strTitle");
		// Captions are cut to 20 characters, e.g. a 25-character title shows only its first 20.
		if(desc.length() > 20)
			desc = desc.substring(0, 20);
		textView.setText(desc);
		textView.setBackgroundColor(Color.argb(200, 97,97,111));
		ImageView imageView = (ImageView)convertView.findViewById(R.id.gallery_image);
		
		imageView.setImageBitmap(image);
		if(!imageViews.contains(imageView))
		{
			imageViews.add(imageView);
		}
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		superView.changePointView(position % imageUrls.size());
		return convertView;
	}
	
	/**
	 * Runs on the thread that built the adapter; message 0 rebinds the gallery so views pick up a
	 * newly cached bitmap.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					self.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {

			}		
		}
	};
	
	private class LoadImageTask extends AsyncTask<String,Void,Bitmap>
	{
		private View resultView;
		private String imageUrl;
		LoadImageTask(View view)
		{
			resultView = view;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			resultView.setTag(result);
			// The bitmap is cached on the UI thread before message 0 is sent, so the rebind
			// triggered by notifyDataSetChanged finds it.
			if(result != null)
			{
				superView.getImagesCache().put(imageUrl, result);
				Message m = new Message();
				m.what = 0;
				mHandler.sendMessage(m);
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap image = null;
			imageUrl = params[0];
			try {
				// Cancelling makes AsyncTask skip onPostExecute, so a disabled download caches
				// nothing.
				if(!doDownload)
					this.cancel(true);
				else
				{
					URL url = new URL(params[0]);
					URLConnection conn = url.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					BitmapFactory.Options opts = new BitmapFactory.Options();
					byte []bits;
					try {
						// The stream is read fully into bytes so the image can be decoded twice,
						// and it is closed even if reading fails.
						bits = CommonUtils.getBytes(is);
					} finally {
						is.close();
					}
					opts.inJustDecodeBounds = true;
					
					BitmapFactory.decodeByteArray(bits, 0, bits.length,opts);
					// Passes the provider's view area, e.g. 480 * 800 = 384000, as the third
					// argument, then decodes again with bounds-only off and the returned sample
					// size.
					opts.inSampleSize = CommonUtils.computeSampleSize(opts, -1, superView.getViewHeight()*superView.getViewWidth());
					opts.inJustDecodeBounds = false;
					image = BitmapFactory.decodeByteArray(bits, 0,bits.length, opts);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return image;
		}
		
	}
	/**
	 * Resets every bound ImageView to the placeholder and clears startDown so each URL can be
	 * downloaded again; the bitmap cache itself is left as it is.
	 */
	public void imageViewSetDefault()
	{
		for(int i=0;i<imageViews.size();i++)
		{
			imageViews.get(i).setImageBitmap(superView.getImagesCache().get("background_non_load"));
		}
		initStartDown();
	}
}
