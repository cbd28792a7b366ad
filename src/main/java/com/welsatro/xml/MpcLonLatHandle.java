/*
 * Reads the text of any "lon" and "lat" elements into the single public latlon bean. A later
 * element of the same name overwrites the earlier value, so after parsing latlon holds the last
 * longitude and latitude seen.
 */
package com.welsatro.xml;

import com.welsatro.traffic.bean.MapLonLatBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MpcLonLatHandle extends DefaultHandler {
	
	private final String[] flags={"lon","lat"};
	
	private boolean isread =false;
	
	public List<MapLonLatBean> list = new ArrayList<MapLonLatBean>();
	
	public MapLonLatBean latlon = new MapLonLatBean();
	
	private String node ="";
	
	private int flag = 0;
	
	StringBuffer  readData =new StringBuffer();

	@Override
	public void startDocument() throws SAXException {
		isread =false;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		readData.delete(0, readData.length());
		// Reading is on from any opening tag to the next closing tag, so indentation after a
		// closing tag is ignored.
		this.isread =true;
		this.node =localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if(isread){
			
			 readData.append(new String(ch,start,length));
			 
			if(node.equals(flags[0])){
				
				String lon = readData.toString();
				
				// Text is checked with isDecimal before parsing, so "118.78" is stored, but
				// "-32.1" or text with spaces leaves the field as it was.
				if(lon!=null&&lon.length()>0&&isDecimal(lon))
				  latlon.lon = Double.valueOf(readData.toString());
				
			}else if(node.equals(flags[1])){
				
				String lat = readData.toString();
				
				if(lat!=null&&lat.length()>0&&isDecimal(lat))
				  latlon.lat = Double.valueOf(readData.toString());
			}
		}	
	}
	
	
	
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
		
		this.isread = false;
		
		readData.delete(0,readData.length());
		
		this.node=localName;
	}

	@Override
	public void endDocument() throws SAXException {

		
	}

}
