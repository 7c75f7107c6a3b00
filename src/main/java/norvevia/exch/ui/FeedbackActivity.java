package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;

/** 意见反馈 (part 1: opened from the about dialogs only; the feedback form is the next part's). */
public class FeedbackActivity extends Activity {
	public static FeedbackActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
