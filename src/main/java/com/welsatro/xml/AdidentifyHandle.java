/*
 * Fills the info bean as a flat state machine. startElement opens a new ad or picture bean and
 * records the current element name, characters writes the accumulated text into whichever bean
 * that name belongs to, and endElement attaches the finished bean to its parent and nulls it. The
 * result is read from adinfo after the parse, and a new info bean and list are made at each
 * document start.
 */
package com.welsatro.xml;

import com.welsatro.traffic.bean.AdidentifyBean;
import com.welsatro.traffic.bean.AdidentifyInfoBean;
import com.welsatro.traffic.bean.AdidentifyPictureBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds an AdidentifyInfoBean. Each "item" becomes an AdidentifyBean and each "pictureItem"
 * inside it an AdidentifyPictureBean, while "adCount" and "return" go to the info bean itself.
 */
public class AdidentifyHandle extends DefaultHandler {

	/**
	 * characters matches element names by index: 0 and 9 go to the info bean, 6 and 10 to the
	 * current picture bean, and the rest to the current ad bean.
	 */
	private String[] AdvertisementListDetail = { "adCount", "adNo",
			"adPuTimeDay", "adPuTimeHour", "adPuTimeMonth", "adPuTimeYear",
			"adpicturedownadd", "adshowhttp", "adword", "return","pictureType" };

	private String nodeName = null;

	private final String node_tag = "item";

	private final String pic_node_tag = "pictureItem";

	private AdidentifyBean adbean = null;
	
	private AdidentifyPictureBean adpicbean = null;

	StringBuffer readData = new StringBuffer();

	private boolean isReading = false;

	public AdidentifyInfoBean adinfo = null;

	@Override
	public void startDocument() throws SAXException {

		adinfo = new AdidentifyInfoBean();

		adinfo.adlist = new ArrayList<AdidentifyBean>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Emptying the buffer here keeps the new element's value from starting with text left over
		// from the previous one.
		readData.delete(0, readData.length());

		if (localName.equals(node_tag)) {
			adbean = new AdidentifyBean();
		}else if(localName.equals(pic_node_tag)){
			adpicbean = new AdidentifyPictureBean();
		}

		this.isReading = true;

		this.nodeName = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if (nodeName != null && isReading) {

			readData.append(new String(ch, start, length));

			// The whole buffer is reparsed on each chunk, so the last chunk leaves the full value.
			// Numeric elements must hold digits only, or Integer.valueOf throws
			// NumberFormatException.
			if (nodeName.equals(AdvertisementListDetail[0]) && adinfo != null) {

				adinfo.AdCount = Integer.valueOf(readData.toString());

			} else if (nodeName.equals(AdvertisementListDetail[1])
					&& adbean != null) {

				adbean.AdNo = Integer.valueOf(readData.toString());

			} else if (nodeName.equals(AdvertisementListDetail[2])
					&& adbean != null) {

				adbean.AdPuTimeDay = readData.toString();
			} else if (nodeName.equals(AdvertisementListDetail[3])
					&& adbean != null) {

				adbean.AdPuTimeHour = readData.toString();
			} else if (nodeName.equals(AdvertisementListDetail[4])
					&& adbean != null) {

				adbean.AdPuTimeMonth = readData.toString();
			} else if (nodeName.equals(AdvertisementListDetail[5])
					&& adbean != null) {

				adbean.AdPuTimeYear = readData.toString();
			} else if (nodeName.equals(AdvertisementListDetail[6])
					&& adpicbean != null) {

				
				adpicbean.Adpicturedownadd = readData.toString();
			} else if (nodeName.equals(AdvertisementListDetail[7])
					&& adbean != null) {

				adbean.Adshowhttp = readData.toString();
			} else if (nodeName.equals(AdvertisementListDetail[8])
					&& adbean != null) {

				adbean.Adword = readData.toString();
			} else if (nodeName.equals(AdvertisementListDetail[9])
					&& adinfo != null) {

				adinfo.Return = Integer.valueOf(readData.toString());
			}else if(nodeName.equals(AdvertisementListDetail[10])
					&& adpicbean != null){
				
				adpicbean.Addtype = Integer.valueOf(readData.toString());
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Closing an item appends the ad bean and clears it, so ad fields that appear outside any
		// item are skipped by the null checks in characters.
		if (localName != null && localName.equals(node_tag)) {
			
			adinfo.adlist.add(adbean);

			adbean = null;
		}else if(adbean != null && localName != null && localName.equals(pic_node_tag)){
			
			adbean.picadlist.add(adpicbean);
			
			adpicbean = null;
		}

		this.isReading = false;

		readData.delete(0, readData.length());

		this.nodeName = localName;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

}
