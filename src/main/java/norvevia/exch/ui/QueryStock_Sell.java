/*
 * Queries the account's holdings as soon as an instance is constructed and presents the reply in
 * dialogs. responseExchCallBack stores the reply's titles, rows and three column indices, and
 * fills displayRows for MyAdapter. It then has buildListItems turn each row into a titled list
 * item and show the list dialog. When m_IsQueryCount is set, it instead shows one message with the
 * first row's detail value. A click on the list goes through selectRowOf to selectRow, which maps
 * the list position back to a row and passes that row's code to the sell screen.
 */
package norvevia.exch.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import com.cyvodor.stock.trade.AppConstants;
import com.cyvodor.stock.trade.Logger;
import com.cyvodor.stock.trade.TradePacket;
import com.cyvodor.stock.trade.ExchangeCallback;
import com.cyvodor.stock.trade.QueryStockSellItemClickListener;
import com.cyvodor.stock.trade.AppSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.protocol.CmdQuerySellCount;

/**
 * 查询持仓数据
 * 
 */
public class QueryStock_Sell implements ExchangeCallback {
	private Context context;
	/**
	 * Built by buildListItems; each map holds title, itemL, itemR and id, where id is the row
	 * index in rows. MyAdapter reads this list directly.
	 */
	ArrayList listItems;
	/**
	 * Static, so getCurrentDialog returns the list dialog most recently shown by any instance.
	 */
	private static AlertDialog currentDialog;
	/**
	 * A row index in rows, not a list position; selectRow sets it.
	 */
	private int selectedIndex;
	private Vector titles;
	private Vector rows;
	/**
	 * One entry per row in rows, holding only the cells whose index appears nowhere in the
	 * response's m_iIndex. MyAdapter shows cells 0 and 1 of each entry.
	 */
	Vector displayRows;
	/**
	 * These three indices come from the response; -1 means that column is absent.
	 */
	private int titleColumn;
	private int detailColumn;
	private int selectColumn;
	private AlertDialog messageDialog;
	private AlertDialog.Builder dialogBuilder;
	public String stockCode = "";
	public String stockName;
	/**
	 * Read only when the response arrives, so it must be set before responseExchCallBack runs.
	 */
	public boolean m_IsQueryCount;

	public QueryStock_Sell(Context context) {
		this.context = context;
		// The query is sent from the constructor, so creating an instance starts the request and,
		// later, the dialog.
		sendQuery();
	}

	/**
	 * i is a list position in decimal; the row index is taken from that item's "id". A non-numeric
	 * or out-of-range value is caught and only logged. Nothing is selected when the response gave
	 * selectColumn -1.
	 */
	private void selectRow(String i) {
		try {
			// Skipped rows make list positions and row indices differ, so the row is taken from
			// the item's id.
			selectedIndex = Integer.parseInt((String) ((HashMap) listItems.get(Integer.parseInt(i))).get("id"));
			if (selectColumn != -1) {
				// select an account
				AppSession.getInstance().accountIndex = AppSession
						.getInstance().indexOfMatchingType(
								(Vector) rows.elementAt(selectedIndex));
				String sc = (String) ((Vector) rows.elementAt(selectedIndex))
						.elementAt(titleColumn);
				NewSellActiv.instance.setStockCode(sc);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("---QueryStock-confirmSellOrBuyStock-e=" + e);
		}
	}

	/**
	 * Builds listItems from the response rows and ends by showing the dialog, which carries the
	 * empty-holdings message when no item was added. A null row, or one for which getItemData
	 * returns null, is left out.
	 */
	private void buildListItems(Vector rows) {
		listItems = new ArrayList();
		if (rows != null && rows.size() > 0) {
			int rSize = rows.size();
			for (int i = 0; i < rSize; i++) {
				Vector row = (Vector) rows.elementAt(i);
				if (row != null) {
					HashMap<String, String> item = new HashMap<String, String>();

					int titleC;
					String title = "";
					if (titleColumn != -1) {
						titleC = titleColumn;
						title = (String) row.elementAt(titleColumn);
					} else {
						titleC = 0;
						title = (String) this.titles.elementAt(0)
								+ (String) row.elementAt(0);
					}
					item.put("title", title);

					Vector itemData = getItemData(i, titleC, detailColumn);

					if (itemData != null && !"".equals(itemData)) {
						item.put("itemL", (String) itemData.elementAt(0));
						item.put("itemR", (String) itemData.elementAt(1));
						// id keeps the row index i, so lookups in rows and displayRows still work
						// when earlier rows were skipped.
						item.put("id", Integer.toString(i));
						listItems.add(item);
					}
				}
			}
		}

		showAlartDialog();
	}

	/**
	 * Static entry to the private selectRow; i is the clicked list position as decimal text.
	 */
	public static void selectRowOf(QueryStock_Sell qs, String i) {
		qs.selectRow(i);
	}

	public static AlertDialog getCurrentDialog() {
		return currentDialog;
	}

	/**
	 * Fills the request from the session, shows the progress bar and sends the request on
	 * quoteSessionA with this instance as callback.
	 */
	protected void sendQuery() {
		try {
			CmdQuerySellCount querySellRequest = new CmdQuerySellCount();
			querySellRequest.m_bQueryType = 0x13;
			AppSession.getInstance().fillRequest(querySellRequest);
			frameActivity.instance.showProgressBar();
			AppSession.getInstance().quoteSessionA.sendRequest(querySellRequest, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void errorExchCallBack(String strResMsg) {
		frameActivity.instance.stopWaitBar();
		// Messages carrying the toast marker become a toast; all others open the network alert
		// dialog.
		if (strResMsg.contains(AppConstants.toastMarker)) {
			frameActivity.instance.showToast(strResMsg);
		} else {
			frameActivity.instance.showAlertDialogNet(strResMsg);
		}
	}

	/**
	 * 选择显示的items的信息
	 * 
	 * @param selectedRow
	 *            选择的行
	 * @param titleColumn
	 *            标题行
	 * @param detailColumn
	 *            明细行
	 * @return 概要行+明细行
	 */
	// title, title should be displayed
	// detailColumn, where to show the details;
	public Vector getItemData(int selectedRow, int titleColumn, int detailColumn) {
		Vector data = null;
		try {
			if (rows != null) {
				Vector row = (Vector) rows.elementAt(selectedRow);
				data = new Vector();
				String itemLeft = "";
				String itemRight = "";
				int signCount = 0;

				// Only columns present in both the row and the titles are read.
				int rlen = Math.min(row.size(), titles.size());

				// The detail column always opens the left text.
				if (detailColumn != -1) {
					itemLeft = (String) titles.elementAt(detailColumn)
							+ (String) row.elementAt(detailColumn) + "\n";
				}

				// Example: titleColumn 0, detailColumn 1, titles A to E and row a, b, c\t, d, e
				// give left "Bb\nCc\nEe" and right "Dd\n". Cell c loses its tab, the remaining
				// columns alternate left and right, and the last column gets no newline.
				for (int i = 0; i < rlen; i++) {

					if (i != titleColumn && i != detailColumn) {
						int index_of_symbol;
						char c;

						// The last title column is appended with no newline and no stripping.
						if (i != titles.size() - 1) {

							String s1 = (String) row.elementAt(i);

							// An empty cell makes charAt throw, so the catch returns null and
							// buildListItems leaves that row out.
							index_of_symbol = s1.length() - 1;
							c = s1.charAt(index_of_symbol);

							// A trailing carriage return, tab or char 1 is stripped before the
							// cell is shown.
							if (s1.endsWith("\r") || s1.endsWith("\t")
									|| c == 1) {

								String s = s1.substring(0, s1.length() - 1);

								if ((signCount % 2) == 0) {
									itemLeft += (String) titles.elementAt(i)
											+ s + "\n";
								} else {
									itemRight += (String) titles.elementAt(i)
											+ s + "\n";
								}

							} else {

								if ((signCount % 2) == 0) {

									itemLeft += (String) titles.elementAt(i)
											+ (String) row.elementAt(i) + "\n";

								} else {

									itemRight += (String) titles.elementAt(i)
											+ (String) row.elementAt(i) + "\n";
								}
							}
							signCount++;

						} else {

							if ((signCount % 2) == 0) {
								itemLeft += (String) titles.elementAt(i)
										+ (String) row.elementAt(i);
								signCount++;
							} else {
								itemRight += (String) titles.elementAt(i)
										+ (String) row.elementAt(i);
								signCount++;
							}
						}
					}
				}
				data.addElement(itemLeft);
				data.addElement(itemRight);
			}

		} catch (Exception e) {
			Logger.log("-----TodayEntrust---selectItemData-e=" + e);
			data = null;
		}
		return data;
	}

	@Override
	public void responseExchCallBack(final TradePacket exchResponse) {
		frameActivity.instance.stopWaitBar();
		if (exchResponse != null) {
			if (exchResponse instanceof CmdQuerySellCount) {
				CmdQuerySellCount sellCount = (CmdQuerySellCount) exchResponse;
				try {
					if (sellCount.m_vecData != null
							&& sellCount.m_vecData.size() != 0) {
						this.titles = sellCount.m_vecTitle;
						displayRows = new Vector();
						rows = sellCount.m_vecData;
						// m_iIndex[0] is the select column, [1] the title column and [2] the
						// detail column.
						titleColumn = sellCount.m_iIndex[1];
						detailColumn = sellCount.m_iIndex[2];
						selectColumn = sellCount.m_iIndex[0];
						String showText = "";
						if (m_IsQueryCount) {
							// 当是查询本只股票的持仓数
							Vector row = (Vector) rows.elementAt(0);
							// Only the first row is used: its detail heading and value form one
							// message titled with the response's stock code. No list is built and
							// displayRows stays empty.
							showText = (String) this.titles
									.elementAt(detailColumn)
									+ (String) row.elementAt(sellCount.m_iIndex[2]);
							showAlertDialog(sellCount.m_strStockCode, showText);
							
							return;
						}
						for (int i = 0; i < rows.size(); i++) {
							Vector row = (Vector) rows.get(i);
							Vector leftRow = new Vector();
							Vector rightRow = new Vector();
							for (int j = 0; j < sellCount.m_iIndex.length; j++) {
								// add the elements which should displayed
								int rr = sellCount.m_iIndex[j];
								if (rr >= 0) {
									leftRow.add(row.elementAt(rr));
								}
							}

							// Example: with m_iIndex {0, 1, 2} and a five-cell row, the cells at 3
							// and 4 go into that row's displayRows entry.
							for (int j = 0; j < row.size(); j++) {
								// find some elements which should not be
								// displayed
								int k = 0;
								while (k < sellCount.m_iIndex.length
										&& j != sellCount.m_iIndex[k]) {
									k++;
								}
								if (k == sellCount.m_iIndex.length) {
									rightRow.add(row.elementAt(j));
								}
							}
							this.displayRows.add(rightRow);
						}
					}
					// Runs even when the response had no data; on a first such response rows is
					// still null, so the empty-holdings dialog appears.
					buildListItems(rows);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * With items, the dialog holds a ListView of MyAdapter rows and a click listener given this
	 * instance; otherwise it shows a message that holdings are empty. Either way it gets a close
	 * button and replaces currentDialog.
	 */
	public void showAlartDialog() {

		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		if (listItems.size() > 0 && !"".equals(listItems.toString())) {

			ListView view = new ListView(context);
			view.setAdapter(new MyAdapter(QueryStock_Sell.this, context));

			view.setOnItemClickListener(new QueryStockSellItemClickListener(
					QueryStock_Sell.this, null));
			adb.setTitle("持仓信息");

			adb.setView(view);
		} else {
			adb.setTitle("友情提示");
			adb.setMessage("持仓信息为空");
		}

		adb.setNeutralButton("关闭", null);

		currentDialog = adb.create();
		currentDialog.show();
		currentDialog.setCanceledOnTouchOutside(true);
		currentDialog
				.setOnKeyListener(frameActivity.instance.alertKeyListener);
	}


	/**
	 * A single message dialog with an OK button, used for the one-stock count; failures are only
	 * logged.
	 */
	public void showAlertDialog(String title, String message) {
		try {

			dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder.setTitle(title).setMessage(message)
					.setPositiveButton("确定", null);

			messageDialog = dialogBuilder.create();
			messageDialog.show();
			messageDialog
					.setOnKeyListener(frameActivity.instance.alertKeyListener);

		} catch (Exception e) {
			Logger.log("---QueryStock--showAlert--e=" + e);
		}
	}
}
