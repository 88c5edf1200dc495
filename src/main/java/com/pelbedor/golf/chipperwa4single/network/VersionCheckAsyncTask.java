/*
 * Runs the store version lookup off the main thread and tells a listener whether the installed
 * version string is older than the published one. The listener is expected to be set before the
 * task executes, because onPreExecute invokes it. onPostExecute passes the boolean and the fetched
 * market version, which is null when the lookup failed.
 */
package com.pelbedor.golf.chipperwa4single.network;

import android.content.Context;
import android.os.AsyncTask;

public class VersionCheckAsyncTask extends AsyncTask<Void, Void, Boolean> {

	public interface VersionCheckInterface
	{
		void onPreExecute();
		void checkresult(boolean result, String m_ver);
	}
	private VersionCheckInterface mListner;
	
	private Context context;
	/**
	 * Written on the background thread in web_update and read in onPostExecute on the main thread
	 * after the task finishes.
	 */
	private String marketVersion;
	private final String curVersion;
	
	public VersionCheckAsyncTask(Context context, String curVer)
	{
		this.context = context;
		this.curVersion = curVer;
	}
	
	public void setOnVersionCheckAsyncTask(VersionCheckInterface listner)
	{
		this.mListner = listner;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mListner.onPreExecute();
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return web_update();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if(mListner != null)
		{
			mListner.checkresult(result, marketVersion);
		}
	}
	
	/**
	 * Pads the shorter dotted version with ".0" until both have the same component count, then
	 * compares their numeric values. For example, current 1.2 against market 1.2.1 becomes 1.2.0
	 * (10200) against 10201, which gives true. A null market version or any parse exception gives
	 * false.
	 */
	private boolean web_update(){
        boolean result = false;
        try {
            MarketVersionChecker marketChecker = new MarketVersionChecker();
            marketVersion = marketChecker.getMarketVersionFast(context.getPackageName());
            
            if(marketVersion != null){
            	String cur = curVersion.trim();
            	String market = marketVersion.trim();
            	while (cur.split("\\.").length < market.split("\\.").length) cur += ".0";
            	while (market.split("\\.").length < cur.split("\\.").length) market += ".0";
            	long curMarketVer = value(cur);
            	long marketVer = value(market);
            	if (curMarketVer < marketVer)
            	{
            		result = true;
            	}
            }
        	else result = false;
	    } catch (Exception e) {
	        e.printStackTrace();
	        result = false;
	    }
        return result;
	}
	
	// Each dotted component is weighted by a factor of 100 relative to the next one.
	private long value( String string ) {
	    // Recurses on the part before the last dot, so "1.2.3" gives (1*100+2)*100+3 = 10203; a
	    // non-numeric component makes Long.valueOf throw.
	    string = string.trim();
	    if( string.contains( "." )) {
	        final int index = string.lastIndexOf( "." );
	        return value( string.substring( 0, index ) ) * 100
	                + value( string.substring( index + 1 ) );
	    }
	    else {
	        return Long.valueOf( string );
	    }
	}
}
