package com.brinora;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.brinora.Model.StockDayData;

/**
 * 绘图辅助函数(静态)
 * Text alignment codes used by drawText are bit masks: horizontal 0x01 left, 0x02 right, 0x04
 * centre; vertical 0x08 top, 0x10 bottom, 0x20 centre. Without a vertical bit y is the baseline.
 * For example 33 = left + v-centre, 36 = h-centre + v-centre, 9 = left + top, 17 = left + bottom.
 */
public class QcGraphicHelper {

	//<<文字对齐方式
	public static final int ALIGN_LEFT = 0x01;
	public static final int ALIGN_RIGHT = 0x02;
	public static final int ALIGN_HCENTER = 0x04;
	public static final int ALIGN_TOP = 0x08;
	public static final int ALIGN_BOTTOM = 0x10;
	public static final int ALIGN_VCENTER = 0x20;
	//>>

	/** 下跌颜色 */
	public static final int COLOR_DOWN = Color.rgb(84, 145, 95);
	/** 上涨颜色 */
	public static final int COLOR_UP = Color.RED;
	/** 平盘颜色 */
	public static final int COLOR_EQUAL = Color.BLACK;

	/**
	 * 虚线类型
	 */
	public static final class QcDashLineType {
		public static final int DT_DotDash = 1;		// 点划线
		public static final int DT_DotDot2 = 2;		// 点线
		public static final int DT_DashDash = 3;	// 划线
	}

	// 缓存的图片, 列表每一行每次绘制都会取, 只解码一次
	private static Bitmap m_bmpStockDetail = null;
	private static Bitmap m_bmpShareUp = null;
	private static Bitmap m_bmpShareDown = null;

	/**
	 * 按对齐方式绘制文字. The paint's own text align is set to LEFT for the call and restored
	 * afterwards, so a paint left on CENTER does not shift the text twice.
	 */
	public static void drawText(String strText, Canvas canvas, Paint paint, float x, float y, int nAlign) {
		if (strText == null || canvas == null || paint == null || strText.length() == 0)
			return;
		Paint.Align oldAlign = paint.getTextAlign();
		paint.setTextAlign(Paint.Align.LEFT);

		float fWidth = paint.measureText(strText);
		float fX = x;
		if ((nAlign & ALIGN_RIGHT) != 0) {
			fX = x - fWidth;
		} else if ((nAlign & ALIGN_HCENTER) != 0) {
			fX = x - fWidth / 2;
		}

		Paint.FontMetrics fm = paint.getFontMetrics();
		float fY = y;
		if ((nAlign & ALIGN_TOP) != 0) {
			fY = y - fm.ascent;
		} else if ((nAlign & ALIGN_BOTTOM) != 0) {
			fY = y - fm.descent;
		} else if ((nAlign & ALIGN_VCENTER) != 0) {
			fY = y - (fm.ascent + fm.descent) / 2;
		}

		canvas.drawText(strText, fX, fY, paint);
		paint.setTextAlign(oldAlign);
	}

	/**
	 * 绘制虚线. The dash pattern grows with the line width, e.g. DT_DotDash at width 1 is 6 on, 2
	 * off, 1 on, 2 off.
	 */
	public static void paintDashLine(float x1, float y1, float x2, float y2, float fWidth, Canvas canvas, int nColor, int nType) {
		if (canvas == null)
			return;
		float w = Math.max(fWidth, 1.0f);
		float[] intervals;
		switch (nType) {
		case QcDashLineType.DT_DotDash:
			intervals = new float[] { 6 * w, 2 * w, 1 * w, 2 * w };
			break;
		case QcDashLineType.DT_DashDash:
			intervals = new float[] { 4 * w, 3 * w };
			break;
		case QcDashLineType.DT_DotDot2:
		default:
			intervals = new float[] { 1 * w, 2 * w };
			break;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(nColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(fWidth);
		paint.setPathEffect(new DashPathEffect(intervals, 0));

		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		canvas.drawPath(path, paint);
	}

	/**
	 * Target rectangle of a bitmap drawn at its own size, shrunk (keeping its aspect) when it is
	 * larger than rc, and placed by bRight (right edge) or centred.
	 */
	private static RectF calcBitmapRect(Bitmap bitmap, RectF rc, boolean bRight) {
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		float fScale = 1.0f;
		if (w > rc.width() && rc.width() > 0)
			fScale = rc.width() / w;
		if (h * fScale > rc.height() && rc.height() > 0)
			fScale = rc.height() / h;
		w *= fScale;
		h *= fScale;
		RectF dst = new RectF();
		dst.top = rc.centerY() - h / 2;
		dst.bottom = dst.top + h;
		if (bRight) {
			dst.right = rc.right;
			dst.left = rc.right - w;
		} else {
			dst.left = rc.centerX() - w / 2;
			dst.right = dst.left + w;
		}
		return dst;
	}

	/**
	 * 在区域中心绘制图片
	 */
	public static void drawBitmapCenter(Canvas canvas, Bitmap bitmap, RectF rc, int nAlpha) {
		if (canvas == null || bitmap == null || rc == null || bitmap.isRecycled())
			return;
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAlpha(nAlpha);
		canvas.drawBitmap(bitmap, null, calcBitmapRect(bitmap, rc, false), paint);
	}

	/**
	 * 在区域右侧(垂直居中)绘制图片
	 */
	public static void drawBitmapRight(Canvas canvas, Bitmap bitmap, RectF rc, int nAlpha) {
		if (canvas == null || bitmap == null || rc == null || bitmap.isRecycled())
			return;
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAlpha(nAlpha);
		canvas.drawBitmap(bitmap, null, calcBitmapRect(bitmap, rc, true), paint);
	}

	/**
	 * 涨跌颜色: red above zero, green below, black at zero.
	 */
	public static int getTextColor(int nDiff) {
		if (nDiff > 0)
			return COLOR_UP;
		else if (nDiff < 0)
			return COLOR_DOWN;
		return COLOR_EQUAL;
	}

	/**
	 * 与基准价比较的颜色, both values in the same unit (prices x1000).
	 */
	public static int getTextColor(int nValue, int nBase) {
		if (nValue > nBase)
			return COLOR_UP;
		else if (nValue < nBase)
			return COLOR_DOWN;
		return COLOR_EQUAL;
	}

	/**
	 * The value is a price in yuan (e.g. an average price 15.00) and the base a price x1000 (the
	 * previous close 15000), so the value is scaled by 1000 and rounded before the comparison.
	 */
	public static int getTextColor(double dValue, int nBase) {
		long lValue = Math.round(dValue * 1000.0);
		if (lValue > nBase)
			return COLOR_UP;
		else if (lValue < nBase)
			return COLOR_DOWN;
		return COLOR_EQUAL;
	}

	/**
	 * 计算K线四个价格的纵坐标: [0] open, [1] high, [2] low, [3] close. Prices run from nMaxPrice at
	 * fTop to nMinPrice at fTop + fHeight; a flat range puts every price in the middle.
	 */
	public static float[] calcKlinePts(StockDayData dayData, int nMaxPrice, int nMinPrice, float fHeight, float fTop) {
		float[] pts = new float[4];
		if (dayData == null) {
			for (int i = 0; i < 4; i++)
				pts[i] = fTop + fHeight / 2;
			return pts;
		}
		int[] prices = { dayData.m_nOpenPrice, dayData.m_nHiPrice, dayData.m_nLoPrice, dayData.m_nClosePrice };
		double dRange = (double) nMaxPrice - nMinPrice;
		for (int i = 0; i < 4; i++) {
			if (dRange <= 0) {
				pts[i] = fTop + fHeight / 2;
			} else {
				pts[i] = (float) (fTop + (nMaxPrice - prices[i]) * fHeight / dRange);
			}
		}
		return pts;
	}

	/**
	 * 个股详情图标(行末箭头), decoded once from R.drawable.share_detail.
	 */
	public static Bitmap getStockDetailBitmap(Context context) {
		if (m_bmpStockDetail == null || m_bmpStockDetail.isRecycled()) {
			m_bmpStockDetail = decodeBitmap(context, R.drawable.share_detail);
			if (m_bmpStockDetail == null)
				m_bmpStockDetail = createDetailBitmap(context);
		}
		return m_bmpStockDetail;
	}

	/**
	 * 上涨背景(红色), decoded once from R.drawable.share_up_bg.
	 */
	public static Bitmap getStockShareUpBitmap(Context context) {
		if (m_bmpShareUp == null || m_bmpShareUp.isRecycled()) {
			m_bmpShareUp = decodeBitmap(context, R.drawable.share_up_bg);
			if (m_bmpShareUp == null)
				m_bmpShareUp = createShareBitmap(context, COLOR_UP);
		}
		return m_bmpShareUp;
	}

	/**
	 * 下跌背景(绿色), decoded once from R.drawable.share_down_bg.
	 */
	public static Bitmap getStockShareDownBitmap(Context context) {
		if (m_bmpShareDown == null || m_bmpShareDown.isRecycled()) {
			m_bmpShareDown = decodeBitmap(context, R.drawable.share_down_bg);
			if (m_bmpShareDown == null)
				m_bmpShareDown = createShareBitmap(context, COLOR_DOWN);
		}
		return m_bmpShareDown;
	}

	private static Bitmap decodeBitmap(Context context, int nResId) {
		if (context == null)
			return null;
		try {
			return BitmapFactory.decodeResource(context.getResources(), nResId);
		} catch (Exception e) {
			return null;
		}
	}

	private static float getDensity(Context context) {
		if (context == null)
			return 1.0f;
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 资源无法解码时, 用代码画出的详情箭头 (a grey ">" of 9x16 dp).
	 */
	private static Bitmap createDetailBitmap(Context context) {
		float d = getDensity(context);
		int w = Math.max(1, (int) (9 * d));
		int h = Math.max(1, (int) (16 * d));
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(0xab, 0xaa, 0xaa));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * d);
		paint.setStrokeCap(Paint.Cap.ROUND);
		Path path = new Path();
		path.moveTo(2 * d, 2 * d);
		path.lineTo(w - 2 * d, h / 2f);
		path.lineTo(2 * d, h - 2 * d);
		canvas.drawPath(path, paint);
		return bitmap;
	}

	/**
	 * 资源无法解码时, 用代码画出的涨跌背景 (a rounded box of 64x28 dp).
	 */
	private static Bitmap createShareBitmap(Context context, int nColor) {
		float d = getDensity(context);
		int w = Math.max(1, (int) (64 * d));
		int h = Math.max(1, (int) (28 * d));
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(nColor);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(0, 0, w, h), 4 * d, 4 * d, paint);
		return bitmap;
	}
}
