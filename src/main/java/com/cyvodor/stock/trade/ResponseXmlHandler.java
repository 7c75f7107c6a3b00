package com.cyvodor.stock.trade;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 
 * Response XML handler for request stock..
 */
class ResponseXmlHandler extends DefaultHandler {
	/**
	 * Empty means no handled element is open, so characters() stores nothing.
	 */
	private String			currentTag	= null;
	private final StringBuffer	text	= new StringBuffer();
	final ExchMediator	response;

	/**
	 * Creates a XML Handler for stock response.
	 * 
	 * @param resp the <code>ExchMediator</code> object parsed the response data.
	 */
	public ResponseXmlHandler(ExchMediator resp) {
		response = resp;
		currentTag = "";
	}

	/**
	 * Gets the parsed SAX content data.
	 * 
	 * @param ch the char array data
	 * @param start offset of the data in the char array
	 * @param length length of the data 
	 */
	public void characters(char[] ch, int start, int length) {
		// Text is stored only while currentTag names a handled element; endElement clears it, so
		// whitespace between elements and text of other tags is dropped.
		// Text of one element may arrive in several callbacks, so the fragments are joined.
		text.append(ch, start, length);
		String strValue = text.toString();
		/* TimeStamp */
		if ("TimeStamp".equals(currentTag)) {
			// Tag and field names differ here (TimeStamp goes to pendingPrompt); this mapping is
			// the only link between them.
			response.pendingPrompt = strValue;
		} else if ("ReqType".equals(currentTag)) {
			response.businessType = strValue;
		} else if ("ResponseCode".equals(currentTag)) {
			response.resultCode = strValue;
		} else if ("ErrorDesc".equals(currentTag)) {
			response.resultMessage = strValue;
		} else if ("ArrayBusinessType".equals(currentTag)) {
			response.arrayBusinessType = strValue;
		} else if ("ArrayDataType".equals(currentTag)) {
			// ArrayDataType lands in lastAction and ArrayFieldCount in lastFlag.
			response.lastAction = strValue;
		} else if ("ArrayFieldCount".equals(currentTag)) {
			response.lastFlag = strValue;
		} else if ("ArrayRecordCount".equals(currentTag)) {
			// Counts are kept as raw strings; nothing here parses or checks them.
			response.recordCount = strValue;
		}
	}

	/**
	 * End of a XML file parsing.
	 */
	public void endDocument() throws SAXException {
		// Adds nothing to the default end-of-document handling.
		super.endDocument();
	}

	/**
	 * End of a XML Tag parsing.
	 * 
	 * @param support
	 * @param localName
	 * @param qName
	 * @throws SAXException if some error occurs 
	 */
	public void endElement(String support, String localName, String qName) throws SAXException {
		// Field values are appended in document order to the list that startDocument creates,
		// so each parse starts with an empty list.
		if ("Field".equals(currentTag) && text.length() > 0) {
			response.fieldValues.add(text.toString());
		}
		// to init the currentTag
		currentTag = "";
		text.setLength(0);
		super.endElement(support, localName, qName);
	}

	/**
	 * Start of a XML file parsing.
	 */
	public void startDocument() {
		// create a list to store the parsed field values
		response.fieldValues = new ArrayList();
	}

	/** 
	 * Start of a XML Tag parsing.
	 * 
	 * @param support support
	 * @param localName localName
	 * @param qName qName
	 * @param attrs attributes
	 */
	public void startElement(String support, String localName, String qName, Attributes attrs) {
		text.setLength(0);
		/* get the current tag to parse in characters(char[], int, int) method */
		if ("TimeStamp".equals(qName)) {
			/* TimeStamp */
			currentTag = "TimeStamp";
		} else if ("ReqType".equals(qName)) {
			/* ReqType */
			currentTag = "ReqType";
		} else if ("ResponseCode".equals(qName)) {
			/* ResponseCode */
			currentTag = "ResponseCode";
		} else if ("ErrorDesc".equals(qName)) {
			/* ErrorDesc */
			currentTag = "ErrorDesc";
		} else if ("ArrayBusinessType".equals(qName)) {
			/* ArrayBusinessType */
			currentTag = "ArrayBusinessType";
		} else if ("ArrayDataType".equals(qName)) {
			/* ArrayDataType */
			currentTag = "ArrayDataType";
		} else if ("ArrayFieldCount".equals(qName)) {
			/* ArrayFieldCount */
			currentTag = "ArrayFieldCount";
		} else if ("ArrayRecordCount".equals(qName)) {
			/* ArrayRecordCount */
			currentTag = "ArrayRecordCount";
		} else if ("Field".equals(qName)) {
			/* Field */
			currentTag = "Field";
		}
	}
}
