/*
 * A clickable text span that, when tapped, opens an alert dialog showing the stored title and
 * content with one confirm button labelled 确定. Pressing the button hands the dialog to
 * QcConfigHelper.setDialogShow with true. The parcel methods write nothing, so the title, content
 * and context do not travel through a parcel.
 */
package com.brinora.Components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brinora.QcConfigHelper;

public class DialogSpan extends ClickableSpan implements ParcelableSpan {
	private String m_title;
	private String m_content;
	private Context m_context;
	
	/**
	 * The context is used later to build the dialog on click, so it must be one that can host a
	 * dialog window.
	 */
	public DialogSpan(String title,String content,Context context) {
		m_title = title;
		m_content = content;
		m_context = context;
	}
	
	@Override
	public void onClick(View widget) {
		// Each tap builds and shows a new dialog, so repeated taps can stack several dialogs.
		new AlertDialog.Builder(m_context).setTitle(m_title).setMessage(m_content)
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		QcConfigHelper.setDialogShow(dialog, true);
		    	}
		    })
		    .show();
	}
	
	@Override
	public int getSpanTypeId() {
		return 100;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	/** The platform's ParcelableSpan also asks for these two forms; they answer as the two above. */
	public void writeToParcelInternal(Parcel dest, int flags) {
		writeToParcel(dest, flags);
	}

	public int getSpanTypeIdInternal() {
		return getSpanTypeId();
	}
	
	public String getTitle() {
		return this.m_title;
	}
	
	public String getContent() {
		return this.m_content;
	}
}
