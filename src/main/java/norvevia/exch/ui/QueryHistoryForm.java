package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/** 历史成交 (part 1: a tab of QueryMoneyActivity only; the history query is the next part's). */
public class QueryHistoryForm extends Activity {
	public static QueryHistoryForm instance = null;

	public View firstPromt;
	public boolean isfirstPromt;

	public void requestData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
