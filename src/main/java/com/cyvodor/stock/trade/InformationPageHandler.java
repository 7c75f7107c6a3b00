/*
 * When a message arrives and the activity's page is ready, takes the page text after the first u
 * element and trims blanks and line breaks. It then shows the contents of its p element in the
 * information-data layout and calls stopWait. If there is no u element it shows an alert, and if
 * the page is not ready it defers to handlePageNotReady.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.trade.lthj.link.Lthjlink;

import norvevia.exch.ui.InfoViewer;
import norvevia.exch.ui.InformationActv;

public class InformationPageHandler extends Handler
{

	public void handleMessage(Message message)
	{
		if (InformationActv.isPageReady(activity))
		{
			String s = new String();
			int i = InfoViewer.HTML_FindElem(InformationActv.getPageContent(activity), "u", 0);
			if (-1 != i)
			{
				// j ends four characters past the end of the u element's contents, the length of a
				// closing </u>.
				int j = InformationActv.getPageContent(activity).indexOf(InfoViewer.HTML_GetElemContents(InformationActv.getPageContent(activity).substring(i), "u"), i) + (InfoViewer.HTML_GetElemContents(InformationActv.getPageContent(activity).substring(i), "u").length() + 4);
				String s1;
				// j - 4 is the first character after the contents. If that character and the next
				// one are \r\n, the text starts two characters further on.
				if (InformationActv.getPageContent(activity).charAt(j - 4) == '\r' && InformationActv.getPageContent(activity).charAt(j - 3) == '\n')
					s1 = InformationActv.getPageContent(activity).substring(j + 2);
				else
					s1 = InformationActv.getPageContent(activity).substring(j);
				// strip leading blanks and line breaks, then trailing line breaks
				while (s1.compareTo("") != 0)
				{
					// Example: "  \r\n<p>Hi</p>\r\n" loses each space, then \r and \n one per
					// pass, then the trailing pair, leaving "<p>Hi</p>". A lone trailing \n stays,
					// because only a full \r\n pair is cut.
					if (s1.substring(0, 1).compareTo(" ") == 0)
					{
						s1 = s1.substring(1);
						continue;
					}
					if ("\r\n".contains(s1.substring(0, 1)))
					{
						s1 = s1.substring(1);
						continue;
					}
					if (s1.startsWith("\r\n"))
					{
						s1 = s1.substring(2);
						continue;
					}
					if (!s1.endsWith("\r\n"))
						break;
					s1 = s1.substring(0, -2 + s1.length());
				}

				String s2 = InfoViewer.HTML_GetElemContents(s1, "p");
				activity.setContentView(Lthjlink.getLayoutxct_lthj_informationdata());
				TextView textview = (TextView)activity.findViewById(Lthjlink.getIdxct_lthj_informationcontent());
				textview.setText(s2);
				textview.postInvalidate();
				activity.stopWait();
			} else
			{
				activity.showAlertDialog("您申请的页面内容未返回或不存在.");
			}
		}
		else
		{
			InformationActv.handlePageNotReady(activity);
		}
	}

	final InformationActv activity;

	public InformationPageHandler(InformationActv informationactv)
	{
		activity = informationactv;
	}
}
