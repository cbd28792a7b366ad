/*
 * SAX handler that fills one VideoErrorUpBean from a response: the return element creates the
 * bean, and the text of its Code and Mark elements sets code and mark. Text met before a return
 * element is ignored because result is still null.
 */
package com.welsatro.xml;

import android.util.Log;

import com.welsatro.traffic.bean.VideoErrorUpBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VideoErrorUpHandler extends DefaultHandler {
	// 节点名称
	private final String RETURN = "return";
	private String nodeArr[] = { "Code", "Mark" };
	private String nodeName = null;
	
	public VideoErrorUpBean result = null;
	StringBuffer readData = new StringBuffer();
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		if (nodeName != null && result != null) {
			// Chunks are accumulated and the field is re-set from the whole buffer, so split text
			// ends with the full value; non-numeric Code text throws NumberFormatException.
			readData.append(new String(ch, start, length));

			if (nodeName.equals(nodeArr[0])) {
				result.code = Integer.valueOf(readData.toString());
			} else if (nodeName.equals(nodeArr[1])) {
				result.mark = readData.toString();
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		Log.e("VideoErrorUpHandler解析", "**********解析结束 ******************");
		// Fields are cleared after parsing, so each document needs a new handler.
		nodeArr = null;
		nodeName = null;
		if(readData != null){
			readData.delete(0, readData.length());
			readData = null;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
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
			result = new VideoErrorUpBean();
		}
	}

}
