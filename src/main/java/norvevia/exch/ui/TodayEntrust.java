package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;

/** 撤单 (part 1: a tab of NewBuyActiv only; today's entrusts and their cancelling are the next part's). */
public class TodayEntrust extends Activity {
	public static TodayEntrust instance = null;

	public void refreshData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
