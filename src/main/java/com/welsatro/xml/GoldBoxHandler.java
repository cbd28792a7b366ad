/*
 * Builds a GoldBoxBean from a SAX parse: a return element starts a new bean, and the Code, Mark
 * and Level elements fill its code, msg and level. Every start and end of an element clears the
 * text buffer, so one element's text never mixes with another's.
 */
package com.welsatro.xml;

import com.welsatro.traffic.bean.GoldBoxBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 百宝箱查询/领取：return节点下的Code、Mark(提示信息)和Level(等级)
 */
public class GoldBoxHandler extends DefaultHandler {
	private final String RETURN = "return";
	private String nodeArr[] = { "Code", "Mark", "Level" };
	private String nodeName = null;

	public GoldBoxBean result = null;
	StringBuffer readData = new StringBuffer();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		readData.delete(0, readData.length());
		nodeName = localName;
		if (localName.equals(RETURN)) {
			// A later return element replaces the bean, so result reflects the last one.
			result = new GoldBoxBean();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text before any return element is ignored, because result is still null.
		if (nodeName != null && result != null) {
			readData.append(new String(ch, start, length));
			if (nodeName.equals(nodeArr[0])) {
				// The field is reparsed on every chunk, so it ends holding the full number; text
				// that is not an integer throws NumberFormatException out of the parse.
				result.code = Integer.valueOf(readData.toString());
			} else if (nodeName.equals(nodeArr[1])) {
				result.msg = readData.toString();
			} else if (nodeName.equals(nodeArr[2])) {
				result.level = Integer.valueOf(readData.toString());
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		readData.delete(0, readData.length());
		nodeName = null;
	}
}
