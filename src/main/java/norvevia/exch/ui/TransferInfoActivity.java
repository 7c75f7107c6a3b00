package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;

/** 转账记录 (part 1: a tab of ToTradeActivity only; the records query is the next part's). */
public class TransferInfoActivity extends Activity {
	public static TransferInfoActivity instance = null;

	public void requestData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
