/*
 * Collects coordinates from "lonlat" elements. Each one opens a MapLonLatBean and takes an
 * optional integer "id" attribute, and its text, in the form longitude,latitude, is split into the
 * lon and lat fields. A bean is appended to the public list when its element closes. The list is
 * created once with the handler and startDocument does not clear it, so parsing a second document
 * appends to the same list.
 */
package com.welsatro.xml;

import com.welsatro.traffic.bean.MapLonLatBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MapLonLatHandle extends DefaultHandler {
	
	private final String startflag="lonlat";
	
	private boolean isread =false;
	
	public List<MapLonLatBean> list = new ArrayList<MapLonLatBean>();
	
	private MapLonLatBean latlon=null;
	
	private String node ="";
	
	StringBuffer  readData =new StringBuffer();

	@Override
	public void startDocument() throws SAXException {
		isread =false;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(startflag.equals(localName)){
			
			latlon = new MapLonLatBean();
			
			if(attributes!=null&&latlon!=null){
				
				String id = attributes.getValue("id");
				
				if(id!=null&&id.length()>0){
				
					// A non-empty id that is not an integer makes Integer.valueOf throw
					// NumberFormatException.
					latlon.id= Integer.valueOf(attributes.getValue("id"));
				}
			}
			
			this.isread =true;
		}
		this.node =localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		if(isread&&latlon!=null){
			
			 readData.append(new String(ch,start,length));
			 
			 if(node.equals(startflag)){
				 
				 // 内容格式为 "经度,纬度"
				 String latlon_str = readData.toString();
				 
				 if(latlon_str!=null&&latlon_str.indexOf(",")>0){
						
						// For example, "118.78,32.04" gives lon 118.78 and lat 32.04. Text that
						// starts with the comma or splits into anything other than two parts
						// leaves both fields unset.
						String[] latlons = latlon_str.split(",");

						if(latlons!=null&&latlons.length==2){
							
							if(latlons[0]!=null&&latlons[0].length()>0&&isDecimal(latlons[0]))				
								latlon.lon = Double.valueOf(latlons[0]);
							
							if(latlons[1]!=null&&latlons[1].length()>0&&isDecimal(latlons[1]))	
								latlon.lat = Double.valueOf(latlons[1]);
							
						}
				}
			}
		}	
	}
	
	
	
	/**
	 * Accepts digits with at most one dot, such as "118", "118.78" or ".5". A minus sign, an
	 * exponent or spaces fail the pattern, so such a coordinate is left unset.
	 */
	private boolean isDecimal(String str){
		
		Pattern pattern=null;
		
		boolean flag=false;
		
		if(str!=null&&!"".equals(str)){
			
			pattern=Pattern.compile("[0-9]*(\\.?)[0-9]*");
			
			flag = pattern.matcher(str).matches();
		}
		
		return flag;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		if(startflag.equals(localName)){
			
			if(latlon!=null)
			    list.add(latlon);
			
			this.isread = false;
		}
		
		readData.delete(0,readData.length());
		
		this.node=localName;
	}

	@Override
	public void endDocument() throws SAXException {

		
	}

}
