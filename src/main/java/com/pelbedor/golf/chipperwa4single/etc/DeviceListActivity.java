/*
 * An activity, sized to 60% of the screen width, that runs a Bluetooth LE scan for four seconds
 * and lists found devices whose name starts with "CPW", each address only once. Tapping a row
 * stops the scan and returns that device's address and name with RESULT_OK; back, cancel, or
 * closing any other way reports RESULT_CANCELED. mDevices and the adapter rows are filled together
 * in the same order, so a list position indexes mDevices. The scan button is hidden while a scan
 * runs and shown again by stopDiscovery.
 */
package com.pelbedor.golf.chipperwa4single.etc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.FontUtil;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DeviceListActivity extends Activity
{
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_DEVICE_NAME = "device_name";

    /**
     * Used only to post the delayed stopRunable; it handles no messages of its own.
     */
    private ActivityHandler mActivityHandler;

    private TextView notice_tv;
    private ArrayAdapter<String> mNewDevicesArrayAdapter;
    /**
     * Kept parallel to the adapter rows; clearing one without the other would break the position
     * lookup on tap.
     */
    private final ArrayList<BluetoothDevice> mDevices = new ArrayList<>();
    private Button mScanButton = null;

    private Myapp myapp;

    private Util util;

    private ScanSettings settings;
    /**
     * An empty filter list means the scanner reports everything; the "CPW" name check happens in
     * the scan callback instead.
     */
    private List<ScanFilter> filters;

    private Runnable stopRunable;

    @SuppressLint("HandlerLeak")
    private class ActivityHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    }

    @Override
    public void onBackPressed()
    {
        // cancelDiscovery ends a classic discovery only; the LE scan is stopped in onDestroy,
        // which follows finish.
        if (myapp.btAdapter != null)
        {
            myapp.btAdapter.cancelDiscovery();
        }

        setResult(Activity.RESULT_CANCELED);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            myapp = (Myapp) this.getApplicationContext();

            util = new Util(DeviceListActivity.this);

            FontUtil f_util = new FontUtil(DeviceListActivity.this);

            settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            filters = new ArrayList<>();

            stopRunable = new Runnable()
            {
                @Override
                public void run()
                {
                    stopDiscovery();
                }
            };

            // Must come before setContentView; the title-bar progress indicator marks a scan in
            // progress.
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            setContentView(R.layout.activity_device_list);

            WindowManager.LayoutParams wmlp = getWindow().getAttributes();
            wmlp.width = ((int) (myapp.width * 0.6));
            wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(wmlp);

            // Set as the default so leaving without picking a device reports a cancel.
            setResult(Activity.RESULT_CANCELED);

            mActivityHandler = new ActivityHandler();

            notice_tv = ((TextView) findViewById(R.id.notice_tv));
            f_util.setFontSize(notice_tv, 26.0f);
            notice_tv.setVisibility(View.GONE);

            this.mScanButton = (Button) findViewById(R.id.button_scan);
            this.mScanButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    notice_tv.setVisibility(View.GONE);

                    // doDiscovery clears mDevices in the same step, keeping rows and devices
                    // aligned.
                    mNewDevicesArrayAdapter.clear();

                    doDiscovery();

                    // Hiding the button stops a second scan from being started while one is
                    // running.
                    v.setVisibility(View.GONE);
                }
            });

            Button btn = (Button) findViewById(R.id.button_cancel);
            btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });

            mNewDevicesArrayAdapter = new ArrayAdapter<>(this, R.layout.adapter_device_name);

            ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
            newDevicesListView.setAdapter(this.mNewDevicesArrayAdapter);
            newDevicesListView.setOnItemClickListener(this.mDeviceClickListener);

            doDiscovery();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the LE scan and drops the pending stop so stopDiscovery does not run after the
        // activity is gone.
        if (myapp.btAdapter != null)
        {
            myapp.btAdapter.cancelDiscovery();
            if (myapp.btAdapter.getBluetoothLeScanner() != null)
            {
                myapp.btAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
            }
        }
        if (mActivityHandler != null)
        {
            mActivityHandler.removeCallbacks(stopRunable);
        }
    }

    private void doDiscovery()
    {
        try
        {
            setProgressBarIndeterminateVisibility(true);
            setTitle(R.string.scanning);

            mDevices.clear();

            // getBluetoothLeScanner returns null when Bluetooth is off; the delayed stop is posted
            // either way, so the UI still leaves the scanning state.
            if (myapp.btAdapter.getBluetoothLeScanner() != null)
            {
                myapp.btAdapter.getBluetoothLeScanner().startScan(this.filters, this.settings, this.mScanCallback);
            }
            // stop the LE scan after 4 seconds
            mActivityHandler.postDelayed(stopRunable, 4000L);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void stopDiscovery()
    {
        try
        {
            util.Debug_print("stopDiscovery");
            setProgressBarIndeterminateVisibility(false);

            // No matching device found: the title and notice text say so.
            if (mNewDevicesArrayAdapter.getCount() > 0)
            {
                setTitle(R.string.bt_title);
            }
            else
            {
                setTitle(R.string.bt_title_no_chipperwa);

                String no_data = getString(R.string.no_chipperwa);
                notice_tv.setText(no_data);
                notice_tv.setVisibility(View.VISIBLE);
            }

            this.mScanButton.setVisibility(View.VISIBLE);

            myapp.btAdapter.getBluetoothLeScanner().stopScan(this.mScanCallback);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private final ScanCallback mScanCallback = new ScanCallback()
    {
        @Override
        public void onScanResult(int callbackType, ScanResult result)
        {
            BluetoothDevice device = result.getDevice();

            // list each device only once, and only those whose name starts with "CPW"
            if(checkDuplicated(device))
            {
                if(device.getName() != null)
                {
                    if(device.getName().startsWith("CPW"))
                    {
                        util.Debug_print("DeviceListActivity result " + device.getName() + " " + device.getAddress());

                        mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
                        mNewDevicesArrayAdapter.notifyDataSetChanged();

                        mDevices.add(device);
                    }
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results){ }

        @Override
        public void onScanFailed(int errorCode){ }
    };

    /**
     * Compares addresses case-insensitively against every device already listed; true means the
     * device is new.
     */
    private boolean checkDuplicated(BluetoothDevice device)
    {
        for(BluetoothDevice element : mDevices)
        {
            if(device.getAddress().equalsIgnoreCase(element.getAddress()))
            {
                return false;
            }
        }

        return true;
    }

    private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3)
        {
            // The pending stop and the scan are both halted first, so no new rows arrive while the
            // result is being returned.
            mActivityHandler.removeCallbacks(stopRunable);

            if (myapp.btAdapter.getBluetoothLeScanner() != null)
            {
                myapp.btAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
            }

            String info = ((TextView)v).getText().toString();

            // Rows are name, newline and a 17-character address, so any real row is longer than
            // 16, e.g. "CPW1\n" plus the address gives 22.
            if(info.length() > 16)
            {
                Intent intent = new Intent();
                // arg2 is the tapped row's position, which matches the mDevices index because both
                // were appended together.
                intent.putExtra(EXTRA_DEVICE_ADDRESS, mDevices.get(arg2).getAddress());
                intent.putExtra(EXTRA_DEVICE_NAME, mDevices.get(arg2).getName());

                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        }
    };
}
