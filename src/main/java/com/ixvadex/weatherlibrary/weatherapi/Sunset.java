/*
 * Fetches sun-time XML for a latitude/longitude over HTTP and extracts the sunset value from it.
 * Callers set the coordinates (default 40.73, 32.5), call XmlParse, then read getSunset. XmlParse
 * runs getXML, which fills the shared result buffer, and then pull-parses that buffer. A failed
 * connection leaves result empty and sunset unchanged.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Sunset {	
	/**
	 * Holds the response body from the latest fetch. It is reset on each fetch.
	 */
	private String result="";
	private String urlList="http://www.earthtools.org/sun/";
	
	Vector<String> tags=null;
	
	String KralBahalatitude="40.73";
	String KralBahalongitude="32.5";

	/**
	 * Stays empty until a parse finds text inside a sunset element.
	 */
	String sunset="";
	public void setLatitude(String latitude){
		KralBahalatitude=latitude;
	}
	public void setLongitude(String longitude){
		KralBahalongitude=longitude;
	}
	
	public String getSunset(){
		return sunset;
	}
	
	private void getXML(String KralBahalatitude,String KralBahalongitude, String day, String mounth,String timezone,String DST ){
		HttpURLConnection urlConn=null;
		result="";
		try {
			// The coordinates are appended unencoded, so the default values produce a path ending
			// in 40.73/32.5.
			URL url=new URL(urlList+KralBahalatitude+"/"+KralBahalongitude);		
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoInput(true);
	        urlConn.connect();
		}catch(MalformedURLException ex){
			return;
		}catch (IOException ex) {
			return;
		}
		try{
			// The body is read only on HTTP 200; otherwise result stays empty.
			if(urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
			    DataInputStream in=new DataInputStream(urlConn.getInputStream());
				String str;
				// readLine drops the line breaks, so the lines are joined with no separator, which
				// the XML parser tolerates.
				while((str=in.readLine())!= null ) {
					result+=str;		
				}
			}
		}catch (IOException ex) {
			
		}
		// This also runs after a read failure, so the connection is released.
		urlConn.disconnect();
	}
	/**
	 * Fetches the sun times of the place and parses them; any parse error is swallowed and
	 * sunset keeps its old value.
	 */
	public void XmlParse(){
		getXML(KralBahalatitude, KralBahalongitude, null, null, null, null);
		boolean checkSunset=false;
		try {
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);

	        XmlPullParser xpp = factory.newPullParser();
	        
	        // An empty result makes the parser throw, and the catch below swallows it.
	        xpp.setInput(new StringReader(result));

		int eventType=xpp.getEventType();
		while(eventType!=XmlPullParser.END_DOCUMENT){
			if(eventType == XmlPullParser.START_DOCUMENT) {
		        System.out.println("Start document");
		    } else if(eventType == XmlPullParser.START_TAG) {
		    	// With namespace awareness on, getName returns the local name without a prefix.
		    	if("sunset".equals(xpp.getName())){
		    		checkSunset=true;
		    	}
		    } else if(eventType == XmlPullParser.END_TAG) {
		        System.out.println("End tag "+xpp.getName());
		    } else if(eventType == XmlPullParser.TEXT){
		    	// Only the first text after a sunset start tag is stored in sunset; clearing the
		    	// flag ignores later text.
		    	if(checkSunset==true){
		    		sunset=xpp.getText();
		    		checkSunset=false;
		    	}
		    } 
		    eventType = xpp.next();
		}
		}catch (Exception e) {}
	}
}
