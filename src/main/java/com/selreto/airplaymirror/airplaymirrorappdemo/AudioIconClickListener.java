/*
 * Click handler for a device row's audio icon: it keeps the row position it was bound with and
 * passes it to the adapter's onToggleAudio when a listener is set.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.View;

final class AudioIconClickListener implements View.OnClickListener {

    private DeviceListAdapter adapter = null;
    private int position = 0;

    AudioIconClickListener(DeviceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null) {
            adapter.listener.onToggleAudio(position);
        }
    }
}
