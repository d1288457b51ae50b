/*
 * Drawer toggle that redraws the navigation list each time the drawer opens or closes, then lets
 * the base class update the toolbar icon. MainActivity supplies the adapter and RecyclerView to
 * refresh, and the second Activity argument goes to the base constructor.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

final class NavigationDrawerToggle extends ActionBarDrawerToggle {
    private MainActivity activity;

    NavigationDrawerToggle(MainActivity activity, Activity activity2, DrawerLayout drawer, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity2, drawer, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        // Refreshing before super lets the list show current session state as the drawer settles.
        this.activity.drawerAdapter.notifyDataSetChanged();
        this.activity.navRecyclerView.invalidate();
        super.onDrawerOpened(drawerView);
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        this.activity.drawerAdapter.notifyDataSetChanged();
        this.activity.navRecyclerView.invalidate();
        super.onDrawerClosed(drawerView);
    }
}
