package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;

/** 持仓 (part 1: a tab of QueryMoneyActivity only; the positions query is the next part's). */
public class QueryStock extends Activity {
	public static QueryStock instance = null;

	public void refreshData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
