/*
 * Looks up an offset for a latitude and longitude by requesting XML over HTTP and reading the text
 * of its offset element. Callers set the coordinates, which default to 40.73 and 32.5, then call
 * XmlParse, which blocks on the network request before parsing, and afterwards read getTimeZone.
 * Network, HTTP and parse failures are swallowed, so timeZone keeps its previous value, which is
 * empty until the first successful lookup.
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

public class GetTimeZone {

    private String result = "";
    private String urlList = "http://www.earthtools.org/timezone/";
    String KralBahalatitude = "40.73";
    String KralBahalongitude = "32.5";
    Vector<String> tags = null;
    String timeZone = "";

    public void setLatitude(String latitude) {
        this.KralBahalatitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.KralBahalongitude = longitude;

    }

    public String getTimeZone() {

        return timeZone;
    }

    private void getXML(String latitude, String longitude) {

        HttpURLConnection conn = null;
        // Clearing result first keeps a previous response from being parsed again if this request
        // fails.
        result = "";

        try {

            // The coordinates become path segments, for example the base followed by "40.73/32.5".
            URL url = new URL(urlList + latitude + "/" + longitude);

            conn = (HttpURLConnection) url.openConnection();

            conn.setDoInput(true);
            conn.connect();


        } catch (MalformedURLException e) {
            // On a bad URL or a failed connection the method returns with result still empty.
            return;
        } catch (IOException e) {
            return;
        }

        try {
            // The body is read only on HTTP 200; otherwise result stays empty and the parse finds
            // nothing.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                DataInputStream inStream = new DataInputStream(conn.getInputStream());
                String str;

                // Lines are joined without line breaks.
                while ((str = inStream.readLine()) != null) {
                    result += str;
                }


            }
        } catch (IOException e1) {
        }
        conn.disconnect();
    }

    public void XmlParse() {

        getXML(KralBahalatitude, KralBahalongitude);

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();




            xpp.setInput(new StringReader(result));
            int eventType = xpp.getEventType();

            // Set on an offset start tag so that the next text event, the element's content, is
            // stored in timeZone and the flag is then cleared.
            boolean checkOffset = false;

            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_DOCUMENT) {
                    System.out.println("Start document");
                } else if (eventType == XmlPullParser.START_TAG) {

                    if ("offset".equals(xpp.getName())) {
                        checkOffset = true;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    System.out.println("End tag " + xpp.getName());

                } else if (eventType == XmlPullParser.TEXT) {

                    if (checkOffset) {

                        timeZone = xpp.getText();
                        checkOffset = false;
                    }

                }

                eventType = xpp.next();
            }


        } catch (Exception e) {
        }


    }
}
