/*
 * Updates the remaining-characters label of FeedbackActivity as the feedback content changes,
 * counting against a limit of 500.
 */
package com.cyvodor.stock.trade;

import android.text.Editable;
import android.text.TextWatcher;

import norvevia.exch.ui.FeedbackActivity;

public class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    public FeedbackTextWatcher(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the content view, not s; for example, 120 characters gives "380剩余", and text over
        // 500 gives a negative number.
        FeedbackActivity.getRemainingView(this.activity).setText(String.valueOf(500 - FeedbackActivity.getContentView(this.activity).getText().toString().length()) + "剩余");
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
