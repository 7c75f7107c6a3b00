package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/** 转银行 (part 1: a tab of ToTradeActivity only; the transfer is the next part's). */
public class ToBankActivity extends Activity {
	public static ToBankActivity instance = null;

	public EditText bankPwdET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
