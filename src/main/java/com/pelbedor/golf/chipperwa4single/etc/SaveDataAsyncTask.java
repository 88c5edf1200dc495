/*
 * Writes the current sensor analysis data to a timestamped text file off the UI thread. The task's
 * string arguments are ignored, and the path is built from myapp.SensorDBPath, the folder given to
 * the constructor and the current time.
 */
package com.pelbedor.golf.chipperwa4single.etc;

import android.content.Context;
import android.os.AsyncTask;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SaveDataAsyncTask extends AsyncTask<String, Void, Boolean> {
	private final Myapp myapp;
	private final Sensor_Analysis sensor_analysis;
	private final String folder;
	
	public SaveDataAsyncTask(Context context, Sensor_Analysis sensor_analysis,
                             String folder) {
		super();
		this.myapp = (Myapp)context.getApplicationContext();
		this.sensor_analysis = sensor_analysis;
		this.folder = folder;

	}
	
	@Override
	protected Boolean doInBackground(String... arg0) {
		if(Save_Sensor_Data())	{
			return true;
		} else	{
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

	}
	
	private boolean Save_Sensor_Data()	{

		// The yyMMdd-HHmmss format names files to the second, so two saves in the same second get
		// the same path. Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyMMdd-HHmmss", Locale.ENGLISH);
	    String storageTime = sdfNow.format(new Date());   
 	    // The folder is appended directly after SensorDBPath with no separator between them, so
 	    // SensorDBPath has to end with one.
 	    String file_path =   myapp.SensorDBPath+ this.folder+File.separator+storageTime+".txt";
		sensor_analysis.Save_SensorData(file_path);
		return false;		
	}
}
