/*
 * Serves read-only queries for the last chosen broker: query builds a cursor of at most one row
 * from the newest stored trader message, and insert, delete and update return null or 0 without
 * touching storage.
 */
package lthj.exchangestock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.cyvodor.stock.trade.AccountDetail;
import com.cyvodor.stock.trade.TraderMessageDao;

/**
 * content://lthj.exchangestock.provider/userTradeInfo: the broker the user chose last (columns
 * merId, merName), from the tradermessage table of uam.db; the host reads it through
 * QcLthjStockTrade.queryTradeServerInfo. Read only.
 */
public class TradeInfoProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Any URI whose last path segment differs, including one with no segments, gets null
		// rather than an empty cursor.
		if (!"userTradeInfo".equals(uri.getLastPathSegment()))
			return null;
		MatrixCursor cursor = new MatrixCursor(new String[] { "merId", "merName" });
		AccountDetail detail = new TraderMessageDao(getContext()).getLatestMessage();
		// With no stored message the cursor still has both columns but zero rows; otherwise merId
		// takes getTelephoneList() and merName takes getLoginTime().
		if (detail != null)
			cursor.addRow(new Object[] { detail.getTelephoneList(), detail.getLoginTime() });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
