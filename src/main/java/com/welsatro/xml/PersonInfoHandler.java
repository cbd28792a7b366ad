/*
 * Reads a personal-information XML reply with SAX into one PersonInfoBean held in result.
 * startDocument creates the bean. startElement records the current element name and clears the
 * text buffer. characters copies the buffered text into the field whose name matches. endElement
 * then clears both, so text between elements is dropped.
 */
package com.welsatro.xml;

import android.util.Log;

import com.welsatro.traffic.bean.PersonInfoBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <pre>
 * 获取个人中心信息的解析Handler
 * 
 */
public class PersonInfoHandler extends DefaultHandler {

	String nodeName;

	/**
	 * Holds the text of the current element. It is cleared at every start and end tag, so a field
	 * never picks up text from a neighbouring element.
	 */
	StringBuffer readData = new StringBuffer();

	/**
	 * Null until a parse starts, and each startDocument replaces it with a new bean, so read it
	 * only after the parse returns.
	 */
	public PersonInfoBean result;

	// 与服务器返回的字段名 一一对应
	private String nodeArr[] = { "Name", "Identicardno", "Areaid",
			"Phonenumber", "Privepiclevel1", "Privepiclevel2", "Privepiclevel3" };

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		// 元素之间的空白字符出现时 nodeName 为 null
		if (length > 0 && nodeName != null) {
			// Text may come in several chunks; each field is set from the whole text so far.
			readData.append(new String(ch, start, length));
			if (nodeName.equals(nodeArr[0])) {
				result.name = readData.toString();
			} else if (nodeName.equals(nodeArr[1])) {
				result.identicardno = readData.toString();
			} else if (nodeName.equals(nodeArr[2])) {
				// Integer.parseInt turns text such as "310" into 310, but non-numeric text throws
				// NumberFormatException, which ends the parse.
				result.areaId = Integer.parseInt(readData.toString());
			} else if (nodeName.equals(nodeArr[3])) {
				result.phoneNumber = readData.toString();
			} else if (nodeName.equals(nodeArr[4])) {
				result.privePicLevel1 = readData.toString();
			} else if (nodeName.equals(nodeArr[5])) {
				result.privePicLevel2 = readData.toString();
			} else if (nodeName.equals(nodeArr[6])) {
				result.privePicLevel3 = readData.toString();
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		Log.e("PersonInfoHandler解析", "**********解析结束 ******************");
		nodeName = null;
		nodeArr = null;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		nodeName = null;
		readData.delete(0, readData.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		Log.e("PersonInfoHandler解析", "**********解析开始 ******************");
		result = new PersonInfoBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		readData.delete(0, readData.length());
		// Matching against nodeArr uses localName, which SAX fills in only when the parser reports
		// namespaces.
		nodeName = localName;
	}
}
