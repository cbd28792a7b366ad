/*
 * Parses a POI search response with SAX. A "response" element creates the SearchPoiResultBean and
 * its list, and the "result" element supplies count, page, rows and error from its attributes.
 * Each "doc" element becomes a MapPoiBean whose string fields come from child element text, and it
 * is appended to result.polist when the doc closes. The elements must arrive in that order, since
 * later steps write into objects that earlier ones create.
 */
package com.welsatro.xml;

import com.welsatro.traffic.bean.MapPoiBean;
import com.welsatro.traffic.bean.SearchPoiResultBean;

import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MapPoiListHandler extends DefaultHandler {

	StringBuffer readData = new StringBuffer();

	String[] nodeArr = { "response", "result", "count", "page", "rows", "error",
			"doc", "poiid", "name", "addr", "tel", "province", "city",
			"county", "coord", "custid", "featcode", "subject", "permanentid",
			"admincode", "bsflag", "linkids" };
	
	/**
	 * Name of the element whose text is being read, or null between a closing tag and the next
	 * opening tag.
	 */
	String tagName;
	
	public SearchPoiResultBean result;
	
	MapPoiBean item;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		readData.append(new String(ch, start, length));

		// 元素结束后到下一个元素开始前的文本不属于任何字段
		if(tagName == null) {
			return;
		}

		// Each chunk is appended and the field is reassigned from the whole buffer, so text split
		// across callbacks ends complete.
		if(tagName.equals(nodeArr[7])) {
			item.poiid = readData.toString();
		} else if(tagName.equals(nodeArr[8])) {
			item.name = readData.toString();
		} else if(tagName.equals(nodeArr[9])) {
			item.addr = readData.toString();
		} else if(tagName.equals(nodeArr[10])) {
			item.tel = readData.toString();
		} else if(tagName.equals(nodeArr[11])) {
			item.province = readData.toString();
		} else if(tagName.equals(nodeArr[12])) {
			item.city = readData.toString();
		} else if(tagName.equals(nodeArr[13])) {
			item.county = readData.toString();
		} else if(tagName.equals(nodeArr[14])) {
			item.coord = readData.toString();
		} else if(tagName.equals(nodeArr[15])) {
			item.custid = readData.toString();
		} else if(tagName.equals(nodeArr[16])) {
			item.featcode = readData.toString();
		} else if(tagName.equals(nodeArr[17])) {
			item.subject = readData.toString();
		} else if(tagName.equals(nodeArr[18])) {
			item.permanentid = readData.toString();
		} else if(tagName.equals(nodeArr[19])) {
			item.admincode = readData.toString();
		} else if(tagName.equals(nodeArr[20])) {
			item.bsflag = readData.toString();
		} else if(tagName.equals(nodeArr[21])) {
			item.linkids = readData.toString();
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		
		readData.delete(0, readData.length());
		readData = null;
		tagName = null;
		// Once nodeArr and readData are null, this instance cannot parse another document.
		nodeArr = null;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// An item is added only when its doc element closes.
		if(localName.equals(nodeArr[6])) {
			result.polist.add(item);
		}
		
		// Clearing both here stops text after a child closes, such as indentation before the next
		// sibling, from being appended to the value just read.
		readData.delete(0, readData.length());
		tagName = null;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		readData.delete(0, readData.length());
		super.startElement(uri, localName, qName, attributes);

		tagName = localName;

		if(localName.equals(nodeArr[0])) {
			result = new SearchPoiResultBean();
			result.polist = new LinkedList<MapPoiBean>();
		} else if(localName.equals(nodeArr[1])) {
			// Integer.parseInt throws NumberFormatException when an attribute is missing or not an
			// integer, and the exception ends the parse.
			result.count = Integer.parseInt(attributes.getValue(nodeArr[2]));
			result.page = Integer.parseInt(attributes.getValue(nodeArr[3]));
			result.rows = Integer.parseInt(attributes.getValue(nodeArr[4]));
			result.err = attributes.getValue(nodeArr[5]);
		} else if(localName.equals(nodeArr[6])) {
			item = new MapPoiBean();
		}
	}

}
