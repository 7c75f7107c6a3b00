package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/** 卖出 (part 1: a tab of NewBuyActiv only; the sell form is the next part's). */
public class NewSellActiv extends Activity {
	public static NewSellActiv instance = null;

	public EditText stkCode;

	public void initView(Bundle bundle) {
	}

	public void setStockCode(String code) {
	}

	public void clearCodeInfo() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
