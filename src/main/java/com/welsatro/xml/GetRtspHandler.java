/*
 * Collects the text of return elements from a SAX parse into result, with each # changed to &.
 * Text can arrive over several characters calls; they append to one buffer, so result ends as the
 * whole text. endElement clears the buffer and the node name.
 */
package com.welsatro.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取视频流地址：return节点的内容，其中的"#"还原为"&"
 */
public class GetRtspHandler extends DefaultHandler {
	private String tag_elm = "return";
	private String nodeName = null;

	public String result = null;// 视频流地址
	StringBuffer readData = new StringBuffer();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		nodeName = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (nodeName != null && nodeName.equals(tag_elm)) {
			// For the text "a=1#b=2", result becomes "a=1&b=2".
			readData.append(new String(ch, start, length).replace("#", "&"));
			result = readData.toString();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		readData.delete(0, readData.length());
		nodeName = null;
	}
}
