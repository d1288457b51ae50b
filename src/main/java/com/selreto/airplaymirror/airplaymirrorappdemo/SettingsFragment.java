/*
 * Settings screen built from R.xml.preferences. onCreate loads the XML and makes this fragment the
 * click handler of the reset and back entries. Clicking reset opens a confirmation dialog whose
 * Reset button rewrites the defaults, and clicking back calls settingsListener. onCreateView keeps
 * the created view, which onResume uses to find the list and post a delayed ListFocusTask.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public final class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener
{
	private final String TAG = "MirrorSetting";
    /**
     * Key of the reset entry; onPreferenceClick matches the same text as a literal, so both must
     * change together.
     */
    String defaultKey = "defaultSetting";
    View view = null;
	/**
	 * Not assigned in this class; it must be set before the back entry is clicked, since it is
	 * called without a null check.
	 */
	SettingsListener settingsListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // change background color
        view.setBackgroundColor(Color.parseColor("#FFFFFF"));


        if (view != null) 
        {
            final ListView listView = (ListView) view.findViewById(android.R.id.list);
            listView.setPadding(0, 0, 0, 10);
        }

        // Kept so onResume can look the list up again.
        this.view = view;
        
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

    }

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // set click listeners for the reset and back entries
        this.getPreferenceScreen().findPreference(defaultKey).setOnPreferenceClickListener(this);
        this.getPreferenceScreen().findPreference("settingBack").setOnPreferenceClickListener(this);
     }
    
	@SuppressWarnings({ "deprecation", "unused" })
	@Override
    public boolean onPreferenceClick(Preference preference)
    {
        switch(preference.getKey())
        {
            case "defaultSetting":
                AlertDialog.Builder builderClear = new AlertDialog.Builder(getActivity());
                builderClear.setTitle("Default Settings");
                builderClear.setMessage("Reset to default settings");
                builderClear.setPositiveButton("Reset", new ResetClickListener(this));
                builderClear.setNegativeButton("Cancel", new CancelClickListener(this));
                builderClear.create().show();
                break;
                
            case "settingBack":
                settingsListener.onSettingBack();
                break;
                
            default:
                break;
        }
        // Returning false reports the click as not consumed, so default preference handling still
        // runs.
        return false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ListView listView = (ListView) this.view.findViewById(android.R.id.list);
        // Runs ListFocusTask on the list's UI thread about 500 ms later, once per resume.
        listView.postDelayed(new ListFocusTask(this, listView), 500);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
    }

}
