package com.telvolin.yunkanglibrary.doppler;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvolin.yunkanglibrary.R;
import com.telvolin.yunkanglibrary.YunKangMonitor;

/**
 * The monitor screen for the device chosen in BluetoothListActivity: back returns BACK_CODE, the
 * finish control returns REQUEST_CODE.
 */
public class MonitorActivity extends BaseActivity {

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
        BluetoothDevice device = getIntent().getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        ((TextView) findViewById(R.id.tishi_tv)).setText(device.getName());

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(YunKangMonitor.BACK_CODE);
                finish();
            }
        });
        findViewById(R.id.jginfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(YunKangMonitor.REQUEST_CODE);
                finish();
            }
        });
    }
}
