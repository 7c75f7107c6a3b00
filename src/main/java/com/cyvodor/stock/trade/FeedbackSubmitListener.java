/*
 * Submit button handler for the feedback form: sends the feedback through the quote session, then
 * clears the form and the session credentials and shows a thank-you dialog.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.FeedbackActivity;

public class FeedbackSubmitListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    public FeedbackSubmitListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // A failure in any step skips all later steps and is only printed to the stack trace.
        try {
            AppSession.getInstance().quoteSessionC.sendFeedback();
            FeedbackActivity.getContentView(this.activity).setText("");
            FeedbackActivity.getSubjectView(this.activity).setText("");
            AppSession.getInstance().sessionUserId = "";
            AppSession.getInstance().sessionToken = "";
            this.activity.showSeccessDialog("提示", "感谢您的反馈，我们会及时关注您反馈的问题。");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
