/*
 * Lets the user pick a Bluetooth LE device whose name begins with "CPW" and returns that device's
 * address and name to the caller. onCreate builds the dialog-sized window and starts a scan right
 * away. Each scan result is filtered, deduplicated by address and added both to the visible list
 * adapter and to mDevices, and the two lists must stay in the same order so that a tapped row
 * index finds its device. A delayed runnable ends the scan after SCAN_PERIOD and shows the rescan
 * button, while tapping a row or leaving cancels the scan and the pending stop.
 */
package com.pelbedor.golf.chipperwa4single.etc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.library.common.FontUtil;

import java.util.ArrayList;

@TargetApi(19)
public class DeviceListActivity_KITKAT extends Activity
{
    private Myapp myapp;
	/**
	 * The LE scan runs for this many milliseconds before stopRunable ends it, so 8000 gives eight
	 * seconds for each scan that doDiscovery starts.
	 */
	private long SCAN_PERIOD = 8000; // 스캔 시간 8초
	private Runnable stopRunable;

	
	// 어댑터
	private ArrayAdapter<String> mNewDevicesArrayAdapter;
	
	// 기타 위젯
	private TextView notice_tv;
    private Button mScanButton = null;

    // 검색된 기기 목록
	private final ArrayList<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
	
	// 핸들러
	private ActivityHandler mActivityHandler;

	// Return Intent extra
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_DEVICE_NAME = "device_name";

    /**
     * Stops classic discovery and finishes with RESULT_CANCELED, and the Cancel button also routes
     * here; the LE scan itself is stopped in onDestroy.
     */
    @Override
    public void onBackPressed ()	{
		if(myapp.btAdapter != null) {
			myapp.btAdapter.cancelDiscovery();
		}
    	setResult(Activity.RESULT_CANCELED);
        finish();
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) 	{
	    super.onCreate(savedInstanceState);
		try	{
		    myapp= (Myapp)getApplicationContext();
			// 폰트 크기 조정용
			FontUtil myfont = new FontUtil(DeviceListActivity_KITKAT.this);

			// The runnable is kept in a field so that the same instance can be posted with a delay
			// and later removed on a row tap or in onDestroy.
			stopRunable = new Runnable() {
				@Override
				public void run() {
					stopDiscovery();
				}
			};
			
			// 진행 표시를 사용한다.
	        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	
	        // Setup the window
	        setContentView(R.layout.activity_device_list);
		    // The progress feature above has to be requested before setContentView or Android
		    // throws. The window width is then set to 60% of myapp.width, so a width of 1080 gives
		    // (int)648.0 = 648 pixels.
		    WindowManager.LayoutParams params = getWindow().getAttributes();
	        params.width = (int)(myapp.width*0.6);
	        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		    getWindow().setAttributes(params);
	
	        // Set result CANCELED in case the user backs out
	        setResult(Activity.RESULT_CANCELED);
	
	        // The handler is created on the main thread, so stopRunable posted through it runs on
	        // the UI thread and can touch views.
	        mActivityHandler = new ActivityHandler();

			notice_tv = (TextView)findViewById(R.id.notice_tv);
			myfont.setFontSize(notice_tv, 26);
			notice_tv.setVisibility(View.GONE);


 	        mScanButton = (Button) findViewById(R.id.button_scan);
	        // A rescan empties the list and hides this button, and stopDiscovery shows the button
	        // again when the scan period ends.
	        mScanButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
					notice_tv.setVisibility(View.GONE);
	            	// The adapter is cleared here and mDevices is cleared in doDiscovery, so both
	            	// lists start empty before the first new result arrives.
	            	mNewDevicesArrayAdapter.clear();
					doDiscovery();
	            	v.setVisibility(View.GONE);
	            }
	        });
	
	        // Initialize the cancel button
	        Button cancelButton = (Button) findViewById(R.id.button_cancel);
	        cancelButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	onBackPressed ();
	            }
	        });
	
	        // Initialize the array adapter for newly discovered devices
	        mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.adapter_device_name);
	
	        // Find and set up the detected devices
	        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
	        newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
	        newDevicesListView.setOnItemClickListener(mDeviceClickListener);
	
	        // The first scan starts as soon as the dialog opens, without waiting for the button.
	        doDiscovery();
		} catch(Exception e) {
			e.printStackTrace();
		}

    }

    /**
     * Stops both kinds of discovery and removes the pending stopRunable, so that stopDiscovery
     * does not run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(myapp.btAdapter != null) {
        	myapp.btAdapter.cancelDiscovery();
        	myapp.btAdapter.stopLeScan(mLeScanCallback);
        }
        if(mActivityHandler != null) {
        	mActivityHandler.removeCallbacks(stopRunable);
        }
    }
	
    /**
     * Starts the LE scan and schedules stopRunable SCAN_PERIOD later; the spinner and the scanning
     * title stay until stopDiscovery runs. If myapp.btAdapter is null, the exception is printed
     * before anything is posted.
     */
    private void doDiscovery() {
    	try	{
			setProgressBarIndeterminateVisibility(true);
	        setTitle(R.string.scanning);
	        // mDevices is index-aligned with the list adapter because onLeScan appends to both
	        // together, so row N of the list is mDevices.get(N).
	        mDevices.clear();
			myapp.btAdapter.startLeScan(mLeScanCallback);
			mActivityHandler.postDelayed(stopRunable, SCAN_PERIOD);
    	} catch(Exception e)	{
    		e.printStackTrace();
    	}

    }
    
    /**
     * Ends a scan. The title depends on whether any device reached the list, the not-found notice
     * is shown when none did, and the scan button is brought back.
     */
    private void stopDiscovery()	{
    	try	{
            System.out.println("stopDiscovery");
            setProgressBarIndeterminateVisibility(false);

	        if (mNewDevicesArrayAdapter.getCount() > 0) {
	            setTitle(R.string.bt_title);
	        } else {
			    setTitle(R.string.bt_title_no_chipperwa);
				String chipperwa_not_fount = this.getString(R.string.no_chipperwa);	
				notice_tv.setText(chipperwa_not_fount);
				notice_tv.setVisibility(View.VISIBLE);

	        }
	
	        // Discovery is finished, show the scan button again
	        mScanButton.setVisibility(View.VISIBLE);
	        
	        myapp.btAdapter.stopLeScan(mLeScanCallback);
	        
	    } catch(Exception e)	{
	    	e.printStackTrace();
	    }

    	
    }

	@SuppressLint("HandlerLeak")
	private class ActivityHandler extends Handler 	{
		@Override
		public void handleMessage(Message msg)	{
			super.handleMessage(msg);
		}
	}
	
    /**
     * A row tap ends the scan early, and position arg2 indexes mDevices because rows and devices
     * were added in the same order.
     */
    private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
        	mActivityHandler.removeCallbacks(stopRunable);
        	myapp.btAdapter.stopLeScan(mLeScanCallback);

        	// Each row is a name of at least three characters, a newline and a 17-character
        	// colon-separated address, so every device row is longer than 16 characters; any
        	// shorter text is ignored and the dialog stays open.
        	if(((TextView)v).getText().toString().length()>16)	{
	            // Return the selected device's address and name
				Intent intent = new Intent();
				intent.putExtra(EXTRA_DEVICE_ADDRESS, mDevices.get(arg2).getAddress());
				intent.putExtra(EXTRA_DEVICE_NAME, mDevices.get(arg2).getName());
				setResult(Activity.RESULT_OK, intent);
				finish();
        	}
        }
    };
    
    /**
     * The system calls this for every advertisement it receives, so one device can report many
     * times. The work moves to the UI thread because it changes the adapter.
     */
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) 	{
	        if (device != null) 	{
	        	runOnUiThread(new Runnable()	{
	        		@Override
	        		public void run() 	{
	            		try	{
		                	// checkDuplicated is true only for an address not yet in mDevices, so
		                	// repeated advertisements from one device add a single row. Devices
		                	// whose name is null or does not start with CPW are skipped.
		                	if(checkDuplicated(device))	{
								if(device.getName()!=null && (device.getName().startsWith("CPW")))	{
			                    	System.out.println("can device "+rssi+" "+device.getName()+" "+rssi);
		                    		
				                    mNewDevicesArrayAdapter.add(device.getName()+"\n"+device.getAddress());
									mNewDevicesArrayAdapter.notifyDataSetChanged();
				                    mDevices.add(device);
		                    	}
		                	}
	            		} catch(Exception e)	{
	            			e.printStackTrace();
	            		}
	        		}
	        	});
	        }
        }
    };
    
    /**
     * Returns true when the device is new. It compares the address case-insensitively with each
     * stored device, which is a linear pass for every result.
     */
    private boolean checkDuplicated(BluetoothDevice device)	{
    	for(BluetoothDevice dev:mDevices)	{
    		if(device.getAddress().equalsIgnoreCase(dev.getAddress()))	{
    			return false;
    		}
    	}
    	return true;
    }
}
