/*
 * Runs a screen-mirroring receiver screen: onCreate builds four hidden mirror slots inside an
 * overlay, starts the receiver SDK, and works out the device's IP and hardware address for it.
 * Receiver callbacks, mostly static so they can reach the shared static client list, find a
 * session by its client id and start, stop or reset its audio and video decoders. addClient and
 * removeClient take and free one of the four slots, keep one session selected, and call
 * layoutWindows to tile the windows on screen. Drawer, settings, dialog and Bluetooth LE
 * advertising code surround this, and onPause tears every session down while onPostResume
 * schedules advertising again.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.nsd.NsdManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galmero.airmirror.airmirrorappdemo.GalmeroAirMirrorSDK;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Timer;

/**
 * Main screen and receiver of the SDK's client callbacks; it also gets settings changes through
 * the SettingsCallback methods it overrides.
 */
public class MainActivity extends AppCompatActivity implements SettingsCallback {
    DrawerLayout drawerLayout;
    RecyclerView navRecyclerView;
    DeviceListAdapter drawerAdapter;
    public GalmeroAirMirrorSDK sdk;
    private NsdManager nsdManager;
    /**
     * Shared with the static callbacks. Index 0 holds the session that onCreate adds with no
     * device name, so a list size of 1 means no mirroring client is connected, and list size minus
     * one is the number of connected clients.
     */
    public static ArrayList<MirrorSession> clients;
    private LinearLayoutManager layoutManager;
    int titleOffset;
    boolean controlsVisible = false;
    OverlayLayout mirrorLayout = null;
    int initialState = 1;
    /**
     * One rectangle per on-screen window, rewritten by layoutWindows each time the client count or
     * screen size changes.
     */
    MirrorBounds[] windowRects = new MirrorBounds[4];

    private int pendingCount = 0;
    private final int clientLimit = 10;
    /**
     * Fixed pool of four view sets, one per possible mirrored client; a slot whose deviceName is
     * null is free for addClient to take.
     */
    private MirrorItemHolder [] slots = new MirrorItemHolder[4];

    /**
     * Both stay null until startAdvertising sets them; onPause stops advertising through them and
     * resets the callback to null so the next start can run.
     */
    BluetoothLeAdvertiser bleAdvertiser = null;
    AdvertiseCallback advertiseCallback = null;
    /**
     * Filled in once in onCreate from the network state at launch.
     */
    public String macAddress = "";
    public String ipAddress = "";

    SharedPreferences prefs;

    /**
     * Only one auto-hide countdown runs at a time, since restartIdleTimer and showControlsNow
     * cancel the current one before replacing or dropping it.
     */
    private CountDownTimer idleTimer = null;
    boolean broadcastEnabled = false;
    private boolean firstRun = true;
    /**
     * Set while the settings fragment is on the back stack, so onBackPressed and closeSettings
     * know to pop it instead of doing their usual work.
     */
    Boolean settingsOpen = false;
    private boolean flagPending = false;
    /**
     * Created on the main thread, so its delayed tasks run on the UI thread, and onPause can drop
     * all of them at once.
     */
    private final Handler handler = new Handler();

    /**
     * Builds the whole screen once: fullscreen window, drawer list over the client list, the SDK,
     * the address values, the four mirror slots and the floating button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        setContentView(R.layout.activity_main);
        navRecyclerView = (RecyclerView) findViewById(R.id.nav_drawer_recyclerView);
        navRecyclerView.setHasFixedSize(true);

        // The first entry carries no device name and stands for the receiver itself in the drawer
        // list; later code skips it by checking deviceName or by starting at position 1.
        clients = new ArrayList<MirrorSession>();
        MirrorSession ms = new MirrorSession(this);
        clients.add(ms);

        // The adapter gets the same list object, so clients added or removed later show up once
        // the adapter is notified.
        drawerAdapter = new DeviceListAdapter(clients, this, getApplicationContext());
        navRecyclerView.setAdapter(drawerAdapter);

        layoutManager = new LinearLayoutManager(this);
        navRecyclerView.setLayoutManager(layoutManager);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mActionBarDrawerToggle = new NavigationDrawerToggle(
                this, this, drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(mActionBarDrawerToggle);
        mActionBarDrawerToggle.syncState();
        nsdManager = (NsdManager) getSystemService(Context.NSD_SERVICE);
        // The SDK must exist before computeMacAddress or any settings callback runs, since those
        // use it or its results.
        sdk = new GalmeroAirMirrorSDK(this);

        // On a null result, such as no active network, the loopback address is used so that
        // computeMacAddress always has four dotted numbers to split.
        ipAddress = detectIpAddress();
        if (ipAddress == null) {
            ipAddress = "127.0.0.1";
        }
        // Runs after ipAddress is set, because both of its fallback paths build the address from
        // that field.
        macAddress = computeMacAddress();

        mirrorLayout = new OverlayLayout(this, this);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        mirrorLayout.setLayoutParams(lp);

        //create a set of 4 windows for multi-client mirroring
        for (int i=0; i<4; i++)
        {
            // Each slot gets its own texture, title, subtitle, thumbnail, preview and border
            // views, created here and reused by every client that later takes the slot.
            slots[i] = new MirrorItemHolder(this);
            slots[i].textureView = new TextureView(this);

            // Tag ids tell the views apart by kind and slot: the texture gets i, title 10+i,
            // subtitle 20+i, thumbnail 30+i, preview 40+i and border 50+i, so slot 2 uses 2, 12,
            // 22, 32, 42 and 52.
            MirrorItemTag tag = new MirrorItemTag();
            tag.itemId = i;
            tag.z = 0.0f;
            slots[i].textureView.setTag(tag);

            slots[i].titleView = new TextView(this);
            MirrorItemTag tag1 = new MirrorItemTag();
            tag1.itemId = 10 + i;
            tag1.z = 0.0f;
            slots[i].titleView.setTag(tag1);

            slots[i].subtitleView = new TextView(this);
            MirrorItemTag tag2 = new MirrorItemTag();
            tag2.itemId = 20 + i;
            tag2.z = 0.0f;
            slots[i].subtitleView.setTag(tag2);

            slots[i].thumbView = new ImageView(this);
            MirrorItemTag tag3 = new MirrorItemTag();
            tag3.itemId = 30 + i;
            tag3.z = 0.0f;
            slots[i].thumbView.setTag(tag3);

            slots[i].preview = new PreviewView(this);
            MirrorItemTag tag4 = new MirrorItemTag();
            tag4.itemId = 40 + i;
            tag4.z = 0.0f;
            slots[i].preview.setTag(tag4);

            slots[i].border = new StrokeBorderView(this);
            MirrorItemTag tag5 = new MirrorItemTag();
            tag5.itemId = 50 + i;
            tag5.z = 0.0f;
            slots[i].border.setTag(tag5);

            // add the slot's views to the overlay; they stay hidden until a client takes the slot
            MirrorItemHolder holder = slots[i];
            OverlayLayout overlay = this.mirrorLayout;
            // Starts at a 10 by 10 size; the window placement code sizes it once a client takes
            // the slot.
            FrameLayout.LayoutParams textureParams = new FrameLayout.LayoutParams(10, 10);
            holder.textureView.setLayoutParams(textureParams);
            holder.textureView.setSurfaceTextureListener(new SurfaceTextureHandler(this));
            TextureView textureView = holder.textureView;
            // Reassigned on every pass, so after the loop the overlay's callback wraps slot
            // 3's texture view.
            overlay.callback = new MirrorItemHandler(this, textureView);
            overlay.addView(holder.textureView);
            overlay.addThumbnail(holder.textureView);

            TextView titleView = holder.titleView;
            // Placeholder text from the tag id, so slot 1 reads Title View 11 until a client's
            // title replaces it.
            titleView.setText("Title View " + ((MirrorItemTag) titleView.getTag()).itemId);
            titleView.setTextColor(Color.WHITE);
            titleView.setPadding(8, 4, 8, 4);
            titleView.setSingleLine();
            titleView.setTextSize(12.0f);
            titleView.setVisibility(View.INVISIBLE);
            titleView.setBackground(new ColorDrawable(Color.parseColor("#96303030")));
            titleView.setLayoutParams(new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.WRAP_CONTENT));
            overlay.addView(holder.titleView);
            overlay.addThumbnail(holder.titleView);

            ImageView thumbView = holder.thumbView;
            thumbView.setImageResource(android.R.drawable.ic_media_play);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            thumbView.setVisibility(View.INVISIBLE);
            thumbView.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
            FrameLayout.LayoutParams thumbParams = new FrameLayout.LayoutParams(48, 48);
            // Set to the same value on every pass; the other views read it when placing the title
            // beside the 48 pixel thumbnail.
            titleOffset = 44;
            thumbView.setLayoutParams(thumbParams);
            overlay.addView(holder.thumbView);
            overlay.addThumbnail(holder.thumbView);

            PreviewView preview = holder.preview;
            preview.setVisibility(View.INVISIBLE);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // The preview uses a software layer with an anti-aliased paint.
            preview.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
            preview.setLayoutParams(previewParams);
            overlay.addView(holder.preview);
            overlay.addThumbnail(holder.preview);

            overlay.addView(holder.border);
            holder.border.setVisibility(View.INVISIBLE);
            overlay.addThumbnail(holder.border);
        }

        // The overlay goes into the main frame after the loop, with all 4 slots' views already
        // inside it.
        FrameLayout layout = (FrameLayout) findViewById(R.id.relative_layout_main);
        layout.addView(mirrorLayout);
        FloatingActionButton myFab = (FloatingActionButton) findViewById(R.id.fab);

        // Moves the floating button to the left edge, centered vertically; tapping it opens the
        // drawer through its click listener.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) myFab.getLayoutParams();
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        myFab.setLayoutParams(params);
        myFab.setOnClickListener(new OpenDrawerClickListener(this));

        // Shows the button without starting the auto-hide countdown, since no client is connected
        // yet.
        showControlsNow();
        for (int i=0; i<4; i++)
        {
            windowRects[i] = new MirrorBounds(this);
        }

        // Runs last, once the screen is built.
        AppRater.showRatePromptIfDue(this);
    }

    private String computeMacAddress()
    {
        String macString = "";

        try
        {
            byte [] mac = null;
            // Any exception while listing interfaces is caught below and leaves macString empty,
            // which sends control to the IP-based fallback.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces)
            {
                if (intf.getName().equalsIgnoreCase("wlan0"))
                {
                    mac = intf.getHardwareAddress();
                    if (mac == null)
                    {
                        // no hardware address available, derive one from the IP address
                        String [] ipbits = ipAddress.split("\\.");
                        // Each dotted number is parsed and cast to a byte, so 192 becomes the
                        // signed byte -64 but still prints as c0 below.
                        mac = new byte[]{0x60,0x32, (byte)Integer.parseInt(ipbits[0]), (byte)Integer.parseInt(ipbits[1]),
                            (byte)Integer.parseInt(ipbits[2]), (byte)Integer.parseInt(ipbits[3])};
                    }
                    StringBuilder buf = new StringBuilder();
                    for (int idx=0; idx<mac.length; idx++) {
                        // Masking with 0xFF turns the signed byte back into 0 to 255 before hex
                        // formatting; a value such as 5 gives "5", which the next step pads to
                        // "05".
                        String h = Integer.toHexString(mac[idx] & 0xFF);
                        if (h.length() == 1) {
                            h = "0" + h;
                        }
                        buf.append(h + ":");
                    }
                    // Every pair is followed by a colon, so the final trailing colon is removed
                    // here.
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    macString = buf.toString();
                    break;
                }
            }
        } catch (Exception ex) {
        }

        // Reached when nothing was built above, either because no interface was named wlan0 or
        // because the lookup threw.
        if (macString.length() == 0)
        {
            // no wlan0 interface: derive the address from the IP address
            String [] ipbits = ipAddress.split("\\.");
            byte[] mac = {0x60,0x32, (byte)Integer.parseInt(ipbits[0]), (byte)Integer.parseInt(ipbits[1]),
                (byte)Integer.parseInt(ipbits[2]), (byte)Integer.parseInt(ipbits[3])};
            StringBuilder buf = new StringBuilder();
            for (int idx=0; idx<mac.length; idx++) {
                String h = Integer.toHexString(mac[idx] & 0xFF);
                if (h.length() == 1) {
                    h = "0" + h;
                }
                buf.append(h + ":");
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            macString = buf.toString();
        }
        return macString;
    }

    //returns the device's IP address on wi-fi or mobile networks
    private synchronized String detectIpAddress()
    {
        // Wi-Fi networks give the address straight from the Wi-Fi connection info. Mobile networks
        // use an interface scan. Any other network type, or no active network, returns null.
        Context ctx = getApplicationContext();
        String ipslot = null;
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ani = cm.getActiveNetworkInfo();
        if (ani == null) {
            return null;
        }

        if (ani.getType() == ConnectivityManager.TYPE_WIFI)
        {
            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

            // The connection info gives the address as an int, which Formatter turns into dotted
            // text.
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            ipslot = Formatter.formatIpAddress(ip);
        } else if (ani.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            try {
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                // Finds the interface that holds the localhost address so the scan below can skip
                // it by name.
                NetworkInterface intf = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
                String localName = intf.getName();
                InetAddress inetAddress = null;
                while (en.hasMoreElements())
                {
                    try {
                        NetworkInterface nic = en.nextElement();
                        if (nic.isLoopback()) {
                            continue;
                        }
                        // Skips the interface found for localhost; the first remaining
                        // non-loopback interface is used.
                        if (localName.equalsIgnoreCase(nic.getDisplayName())) {
                            continue;
                        }
                        // An interface with no addresses throws NoSuchElementException here, which
                        // the inner catch swallows so the scan moves on to the next interface.
                        inetAddress = nic.getInetAddresses().nextElement();
                        break;
                    } catch (NoSuchElementException noe)
                    {
                    }
                }
                // If the scan found no address, inetAddress is still null, this throws, and the
                // outer catch returns null.
                ipslot = inetAddress.getHostAddress();
            } catch (Exception ex) {
                ipslot = null;
            }
        }
        return ipslot;
    }

    /**
     * Opens the drawer each time the screen comes back, so the device list and settings are shown
     * first.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }

        // Broadcasting starts 2 seconds after each resume, posted on the main thread; onPause
        // drops it if it has not run yet.
        handler.postDelayed(new StartBroadcastRunnable(this), 2000);
    }

    /**
     * Only a finger-down event resets the controls; the event is always passed on to the normal
     * dispatch afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (clients.size() == 1) {
                // No mirroring client connected, keep the controls shown
                showControlsNow();
            }
            else
            {
                // With clients connected, the button is shown and the 10 second auto-hide
                // countdown starts again, so it disappears after a period without touches.
                showControls();
            }

            //Detect if focus is on an EditText
            View v = getCurrentFocus();
            // A tap outside a focused text field clears its focus, which ends editing of the name
            // in the drawer.
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);

                //If touch was outside bounds of EditText
                //then clear the focus of the EditText
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    // Sets a new click listener on the drawer's title view after its focus is
                    // cleared.
                    if (drawerAdapter.titleView != null) {
                        drawerAdapter.titleView.setOnClickListener(new SendTextClickListener(this));
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tears down everything a resume sets up: pending tasks, BLE advertising, the SDK, and every
     * connected session.
     */
    @Override
    public void onPause() {
        // Drops the delayed advertising start from onPostResume if it has not run yet, so it
        // cannot start after the SDK is closed.
        handler.removeCallbacksAndMessages(null);
        try {
            Log.v("imirror", "Service: Stopping Advertising");
            // The stop call uses the same callback object passed to startAdvertising; setting it
            // to null afterwards lets the next startAdvertising run again.
            if ((bleAdvertiser != null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bleAdvertiser.stopAdvertising(advertiseCallback);
                advertiseCallback = null;
            }

            // Closed before the sessions are removed; any exception in this block skips the rest
            // of it, but super.onPause still runs.
            sdk.Close();
            // iterate backwards since removeClient removes entries from the list
            for (int i=clients.size() - 1; i>=0; i--)
            {
                MirrorSession ms = clients.get(i);
                if (ms.deviceName != null)
                {
                    removeClient(ms.clientId);
                }
            }
        } catch (Exception e) {
            Log.d("tag", "exception");
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Closes the open drawer when the window loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            findViewById(R.id.drawer_layout);
        } else {
        /*
        * when the window loses focus, nav drawer closes
        */
            DrawerLayout layout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (layout.isDrawerOpen(Gravity.START)) {
                layout.closeDrawer(Gravity.START);
            }
        }
    }

    /**
     * Computes one rectangle per connected client from the current display size, then posts a
     * placement task to the UI thread for each named session. Cases 1 to 4 match the connected
     * count (list size minus one); any other count leaves the rectangles unchanged and only
     * reposts placement.
     */
    public final void layoutWindows() {
        // Read each time rather than cached, so a rotation handled in onConfigurationChanged gives
        // new values.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        switch (clients.size() - 1) {
            // A single client fills the screen; in landscape, 6 pixels come off both sides, in
            // portrait only off the width.
            case 1:
                if (width > height) {
                    windowRects[0].x = 0;
                    windowRects[0].y = 0;
                    windowRects[0].w = width - 6;
                    windowRects[0].h = height - 6;
                } else {
                    windowRects[0].x = 0;
                    windowRects[0].y = 0;
                    windowRects[0].w = width - 6;
                    windowRects[0].h = height;
                }
                break;
            // Two clients split the longer side in half. On a 1920 by 1080 landscape screen,
            // window 0 is at (2,2) sized 912 by 1032 and window 1 starts at x 1004 with the same
            // size.
            case 2:
                if (width > height) {
                    windowRects[0].x = 2;
                    windowRects[0].y = 2;
                    // Half the width minus 48 pixels, leaving room between the two windows.
                    windowRects[0].w = (width >> 1) - 48;
                    windowRects[0].h = height - 48;

                    windowRects[1].x = (width >> 1) + 44;
                    windowRects[1].y = 2;
                    windowRects[1].w = windowRects[0].w;
                    windowRects[1].h = windowRects[0].h;
                } else {
                    windowRects[0].x = 2;
                    windowRects[0].y = 2;
                    windowRects[0].w = width - 6;
                    windowRects[0].h = (height >> 1) - 48;

                    windowRects[1].x = 2;
                    windowRects[1].y = (height >> 1) + 2;
                    windowRects[1].w = windowRects[0].w;
                    windowRects[1].h = windowRects[0].h;
                }
                break;
            // Three clients use two windows on the top row and one wide window below, the same way
            // in both orientations; on 1920 by 1080 the top windows are 912 by 492 and the bottom
            // one is 1912 wide starting at y 542.
            case 3:
                if (width > height) {
                    windowRects[0].x = 2;
                    windowRects[0].y = 2;
                    windowRects[0].w = (width >> 1) - 48;
                    windowRects[0].h = (height >> 1) - 48;

                    windowRects[1].x = (width >> 1) + 44;
                    windowRects[1].y = 2;
                    windowRects[1].w = windowRects[0].w;
                    windowRects[1].h = windowRects[0].h;

                    windowRects[2].x = 2;
                    windowRects[2].y = (height >> 1) + 2;
                    windowRects[2].w = width - 8;
                    windowRects[2].h = windowRects[0].h;
                } else {
                    windowRects[0].x = 2;
                    windowRects[0].y = 2;
                    windowRects[0].w = (width >> 1) - 48;
                    windowRects[0].h = (height >> 1) - 48;

                    windowRects[1].x = (width >> 1) + 44;
                    windowRects[1].y = 2;
                    windowRects[1].w = windowRects[0].w;
                    windowRects[1].h = windowRects[0].h;

                    windowRects[2].x = 2;
                    windowRects[2].y = (height >> 1) + 2;
                    windowRects[2].w = width - 8;
                    windowRects[2].h = windowRects[0].h;
                }
                break;
            // Four clients form a 2 by 2 grid. On 1920 by 1080 the top row is 912 by 492 at y 2,
            // and the bottom row starts at y 556 with height 476.
            case 4:
                windowRects[0].x = 2;
                windowRects[0].y = 2;
                windowRects[0].w = (width >> 1) - 48;
                windowRects[0].h = (height >> 1) - 48;

                windowRects[1].x = (width >> 1) + 44;
                windowRects[1].y = 2;
                windowRects[1].w = windowRects[0].w;
                windowRects[1].h = windowRects[0].h;

                windowRects[2].x = 2;
                windowRects[2].y = (height >> 1) + 16;
                windowRects[2].w = windowRects[0].w;
                windowRects[2].h = (height >> 1) - 64;

                windowRects[3].x = windowRects[1].x;
                windowRects[3].y = windowRects[2].y;
                windowRects[3].w = windowRects[0].w;
                windowRects[3].h = windowRects[2].h;

                break;
        }
        // List position i is passed along, counting the device-less first entry, which is skipped
        // by the deviceName check.
        for (int i=0; i<clients.size(); i++)
        {
            MirrorSession ms = clients.get(i);
            if (ms.deviceName != null)
            {
                runOnUiThread(new PlaceWindowRunnable(this, ms, i));
            }
        }
    }

    /**
     * After a rotation the display width and height swap, so the windows are tiled again and the
     * controls are shown with a fresh countdown.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        showControls();
        layoutWindows();
    }

    private void restartIdleTimer()
    {
        if (idleTimer != null)
        {
            idleTimer.cancel();
        }
        // The countdown runs 10000 ms with a tick every 1000 ms.
        idleTimer = new AutoHideTimer(this, 10000, 1000).start();
    }

    /**
     * Shows the floating button and restarts the auto-hide countdown; used when clients are
     * connected.
     */
    public final void showControls()
    {
        controlsVisible = true;
        updateFabVisibility();
        restartIdleTimer();
    }

    /**
     * Shows the floating button and cancels any countdown, so it stays visible until showControls
     * or hideControls is called.
     */
    final void showControlsNow()
    {
        controlsVisible = true;
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        updateFabVisibility();
    }

    /**
     * Looks up the button on each call and maps controlsVisible to VISIBLE or GONE, so a hidden
     * button takes no layout space.
     */
    final void updateFabVisibility()
    {
        FloatingActionButton myFab = (FloatingActionButton) findViewById(R.id.fab);
        if (controlsVisible) {
            myFab.setVisibility(View.VISIBLE);
        }
        else
        {
            myFab.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the new receiver name to the SDK.
     */
    public final void changeServerName(String name)
    {
        sdk.ChangeServerName(name);
    }

    /**
     * Registers a newly connected client: drops an older session with the same device name, takes
     * the first free slot's views, picks whether the new session starts selected, lists it,
     * re-tiles the windows, and starts a per-second timer task for it.
     */
    public final void addClient(long pairId, String devName, String clientName)
    {
        // Device names are compared exactly; only the first match is removed before the loop
        // stops.
        for (int i=0; i<clients.size(); i++)
        {
            MirrorSession remms = clients.get(i);
            if (remms.deviceName != null)
            {
                if (remms.deviceName.compareTo(devName) == 0)
                {
                    //this is the same device, just kick it out
                    removeClient(remms.clientId);
                    break;
                }
            }
        }

        MirrorSession ms = new MirrorSession(this);
        ms.deviceName = devName;
        ms.clientName = clientName;
        ms.clientId = pairId;
        ms.sdk = sdk;

        // Slots are scanned from 0 to 3 and the first free one is taken. If all four are in use,
        // no slot views are assigned to the session here, though it is still added to the list
        // below.
        for (int i=0; i<4; i++)
        {
            if (slots[i].deviceName == null)
            {
                //reserve this slot
                slots[i].deviceName = devName;
                slots[i].clientId = pairId;
                ms.textureView = slots[i].textureView;
                ms.titleView = slots[i].titleView;
                ms.subtitleView = slots[i].subtitleView;
                ms.borderView = slots[i].border;
                ms.previewView = slots[i].preview;
                ms.thumbView = slots[i].thumbView;

                PreviewView preview = ms.previewView;
                TextureView textureView = ms.textureView;
                // Written under the preview's lock, the same lock onDecodedAudio holds when it
                // writes the track text.
                synchronized (preview) {
                    preview.textureView = textureView;
                }
                break;
            }
        }
        // The new session starts selected only if no named session in the list is selected
        // already.
        boolean priorSelection = false;
        for (int i=0; i<clients.size(); i++)
        {
            MirrorSession mms = clients.get(i);
            if (mms.deviceName != null && mms.selected)
            {
                priorSelection = true;
                break;
            }
        }

        if (!priorSelection) {
            ms.selected = true;
        }
        else
        {
            ms.selected = false;
        }
        // Added after selection is decided, so the new session is not counted in that check;
        // layoutWindows then sees the new count.
        clients.add(ms);
        runOnUiThread(new RefreshListTask(this, ms));
        layoutWindows();

        // The first tick runs one second after adding, then once a second, on the Timer's own
        // thread; removeClient cancels it.
        ms.frameTimer = new Timer();
        Calendar c = Calendar.getInstance();
        ms.frameTimer.scheduleAtFixedRate(new ClockTickTask(this, c, ms), 1000, 1000);
    }

    /**
     * Stops and clears the video decoder of the first session with this id and resets its
     * timestamp and sync clock; a session with id 0 is skipped by the id check, and an unknown id
     * does nothing.
     */
    public static void resetClientVideo(long pairId)
    {
        for (int i=0; i<clients.size(); i++)
        {
            MirrorSession ms = clients.get(i);
            if ((ms.clientId != 0) && (ms.clientId == pairId))
            {
                if (ms.videoDecoder != null)
                {
                    ms.videoDecoder.stopDecoding();
                    ms.videoDecoder = null;
                }
                // Cleared so the next stream for this client starts from zero.
                ms.timestamp = 0;
                ms.syncClock = null;
                break;
            }
        }
    }
    /**
     * Same lookup as resetClientVideo, but it stops the audio decoder, waits for it to end, and
     * clears audioPlaying.
     */
    public static void resetClientAudio(long pairId)
    {
        for (int i=0; i<clients.size(); i++)
        {
            MirrorSession ms = clients.get(i);
            if ((ms.clientId != 0) && (ms.clientId == pairId))
            {
                if (ms.audioDecoder != null)
                {
                    ms.audioDecoder.stopAndJoin();
                    ms.audioDecoder = null;
                }
                ms.timestamp = 0;
                ms.audioPlaying = false;
                break;
            }
        }
    }

    /**
     * Returns the stored timestamp of the matching session, or -1 when no session has this id.
     */
    public static double getClientProgress(long pairId)
    {
        for (int i=0; i<clients.size(); i++)
        {
            MirrorSession ms = clients.get(i);
            if ((ms.clientId != 0) && (ms.clientId == pairId))
            {
                return ms.timestamp;
            }
        }
        return -1;
    }
    /**
     * Reasons 9 and 10 stop the audio decoder and release the session's decoder; other reasons
     * leave the session unchanged.
     */
    public static void onClientEvent(long pairId, int serverOS, int reason)
    {
        for (int i=0; i<clients.size(); i++)
        {
            MirrorSession ms = clients.get(i);
            if ((ms.clientId != 0) && (ms.clientId == pairId))
            {
                if ((reason == 9) || (reason == 10)) {
                    if (ms.audioDecoder != null) {
                        ms.audioDecoder.stopAndJoin();
                        ms.audioDecoder = null;
                    }
                    ms.releaseDecoder();
                    // The sync clock is cleared only when serverOS is 1.
                    boolean ios = (serverOS == 1);
                    if (ios) {
                        ms.syncClock = null;
                    }
                }
                break;
            }
        }
    }

    /**
     * Reasons 11 and 12 stop only the audio decoder; every other reason calls releaseDecoder
     * instead. audioPlaying is cleared in both cases.
     */
    public static void onClientStop(long pairId, int reason)
    {
        for (int i=0; i<clients.size(); i++)
        {
            MirrorSession ms = clients.get(i);
            if ((ms.clientId != 0) && (ms.clientId == pairId))
            {
                if ((reason == 11) || (reason == 12)) {
                    if (ms.audioDecoder != null) {
                        ms.audioDecoder.stopAndJoin();
                        ms.audioDecoder = null;
                    }
                }
                else
                {
                    ms.releaseDecoder();
                }
                ms.audioPlaying = false;
                break;
            }
        }
    }
    /**
     * Releases the matching session's decoder.
     */
    public static void onClientPlaying(long pairId)
    {
        for (int i=0; i<clients.size(); i++)
        {
            MirrorSession ms = clients.get(i);
            if ((ms.clientId != 0) && (ms.clientId == pairId))
            {
                ms.releaseDecoder();
                break;
            }
        }
    }
    /**
     * Stores the track text on the session's preview and queues the decoded audio with a timestamp
     * in milliseconds, so ts 1.2345 seconds becomes 1234. The loop does not break, so every
     * session with this id gets the data.
     */
    public static void onDecodedAudio(boolean nonBlocking, long pairId, byte[] data,
                                    int sampleRate, int channels, double ts, String musicTitle, String musicArtist, String musicAlbum)
    {
        for (int i=0; i<clients.size(); i++)
        {
            MirrorSession ms = clients.get(i);
            if ((ms.clientId != 0) && (ms.clientId == pairId))
            {
                synchronized (ms.previewView)
                {
                    ms.previewView.topText = musicTitle;
                    ms.previewView.middleText = musicArtist;
                    ms.previewView.bottomText = musicAlbum;
                }
                // The whole array length is passed as the frame size.
                ms.queueFrame(nonBlocking, sampleRate, channels, data, data.length, (long) (ts*1000));
            }
        }
    }

    /**
     * Routes one encoded audio frame to the matching session. Type 12 carries decoder setup data
     * and rebuilds the decoder, type 11 carries audio to queue, and any other type is acknowledged
     * to the SDK straight away.
     */
    public final void onAudioFrame(long pairId, int serverOS, int type, ByteBuffer data, int size, double playTime, double duration, long ts)
    {
        for (int i=0; i<clients.size(); i++)
        {
            MirrorSession ms = clients.get(i);
            if ((ms.clientId != 0) && (ms.clientId == pairId))
            {
                if ((type == 11) || (type == 12)) {
                    // Any running audio decoder is stopped and joined, and the session's decoder
                    // released, before a new one is built from the setup bytes.
                    if (type == 12) {
                        if (ms.audioDecoder != null) {
                            ms.audioDecoder.stopAndJoin();
                            ms.audioDecoder = null;
                        }
                        ms.releaseDecoder();

                        // Reads size bytes from the buffer's current position into a new array.
                        byte[] cfg = new byte[size];
                        data.get(cfg);
                        ms.audioDecoder = new AudioDecoder(cfg, ms, (serverOS == 1));
                        // The decoder thread is started only when configureDecoder returns 0; in
                        // either case the setup frame is acknowledged and the method returns.
                        if (ms.audioDecoder.configureDecoder() == 0) {
                            ms.audioDecoder.start();
                        }
                        sdk.AudioFrameComplete(pairId, ts);
                        return;
                    }
                    // Frames of type 11 are queued only while a decoder exists.
                    if (ms.audioDecoder != null) {
                        FrameInfo info = new FrameInfo();
                        info.data = data;
                        info.timestamp = playTime;
                        info.duration = duration;
                        info.startDecoder = (type == 12);
                        info.frameId = ts;
                        info.size = size;
                        info.nonBlocking = (serverOS == 1);
                        AudioDecoder decoder = ms.audioDecoder;
                        // Locking the decoder makes the decoding check and the queue insert one
                        // step.
                        synchronized (decoder) {
                            try {
                                if (decoder.decoding) {
                                    decoder.frameQueue.put(info);
                                } else {
                                    // decoder not running, hand the frame straight back
                                    ((Buffer) info.data).clear();
                                    decoder.sink.sdk.AudioFrameComplete(decoder.sink.clientId, info.frameId);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                else
                {
                    // Frames of other types are acknowledged straight away.
                    sdk.AudioFrameComplete(pairId, ts);
                }
                break;
            }
        }
    }

    /**
     * Removes the session with this id from the list, frees its slot, stops its timer and releases
     * its resources; an unknown id or a session with id 0 changes nothing.
     */
    public final void removeClient(long pairId)
    {
        // Holds the activity's lock so concurrent removals cannot both index into the list at the
        // same time.
        synchronized (this)
        {
            for (int i=0; i<clients.size(); i++)
            {
                MirrorSession ms = clients.get(i);
                if ((ms.clientId != 0) && (ms.clientId == pairId))
                {
                    // Removed before any UI work is posted, so layout and adapter code that runs
                    // later no longer see the session.
                    clients.remove(i);
                    // If the removed session was selected and at least one other entry remains
                    // after the first one, the entry at position 1 becomes selected.
                    if (ms.selected) {
                        if (clients.size() > 1) {
                            MirrorSession mms = clients.get(1);
                            mms.selected = true;
                        }
                    }
                    // Passes the removed position so the adapter can refresh from that point.
                    runOnUiThread(new RefreshAdapterRunnable(this, i));

                    if (ms.frameTimer != null) {
                        ms.frameTimer.cancel();
                    }
                    //find slot
                    for (int j=0; j<4; j++)
                    {
                        // The slot is found by client id among taken slots and marked free by
                        // clearing its device name; its views are kept for the next client.
                        if (slots[j].deviceName != null)
                        {
                            if (slots[j].clientId == pairId)
                            {
                                slots[j].deviceName = null;
                                break;
                            }
                        }
                    }

                    // View clearing is posted to the UI thread, while resource release happens
                    // right away on the calling thread.
                    runOnUiThread(new ClearViewRunnable(this, ms));
                    ms.releaseResources();
                    break;
                }

            }
        }
    }

    /**
     * Position 0 is the device-less first entry and is never ejected; for other positions the SDK
     * is asked to drop that client. Exceptions, such as a position past the end, are swallowed.
     */
    @Override
    public final void onEjectDevice(int position)
    {
        try {
            if ((position > 0) && (clients.size() >= 2))
            {
                MirrorSession ms = clients.get(position);
                sdk.RemoveClient(ms.clientId);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public static ArrayList getClients()
    {
        return clients;
    }

    /**
     * Flips the selection of the session at this position; when it becomes selected, every other
     * session with a tagged texture view is deselected, so at most one of those stays selected.
     * Nothing happens when only the first entry exists.
     */
    @Override
    public final void onToggleAudio(int position)
    {
        if (position < clients.size()) {
            MirrorSession ms = clients.get(position);
            if (clients.size() > 1) {
                if (ms.selected) {
                    ms.selected = false;
                } else {
                    ms.selected = true;
                }
                for (int i = 0; i < clients.size(); i++) {
                    MirrorSession mms = clients.get(i);

                    if (mms.textureView != null) {
                        if (mms.textureView.getTag() != null) {
                            if (mms != ms) {
                                if (ms.selected) {
                                    mms.selected = false;
                                }
                            }
                        }
                    }
                }
                // The adapter is notified on the UI thread because this callback may arrive from
                // elsewhere.
                runOnUiThread(new NotifyAdapterRunnable(this));
            }
        }
    }

    /**
     * Renames the receiver through the SDK on a new thread and updates the drawer title at once;
     * nothing happens if the drawer has no title view yet.
     */
    @Override
    public final void onDeviceNameChanged(String text)
    {
        if (drawerAdapter.titleView != null)
        {
            new Thread(new ChangeServerNameRunnable(this, text)).start();
            drawerAdapter.titleView.setText(text);
        }
    }

    /**
     * Stores the new flag before starting the worker thread, which reads it from the activity.
     */
    @Override
    public final void onBroadcastChanged(Boolean val)
    {
        broadcastEnabled = val;
        new Thread(new BroadcastToggleRunnable(this)).start();
    }

    /**
     * An enabled passcode sets password type 2 in the SDK, a disabled one type 0.
     */
    @Override
    public final void onPassCodeChanged(Boolean val)
    {
        if (val)
        {
            sdk.SetPasswordType(2);
        }
        else
        {
            sdk.SetPasswordType(0);
        }
    }

    /**
     * Forwards the chosen mirroring quality value unchanged.
     */
    @Override
    public final void onMirrorQualityChanged(int val)
    {
        sdk.SetMirroringQuality(val);
    }

    /**
     * Forwards the chosen bandwidth value unchanged.
     */
    @Override
    public final void onBandwidthChanged(int val)
    {
        sdk.SetYouTubeBandwidth(val);
    }

    /**
     * Shows the settings fragment over the whole content area and adds it to the back stack, so
     * Back or closeSettings can pop it.
     */
    @Override
    public final void onSettingsClicked()
    {
        // Switches the activity theme before the fragment is created.
        setTheme(R.style.PreferenceTheme);
        FragmentManager mFragmentManager;
        FragmentTransaction mFragmentTransaction;
        SettingsFragment detail = new SettingsFragment();
        mFragmentManager = getFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(android.R.id.content, detail);
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
        detail.settingsListener = new SettingsBackListener(this);
        // Set after the commit; onBackPressed reads it to decide what Back does.
        settingsOpen = true;
    }

    /**
     * The menu key opens the drawer but still passes through to normal key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            drawerLayout.openDrawer(Gravity.START);
        }

        if (super.onKeyDown(keyCode, event)) {
            return true;
        }
        return false;
    }

    /**
     * Back first closes settings, then the drawer, and only then unregisters the adapter's
     * preference listener and runs the default action.
     */
    @Override
    public void onBackPressed() {
        if (settingsOpen)
        {
            FragmentManager fm = getFragmentManager();
            fm.popBackStack();
            settingsOpen = false;
        }
        else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        else
        {
            DeviceListAdapter adapter = this.drawerAdapter;
            if (adapter.prefs != null) {
                adapter.prefs.unregisterOnSharedPreferenceChangeListener(adapter);
            }
            super.onBackPressed();
        }
    }

    /**
     * Builds a dialog with an 18 pixel spacer above a centered row of a label and the message in
     * bold. Tapping outside does not close it.
     */
    static void showNotificationDialog(MainActivity activity, String title, String detail, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(activity);
        Space space = new Space(activity);
        space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 18));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(params);
        TextView label = new TextView(activity);
        label.setGravity(Gravity.CENTER);
        label.setText("AirPlay Notification: ");
        label.setTextSize(18.0f);
        TextView value = new TextView(activity);
        value.setGravity(Gravity.CENTER);
        value.setText(message);
        value.setTextColor(activity.getResources().getColor(R.color.passwordColor));
        value.setTypeface(Typeface.DEFAULT_BOLD);
        value.setTextSize(18.0f);
        row.addView(label);
        row.addView(value);
        builder.setTitle(title + " (" + detail + ")");
        builder.setIcon(R.mipmap.ic_launcher);
        layout.addView(space);
        layout.addView(row);
        builder.setView(layout);
        builder.setNegativeButton("DONE", new DismissClickListener(activity));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Starts BLE advertising with data the SDK builds from the stored IP. It runs only on API 21
     * and up and only while no advertising callback is held, so repeated calls do not start a
     * second advertisement.
     */
    static void startAdvertising(MainActivity activity)
    {
        String ip = activity.ipAddress;
        Log.d("imirror", "Service: Starting Advertising " + ip);
        if (ip != null) {
            byte[] advertiseBytes = activity.sdk.GetBLEAdvertiseData(ip);
            // The advertisement is low latency, high power and not connectable.
            if (activity.advertiseCallback == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    activity.bleAdvertiser = adapter.getBluetoothLeAdvertiser();
                    // Returns early when the Bluetooth adapter has no LE advertiser, before a
                    // callback is created.
                    if (activity.bleAdvertiser == null) {
                        return;
                    }
                }
                activity.advertiseCallback = new BleAdvertiseCallback(activity);
                AdvertiseSettings settings = new AdvertiseSettings.Builder()
                        .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                        .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                        .setConnectable(false).build();
                if (settings != null) {
                    // 76 is Apple's Bluetooth company identifier
                    AdvertiseData data = new AdvertiseData.Builder().setIncludeDeviceName(false)
                            .addManufacturerData(76, advertiseBytes).build();
                    // Advertising starts only once the settings, the data and the advertiser all
                    // exist.
                    if (data != null && activity.bleAdvertiser != null) {
                        activity.bleAdvertiser.startAdvertising(settings, data, activity.advertiseCallback);
                    }
                }
            }
        }
    }

    /**
     * Hides the button without touching the countdown.
     */
    static void hideControls(MainActivity activity)
    {
        activity.controlsVisible = false;
        activity.updateFabVisibility();
    }

    /**
     * Same layout as showNotificationDialog, but shows the passcode under a different label and
     * closes through its own listener.
     */
    static void showPasscodeDialog(MainActivity activity, String title, String detail, String passcode)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(activity);
        Space space = new Space(activity);
        space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 18));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(params);
        TextView label = new TextView(activity);
        label.setGravity(Gravity.CENTER);
        label.setText("AirPlay : ");
        label.setTextSize(18.0f);
        TextView value = new TextView(activity);
        value.setGravity(Gravity.CENTER);
        value.setText(passcode);
        value.setTextColor(activity.getResources().getColor(R.color.passwordColor));
        value.setTypeface(Typeface.DEFAULT_BOLD);
        value.setTextSize(18.0f);
        row.addView(label);
        row.addView(value);
        builder.setTitle(title + " (" + detail + ")");
        builder.setIcon(R.mipmap.ic_launcher);
        layout.addView(space);
        layout.addView(row);
        builder.setView(layout);
        builder.setNegativeButton("DONE", new PasscodeDismissListener(activity));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Pops the settings fragment only when settingsOpen says it is showing, so it does not pop
     * some other back stack entry.
     */
    static void closeSettings(MainActivity activity)
    {
        if (activity.settingsOpen)
        {
            activity.getFragmentManager().popBackStack();
            activity.settingsOpen = false;
        }
    }

    /**
     * Returns 0 every time; the activity argument is not read.
     */
    static int getPendingCount(MainActivity activity)
    {
        return 0;
    }

}
