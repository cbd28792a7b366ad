/*
 * SAX handler that turns a response into a LinkedList of VideoCategoryBean. A return element
 * creates the list, and each Item element creates a bean. The bean is filled from its CategoryId,
 * CategoryName, Categorynum and Categorypicdown children and added to the list when the Item
 * closes. The current element name and the text buffer are shared across callbacks and reset at
 * every element start and end.
 */
package com.welsatro.xml;

import android.util.Log;

import com.welsatro.traffic.bean.VideoCategoryBean;

import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VideoCategoryHandler extends DefaultHandler {
	// 节点名称
	private final String RETURN = "return";
	private String nodeArr[] = { "Count", "Item", "CategoryId", "CategoryName",
			"Categorynum", "Categorypicdown" };
	private String nodeName = null;
	public LinkedList<VideoCategoryBean> result = null;
	VideoCategoryBean item = null;
	StringBuffer readData = new StringBuffer();
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		if (nodeName != null && result != null) {
			// Text may arrive in several chunks, so each chunk is appended and the field is re-set
			// from the whole buffer: "42" split as "4" and "2" sets 4, then 42. Non-numeric id or
			// count text throws NumberFormatException out of the parse.
			readData.append(new String(ch, start, length));

			if (nodeName.equals(nodeArr[2])) {
				// CategoryId
				item.categoryId = Integer.valueOf(readData.toString());
			} else if (nodeName.equals(nodeArr[3])) {
				// CategoryName
				item.categoryName = readData.toString();
			} else if (nodeName.equals(nodeArr[4])) {
				// Categorynum
				item.categoryNum = Integer.valueOf(readData.toString());
			} else if (nodeName.equals(nodeArr[5])) {
				// Categorypicdown
				item.categorypicdown = readData.toString();
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		Log.e("VideoErrorUpHandler解析", "**********解析结束 ******************");
		// Clearing the buffer and the name table makes the handler single-use; a second parse
		// would fail on the null fields.
		readData.delete(0, readData.length());
		readData = null;
		nodeArr = null;
		item = null;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals(nodeArr[1])) {
			// 添加到集合中
			result.add(item);
		}
		readData.delete(0, readData.length());
		nodeName = null;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		Log.e("VideoErrorUpHandler解析", "**********解析开始******************");
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		readData.delete(0, readData.length());
		super.startElement(uri, localName, qName, attributes);
		nodeName = localName;
		if (localName.equals(RETURN)) {
			// 请求返回
			result = new LinkedList<VideoCategoryBean>();
		} else if (localName.equals(nodeArr[1])) {
			// 数据源
			item = new VideoCategoryBean();
		}
	}

}
