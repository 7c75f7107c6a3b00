/*
 * Takes the feedback text and a contact and asks for confirmation before submitting. The text
 * field is capped at 500 characters, and FeedbackTextWatcher gets this screen so it can update the
 * remaining count through getRemainingView. onClick refuses empty text. Otherwise it stores the
 * text in AppSession.sessionToken and the contact in sessionUserId before showing the confirm
 * dialog, so its submit listener finds them there. showSeccessDialog shows a result with a
 * dismissing OK button.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvodor.stock.trade.AppSession;
import com.cyvodor.stock.trade.FeedbackDismissListener;
import com.cyvodor.stock.trade.FeedbackKeyListener;
import com.cyvodor.stock.trade.FeedbackSubmitListener;
import com.cyvodor.stock.trade.FeedbackTextWatcher;
import com.trade.lthj.link.Lthjlink;

/**
 * 意见反馈: the feedback (at most 500 characters, the count left shown) and a contact; once
 * confirmed they go to the auth server (ExchMediator.sendFeedback on quoteSessionC, from
 * AppSession.sessionToken and sessionUserId).
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {
	public static FeedbackActivity instance = null;

	private EditText content, contact;
	private TextView remaining;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(Lthjlink.getLayoutxct_lthj_feedback());
		setTitle("意见反馈");
		content = (EditText) findViewById(Lthjlink.getIdxct_lthj_textSwitcher_text());
		contact = (EditText) findViewById(Lthjlink.getIdxct_lthj_contactway_hint());
		remaining = (TextView) findViewById(Lthjlink.getIdxct_lthj_texthint());
		// The length filter stops both typing and pasting beyond 500 characters, which matches the
		// starting count below.
		content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
		content.addTextChangedListener(new FeedbackTextWatcher(this));
		// This is the count before any change; the watcher updates it afterwards.
		remaining.setText("500剩余");
		findViewById(Lthjlink.getIdxct_lthj_send()).setOnClickListener(this);
	}

	/**
	 * The views are private, so these static accessors give the listener classes access to them.
	 */
	public static EditText getContentView(FeedbackActivity a) {
		return a.content;
	}

	/** The contact the answer goes to. */
	public static EditText getSubjectView(FeedbackActivity a) {
		return a.contact;
	}

	public static TextView getRemainingView(FeedbackActivity a) {
		return a.remaining;
	}

	/** The send button: the feedback, once confirmed. */
	public void onClick(View v) {
		String text = content.getText().toString().trim();
		// The text is trimmed first, so whitespace alone counts as empty and only the hint is
		// shown.
		if (text.length() == 0) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("请输入您的意见或建议").setPositiveButton("确定", null).show();
			return;
		}
		// Both session fields are written before the dialog opens, so they keep these values even
		// if the user cancels.
		AppSession.getInstance().sessionToken = text;
		AppSession.getInstance().sessionUserId = contact.getText().toString().trim();
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("意见反馈").setMessage("确定提交您的意见吗？")
				.setPositiveButton("提交", new FeedbackSubmitListener(this)).setNegativeButton("取消", new FeedbackDismissListener(this)).create();
		// Both dialogs use the same key listener class, so keys are handled alike on the confirm
		// and result dialogs.
		dialog.setOnKeyListener(new FeedbackKeyListener(this));
		dialog.show();
	}

	public void showSeccessDialog(String title, String message) {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new FeedbackDismissListener(this)).create();
		dialog.setOnKeyListener(new FeedbackKeyListener(this));
		dialog.show();
	}
}
