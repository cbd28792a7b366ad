/*
 * Pulls an integer return code out of the text of a "return" element in a SAX-parsed reply and
 * leaves it in return_code, which stays 0 if no such element has text.
 */
package com.welsatro.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RecommandHandle extends DefaultHandler {
	private String tag_elm = "return";
	private String nodeName = null;

	public int return_code = 0;// 返回码
	private boolean isReading = false;
	StringBuffer readData = new StringBuffer();

	@Override
	public void startDocument() throws SAXException {
		isReading = false;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		isReading = true;
		nodeName = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (nodeName != null && nodeName.equals(tag_elm) && isReading) {
			String data = new String(ch, start, length).replace("#", "&");
			readData.append(data);
			try {
				// The whole buffered text is parsed again on every chunk, so "0" gives 0, while
				// any non-integer text, such as "ok", sets 2.
				return_code = Integer.valueOf(readData.toString());
			} catch (NumberFormatException e) {
				return_code = 2;
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Clearing the flag and the buffer here means text after a closing tag is ignored and the
		// next element starts empty.
		isReading = false;
		readData.delete(0, readData.length());
		nodeName = localName;
	}
}
