/*
 * Handler that logs the activity's promptText on each message and copies it into splashPrompt when
 * that view exists. If splashPrompt is null, the text is only logged.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import lthj.exchangestock.NineGridActv;

public class NineGridPromptHandler extends android.os.Handler
{
    final NineGridActv	activity;

    public NineGridPromptHandler(NineGridActv ninegridactv)
    {
        activity = ninegridactv;
    }

    public void handleMessage(Message message)
    {
    	Logger.log("--prompt---content---"+activity.promptText);
        if (activity.splashPrompt != null)
        {
        	activity.splashPrompt.setText(activity.promptText);
        }
    }
}
