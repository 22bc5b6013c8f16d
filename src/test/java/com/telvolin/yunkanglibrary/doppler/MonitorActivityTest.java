/*
 * Starts MonitorActivity under Robolectric with a title and a named Bluetooth device in its
 * intent, checks that the title_text and tishi_tv views show them, then checks the result code
 * that each of two controls sets as it finishes the screen.
 */
package com.telvolin.yunkanglibrary.doppler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.TextView;

import com.telvolin.yunkanglibrary.R;
import com.telvolin.yunkanglibrary.YunKangMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest {

    /**
     * Each call builds a new activity and takes it through create, start and resume with setup().
     * The device comes from the default adapter at a fixed address, and its name is set through
     * the Robolectric shadow so the screen has a known name to show.
     */
    private MonitorActivity open() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("Doppler");
        Intent intent = new Intent().putExtra("title", "胎心监护").putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        return Robolectric.buildActivity(MonitorActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTitleAndDeviceAndReturnsEachControlsCode() {
        MonitorActivity monitor = open();
        assertEquals("胎心监护", ((TextView) monitor.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Doppler", ((TextView) monitor.findViewById(R.id.tishi_tv)).getText().toString());

        monitor.findViewById(R.id.title_back).performClick();
        assertTrue(monitor.isFinishing());
        assertEquals(YunKangMonitor.BACK_CODE, shadowOf(monitor).getResultCode());

        // A second activity is opened because the first is already finishing after the back click;
        // its jginfo control must finish it with REQUEST_CODE rather than BACK_CODE.
        monitor = open();
        monitor.findViewById(R.id.jginfo).performClick();
        assertTrue(monitor.isFinishing());
        assertEquals(YunKangMonitor.REQUEST_CODE, shadowOf(monitor).getResultCode());
    }
}
