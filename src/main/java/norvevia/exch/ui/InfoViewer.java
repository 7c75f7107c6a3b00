package norvevia.exch.ui;

/** Finds elements in the HTML of an information page. */
public final class InfoViewer {
	private InfoViewer() {
	}

	/** Where the element <tag> starts at or after from, or -1. */
	public static int HTML_FindElem(String html, String tag, int from) {
		if (html == null)
			return -1;
		return html.indexOf("<" + tag + ">", from);
	}

	/** The text between the first <tag> and the </tag> after it, or "" when there is none. */
	public static String HTML_GetElemContents(String html, String tag) {
		int start = HTML_FindElem(html, tag, 0);
		if (start < 0)
			return "";
		start += tag.length() + 2;
		int end = html.indexOf("</" + tag + ">", start);
		return end < 0 ? "" : html.substring(start, end);
	}
}
