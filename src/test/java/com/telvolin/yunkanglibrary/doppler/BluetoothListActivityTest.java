package com.telvolin.yunkanglibrary.doppler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolin.yunkanglibrary.R;
import com.telvolin.yunkanglibrary.YunKangMonitor;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class BluetoothListActivityTest {
    private ActivityController<BluetoothListActivity> controller;
    private BluetoothListActivity list;
    private BluetoothAdapter adapter;

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        // ACCESS_COARSE_LOCATION is left for the screen to ask for.
    }

    private void open() {
        Intent intent = new Intent().putExtra("title", "胎心监护").putExtra("token", "t1").putExtra("deviceCode", "d1");
        controller = Robolectric.buildActivity(BluetoothListActivity.class, intent).setup();
        list = controller.get();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scan runs on a worker thread once the main looper hands it on. */
    private void awaitDiscovery() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !adapter.isDiscovering(); i++) {
            Thread.sleep(50);
        }
        assertTrue(adapter.isDiscovering());
    }

    /** Waits for the scan threads started since {@code running}, then for discovery. */
    private void awaitScan(Set<Thread> running) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(thread)) {
                thread.join(5000);
            }
        }
        awaitDiscovery();
    }

    private BluetoothDevice found(String address, String name, int type) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(type);
        list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    private ListView listView() {
        return list.findViewById(R.id.search_list);
    }

    @Test
    public void opensTurnsBluetoothOnAndListsEachNamedClassicDeviceOnce() throws InterruptedException {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        open();
        assertTrue(adapter.isEnabled());
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(list).getLastRequestedPermission().requestedPermissions);
        awaitDiscovery();
        assertEquals(list.getString(R.string.searching_bluetooth), ((TextView) list.findViewById(R.id.note_tv)).getText());
        assertTrue(list.findViewById(R.id.search_bluetooth_ib).getBackground() instanceof AnimationDrawable);

        found("00:11:22:33:44:55", "Doppler", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        found("00:11:22:33:44:55", "Doppler", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        found("00:11:22:33:44:66", "Dual", BluetoothDevice.DEVICE_TYPE_DUAL);
        found("00:11:22:33:44:77", null, BluetoothDevice.DEVICE_TYPE_CLASSIC);
        found("00:11:22:33:44:88", "null", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        found("00:11:22:33:44:99", "Band", BluetoothDevice.DEVICE_TYPE_LE);

        ListView listView = listView();
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("Doppler", listView.getAdapter().getItem(0));
        assertEquals("Dual", listView.getAdapter().getItem(1));
    }

    @Test
    public void rebootAndComingBackClearTheListAndScanAgain() throws InterruptedException {
        open();
        awaitDiscovery();
        found("00:11:22:33:44:55", "Doppler", BluetoothDevice.DEVICE_TYPE_CLASSIC);

        // Both come while the last scan still runs: it is cancelled and a new one started.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        list.findViewById(R.id.reboot).performClick();
        assertEquals(0, listView().getAdapter().getCount());
        awaitScan(running);

        found("00:11:22:33:44:55", "Doppler", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        running = Thread.getAllStackTraces().keySet();
        controller.pause().stop().restart().resume(); // restart() runs onStart itself
        assertEquals(0, listView().getAdapter().getCount());
        awaitScan(running);
    }

    @Test
    public void withoutBluetoothTheNoteDialogShows() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void pickingADeviceOpensTheMonitorAndItsResultIsHandedOn() throws InterruptedException {
        open();
        awaitDiscovery();
        BluetoothDevice device = found("00:11:22:33:44:55", "Doppler", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        ListView listView = listView();
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);

        assertFalse(adapter.isDiscovering());
        assertEquals(list.getString(R.string.bluetooth_list_look), ((TextView) list.findViewById(R.id.note_tv)).getText());
        ShadowActivity.IntentForResult monitor = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(MonitorActivity.class.getName(), monitor.intent.getComponent().getClassName());
        assertEquals(YunKangMonitor.REQUEST_CODE, monitor.requestCode);
        assertEquals(device, monitor.intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        assertEquals("胎心监护", monitor.intent.getStringExtra("title"));
        assertEquals("t1", monitor.intent.getStringExtra("token"));
        assertEquals("d1", monitor.intent.getStringExtra("deviceCode"));

        shadowOf(list).receiveResult(monitor.intent, YunKangMonitor.BACK_CODE, null);
        assertFalse(list.isFinishing());

        shadowOf(list).receiveResult(monitor.intent, YunKangMonitor.REQUEST_CODE, null);
        assertTrue(list.isFinishing());
        assertEquals(YunKangMonitor.REQUEST_CODE, shadowOf(list).getResultCode());
        assertEquals("我是原生页面", shadowOf(list).getResultIntent().getStringExtra("respond"));
    }
}
