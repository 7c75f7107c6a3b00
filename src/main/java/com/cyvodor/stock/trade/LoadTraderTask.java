/*
 * Loads the broker list in the background and then shows it for selection. onPreExecute shows a
 * progress bar, and doInBackground hands the parameter map to loadTraders. loadTraders rebuilds
 * the activity's first-level and second-level lists and its trader items. onPostExecute resets the
 * login spinners and input fields, then opens a dialog listing the first-level names.
 */
package com.cyvodor.stock.trade;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import norvevia.exch.ui.TradeLoginActv;

public class LoadTraderTask extends AsyncTask{
	final TradeLoginActv activity;
	
	public LoadTraderTask(TradeLoginActv activity) {
		this.activity = activity;
	}

	/**
	 * 后台线程执行该方法，params为传递进来的要执行的数据
	 */
	protected ArrayList loadTraders(Map... params) {
		int recordNum = -1;
		Vector vecData = null;
		ArrayList traderNames;
		if (params[0] != null) {
			// The map's first key is the record count and must be an Integer; its value is only
			// checked for null. The entries themselves are read from the activity's trader data.
			recordNum = (Integer) params[0].keySet().iterator().next();
			vecData = (Vector) params[0].get(recordNum);
			if (vecData == null) {
				Logger.log("后台线程执行数据vecData为null");
				return null;
			}
		} else {
			Logger.log("后台线程执行数据params[0]为null");
		}

		if (recordNum == -1) {
			Logger.log("后台线程执行数据recordNum为-1");
			traderNames = null;
		} else {
			String[] itemData = new String[recordNum];

			/** 重新初始化列表 **/
			TradeLoginActv.setFirstLevelList(this.activity, new ArrayList());
			TradeLoginActv.setSecondLevelList(this.activity, new ArrayList());

			Logger.log("---vecData--->>" + TradeLoginActv.getTraderData(activity));
			if (TradeLoginActv.getTraderData(activity) != null && TradeLoginActv.getTraderData(activity).size() > 0) {

				String itemsinfo;
				// Each entry is "name:serial:tag". With tag "1" only the trimmed name goes to the
				// first level; with tag "0", "name:serial" goes to the second level. For example,
				// "Alpha :12:0" adds "Alpha:12". Any other tag is kept only in itemData.
				for (int i = 0; i < recordNum; i++) {
					String item = (String) TradeLoginActv.getTraderData(activity).elementAt(i);
					String traderName = ((String) TradeUtil.split(item, ':').elementAt(0)).trim();// 名称
					String traderSerialNo = (String) TradeUtil.split(item, ':').elementAt(1); // 对应序号
					String menuTag = (String) TradeUtil.split(item, ':').elementAt(2);
					if (menuTag.equals("1")) {// 等于1时存入第一级列表
						TradeLoginActv.getFirstLevelList(this.activity).add(traderName);
					} else if (menuTag.equals("0")) {// 等于0时存入第二级列表
						TradeLoginActv.getSecondLevelList(activity).add(traderName + ":" + traderSerialNo);
					}
					itemsinfo = (traderName + ":" + traderSerialNo + ":" + menuTag).trim();// 名称:序号:标识
					itemData[i] = itemsinfo;
				}

				// The fixed "not found" entry is always the last first-level item when trader data
				// exists. If the trader data is empty, itemData keeps recordNum null slots.
				TradeLoginActv.getFirstLevelList(this.activity).add("未找到券商请点击");

			}
			/**
			 * 存储营业部信息
			 */
			String[] stockerList = null;
			TradeLoginActv.setTraderItems(this.activity,stockerList);
			TradeLoginActv.setTraderItems(this.activity, itemData);
			AppSession.getInstance().saveStockerList(
					TradeLoginActv.getStockerList(this.activity));
			traderNames = TradeLoginActv.getFirstLevelList(this.activity);
		}
		return traderNames;
	}

	/**
	 * 后台线程执行完成后返回主线程中执行此方法，result为后台线程处理完返回的结果
	 */
	protected void showTraderDialog(ArrayList traderNames) {
		// The spinners are reset only when a broker other than the placeholder is selected: the
		// broker list shrinks to the placeholder, and the branch and exchange-type spinners are
		// disabled. The three input boxes are cleared on every call.
		if (!this.activity.selectTraderName
				.equals("请选择券商")) {

			ArrayAdapter traderAdapter = (ArrayAdapter) TradeLoginActv.getTraderSpinner(this.activity)
					.getAdapter();
			traderAdapter.clear();
			this.activity.selectTraderName = "请选择券商";
			traderAdapter.add(this.activity.selectTraderName);
			TradeLoginActv.getTraderSpinner(this.activity).setAdapter(traderAdapter);

			ArrayAdapter branchAdapter = (ArrayAdapter) TradeLoginActv.getBranchSpinner(this.activity)
					.getAdapter();
			branchAdapter.clear();
			branchAdapter.add("无需选择营业部");
			TradeLoginActv.getBranchSpinner(this.activity).setAdapter(branchAdapter);
			TradeLoginActv.getBranchSpinner(this.activity).setEnabled(false);
			
			ArrayAdapter exchTypeAdapter = (ArrayAdapter) TradeLoginActv
					.getExchTypeSpinner(this.activity).getAdapter();
			exchTypeAdapter.clear();
			TradeLoginActv.getExchTypeSpinner(this.activity).setEnabled(false);
		}
		// 清空已存的数据
		TradeLoginActv.getAccountInput(this.activity).getText().clear();
		// 清空上次券商的密码
		TradeLoginActv.getPasswordInput(this.activity).getText().clear();
		//清空上次券商的验证码
		TradeLoginActv.getVerifyCodeInput(this.activity).getText().clear();

		this.activity.stopWaitBar();
		this.activity.showAlertDialogStack("请选择券商",
				traderNames);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// A null result, when no count was available, is passed on unchanged to the dialog.
		ArrayList traderNames = loadTraders((Map[]) params);
		return traderNames;
	}

	@Override
	protected void onPostExecute(Object result) {
		ArrayList traderNames = (ArrayList)result;
		showTraderDialog(traderNames);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.activity
				.showProgressBar("更新本地数据");

	}
}
