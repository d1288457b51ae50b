/*
 * Feeds a RecyclerView with a header row at position 0 and one MirrorSession row at every later
 * position, and turns clicks and preference changes into SettingsCallback calls. Row bindings
 * attach listeners that carry the row position back through the public listener field. The header
 * binding keeps its title, instruction layout and text views, so later preference changes can
 * update the instruction text. The constructor registers the adapter on the default
 * SharedPreferences, and each known key is turned into a typed callback.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class DeviceListAdapter extends RecyclerView.Adapter implements SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * Its size is the item count, and position 0 is always the header, so index 0 is never read as
     * a session and sessions start at index 1.
     */
    private ArrayList devices;
    public SettingsCallback listener = null;
    private boolean visibleTitle =true, visibleInstruction = true;
    private int lastSelected = -1;
    Context context=null;
    private int deviceViewType = 1;
    private int headerViewType = 2;
    /**
     * These header views stay null until the header row is bound; onSharedPreferenceChanged checks
     * the instruction text for that.
     */
    TextView titleView;
    public LinearLayout instructionLayout;
    private TextView instructionText;
    SharedPreferences prefs;


    public DeviceListAdapter(ArrayList devices, SettingsCallback listener, Context context) {
        this.devices = devices;
        this.listener  = listener;
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override public final int getItemCount() {
        return devices.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;

        // With a single item the only position is 0, so this holder is the header, the only kind
        // that has a settings button.
        if (devices.size() == 1) {
            viewHolder.settingsButton.requestFocus();
        }

        if (viewHolder.viewType == 1) {
            MirrorSession session = (MirrorSession) devices.get(position);

            // The icon follows session.selected, the same flag the audio thread reads to decide
            // whether to play silence.
            if (session.selected) {
                viewHolder.audioIcon.setImageResource(R.drawable.ic_volume_up_white_36dp);
            } else {
                viewHolder.audioIcon.setImageResource(R.drawable.ic_volume_off_white_36dp);
            }
            viewHolder.deviceNameText.setText(session.deviceName);
            viewHolder.ejectButton.setImageResource(R.drawable.ic_eject_white_36dp);
            // New listeners on every bind carry the position shown now, since recycled holders are
            // rebound to other positions.
            viewHolder.audioIcon.setOnClickListener(new AudioIconClickListener(this, position));
            viewHolder.ejectButton.setOnClickListener(new EjectClickListener(this, position));
        } else {
                titleView = viewHolder.titleView;
                instructionLayout = viewHolder.instructionLayout;
                instructionText = viewHolder.instructionText;
                viewHolder.settingsButton.setOnClickListener(new SettingsClickListener(this));
        }
    }

    @Override public final int getItemViewType(int position){
        // Position 0 gives type 0, the header; every other position gives 1, a device row.
        boolean isHeader = position  == 0 ;
        if (isHeader)
            return 0;
        else
            return 1;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_row_layout_list, parent, false);
            return new DeviceViewHolder(this, itemView, viewType);
        } else if(viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_header_row, parent, false);
            DeviceViewHolder devViewHolder =new DeviceViewHolder(this, itemView, viewType);
            // A header holder asks for focus on its settings button as soon as it is created.
            devViewHolder.settingsButton.requestFocus();
            return devViewHolder;
        } else {
            // getItemViewType only yields 0 or 1, so this branch is not reached through it.
            return null;
        }
   }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
       switch(key) {
           case "deviceName":
               String deviceName = sharedPreferences.getString(key,"");

               // An empty or unset name falls back to the device model, the same fallback the
               // header uses when it is created.
               if(deviceName.isEmpty())
                   deviceName = Build.MODEL;
               listener.onDeviceNameChanged(deviceName);

               if(instructionText != null) {
                   instructionText.setText("Enable AirPlay on Apple Device\nand\nconnect to " + deviceName);
               }
               break;
           case "passCode":
               Boolean passCode = sharedPreferences.getBoolean(key,false);
               listener.onPassCodeChanged(passCode);
               break;
           case "broadCast":
               Boolean broadCast = sharedPreferences.getBoolean(key,false);
               listener.onBroadcastChanged(broadCast);
               break;
           case "mirrorQuality":
               String mirrorQuality = sharedPreferences.getString(key,"0");
               // Quality and bandwidth are stored as strings and parsed to int, defaulting to 0
               // and 3; a non-numeric value makes parseInt throw NumberFormatException.
               listener.onMirrorQualityChanged(Integer.parseInt(mirrorQuality));
               break;
           case  "youtubeBandwidth":
               String ytBW = sharedPreferences.getString(key,"3");
               listener.onBandwidthChanged(Integer.parseInt(ytBW));
               break;
           // settingBack falls through to default and is ignored.
           case "settingBack":


           default:
               break;
       }
    }
}
