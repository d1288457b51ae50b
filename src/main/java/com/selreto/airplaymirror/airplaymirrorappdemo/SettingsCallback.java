/*
 * Receives the device list's actions: row positions for audio toggle and eject, parsed values from
 * preference changes, and settings button clicks.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

public interface SettingsCallback {

    void onToggleAudio(int position);
    void onEjectDevice(int position);
    void onBandwidthChanged(int newBandWidth);
    void onBroadcastChanged(Boolean newBroadCast);
    void onMirrorQualityChanged(int newQuality);
    void onDeviceNameChanged(String newName);
    void onPassCodeChanged(Boolean newPassCode);
    void onSettingsClicked();
}
