/*
 * Click handler for a device row's eject button: it keeps the row position it was bound with and
 * passes it to the adapter's onEjectDevice when a listener is set.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.View;

final class EjectClickListener implements View.OnClickListener {

    private DeviceListAdapter adapter = null;
    private int position = 0;

    EjectClickListener(DeviceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if(adapter.listener != null) {
            adapter.listener.onEjectDevice(position);
        }
    }
}
