/*
 * Runs Sensor_Analysis.Analysis_SensorData off the UI thread for one file and hit area, then
 * signals the listener through End_Task when it finishes. The HitData result reaches onPostExecute
 * but is not forwarded to the listener.
 */
package com.pelbedor.golf.library.sensor;

import android.content.Context;
import android.os.AsyncTask;

import com.pelbedor.golf.library.common.HitData;

public class SensorAnalysisTask extends AsyncTask<Void, Void, HitData> {
	private final String file_name;
	private final Context context;
	private final Sensor_Analysis sensor_analysis;
	private SensorAnalysisTaskListner mListner;
	private final String hit_area;

	public interface SensorAnalysisTaskListner {
		void End_Task();
	}

	public void setOnSensorAnalysisTaskListner(SensorAnalysisTaskListner l) {
		this.mListner = l;
	}

	public SensorAnalysisTask(Context context, Sensor_Analysis sensor_analysis, String file_name, String hit_area) {
		super();
		this.context = context;
		this.sensor_analysis = sensor_analysis;
		this.file_name = file_name;
		this.hit_area = hit_area;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected void onPostExecute(HitData hitdata) {
		// This runs on the UI thread and calls the listener without a null check, so the listener
		// has to be set before the task completes.
		mListner.End_Task();

	};

	@Override
	protected HitData doInBackground(Void... params) {
		return sensor_analysis.Analysis_SensorData(context, file_name, hit_area);
	}

}
