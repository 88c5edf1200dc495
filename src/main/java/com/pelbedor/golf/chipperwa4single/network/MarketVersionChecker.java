/*
 * Downloads an app's public store details page over HTTP and takes the text that follows the
 * softwareVersion marker in the HTML as the published version string. A network or I/O exception,
 * a non-200 response or a page without the marker each yield null.
 */
package com.pelbedor.golf.chipperwa4single.network;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Holds no state, so one instance can be reused or a new one made for each lookup.
 */
public class MarketVersionChecker {

     public String getMarketVersionFast(String packageName) {
       String curl = "";
       String version = null;
       URL url = null;
       HttpURLConnection conn = null;
       try {
          url = new URL("https://play.google.com/store/apps/details?id=" + packageName);
          conn = (HttpURLConnection) url.openConnection();
          if ( conn == null )
             return null;
          // The 3000 ms limit covers connecting and each read.
          conn.setConnectTimeout( 3000 );
          conn.setReadTimeout( 3000 );
          conn.setUseCaches( false);
          conn.setDoOutput(false);
          // Only a 200 response body is read; for any other status curl stays empty, the marker
          // search below fails and null is returned.
          if ( conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
             BufferedReader reader = new BufferedReader( new InputStreamReader( conn.getInputStream() ) );
             String line;
             while( ( line = reader.readLine() ) != null )
                curl += line;
             reader.close();
          }
          conn.disconnect();
       }
       catch( Exception e ) {
          e.printStackTrace();
          return null;
       }
       finally {
          if ( conn != null )
             conn.disconnect();
       }
       final String keyStr = "softwareVersion\">";
       final int keyIdx = curl.indexOf( keyStr );
       if ( keyIdx != -1 ) {
           // Takes the 100 characters after the marker and keeps what precedes the first '<',
           // trimmed; e.g. softwareVersion"> 1.2.3 </div> gives 1.2.3.
           String verStr = curl.substring( keyIdx + keyStr.length(), keyIdx + keyStr.length() +100 );
           version = verStr.substring( 0, verStr.indexOf( "<" ) ).trim();
       }
       return version;
    }
}
