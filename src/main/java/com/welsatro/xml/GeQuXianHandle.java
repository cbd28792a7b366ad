/*
 * Parses a county list with SAX. Every "area" element becomes a GeQuXianBean appended to
 * gequxian_list, with its ids, name, counts and coordinates taken from child element text. A
 * separate "count" element records how many areas the reply declares. endDocument compares that
 * number with the list size and only prints a warning to standard error when they differ.
 */
package com.welsatro.xml;

import com.welsatro.traffic.bean.GeQuXianBean;

import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GeQuXianHandle extends DefaultHandler{
	
	/**
	 * Names are matched by exact value, so the order of checks in characters does not matter;
	 * index 3 is the declared total, not an area field.
	 */
	private String[] GeQuXianDetail={"countyId","countyName","countyVideoCount","count","countyGasStationCount","countyParkingCount",
			"cityId","Countylon","Countylat"};
	 
	 private String nodeName=null;
	 
	 private final String node_tag="area";
	 
	 // 当前正在解析的区县
	 private GeQuXianBean gequxianinfo=null;
	 
	 StringBuffer  readData =new StringBuffer();
	 
	 /**
	  * Stays -1 when the reply has no count element, so even an empty list then triggers the
	  * mismatch warning in endDocument.
	  */
	 private int gequxianinfo_count= -1;
    
	 private boolean isReading =false;
	 
	 // 区县信息集合
	 public LinkedList<GeQuXianBean> gequxian_list=null;

	@Override
	public void startDocument() throws SAXException {
		
		gequxian_list=new LinkedList<GeQuXianBean>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		readData.delete(0, readData.length());
		
		if(localName.equals(node_tag)){
			
			
			gequxianinfo=new GeQuXianBean();
		}
		
		this.isReading=true;
		this.nodeName=localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		if(nodeName!=null&&isReading){
			
			 // Chunks accumulate and each field is reassigned from the whole buffer, so a value
			 // split over several callbacks still ends complete. Integer.valueOf throws
			 // NumberFormatException on anything but a bare integer.
			 readData.append(new String(ch,start,length));
			 
			 if(nodeName.equals(GeQuXianDetail[0])&&gequxianinfo!=null){
				 
				 gequxianinfo.id=Integer.valueOf(readData.toString());
			 }else if(nodeName.equals(GeQuXianDetail[1])&&gequxianinfo!=null){
				 
				 gequxianinfo.name =readData.toString();
				 
			 }else if(nodeName.equals(GeQuXianDetail[2])&&gequxianinfo!=null){
				 
				 gequxianinfo.videocount =Integer.valueOf(readData.toString());
				 
			 }else if(nodeName.equals(GeQuXianDetail[4])&&gequxianinfo!=null){
				 
				 gequxianinfo.jiayoucount =Integer.valueOf(readData.toString());
				 
			 }else if(nodeName.equals(GeQuXianDetail[5])&&gequxianinfo!=null){
				 
				 
				 
				gequxianinfo.stopcarcount =Integer.valueOf(readData.toString());
				 
			 }else if(nodeName.equals(GeQuXianDetail[3])){
				 
				 gequxianinfo_count =Integer.valueOf(readData.toString());
			 }
			 else if(nodeName.equals(GeQuXianDetail[6])){
				 
				 gequxianinfo.cityid =Integer.valueOf(readData.toString());
			 }else if(nodeName.equals(GeQuXianDetail[7])){
				 
				 gequxianinfo.lon =Double.parseDouble(readData.toString());
			 }else if(nodeName.equals(GeQuXianDetail[8])){
				 
				 gequxianinfo.lat =Double.parseDouble(readData.toString());
			 }
		 }
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		// The bean is added only when its area closes, and it is then nulled so the next area
		// starts from a new bean.
		if(localName.equals(node_tag)){
			
			gequxian_list.add(gequxianinfo);
			
			gequxianinfo =null;
		}

		this.isReading=false;
		
		readData.delete(0,readData.length());
		
		this.nodeName=localName;
	}

	@Override
	public void endDocument() throws SAXException {
		
		if(gequxian_list!=null&&gequxian_list.size()!=gequxianinfo_count){
			
			System.err.println("GeQuXianHandle :  返回的count与解析出来的集合长度不等.");
		}
		
		super.endDocument();
	}

}
