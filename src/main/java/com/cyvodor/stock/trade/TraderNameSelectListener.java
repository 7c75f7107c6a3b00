/*
 * Handles a pick in the broker list. If the spinner still shows the placeholder 请选择券商 and the pick
 * is not the last row, the spinner adapter is refilled from the trader names. Picking the last row
 * opens a second single-choice dialog of further brokers. Any other pick looks up that broker's
 * merchant ID, stores it on the activity and in AppSession, and sends a CmdStockMerInfo request
 * while a progress bar shows.
 */
package com.cyvodor.stock.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import norvevia.exch.protocol.CmdStockMerInfo;
import norvevia.exch.ui.TradeLoginActv;
import norvevia.tradeProxy;

/**
 * <li>描述:选择证券公司回调方法
 */
public class TraderNameSelectListener implements DialogInterface.OnClickListener{
	final TradeLoginActv activity;
	
	public TraderNameSelectListener(TradeLoginActv activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {	
		
		// The placeholder check reads the spinner's current selection before resetTraderSelection
		// runs, so the order of these two steps matters.
		if ("请选择券商".equals(TradeLoginActv.getTraderNameSpinner(activity).getSelectedItem().toString()) && which != TradeLoginActv.getTraderNames(activity).size() - 1){
			
			ArrayAdapter adapter = (ArrayAdapter)TradeLoginActv.getTraderNameSpinner(activity).getAdapter();
			adapter.clear();
			for (int i = 0; i < TradeLoginActv.getTraderNames(activity).size(); i++) {
				adapter.add(TradeLoginActv.getTraderNames(activity).get(i));
			}
			TradeLoginActv.getTraderNameSpinner(activity).setAdapter(adapter);			
		}		
		TradeLoginActv.resetTraderSelection(activity);		
		
		try {
			// 判断是不是弹出框显示余下的
			if (which == TradeLoginActv.getTraderNames(activity).size() - 1) {				
				// 可选证券公司个数				
				String[] traderNameListChar = new String[TradeLoginActv.getMoreTraderNames(activity)
						.size()];
				
				for (int i = 0; i < TradeLoginActv.getMoreTraderNames(activity).size(); i++) {
					// Each further-broker entry is name:..., and only the part before the first
					// colon is shown in the dialog.
					traderNameListChar[i] = ((String) TradeLoginActv.getMoreTraderNames(activity).get(i)).split(
							":")[0];
				}			

				TradeLoginActv.setTraderDialogBuilder(activity, new AlertDialog.Builder(activity));

				// Starts with row 0 checked, and FeedbackDialogListener2 receives this listener.
				TradeLoginActv.getTraderDialogBuilder(activity)
						.setTitle("您希望开通的券商")
						.setSingleChoiceItems(traderNameListChar,
								0,								
								new FeedbackDialogListener2(this));

				TradeLoginActv.setTraderDialog(activity, TradeLoginActv.getTraderDialogBuilder(activity).create());

				// 显示
				TradeLoginActv.getTraderDialog(activity).show();
				// The key listener is attached to the dialog only after show.
				TradeLoginActv.getTraderDialog(activity).setOnKeyListener(
						new TradeLoginActv.alertKeyListener(activity));					
			} else {				
				
				// 初始化公钥
				new tradeProxy().setPublicKey(HexCodec
						.decode("A4AC06F6FB5C384616AD5F1CF7017861F91CA8AD99E8C4C05513826E073478B7F605B8647DDF80E42B7F079291DC36D150AC0220BFFC2ECC101EA996F8B7C1D4B8EA59E1F9B084F53F08A9F90691493A58CAA82B6218BAE20CBA33BF2E0C91ADB0EC6F9CB0CE328B936A957E377736F7BAC863585C9EA5BCEF1EF08B6DA4A34D"),
						HexCodec.decode("A4AC06F6FB5C384616AD5F1CF7017861F91CA8AD99E8C4C05513826E073478B7F605B8647DDF80E42B7F079291DC36D150AC0220BFFC2ECC101EA996F8B7C1D4B8EA59E1F9B084F53F08A9F90691493A58CAA82B6218BAE20CBA33BF2E0C91ADB0EC6F9CB0CE328B936A957E377736F7BAC863585C9EA5BCEF1EF08B6DA4A34D").length,
						true);

				// 保存merchantId
				String merchantIdTmp = "";
				// Entries have the form name:merchantId. The loop has no break, so with duplicate
				// names the last match wins; with no match the ID stays "". Example: "Foo:123"
				// with name Foo gives 123.
				for (int i = 0; i < TradeLoginActv.getTraderMerIds(activity).length; i++) {
					if (TradeLoginActv.getTraderMerIds(activity)[i].split(":")[0].equals(TradeLoginActv.getTraderNames(activity)
							.get(which))) {
						merchantIdTmp = TradeLoginActv.getTraderMerIds(activity)[i].split(":")[1];
					}
				}
				TradeLoginActv.setMerchantId(activity, merchantIdTmp);
						
											
				CmdStockMerInfo cmdStockMerInfo = new CmdStockMerInfo();
				cmdStockMerInfo.merId = merchantIdTmp;
				
				AppSession.getInstance().merchantId = merchantIdTmp;
				AppSession.getInstance().fillRequest(cmdStockMerInfo);
				
				activity.showProgressBar("更新数据");
										
				// The activity is passed to sendRequest along with the filled request.
				AppSession.getInstance().quoteSessionB
				 .sendRequest(cmdStockMerInfo,activity);
				
				
				TradeLoginActv.getTraderNameSpinner(activity).setSelection(which);

			}
		} catch (Exception e) {
			// Any exception is printed and logged, and the rest of the pick is skipped.
			e.printStackTrace();
			Logger.log("---TradeNineGridActv-traderNameS---e=" + e);
		}
		

		
	}

}
