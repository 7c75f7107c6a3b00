/*
 * Handles a pick in the department dialog in two stages. When AppSession.stateK is 1 and the
 * sub-department list is not shown, the pick names a group; the listener works out that group's
 * row range and reopens the dialog on it. Otherwise the pick selects a single row. That row's ID
 * and name go into AppSession, into the trade callback and into a one-item spinner adapter.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:营业部选择事件
 */
public class DepartSelectListener implements DialogInterface.OnClickListener{
	final TradeLoginActv activity;

	public DepartSelectListener(TradeLoginActv activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {				 
		try {
			int selectIndex = -1;
			
			int stockk = AppSession.getInstance().stateK;
			if (stockk == 1 && !TradeLoginActv.isSubDepartShown(activity)) {
				// Rows whose third '|' field is neither blank nor "0" head a group, and p counts
				// those heads. The (which+1)-th head starts the range at its own index, and the
				// range grows by one per row until the next head. Example: heads at rows 0 and 3
				// with which 0 give kind 0 and size 3.
				int p = 0;
				boolean canOPen = false;
				int deptNameSize = 0;
				int deptNamekind = 0;
				String cellDeprName;
				for (int i = 0; i < TradeLoginActv.getDepartCount(activity); i++) {					
					// 只统计第三字段非空且非0的项
					cellDeprName = ((String) TradeUtil.split((String) TradeLoginActv.getDepartVec(activity).elementAt(i), '|').elementAt(2)).trim();
					if (!"".equals(cellDeprName) && !"0".equals(cellDeprName)) {
						p++;
						if (p == which + 1) {
							canOPen = true;
							deptNameSize = 0;
							deptNamekind = i;
						}
						if (canOPen && p == which + 2) {
							break;
						}
					}
					if (canOPen) {
						deptNameSize++;
					}
				}				
				TradeLoginActv.setDepartNamesize(activity, deptNameSize);
				TradeLoginActv.setDepartNamekind(activity, deptNamekind);
				// The count expression reduces to deptNameSize, so the dialog lists deptNameSize
				// rows starting at deptNamekind. A which past the last head leaves both values at
				// 0.
				TradeLoginActv.showConfirmDialog(activity, "选择营业部",
						(deptNamekind + deptNameSize - 1) - deptNamekind + 1,
						deptNamekind, true);
				return;
			}
			
			// Row picks are offsets from getMidDeptIdx. With stateK 1, a pick equal to
			// getDeptNameIdx resets the department level. In other states, a pick one past the end
			// of the list resets it.
			int deptIndex = TradeLoginActv.getMidDeptIdx(activity) + which;
			if(stockk == 1){
				if (TradeLoginActv.getDeptNameIdx(activity) == which) {				
					TradeLoginActv.resetDepartLevel(activity);
				}else {
					selectIndex = deptIndex;
				}
			}else if (TradeLoginActv.getDepartVec(activity).size() == deptIndex) {
				TradeLoginActv.resetDepartLevel(activity);
			}else {
				selectIndex = deptIndex;
			}
			
			TradeLoginActv.setDepartNamekind(activity, 0);
			TradeLoginActv.setDepartNamesize(activity, 0);
			// Each row has the form id|name|..., so field 0 is the ID and field 1 the name.
			String deptinfo = (String) TradeLoginActv.getDepartVec(activity).elementAt(selectIndex);
			String deptName = (String) TradeUtil.split(deptinfo, '|').elementAt(
					1);
			String deptID = (String) TradeUtil.split(deptinfo, '|')
					.elementAt(0);
			
			AppSession.getInstance().departmentId = deptID;
			AppSession.getInstance().departmentName = deptName;
			
			String keys_dept[] = new String[]{"exchDepartID","exchDepartName"};
			String vals_dept[] = new String[]{AppSession.getInstance().departmentId,AppSession.getInstance().departmentName};
			TradeLoginActv.getCallBackToTrade(activity).updateMessage(keys_dept,vals_dept,AppSession.getInstance().merchantId);
				
			ArrayList<String> deptNameList = new ArrayList<String>();
			// A null or empty name shows the placeholder 无需选择营业部 in the spinner instead.
			if (AppSession.getInstance().departmentName == null || "".equals(AppSession.getInstance().departmentName)) {			
				deptNameList.add("无需选择营业部");
			} else {			
				deptNameList.add(AppSession.getInstance().departmentName);
			}
			ArrayAdapter<String> deptNameAdapter = new ArrayAdapter<String>(TradeLoginActv.instance,
		        android.R.layout.simple_spinner_item, deptNameList);
			deptNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			TradeLoginActv.getDepartS(activity).setAdapter(deptNameAdapter);
		    
		} catch (Exception e) {  
			// Any exception, such as a row with too few fields, is logged with its stack trace,
			// and the pick then has no further effect.
			Logger.log("departerror: "+Log.getStackTraceString(e));			
		}  
	}

}
