/*
 * Builds a map of RoadInCountyBean objects, keyed by road id, from a SAX-parsed list of road
 * elements. startElement opens a new bean at each road tag, and characters fills its fields from
 * the child elements. endElement adds a lowercase first letter taken from the name and stores the
 * bean. A separate count element is compared with the map size when the document ends.
 */
package com.welsatro.xml;

import com.welsatro.traffic.bean.RoadInCountyBean;
import com.welsatro.util.ContoEn;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RoadInCountHandle extends DefaultHandler {
	/**
	 * Child element names, where index 3, count, is a document-level total rather than a bean
	 * field.
	 */
	private String[] RoadInCountDetail = new String[] { "roadId", "roadName",
			"roadVideoCount", "count", "roadGasStationCount",
			"roadParkingCount", "RoadId2" };
	private String nodeName = null;
	private final String node_tag = "road";

	private RoadInCountyBean roadincount = null;
	StringBuffer readData = new StringBuffer();
	/**
	 * Stays -1 if no count element is read, and since a map size is never negative, endDocument
	 * then always reports a mismatch.
	 */
	private int roadinfo_count = -1;
	private boolean isReading = false;
	public Map<String, RoadInCountyBean> roadincount_map = null;

	@Override
	public void startDocument() throws SAXException {
		roadincount_map = new HashMap<String, RoadInCountyBean>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		readData.delete(0, readData.length());
		if (localName.equals(node_tag)) {
			// 每一条道路开始
			roadincount = new RoadInCountyBean();
		}

		isReading = true;
		nodeName = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (nodeName != null && isReading) {
			readData.append(new String(ch, start, length));
			// The roadincount null check stops fields from being written outside a road element,
			// and the numeric fields throw NumberFormatException on non-integer text.
			if (nodeName.equals(RoadInCountDetail[0]) && roadincount != null) {
				roadincount.id = Integer.valueOf(readData.toString());
			} else if (nodeName.equals(RoadInCountDetail[1])
					&& roadincount != null) {
				roadincount.name = readData.toString();
			} else if (nodeName.equals(RoadInCountDetail[2])
					&& roadincount != null) {
				roadincount.videocount = Integer.valueOf(readData.toString());
			} else if (nodeName.equals(RoadInCountDetail[4])
					&& roadincount != null) {
				roadincount.jiayoucout = Integer.valueOf(readData.toString());
			} else if (nodeName.equals(RoadInCountDetail[5])
					&& roadincount != null) {
				roadincount.stopcarcout = Integer.valueOf(readData.toString());
			} else if (nodeName.equals(RoadInCountDetail[6])
					&& roadincount != null) {
				roadincount.roadId2 = readData.toString();
			} else if (nodeName.equals(RoadInCountDetail[3])) {
				roadinfo_count = Integer.valueOf(readData.toString());
			}

		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals(node_tag)) {
			if (roadincount_map != null) {
				String r_name = roadincount.name;
				// A name that starts with a Latin letter gives that letter: "Beijing Rd" gives "b";
				// other names go through ContoEn.getFirstSpell.
				if ((r_name.charAt(0) >= 'a' && r_name.charAt(0) <= 'z')
						| (r_name.charAt(0) >= 'A' && r_name.charAt(0) <= 'Z')) {
					roadincount.name_pingyin = String.valueOf(r_name.charAt(0))
							.toLowerCase();
				} else {
					roadincount.name_pingyin = ContoEn.getFirstSpell(r_name);
				}
				// The key is the id as a string, so road 12 is stored under "12", and a later road
				// with the same id replaces the earlier one, leaving the map smaller than count.
				roadincount_map.put(roadincount.id + "", roadincount);
			}
			// 清空上一个对象
			roadincount = null;
		}

		isReading = false;
		readData.delete(0, readData.length());
		// Setting isReading false and emptying the buffer keep text between elements from reaching
		// a field.
		nodeName = localName;
	}

	@Override
	public void endDocument() throws SAXException {
		// A mismatch only prints a message to standard error and leaves the map as parsed.
		if (roadincount_map != null
				&& roadincount_map.size() != roadinfo_count) {
			System.err
					.println("RoadInCountHandle :  返回的count与解析出来的集合长度不等.");
		}
		super.endDocument();
	}
}
