/*
 * Two startup tests. The first grants BLE advertise permission, enables the adapter and stores a
 * blank name. It then checks the drawer header, the 20-child overlay and the open drawer. After
 * 1.9 s it checks the saved name, the broadcast flag, a single advertisement whose data ends with
 * the host's address, and that pausing stops the advertisement. The second test checks that a
 * stored name is kept and that the MAC address is built from the IP.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;

@RunWith(RobolectricTestRunner.class)
public class ReceiverStartTest {
    @After
    public void pause() {
        Receiver.pause();
    }

    @Test
    public void startsTheReceiverWithTheModelNameAndAdvertisesItsAddress() {
        // Permission, an enabled adapter and support for multiple advertisements are all set so
        // that the advertising step can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        // An empty stored name falls back to the device model.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("deviceName", "").commit();

        MainActivity activity = Receiver.start();
        RecyclerView list = activity.findViewById(R.id.nav_drawer_recyclerView);
        // The drawer header is the RecyclerView's first child.
        View header = list.getChildAt(0);
        assertEquals(Build.MODEL, ((EditText) header.findViewById(R.id.textview_title)).getText().toString());
        assertEquals("Enable AirPlay on Apple Device\nand\nconnect to " + Build.MODEL,
                ((TextView) header.findViewById(R.id.instruction_txtview)).getText().toString());
        assertNotNull(header.findViewById(R.id.setting));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        ViewGroup overlay = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.relative_layout_main)).getChildAt(0);
        // The first child of relative_layout_main is the overlay. Each of its 20 children must be
        // a TextureView or INVISIBLE.
        assertEquals(20, overlay.getChildCount());
        for (int i = 0; i < overlay.getChildCount(); i++) {
            View child = overlay.getChildAt(i);
            assertTrue(child instanceof android.view.TextureView || child.getVisibility() == View.INVISIBLE);
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));

        // broadCast is not yet stored at start. Within 1900 ms of idling, the name is saved and
        // the flag is set.
        assertFalse(activity.prefs.contains("broadCast"));
        Receiver.idle(1900);
        assertEquals(Build.MODEL, activity.prefs.getString("deviceName", null));
        assertTrue(activity.prefs.getBoolean("broadCast", false));
        ShadowBluetoothLeAdvertiser advertiser = shadowOf(adapter.getBluetoothLeAdvertiser());
        assertEquals(1, advertiser.getAdvertisementRequestCount());
        AdvertiseData data = advertiser.getLastAdvertisingData();
        byte[] payload = data.getManufacturerSpecificData().get(76);
        // The last four bytes of the payload are 192, 168, 1 and 23, taken from Receiver.IP.
        assertArrayEquals(new byte[] {(byte) 192, (byte) 168, 1, 23}, Arrays.copyOfRange(payload, payload.length - 4, payload.length));
        // pausing stops the advertising
        Receiver.controller.pause();
        // The shadow counts active advertisements, so after pausing the count falls to 0.
        assertEquals(0, advertiser.getAdvertisementRequestCount());
    }

    @Test
    public void storedNameIsShownAndTheMacIsBuiltFromTheIpWithoutWlan0() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("deviceName", "Living Room").commit();
        MainActivity activity = Receiver.start();
        RecyclerView list = activity.findViewById(R.id.nav_drawer_recyclerView);
        assertEquals("Living Room", ((EditText) list.getChildAt(0).findViewById(R.id.textview_title)).getText().toString());
        // 192.168.1.23 behind the fixed 60:32 prefix, each byte as two lowercase hex digits
        assertEquals("60:32:c0:a8:01:17", activity.macAddress);
        // After 2100 ms of idling, the stored name has not been replaced by the device model.
        Receiver.idle(2100);
        assertEquals("Living Room", activity.prefs.getString("deviceName", null));
    }
}
