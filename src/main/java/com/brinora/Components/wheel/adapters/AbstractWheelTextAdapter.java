/*
 * Adapter base that turns each index into a text item for WheelView. getItem fills a new or reused
 * view with getItemText, either creating a plain styled TextView or inflating itemResourceId and
 * finding the TextView through itemTextResourceId. Observers registered by the wheel are told
 * through notifyDataChangedEvent when a subclass changes its data.
 */
package com.brinora.Components.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 文字轮子适配器基类。子类只需给出 getItemsCount 和 getItemText；
 * 每一项可以是一个默认 TextView，也可以是 itemResource 布局（文字放在 itemTextResource 指定的 TextView 里）。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** 不使用布局资源，直接生成 TextView */
	protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;
	/** 没有资源 */
	protected static final int NO_RESOURCE = 0;

	/** 默认文字颜色 */
	private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	/** 默认文字大小（sp） */
	private static final int DEFAULT_TEXT_SIZE_SP = 18;

	protected Context context;
	protected LayoutInflater inflater;

	protected int itemResourceId;
	protected int itemTextResourceId;
	/**
	 * With NO_RESOURCE, getEmptyItem returns null and the wheel draws nothing in the slots beyond
	 * either end.
	 */
	protected int emptyItemResourceId = NO_RESOURCE;

	private int textColor = DEFAULT_TEXT_COLOR;
	/** 像素单位；调用 setTextSize 之前为 0，表示布局项保持其自身字号 */
	private float textSize = 0;

	private ArrayList<DataSetObserver> dataSetObservers;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
	}

	/**
	 * @param itemResource 项布局，TEXT_VIEW_ITEM_RESOURCE 表示默认 TextView
	 * @param itemTextResource 布局中放文字的 TextView id，NO_RESOURCE 表示布局本身就是 TextView
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * 文字大小，单位为像素（调用方用 TypedValue.applyDimension 换算）
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/**
	 * 默认按显示文字作为取值；需要另外取值（如用户名、报告编号）的子类覆盖它
	 */
	@Override
	public String getItemUserName(int index) {
		CharSequence text = getItemText(index);
		return text != null ? text.toString() : null;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An out-of-range index gives null, which the wheel skips when drawing.
		if (index < 0 || index >= getItemsCount())
			return null;
		if (convertView == null)
			convertView = getView(itemResourceId, parent);
		TextView textView = getTextView(convertView, itemTextResourceId);
		if (textView != null) {
			CharSequence text = getItemText(index);
			// A null text is shown as empty, so a reused view does not keep the previous item's
			// text.
			textView.setText(text == null ? "" : text);
			// Generated TextViews get the full default style on every call. Inflated layouts only
			// have their size overridden, and only after setTextSize has set a positive value.
			if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE)
				configureTextView(textView);
			else if (textSize > 0)
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = getView(emptyItemResourceId, parent);
		// Styling applies only when the empty item is a generated TextView.
		if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView)
			configureTextView((TextView) convertView);
		return convertView;
	}

	/**
	 * 默认 TextView 的样式：居中、单行、默认颜色与字号
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		// Without an explicit pixel size, 18 sp is used, so the text follows the user's font
		// scale.
		if (textSize > 0)
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		else
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP);
		// A single line keeps every item the same height.
		view.setLines(1);
	}

	private TextView getTextView(View view, int textResource) {
		if (view == null)
			return null;
		// NO_RESOURCE means the item view itself must be the TextView. Any other id that does not
		// lead to a TextView yields null, and the text is left unset.
		if (textResource == NO_RESOURCE) {
			return view instanceof TextView ? (TextView) view : null;
		}
		View v = view.findViewById(textResource);
		return v instanceof TextView ? (TextView) v : null;
	}

	private View getView(int resource, ViewGroup parent) {
		switch (resource) {
		case NO_RESOURCE:
			return null;
		case TEXT_VIEW_ITEM_RESOURCE:
			return new TextView(context);
		default:
			// With attachToRoot false, the inflated root is returned. WheelView passes a null
			// parent, so the root gets no layout params from it.
			return inflater.inflate(resource, parent, false);
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The list is created on first registration; an observer registered twice is notified
		// twice.
		if (dataSetObservers == null)
			dataSetObservers = new ArrayList<DataSetObserver>();
		dataSetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (dataSetObservers != null)
			dataSetObservers.remove(observer);
	}

	/**
	 * 数据变化后由子类调用，通知轮子重绘
	 */
	protected void notifyDataChangedEvent() {
		if (dataSetObservers != null) {
			// Iterates over a copy, so an observer may unregister itself while being notified.
			for (DataSetObserver observer : new ArrayList<DataSetObserver>(dataSetObservers))
				observer.onChanged();
		}
	}
}
