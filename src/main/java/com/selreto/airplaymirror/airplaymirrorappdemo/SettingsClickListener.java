/*
 * Passes a settings button click to the adapter's listener, read at click time, so a listener set
 * later on the public field is the one called.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {

    private DeviceListAdapter adapter = null;
    SettingsClickListener(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onSettingsClicked();
    }
}
