/*
 * Logging entry points where the tag-only e and i overloads discard their arguments. Only the
 * Context overload of e does anything: it reports the content to Umeng's MobclickAgent as error
 * text.
 */
package com.brinora.Util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class LogEx {
	public static final void e(final String aTag, final Object aContent) {
	}

	public static final void e(final Context aContext, final String aTag,
			final Object aContent) {
		MobclickAgent.reportError(aContext, getMSG(aContent));
	}

	public static final void i(final String aTag, final Object aContent) {
	}

	/**
	 * A Throwable becomes its full stack trace text, null becomes "[null]", and anything else
	 * becomes its toString().
	 */
	private static final String getMSG(final Object aContent) {
		String temResult;
		if (aContent instanceof Throwable) {
			final StringWriter temStringWriter = new StringWriter();
			((Throwable) aContent).printStackTrace(new PrintWriter(
					temStringWriter));
			temResult = temStringWriter.toString();
		} else {
			temResult = (aContent == null) ? "[null]" : aContent.toString();
		}
		return temResult;
	}
}
