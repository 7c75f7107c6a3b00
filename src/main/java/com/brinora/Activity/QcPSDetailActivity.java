/*
 * Displays one event rating passed in the launching intent as a serialized QcEventRate. It shows
 * the title and date, and the rating as that many visible star images out of five. It also shows
 * the reason text and the analysis text as HTML. When the analysis contains an img tag, the Base64
 * data after its first comma is decoded into a bitmap for a separate image view. The remaining
 * text is shown below it. Resume and pause are reported to the analytics library.
 */
package com.brinora.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinora.Model.QcEventRate;
import com.brinora.QcDataHelper;
import com.brinora.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.util.regex.Pattern;

public class QcPSDetailActivity extends Activity {
	private TextView sjpj_title;
	private TextView sjpj_time;
	private TextView sjpj_pjly_value;
	private TextView sjpj_sjfx_value;
	private ImageView pjXjImg1;
	private ImageView pjXjImg2;
	private ImageView pjXjImg3;
	private ImageView pjXjImg4;
	private ImageView pjXjImg5;
	private ImageView pjfxImg;
	private String pjfxPre;
	private String pjfxPjfx;
	private String currentRecord = null;
	private BufferedReader file;
	private String path;
	static File fileroot = Environment.getExternalStorageDirectory();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sjpj_item_content);
		Intent intent = getIntent();
		// The launching intent must carry a QcEventRate under "eventRate"; every field below is
		// read from it.
		QcEventRate erEventRate = (QcEventRate) intent
				.getSerializableExtra("eventRate");
		sjpj_title = (TextView) findViewById(R.id.sjpj_content_title);
		sjpj_time = (TextView) findViewById(R.id.sjpj_time_value_txt);
		sjpj_pjly_value = (TextView) findViewById(R.id.sjpj_pjly_value_txt);
		sjpj_sjfx_value = (TextView) findViewById(R.id.sjpj_sjfx_value_txt);
		pjXjImg1 = (ImageView) findViewById(R.id.pjXjImg1);
		pjXjImg2 = (ImageView) findViewById(R.id.pjXjImg2);
		pjXjImg3 = (ImageView) findViewById(R.id.pjXjImg3);
		pjXjImg4 = (ImageView) findViewById(R.id.pjXjImg4);
		pjXjImg5 = (ImageView) findViewById(R.id.pjXjImg5);
		pjfxImg = (ImageView) findViewById(R.id.sjpj_sjfx_image);

		sjpj_title.setText(erEventRate.getTitle());
		sjpj_time.setText(erEventRate.getDate());
		// The rating must be an integer string from 0 to 5, matching the five star images. For
		// example, "3" makes the first three stars visible.
		int max = Integer.parseInt(erEventRate.getPj().toString());
		ImageView[] imgs = { pjXjImg1, pjXjImg2, pjXjImg3, pjXjImg4, pjXjImg5 };
		for (int i = 0; i < max; i++) {
			imgs[i].setVisibility(View.VISIBLE);
		}

		// Each text block is indented with full-width spaces before the HTML-rendered text.
		sjpj_pjly_value.setText("　　"
				+ Html.fromHtml(QcDataHelper
						.trimHtmlSymbol(erEventRate.getSjqdly())));

		String pjfx = QcDataHelper.trimHtmlSymbol(erEventRate.getPjfx());
		//如果里面包含图片，则截图图片流添加图片
		String regEx = "<img";
		// find() matches "<img" anywhere in the text, not only at its start.
		boolean result = (Pattern.compile(regEx)).matcher(pjfx).find();
		if (result) {
			// Split the text at commas and take the part after the first comma. The image data
			// runs up to the next double quote, and the text starts 4 characters after that quote.
			// For example, `<img src="data:image/png;base64,AAAA" />rest` gives the image data
			// AAAA and the text rest. A comma later in the text ends element [1] early.
			pjfxPre = pjfx.split(",")[1].substring(0, pjfx.split(",")[1]
					.indexOf("\""));
			pjfxPjfx = pjfx.split(",")[1].substring(pjfx.split(",")[1]
					.indexOf("\"") + 4);
			pjfxImg.setVisibility(View.VISIBLE);
			pjfxImg.setImageBitmap(stringtoBitmap(pjfxPre));
			sjpj_sjfx_value.setText("　　" + Html.fromHtml(pjfxPjfx));
		} else {
			sjpj_sjfx_value.setText("　　" + Html.fromHtml(pjfx));
		}

	}



	// 读取Base64编码的字符串 转换成Bitmap图片
	public Bitmap stringtoBitmap(String string) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		// A decoding exception is caught and logged, and null is returned. BitmapFactory also
		// returns null when the bytes are not an image, and setImageBitmap(null) then leaves the
		// view without an image.
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	protected void onResume() {
		super.onResume();
		// This pairs with MobclickAgent.onPause below so the analytics library can measure the
		// time this screen is in front.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
