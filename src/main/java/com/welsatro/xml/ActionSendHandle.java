/*
 * Parses an action-send reply with SAX into one ActionSendBean, created afresh at each document
 * start and read from the public field after parsing. Text of a "statue" element becomes the
 * integer status and text of a "content" element becomes the content string; other elements are
 * ignored.
 */
package com.welsatro.xml;

import com.welsatro.traffic.bean.ActionSendBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ActionSendHandle extends DefaultHandler{
	
	private String[] ActionSendDetail={"statue","content"};
	
	private String nodeName=null;
	
	public ActionSendBean actionsend = null;
	 
	 /**
	  * Collects the text of the current element, which SAX may deliver over several characters
	  * calls.
	  */
	 StringBuffer  readData =new StringBuffer();
    
	 private boolean isReading =false;

	@Override
	public void startDocument() throws SAXException {
		actionsend = new ActionSendBean();
	}	

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		readData.delete(0, readData.length());
		
		this.isReading=true;
		this.nodeName=localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		if(nodeName!=null&&isReading){
			
			 // Each chunk is appended and the field is reassigned from the whole buffer, so chunks
			 // "12" and "3" end as 123. Text that is not bare digits makes Integer.valueOf throw
			 // NumberFormatException.
			 readData.append(new String(ch,start,length));
			 
			 if(nodeName.equals(ActionSendDetail[0])&&actionsend!=null){
				 
				 actionsend.statue =Integer.valueOf(readData.toString());
			 }else if(nodeName.equals(ActionSendDetail[1])&&actionsend!=null){
				 
				 actionsend.content =readData.toString();
			 }
		 }
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		// Turning reading off means text after a closing tag, such as indentation, is not written
		// into the field just closed.
		this.isReading=false;

		readData.delete(0,readData.length());

		this.nodeName=localName;
 
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
    

}
