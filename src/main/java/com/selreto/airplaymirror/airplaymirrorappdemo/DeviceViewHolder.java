/*
 * Looks up the child views for one of two row layouts. Type 1 gets the audio icon, device name and
 * eject button; type 0 gets the header's title, settings button, instruction layout and text. The
 * views of the other kind stay null, so callers branch on viewType before using them.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {

    TextView deviceNameText;
    ImageButton ejectButton;
    ImageButton audioIcon;
    public ImageButton settingsButton;
    TextView titleView;
    LinearLayout instructionLayout;
    private DeviceListAdapter adapter = null;
    TextView instructionText;
    int viewType;

    public DeviceViewHolder(DeviceListAdapter adapter, View itemView, int viewType) {
        super(itemView);

        this.adapter = adapter;

        if(viewType == 1) {
            audioIcon = (ImageButton) itemView.findViewById(R.id.row_bt_audio_icon);
            deviceNameText = (TextView) itemView.findViewById(R.id.row_bt_dev_name);
            ejectButton = (ImageButton) itemView.findViewById(R.id.row_bt_eject);
            this.viewType = 1;
        } else if(viewType == 0){
            this.titleView = (TextView) itemView.findViewById(R.id.textview_title);
            this.settingsButton = (ImageButton) itemView.findViewById(R.id.setting);
            this.viewType = 0;
            instructionLayout = (LinearLayout) itemView.findViewById(R.id.instruction_layout);
            // Reads the saved device name through the adapter's context and shows the device model
            // instead when the name is empty.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(adapter.context);
            String deviceName = prefs.getString("deviceName", "");

            if(deviceName.isEmpty()) {
                titleView.setText(Build.MODEL);
            } else {
                titleView.setText(deviceName);
            }

            instructionText = (TextView) itemView.findViewById(R.id.instruction_txtview);
            // Uses the same wording as the adapter's preference handler, so the text looks the
            // same before and after the name is edited.
            instructionText.setText("Enable AirPlay on Apple Device\nand\nconnect to " + (deviceName.isEmpty() ? Build.MODEL : deviceName));
        }
    }
}
