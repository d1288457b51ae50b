/*
 * Advertising callback that calls through to the base class and then logs at verbose level under
 * the tag BLE whether advertising started or failed; the error code is not logged.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.util.Log;

/**
 * Only logs the outcome at verbose level under tag BLE.
 */
final class BleAdvertiseCallback extends AdvertiseCallback {
    private MainActivity activity;

    BleAdvertiseCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStartFailure(int errorCode) {
        super.onStartFailure(errorCode);
        Log.v("BLE", "Advertising failed");
    }

    @Override
    public final void onStartSuccess(AdvertiseSettings settingsInEffect) {
        super.onStartSuccess(settingsInEffect);
        Log.v("BLE", "Advertising successfully started");
    }
}
