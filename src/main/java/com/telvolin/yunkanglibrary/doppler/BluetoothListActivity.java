/*
 * Searches for classic Bluetooth devices and lists their names. When one is tapped, it opens
 * MonitorActivity with that device and with extras copied from this activity's own intent.
 * onCreate registers the receiver, turns Bluetooth on and starts a scan. The handler then waits
 * off the main thread for the adapter and starts discovery. The receiver appends each new named
 * device to two parallel lists, so a row position selects its device. Coming back after a pause
 * rescans, and a result from the monitor screen is passed back before this activity closes.
 */
package com.telvolin.yunkanglibrary.doppler;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolin.yunkanglibrary.R;
import com.telvolin.yunkanglibrary.YunKangMonitor;
import com.telvolin.yunkanglibrary.util.PermisionUtils;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BluetoothListActivity extends BaseActivity {
    private static final String TAG = BluetoothListActivity.class.getSimpleName();
    private Button reboot;
    private BluetoothAdapter mBluetoothAdapter = null;

    private ListView listView;
    private BLAdapter listAdapter;
    /**
     * Names shown by BLAdapter. deviceBt keeps the matching devices in the same order, so both
     * lists always grow together and share indexes.
     */
    private ArrayList<String> bluetoothsList;
    private List<BluetoothDevice> deviceBt;
    private TextView noteTv;
    private AlertDialog noteDialog;
    private ImageButton searchBlueIb;
    private AnimationDrawable frameAnimation = null;
    // 搜索经典蓝牙
    private static final int FIND_SPP_DEVICE = 1;
    //判断页面是否可见的标志
    private boolean isPause = false;


    @SuppressLint({"MissingPermission", "HandlerLeak"})
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FIND_SPP_DEVICE) {
                Log.i(TAG, "搜索经典蓝牙");
                if (mBluetoothAdapter == null) {
                    return;
                }
                // The adapter is polled on a separate thread so the wait does not block the main
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 等待蓝牙开启
                        int time = 0;
                        try {
                            while (!mBluetoothAdapter.isEnabled()) {
                                if(time >= 10)
                                    break;
                                time++;
                                Thread.sleep(1000);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A scan that is already running is cancelled and a new one started.
                        if (mBluetoothAdapter.isDiscovering()) {
                            mBluetoothAdapter.cancelDiscovery();
                        }
                        mBluetoothAdapter.startDiscovery();
                    }
                }).start();
            }
        }
    };


    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @SuppressLint({"MissingPermission", "SdCardPath"})
        @Override
        public void onReceive(Context c, Intent i) {
            BuglyLog.i(TAG, "搜索蓝牙监听器");
            String action = i.getAction();
            // 搜索到设备
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = i.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // 过滤无名设备
                if (!StringUtils.isBlank(device.getName()) && !device.getName().trim().equals("null")) {
                    // From API 18, only classic or dual-mode devices are listed and LE-only
                    // devices are dropped. Older versions have no getType, so every named device
                    // is kept.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        if (device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL ||
                                device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                            // BluetoothDevice equality compares addresses, so repeated reports of
                            // one device add a single row.
                            if (deviceBt.contains(device)) {
                                return;
                            }
                            String deviceName = device.getName();
                            addToList(deviceName);
                            deviceBt.add(device);
                        }
                    }
                    else {

                        if (deviceBt.contains(device)) {
                            return;
                        }

                        String deviceName = device.getName();
                        addToList(deviceName);
                        deviceBt.add(device);
                    }

                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        CrashReport.setUserSceneTag(getApplicationContext(), 206013);
        CrashReport.setUserId(getIntent().getStringExtra("userId"));
        BuglyLog.i(TAG,"创建蓝牙连接原生界面");

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // If GPS is off, the location settings screen is opened. Setup goes on without waiting for
        // it, and the scan starts at once.
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 1);
        }
        PermisionUtils.checkSelfPermission(BluetoothListActivity.this);

        setContentView(R.layout.blue_list);

        Button fwBt = findViewById(R.id.fw_bt);
        fwBt.setVisibility(View.GONE);

        // Both lists must exist before initListView, which hands bluetoothsList to the adapter by
        // reference.
        deviceBt = new ArrayList<>();
        bluetoothsList = new ArrayList<>();

        listView = findViewById(R.id.search_list);
        noteTv = findViewById(R.id.note_tv);

        searchBlueIb = findViewById(R.id.search_bluetooth_ib);
        initListView();
        // The receiver is registered before the first scan so that no ACTION_FOUND broadcast is
        // lost.
        regesiterBroadcastReceiver();

        openBT();
        startScanSPP();
    }

    //初始化listView
    private void initListView() {
        BuglyLog.i(TAG,"创建蓝牙连接原生界面ListView");
        listAdapter = new BLAdapter(this, bluetoothsList);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                BuglyLog.i(TAG,"选中蓝牙连接进入检测原生页面");
                // Discovery and the animation stop before the chosen device is handed over.
                stopScanSPP();
                // 检测原生页面
                BluetoothDevice device = deviceBt.get(i);
                Intent intent = new Intent(BluetoothListActivity.this, MonitorActivity.class);
                intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
                // "spp" marks the classic-Bluetooth path. The other extras are copied unchanged
                // from the intent that started this activity.
                intent.putExtra("device_type", "spp");
                intent.putExtra("title",getIntent().getStringExtra("title"));
                intent.putExtra("userId",getIntent().getStringExtra("userId"));
                intent.putExtra("token",getIntent().getStringExtra("token"));
                intent.putExtra("leaseOrderId",getIntent().getStringExtra("leaseOrderId"));
                intent.putExtra("position",getIntent().getStringExtra("position"));
                intent.putExtra("domain",getIntent().getStringExtra("domain"));
                intent.putExtra("wsDomain",getIntent().getStringExtra("wsDomain"));
                intent.putExtra("deviceCode",getIntent().getStringExtra("deviceCode"));
                // The monitor's result code is handled in onActivityResult.
                startActivityForResult(intent, YunKangMonitor.REQUEST_CODE);
            }
        });



        reboot = findViewById(R.id.reboot);
        reboot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Bluetooth is turned back on if it is off. A new scan then follows, which
                    // clears the rows shown so far.
                    if (mBluetoothAdapter != null) {
                        if (!mBluetoothAdapter.isEnabled()) {
                            openBT();
                        }
                    }
                    startScanSPP();
            }
        });

    }

    // 打开蓝牙
    private void openBT() {
        BuglyLog.i(TAG, "打开蓝牙");
        // getDefaultAdapter gives null on hardware without Bluetooth. In that case scanning is
        // skipped, because the handler returns at once.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            noteDialog("手机蓝牙未开启，请打开蓝牙后重新连接");
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            // enable only starts switching the radio on and returns false if it cannot. The
            // handler thread's polling covers the delay until isEnabled turns true.
            if (!mBluetoothAdapter.enable()) {
                noteDialog("手机蓝牙未开启，请打开蓝牙后重新连接");
                return;
            }
        }
    }

    // 添加至 BluetoothList
    protected void addToList(String name) {
        BuglyLog.i(TAG, "添加设备名称");
        BuglyLog.i(TAG, name);
        bluetoothsList.add(name);
        // Broadcasts registered without a handler arrive on the main thread, so the adapter can be
        // notified directly from here.
        listAdapter.notifyDataSetChanged();
    }

    // 开始扫描经典蓝牙
    public void startScanSPP() {
        BuglyLog.i(TAG, "开始搜索经典蓝牙");
        startAnimation();
        noteTv.setText(getResources().getString(R.string.searching_bluetooth));
        // 添加handler 为了获取mBluetoothAdapter 是否正常,
        handler.sendEmptyMessage(FIND_SPP_DEVICE);
        // This runs before the posted message is handled, so the old rows are gone before any new
        // device is found.
        clearBlueList();
    }

    // 停止搜索SPP设备
    @SuppressLint("MissingPermission")
    public void stopScanSPP() {
        Log.i(TAG, "停止搜索SPP设备");
        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        stopAnimation();
        noteTv.setText(getResources().getString(R.string.bluetooth_list_look));
    }

    // 开始动画
    public void startAnimation() {
        // The frame animation's start is posted to the button so it runs after the current
        // main-thread work, once the view can animate.
        searchBlueIb.setBackgroundResource(R.drawable.flag);
        frameAnimation = (AnimationDrawable) searchBlueIb.getBackground();
        searchBlueIb.post(new Runnable() {
            @Override
            public void run() {
                if (frameAnimation != null) {
                    frameAnimation.start();
                }
            }
        });
    }

    // 停止动画
    public void stopAnimation() {
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
        // Puts back the idle icon in place of the animation drawable.
        searchBlueIb.setBackgroundResource(R.drawable.bluetooth_btn_normal);
    }

    private void clearBlueList() {
        if (bluetoothsList != null) {
            bluetoothsList.clear();
        }
        if (deviceBt != null) {
            deviceBt.clear();
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    // 注册蓝牙广播接收器
    public void regesiterBroadcastReceiver() {
        BuglyLog.i(TAG, "注册广播接收器");
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        registerReceiver(receiver, filter);
    }

    // 取消注册蓝牙广播接收器
    public void unregisterBroadcastReceiver() {
        unregisterReceiver(receiver);
    }

    public void noteDialog(String message) {
        // The dialog is built once and reused, and later calls only change its message. A message
        // that arrives while the dialog is already showing is not shown.
        if (noteDialog == null) {
            noteDialog = new AlertDialog.Builder(this).setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            noteDialog.dismiss();
                        }
                    }).create();
        }
        // Nothing is shown while the activity is finishing.
        if (!this.isFinishing() && !noteDialog.isShowing()) {
            noteDialog.setMessage(message);
            noteDialog.show();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Returning after a pause drops the old devices, turns Bluetooth on again if needed and
        // rescans. The rescan also clears the name list.
        if (isPause) {
            if (deviceBt != null) {
                deviceBt.clear();
            }
            if (mBluetoothAdapter != null) {
                if (!mBluetoothAdapter.isEnabled()) {
                    openBT();
                }
            }
            startScanSPP();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The check is on resultCode, not requestCode. If MonitorActivity returns REQUEST_CODE,
        // this activity passes the same code on with a "respond" extra and closes. BACK_CODE
        // leaves the list open as it is, and any other code goes to the superclass.
        if(resultCode == YunKangMonitor.REQUEST_CODE){
            Intent intent = new Intent();
            intent.putExtra("respond","我是原生页面");
            this.setResult(YunKangMonitor.REQUEST_CODE, intent);
            finish();
        }else if(resultCode == YunKangMonitor.BACK_CODE){

        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first so that no broadcast adds rows while the scan stops
        // and the lists are cleared.
        unregisterBroadcastReceiver();
        stopScanSPP();
        clearBlueList();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
