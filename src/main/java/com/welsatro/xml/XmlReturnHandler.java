/*
 * Builds an XmlReturnBean from a SAX parse: a return element starts a new bean, and the Code and
 * Mark elements fill its code and msg. The buffer is cleared at each element start and end, and
 * text seen before any return element is ignored because result is still null.
 */
package com.welsatro.xml;

import com.welsatro.traffic.bean.XmlReturnBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 通用返回：return节点下的Code(返回码)和Mark(提示信息)
 */
public class XmlReturnHandler extends DefaultHandler {
	private final String RETURN = "return";
	private String nodeArr[] = { "Code", "Mark" };
	private String nodeName = null;

	public XmlReturnBean result = null;
	StringBuffer readData = new StringBuffer();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		readData.delete(0, readData.length());
		nodeName = localName;
		if (localName.equals(RETURN)) {
			// A later return element replaces the bean, so result holds the last one.
			result = new XmlReturnBean();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (nodeName != null && result != null) {
			readData.append(new String(ch, start, length));
			if (nodeName.equals(nodeArr[0])) {
				// Text such as "0" becomes code 0; text that is not an integer throws
				// NumberFormatException, which stops the parse.
				result.code = Integer.valueOf(readData.toString());
			} else if (nodeName.equals(nodeArr[1])) {
				result.msg = readData.toString();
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
