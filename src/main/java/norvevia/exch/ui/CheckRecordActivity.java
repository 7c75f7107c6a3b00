package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;

/** 访问记录 (part 1: the frame's record screen only; the records query is the next part's). */
public class CheckRecordActivity extends Activity {
	public static CheckRecordActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
