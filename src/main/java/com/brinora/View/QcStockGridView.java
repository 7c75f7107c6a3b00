/*
 * Lays out text cells, each a label followed by a coloured value, in a grid of m_nColNum columns.
 * Cells are appended with addNewCell, which also updates the row count, and setCellValues later
 * overwrites values and colours in place. On each draw, onDraw sizes the grid to 90% of the view
 * width and the full height and splits them into equal columns and rows. drawCell then maps each
 * index to its row and column rectangle. An optional background mode paints each cell white and
 * draws labels in a fixed grey.
 */
package com.brinora.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.brinora.QcGraphicHelper;

import java.util.ArrayList;

public class QcStockGridView extends QcBaseView {

	public QcStockGridView(Context context) {
		super(context);
	}

	public QcStockGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QcStockGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * One grid entry. Both colours stay black unless the caller supplies others.
	 */
	public static final class QcGridCell {
		public String m_strTag;
		public String m_strValue;
		public int m_clrTag = Color.BLACK;
		public int m_clrValue = Color.BLACK;
	}

	// 定义
	protected ArrayList<QcGridCell> m_ayCells = new ArrayList<QcGridCell>();
	protected float m_fColWidth = 1.f; // 每列的宽度
	protected float m_fTextSize = 13.f; // 文字大小

	protected int m_nColNum = 4; // 列数
	protected int m_nRowHeight = 20; // 每行高度
	protected int m_nRowNum = 1; // 行数

	public int m_nViewHeight = 1; // 控件实际高度
	public float m_nViewWidth = 1; // 控件实际宽度
	public float m_nMarginRightWidth = 0; // 右边距

	protected boolean m_isBg = false;
	protected boolean m_isHorizon = false;

	public void setWidthAndHeight(float width, float height) {
		m_rawWidth = width;
		m_rawHeight = height;
	}

	public void setWidthAndHeight(float width, float height, boolean isBg,
			boolean isHorizon) {
		m_rawWidth = width;
		m_rawHeight = height;
		m_isBg = isBg;
		m_isHorizon = isHorizon;
	}

	public void getRequestData(ArrayList<String> ayRequestUrl,
			ArrayList<Integer> arRequestType) {
	}

	public void onUpdateData(Object obj, int nDataType) {
	}

	// 函数区
	/**
	 * 增加一个新的单元格
	 * 
	 * @param strTag
	 *            标签
	 * @param strValue
	 *            值
	 * @param clrTag
	 *            标签颜色
	 * @param clrValue
	 *            值颜色
	 * @param bInvalidate
	 *            是否Invalidate
	 * @return 新增单元的index
	 */
	public int addNewCell(String strTag, String strValue, int clrTag,
			int clrValue, boolean bInvalidate) {
		QcGridCell newCell = new QcGridCell();
		newCell.m_strTag = strTag;
		newCell.m_strValue = strValue;
		newCell.m_clrTag = clrTag;
		newCell.m_clrValue = clrValue;

		m_ayCells.add(newCell);
		// Rows are the cell count divided by the column count, rounded up: 5 cells in 4 columns
		// give 5 / 4 = 1, plus 1 for the remainder, so 2 rows. This is the only place m_nRowNum
		// changes, so set the column count before adding cells.
		int nRaw = m_ayCells.size() % m_nColNum;
		m_nRowNum = m_ayCells.size() / m_nColNum;
		// 未填满的最后一行也算一行
		if (nRaw != 0) {
			m_nRowNum++;
		}

		if (bInvalidate) {
			this.invalidate();
		}

		// The returned index is the position later value arrays must match in setCellValues.
		return m_ayCells.size() - 1;
	}

	/**
	 * 绘制单元格
	 * 
	 * @param canvas
	 *            canvas
	 * @param nIndex
	 *            绘制的单元格索引
	 */
	protected void drawCell(Canvas canvas, int nIndex) {
		// 构建画笔
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(m_fTextSize * getViewWidthScale());

		// 绘制单元格
		QcGridCell cellCurr = m_ayCells.get(nIndex);
		if (cellCurr != null) {
			RectF rcCell = getCellRect(nIndex); // 查询当前的长方形区域

			if (m_isBg) {
				Paint mBgPaint = new Paint();
				mBgPaint.setAntiAlias(true);
				mBgPaint.setStyle(Paint.Style.FILL);
				mBgPaint.setStrokeWidth(1.0f);
				mBgPaint.setColor(Color.rgb(255, 255, 255));
				// The white fill is inset 1.5 pixels at the top and 1 at the bottom, then a white
				// line is drawn along the bottom edge.
				canvas.drawRect(rcCell.left,
						rcCell.top + 1.5f,
						rcCell.right, rcCell.bottom - 1.0f, mBgPaint);

				canvas.drawLine(rcCell.left, rcCell.bottom, rcCell.right,
						rcCell.bottom, mBgPaint);

				// In background mode the label uses this fixed grey instead of the cell's tag
				// colour.
				mPaint.setColor(Color.rgb(75, 75, 75));
			} else {
				mPaint.setColor(cellCurr.m_clrTag);
			}

			// The label starts one scaled pixel inside the cell and is placed vertically from the
			// cell's centre line.
			float x = rcCell.left + 1.0f * getViewWidthScale(); // 确定文字X
			float y = rcCell.centerY(); // 确定文字Y

			// 绘制"标题"
			QcGraphicHelper.drawText(cellCurr.m_strTag + ":", canvas, mPaint,
					x, y, 33);

			// 绘制"值"
			x = x + mPaint.measureText(cellCurr.m_strTag + ":")
					+ 1.0f * getViewWidthScale();
			// The value starts after the measured width of the label and colon plus another scaled
			// one-pixel gap, at the same text size.
			mPaint.setColor(cellCurr.m_clrValue);
			QcGraphicHelper.drawText(cellCurr.m_strValue, canvas, mPaint, x, y,
					33);
		}
	}

	// 最小界定单元
	protected RectF getCellRect(int nIndex) {
		// Maps an index to its rectangle. With 4 columns, index 5 is row 1, column 1. With a
		// column width of 163 and a row height of 30, that gives left 163, top 30, right 326,
		// bottom 60.
		int nRow = getRow(nIndex);
		int nCol = getCol(nIndex);
		return getCellRect(nRow, nCol);
	}

	protected RectF getCellRect(int nRow, int nCol) {
		RectF rcCellRect = new RectF();

		// 记录当前绘制的区域
		rcCellRect.left = nCol * m_fColWidth;
		rcCellRect.right = rcCellRect.left + m_fColWidth;
		rcCellRect.top = nRow * m_nRowHeight;
		rcCellRect.bottom = rcCellRect.top + m_nRowHeight;

		return rcCellRect;
	}

	protected int getCol(int nIndex) {
		return nIndex % m_nColNum;
	}

	protected int getRow(int nIndex) {
		return nIndex / m_nColNum;
	}

	protected void onDraw(Canvas canvas) {
		// 更新 m_nViewWidth、m_nViewHeight
		m_nViewWidth = getWidth() * 9 / 10;
		m_nViewHeight = getHeight();
		m_fColWidth = m_nViewWidth * 1.0f / m_nColNum;
		m_nRowHeight = m_nViewHeight / m_nRowNum;

		// 对所有单元格进行绘制
		for (int i = 0; i < m_ayCells.size(); i++) {
			drawCell(canvas, i);
		}
	}

	public void setCellValues(String[] strValue, int[] clrValue) {
		// Does nothing unless both arrays hold exactly one entry per existing cell. Labels are
		// left untouched.
		if (strValue.length != clrValue.length) {
			return;
		}
		if (strValue.length != m_ayCells.size()) {
			return;
		}
		for (int i = 0; i < m_ayCells.size(); i++) {
			QcGridCell cell = m_ayCells.get(i);
			cell.m_strValue = strValue[i];
			cell.m_clrValue = clrValue[i];
		}

		invalidate();
	}

	public void setCellValues(String[] strValue, int[] clrValue, String strTag) {
		if (strValue.length != clrValue.length) {
			return;
		}
		if (strValue.length != m_ayCells.size()) {
			return;
		}
		for (int i = 0; i < m_ayCells.size(); i++) {
			QcGridCell cell = m_ayCells.get(i);
			cell.m_strValue = strValue[i];
			cell.m_clrValue = clrValue[i];
		}

		// A non-empty tag also relabels the last cell. An empty string keeps its current label.
		if (!strTag.equals("")) {
			m_ayCells.get(m_ayCells.size() - 1).m_strTag = strTag;
		}

		invalidate();
	}

	public void setColNum(int nColNum) {
		m_nColNum = nColNum;
		// Uses the width from the last draw (1 before the first draw), so the real column width is
		// only set once onDraw runs.
		m_fColWidth = m_nViewWidth * 1.0f / m_nColNum;
	}

	public void setRowHeight(int nRowHeight) {
		m_nRowHeight = nRowHeight;
	}

	public void setTextSize(float fTextSize) {
		m_fTextSize = fTextSize;
	}

	public void setm_nMarginRightWidth(float nMarginRightWidth) {
		m_nMarginRightWidth = nMarginRightWidth;
	}

	public void resetCell() {
		// Removes all cells but leaves m_nRowNum unchanged until the next addNewCell.
		m_ayCells.clear();
	}
}
