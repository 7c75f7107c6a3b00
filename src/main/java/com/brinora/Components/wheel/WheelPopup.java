/*
 * Shows an area wheel and a teacher wheel and returns the chosen teacher to the parent handler. On
 * the first show it starts background loads of the area list, the full teacher list and, when a
 * web token is set, a signed-teacher list, each reply arriving on the private handler. Once areas
 * and teachers are both loaded, onUpdateData groups teachers under each area, can put the signed
 * group first, and wires the area wheel to refill the teacher wheel. OK sends the teacher wheel's
 * current value with what 1006.
 */
package com.brinora.Components.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brinora.Activity.QcBaseActivity;
import com.brinora.Components.wheel.adapters.AbstractWheelTextAdapter;
import com.brinora.Components.wheel.adapters.ArrayWheelAdapter;
import com.brinora.Model.Area;
import com.brinora.Model.Teacher;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.LoadDataThread;

import java.util.ArrayList;

public class WheelPopup extends PopupWindow {
	/**
	 * Request codes carried in msg.what so the reply handler knows which list a reply holds.
	 */
	private final int LOADAREADATA = 1001;
	private final int LOADYQYTEACHERLISTDATA = 1002;
	private final int LOADTEACHERLISTDATA = 1003;

	private ArrayList<Area> areas = null;
	private ArrayList<Teacher> teachers = null;
	private ArrayList<Teacher> yqyteachers = null;
	private View m_vConvertView = null;

	private Context m_context;
	private Handler parentHandler;

	private Button btnOk;
	private Button btnCancel;

	/**
	 * Flag indicating if the area wheel is scrolling
	 */
	private boolean scrolling = false;

	private WheelView areaWv;
	private WheelView techerWv;

	/**
	 * Teacher lists parallel to areas: entry i holds the teachers of area i. It stays null until
	 * onUpdateData runs, and showAtLocation takes null as the sign that loading is still needed.
	 */
	private ArrayList<ArrayList<Teacher>> groupteachers = null;

	public WheelPopup(Context context, View contextView, int width, int height,
			Handler handler) {
		super(contextView, width, height);
		m_context = context;
		parentHandler = handler;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Without a content view there is nothing to bind, so the popup is not shown.
		if (m_vConvertView == null)
			return;
		// 首次得到数据
		if (groupteachers == null) {
			((QcBaseActivity) m_context).showProgressDialog("正在加载数据。。。");
			handler.obtainMessage();
			// 已签约的老师列表
			if (!QcRequestHelper.m_strWebToken.equals("")&&yqyteachers == null) {
				String url = QcRequestHelper.getYijyTeacherRequest();
				Message msg = handler.obtainMessage();
				msg.what = LOADYQYTEACHERLISTDATA;
				initDate(url, handler, msg);
			}

			// 研究方向
			if (areas == null) {
				String url = QcRequestHelper.getAreaRequest();
				Message msg = handler.obtainMessage();
				msg.what = LOADAREADATA;
				initDate(url, handler, msg);
			}
			// 老师列表
			if (teachers == null) {
				String url = QcRequestHelper.getAllTeacherRequest();
				Log.i("teacherUrl", url);
				Message msg = handler.obtainMessage();
				msg.what = LOADTEACHERLISTDATA;
				initDate(url, handler, msg);
			}
		}
		// onUpdateData uses these two wheel fields, so they are looked up on every show.
		areaWv = (WheelView) m_vConvertView.findViewById(R.id.areas);
		techerWv = (WheelView) m_vConvertView.findViewById(R.id.teachers);

		btnOk = (Button) m_vConvertView.findViewById(R.id.ok);
		btnCancel = (Button) m_vConvertView.findViewById(R.id.cancel);

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 将选中的老师发送给父窗体
				Message msg = handler.obtainMessage();
				msg.what = 1006;
				// The parent receives whatever the teacher wheel reports as its current item
				// value.
				msg.obj = techerWv.getCurrentItemValue();
				parentHandler.sendMessage(msg);
				dismiss();
			}
		});

		// 取消按钮添加点击监听器
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void setContentView(View contentView) {
		m_vConvertView = contentView;
		super.setContentView(contentView);
	}

	// 处理网络数据返回
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// 网络连接失败
			if (msg.obj == null) {
				dismiss();
				((QcBaseActivity) m_context).dismissProgressDialog();
				Toast.makeText(m_context, "连接网络失败，请重新刷新！", Toast.LENGTH_SHORT)
						.show();
			} else {// 调用网络
				switch (msg.what) {
				case LOADAREADATA:
					areas = QcDataHelper.extractAreaListData((String) msg.obj);
					if (teachers != null)
						((QcBaseActivity) m_context).dismissProgressDialog();
					break;
				case LOADYQYTEACHERLISTDATA:
					yqyteachers = QcDataHelper.extractTeacherListData((String) msg.obj);
					break;
				// The full teacher list closes the progress dialog; the area list does too once teachers are loaded.
				case LOADTEACHERLISTDATA:
					((QcBaseActivity) m_context).dismissProgressDialog();
					teachers = QcDataHelper.extractTeacherListData((String) msg.obj);
					break;
				default:
					break;
				}
				// Under both token branches the grouping is rebuilt once areas and teachers are
				// both present, whether or not the signed list has arrived; each later reply
				// rebuilds again, so a signed list arriving last is still added.
				if (QcRequestHelper.m_strWebToken.equals("")) {
					if (areas != null && teachers != null)
						onUpdateData();
				} else {
					if (areas != null && teachers != null&&yqyteachers!=null) {
						onUpdateData();
					} else if (areas != null && teachers != null
							&& yqyteachers == null) {
						onUpdateData();
					}
				}
			}
		}
	};

	// 取数据
	private void initDate(String url, Handler stockHandler, Message msg) {
		// Starts one new thread per request; the handler above reads the reply's obj as the
		// response text.
		new LoadDataThread(url, stockHandler, msg).start();
	}

	// 处理教师数据

	private void updateTeacher(WheelView wv, ArrayList<ArrayList<Teacher>> teachers,
			int index) {
		// Rebuilds the teacher wheel from the group at index, which must be a valid index of
		// areas, and resets the selection to the first teacher.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(m_context, teachers.get(index));
		adapter.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, m_context.getResources().getDisplayMetrics()));
		wv.setViewAdapter(adapter);
		wv.setCurrentItem(0);
	}

	// 整理数据
	public void onUpdateData() {
		// groupteachers is replaced on each call and built in area order, so index i in both lists
		// names the same area.
		groupteachers = new ArrayList<ArrayList<Teacher>>();
		for (int i = 0; i < areas.size(); i++) {
			ArrayList<Teacher> teacherGroup = new ArrayList<Teacher>();
			// 项目ID
			String id = areas.get(i).getGroup_id();
			for (int j = 0; j < teachers.size(); j++) {
				// matches treats the area id as a regular expression over the whole group id; for
				// plain ids it acts as equality.
				if (teachers.get(j).getGroupid().matches(id)) {
					teacherGroup.add(teachers.get(j));
				}
			}
			// 某项目的老师列表
			groupteachers.add(teacherGroup);
		}
		// 值不为null并且第一个不是是非法标识为"flag"
		if (!QcRequestHelper.m_strWebToken.equals("")&&yqyteachers != null&&!"flag".equals(yqyteachers.get(0).getName())) {
			// The signed list and its label both go in at index 0, keeping groupteachers and areas
			// aligned.
			groupteachers.add(0, yqyteachers);
			Area area = new Area();
			area.setGroup_name("已签约");
			areas.add(0, area);
		}
		areaWv.setVisibleItems(3); // Number of items
		AreasAdapter areaAdapter = new AreasAdapter(m_context);
		areaAdapter
				.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
						14, m_context.getResources().getDisplayMetrics()));
		areaWv.setViewAdapter(areaAdapter);
		techerWv.setVisibleItems(5); // Number of items

		// Area wheel changed listener
		areaWv.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changes during a drag are ignored; the scroll-finished listener below refills
				// the teacher wheel once at the end instead.
				if (!scrolling) {
					updateTeacher(techerWv, groupteachers, newValue);
				}
			}
		});

		// Area wheel scrolled listener
		areaWv.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				updateTeacher(techerWv, groupteachers, areaWv.getCurrentItem());
			}
		});

		// Starts on the first area and fills the teacher wheel for it directly, without waiting
		// for a scroll.
		areaWv.setCurrentItem(0);
		updateTeacher(techerWv, groupteachers, 0);
	}

	/**
	 * Adapter for areas
	 */
	private class AreasAdapter extends AbstractWheelTextAdapter {
		/**
		 * Constructor
		 */
		protected AreasAdapter(Context context) {
			super(context, R.layout.area_layout, NO_RESOURCE);
			setItemTextResource(R.id.area_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			// Reads areas at call time, so the prepended signed area appears as item 0.
			return areas.size();
		}

		@Override
		public CharSequence getItemText(int index) {
			return areas.get(index).getGroup_name();
		}
	}
}
