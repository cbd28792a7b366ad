/*
 * Parses a login reply with SAX into one LoginResultBean created at document start. Most elements
 * set scalar fields of that bean directly from their text. Each "item" element opens a
 * CityInfoBean that collects the city id, name, coordinates and code, and it is added to
 * login_result.cityinfos when the item closes. endDocument then compares the number of cities kept
 * with the declared cityCount and prints a warning to standard error when they differ.
 */
package com.welsatro.xml;

import com.welsatro.traffic.bean.CityInfoBean;
import com.welsatro.traffic.bean.LoginResultBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LoginResltHandle extends DefaultHandler{
	
	/**
	 * characters relies on this index order: 0 to 5 and 10 to 22 fill the login result, while 6 to
	 * 9 and 23 fill the current city.
	 */
	private String[] LoginResltDetail={"loginStatue","loginContent","recommandContent","versonStatue",
			"downloadAdd","cityCount","cityId","cityName","cityLon","cityLat","dialFlg","phoneNumber","Privepic","Idno",
			"Gender","Cityid","Countyid","Nickname","Name","Password","Updateconten","Relatephonenumber","Videodisplaycontent","Citycode"};
	 private String nodeName=null;
	 
	 private final String node_tag="item";
	 // 当前在城市
	 private CityInfoBean cityinfo=null;
	 
	 public LoginResultBean login_result=null;
	 
	 StringBuffer  readData =new StringBuffer();
    
	 private boolean isReading =false;


	@Override
	public void startDocument() throws SAXException {
		
		login_result=new LoginResultBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		readData.delete(0, readData.length());
		
		if(localName.equals(node_tag)){
			
			cityinfo=new CityInfoBean();
		}
		
		this.isReading=true;
		this.nodeName=localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		// login_result is checked because it exists only once startDocument has run.
		if(nodeName!=null&&login_result!=null&&isReading){
			
			 // The buffer holds all text of the current element so far, and each field is
			 // reassigned from it on every chunk, so the last chunk leaves the full value.
			 readData.append(new String(ch,start,length));
			 
			 if(nodeName.equals(LoginResltDetail[0])){
				 
				 login_result.loginstatue =Integer.valueOf(readData.toString());
			 }else if(nodeName.equals(LoginResltDetail[1])){
				 
				 login_result.logincontent =readData.toString();
				 
			 }else if(nodeName.equals(LoginResltDetail[2])){
				 
				 login_result.recommandcontent =readData.toString();
				 
			 }else if(nodeName.equals(LoginResltDetail[3])){
				 
				 // The text is trimmed before parsing, so whitespace around the number is
				 // accepted. Untrimmed numeric fields such as loginStatue and cityId need bare
				 // digits, or Integer.valueOf throws NumberFormatException.
				 login_result.versonstatue =Integer.valueOf(readData.toString().trim());
				 
			 }else if(nodeName.equals(LoginResltDetail[4])){
				 
				 login_result.downloadadd =readData.toString();
			 }else if(nodeName.equals(LoginResltDetail[5])){
				 
				 login_result.citycount =Integer.valueOf(readData.toString().trim());
			 }else if(nodeName.equals(LoginResltDetail[6])&&cityinfo!=null){
				 
				 cityinfo.cityid =Integer.valueOf(readData.toString());
			 }else if(nodeName.equals(LoginResltDetail[7])&&cityinfo!=null){
				 
				 cityinfo.cityname =readData.toString();
			 }else if(nodeName.equals(LoginResltDetail[8])&&cityinfo!=null){
				 
				 cityinfo.lon =Double.valueOf(readData.toString().trim());
			 }else if(nodeName.equals(LoginResltDetail[9])&&cityinfo!=null){
				 
				 cityinfo.lat =Double.valueOf(readData.toString().trim());
			 }else if(nodeName.equals(LoginResltDetail[10])){
				 
				 login_result.dialflg =Integer.valueOf(readData.toString().trim());
			 }
			 else if(nodeName.equals(LoginResltDetail[11])){
				 
				 login_result.phoneknumber =readData.toString();
			 }else if(nodeName.equals(LoginResltDetail[12])){
				 
				 login_result.goldBoxPicHttpAdd =readData.toString();
			 }else if(nodeName.equals(LoginResltDetail[13])){
				 
				 login_result.Idno =readData.toString();
			 }else if(nodeName.equals(LoginResltDetail[14])){
				 
				 login_result.Gender =readData.toString();
			 }else if(nodeName.equals(LoginResltDetail[15])){
				 
				 login_result.Cityid =readData.toString();
			 }else if(nodeName.equals(LoginResltDetail[16])){
				 
				 login_result.Countyid =readData.toString();
			 }else if(nodeName.equals(LoginResltDetail[17])){
				 
				 login_result.Nickname =readData.toString();
			 }else if(nodeName.equals(LoginResltDetail[18])){
				 
				 login_result.Name =readData.toString();
			 }else if(nodeName.equals(LoginResltDetail[19])){
				 
				 login_result.Password =readData.toString();
			 }else if(nodeName.equals(LoginResltDetail[20])){
				 
				 login_result.Updateconten =readData.toString();
			 }else if(nodeName.equals(LoginResltDetail[21])){
				 
				 login_result.Relatephonenumber =readData.toString();
			 }else if(nodeName.equals(LoginResltDetail[22])){
				 
				 login_result.Videodisplaycontent =readData.toString();
			 }else if(nodeName.equals(LoginResltDetail[23])){
				 
				 cityinfo.cityCode =readData.toString();
			 }
		 }
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		if(localName.equals(node_tag)){
			
			// Cities named "江苏" are left out of the list, and every other finished item is added.
			// cityinfo is then nulled so city id, name and coordinates outside an item are skipped
			// by their null checks.
			if(cityinfo!=null&&!cityinfo.cityname.equals("江苏"))
			login_result.cityinfos.add(cityinfo);
			
			cityinfo =null;
		}

		this.isReading=false;
		
		readData.delete(0,readData.length());
		
		this.nodeName=localName;
	}

	@Override
	public void endDocument() throws SAXException {
		
		// Skipped "江苏" items are not in the list, so a reply that counts them makes the sizes
		// differ. For example, cityCount 5 with one such item leaves 4 entries and prints the
		// warning.
		if(login_result.cityinfos.size()!=login_result.citycount){
			
			System.err.println("LoginResltHandle :  返回的count与解析出来的集合长度不等.");
		}
		
		super.endDocument();
	}

}
